package com.bytedance.awemeopen.apps.framework.picturedetail.view

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.IAosBottomSheetCallback
import com.bytedance.awemeopen.apps.framework.picturedetail.config.PictureDetailParameters

/**
 * Bottom panel opened by a long press on the picture detail page. It offers "report" and
 * "cancel"; the bottom sheet callback is told when the panel opens and closes.
 */
class AosPictureDetailBottomPanelDialog(
    activity: Activity,
    val pgParameters: PictureDetailParameters,
    private val bottomSheetCallback: IAosBottomSheetCallback
) : Dialog(activity) {

    interface ISeriesBottomPanelListener {
        fun onReportClicked()

        fun onExit()
    }

    var listener: ISeriesBottomPanelListener? = null
        private set

    private lateinit var panel: LinearLayout

    /** Slides the panel out before closing it. */
    val infoManager = InfoManager()

    inner class InfoManager {
        fun dismissWithAnimation() {
            if (!isShowing) return
            if (!::panel.isInitialized || panel.height == 0) {
                dismiss()
                return
            }
            panel.animate().translationY(panel.height.toFloat()).setDuration(ANIM_DURATION)
                .withEndAction { dismiss() }.start()
        }
    }

    fun setFeedBottomPanelListener(listener: ISeriesBottomPanelListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        panel = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(createItem("举报").apply {
                setOnClickListener(ReportClickListener(ReportClickAction(this@AosPictureDetailBottomPanelDialog)))
            })
            addView(createItem("取消").apply {
                setOnClickListener { infoManager.dismissWithAnimation() }
            })
        }
        setContentView(panel)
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
            visibility = View.VISIBLE
        }
    }

    companion object {
        private const val ANIM_DURATION = 200L
    }
}
