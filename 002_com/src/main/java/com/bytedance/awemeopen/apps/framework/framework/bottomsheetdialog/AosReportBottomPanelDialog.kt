package com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog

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

/**
 * Bottom panel opened by a long press, offering "not interested" (where the panel gives a dislike
 * action), "report" and "cancel"; the bottom sheet callback
 * is told when it opens and closes, the listener when it is used or left.
 */
abstract class AosReportBottomPanelDialog(
    activity: Activity,
    private val bottomSheetCallback: IAosBottomSheetCallback
) : Dialog(activity) {

    interface IBottomPanelListener {
        fun onReportClicked()

        fun onExit()
    }

    var listener: IBottomPanelListener? = null
        protected set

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
                .withEndAction {
                    dismiss()
                    panel.translationY = 0f
                }.start()
        }
    }

    /** What a click on "report" does. */
    protected abstract fun reportClickListener(): View.OnClickListener

    /** What a click on "not interested" does; null leaves the item out. */
    protected open fun dislikeClickListener(): View.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        panel = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            dislikeClickListener()?.let { addView(createItem("不感兴趣").apply { setOnClickListener(it) }) }
            addView(createItem("举报").apply { setOnClickListener(reportClickListener()) })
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
        }
    }

    companion object {
        private const val ANIM_DURATION = 200L
    }
}
