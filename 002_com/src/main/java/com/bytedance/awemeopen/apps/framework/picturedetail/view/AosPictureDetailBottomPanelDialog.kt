/*
 * Adapts the shared report bottom sheet to the picture detail page: it keeps the page's
 * parameters, takes one panel listener, and builds the report button's click handler around this
 * dialog.
 */
package com.bytedance.awemeopen.apps.framework.picturedetail.view

import android.app.Activity
import android.view.View
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.AosReportBottomPanelDialog
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.IAosBottomSheetCallback
import com.bytedance.awemeopen.apps.framework.picturedetail.config.PictureDetailParameters

/** The report panel of the picture detail page, opened by a long press. */
class AosPictureDetailBottomPanelDialog(
    activity: Activity,
    val pgParameters: PictureDetailParameters,
    bottomSheetCallback: IAosBottomSheetCallback
) : AosReportBottomPanelDialog(activity, bottomSheetCallback) {

    /**
     * Adds no members of its own; it only narrows the parameter type of the setter below.
     */
    interface ISeriesBottomPanelListener : IBottomPanelListener

    fun setFeedBottomPanelListener(listener: ISeriesBottomPanelListener) {
        // Plain assignment, so a later call replaces any listener set before.
        this.listener = listener
    }

    /**
     * Hands this dialog to the click action, so the handler receives the dialog and its public
     * pgParameters.
     */
    override fun reportClickListener(): View.OnClickListener = ReportClickListener(ReportClickAction(this))
}
