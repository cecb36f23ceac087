package com.bytedance.awemeopen.apps.framework.framework.viewpager

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView

/**
 * The standard "network error" state of a list: a message and a retry button (R.id.retry_btn)
 * whose click the page sets. Pages on a dark or light background force the matching text colours.
 */
class AosDefaultNetErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val messageView: TextView
    private val retryBtn: DmtTextView

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val padding = (16 * resources.displayMetrics.density).toInt()
        messageView = TextView(context).apply {
            setText(R.string.aos_load_status_error)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            gravity = Gravity.CENTER
        }
        retryBtn = DmtTextView(context).apply {
            id = R.id.retry_btn
            setText(R.string.aos_load_status_click_retry)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            gravity = Gravity.CENTER
            setPadding(padding, padding / 2, padding, padding / 2)
        }
        addView(messageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(retryBtn, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = padding
        })
        setForceLightTheme()
    }

    /** White text, for pages with a dark background (the video feed). */
    fun setForceDarkTheme() = applyTextColor(Color.WHITE, Color.parseColor("#99FFFFFF"))

    /** Dark text, for pages with a light background. */
    fun setForceLightTheme() = applyTextColor(Color.BLACK, Color.parseColor("#99000000"))

    private fun applyTextColor(main: Int, secondary: Int) {
        messageView.setTextColor(main)
        retryBtn.setTextColor(secondary)
    }
}
