package com.bytedance.awemeopen.apps.framework.feed.pages.recommend

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.SeriesGroupParameters
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.IAosBottomSheetCallback
import com.bytedance.awemeopen.domain.series.SeriesItemEntity

/**
 * Bottom panel opened by a long press on a series episode, offering "report" and "cancel"; the
 * bottom sheet callback is told when it opens and closes, the listener when it is used or left.
 */
class AosSeriesBottomPanelDialog(
    activity: Activity,
    val feedGroupParameters: SeriesGroupParameters,
    val data: SeriesItemEntity,
    private val bottomSheetCallback: IAosBottomSheetCallback
) : Dialog(activity) {

    interface ISeriesBottomPanelListener {
        fun onReportClicked()

        fun onExit()
    }

    var listener: ISeriesBottomPanelListener? = null
        private set

    private var panel: LinearLayout? = null

    /** Slides the panel out before closing it. */
    val infoManager = InfoManager()

    inner class InfoManager {
        fun dismissWithAnimation() {
            if (!isShowing) return
            val view = panel
            if (view == null || view.height == 0) {
                dismiss()
                return
            }
            view.animate().translationY(view.height.toFloat()).setDuration(ANIM_DURATION)
                .withEndAction { dismiss() }.start()
        }
    }

    fun setFeedBottomPanelListener(listener: ISeriesBottomPanelListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(createItem("举报").apply {
                setOnClickListener(ReportClickListener(ReportClickAction(this@AosSeriesBottomPanelDialog)))
            })
            addView(createItem("取消").apply {
                setOnClickListener { infoManager.dismissWithAnimation() }
            })
        }
        panel = content
        setContentView(content)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        setOnShowListener { bottomSheetCallback.onOpen() }
        setOnDismissListener {
            listener?.onExit()
            bottomSheetCallback.onClose()
        }
    }

    private fun createItem(text: String): TextView {
        val height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 52f, context.resources.displayMetrics
        ).toInt()
        return TextView(context).apply {
            this.text = text
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)
            textSize = 15f
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        }
    }

    companion object {
        private const val ANIM_DURATION = 200L
    }
}
