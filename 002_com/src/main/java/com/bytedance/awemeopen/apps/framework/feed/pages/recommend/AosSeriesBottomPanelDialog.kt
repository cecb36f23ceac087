/*
 * Report panel for one series episode. It keeps the episode and its group parameters on the dialog
 * and routes the report button to a ReportClickAction bound to this dialog.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend

import android.app.Activity
import android.view.View
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.SeriesGroupParameters
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.AosReportBottomPanelDialog
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.IAosBottomSheetCallback
import com.bytedance.awemeopen.domain.series.SeriesItemEntity

/** The report panel of a series episode, opened by a long press. */
class AosSeriesBottomPanelDialog(
    activity: Activity,
    val feedGroupParameters: SeriesGroupParameters,
    val data: SeriesItemEntity,
    bottomSheetCallback: IAosBottomSheetCallback
) : AosReportBottomPanelDialog(activity, bottomSheetCallback) {

    interface ISeriesBottomPanelListener : IBottomPanelListener

    /**
     * Fills the inherited listener field; the parameter type limits it to series listeners.
     */
    fun setFeedBottomPanelListener(listener: ISeriesBottomPanelListener) {
        this.listener = listener
    }

    /**
     * A new listener object is built each time one is asked for.
     */
    override fun reportClickListener(): View.OnClickListener = ReportClickListener(ReportClickAction(this))
}
