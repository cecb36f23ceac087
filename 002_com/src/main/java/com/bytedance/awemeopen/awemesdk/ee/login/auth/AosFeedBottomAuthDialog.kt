/*
 * Bottom sheet with a guide text and two buttons. Both buttons, and a cancel by back key or
 * outside touch, go through answer, which lets only the first of them dismiss the dialog and reach
 * the callback.
 */
package com.bytedance.awemeopen.awemesdk.ee.login.auth

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.awemeopen.domain.login.AoResultCallback

/**
 * Bottom dialog asking the user to authorize with the video app. The callback hears true for "allow",
 * false for "cancel" or closing the dialog, and only once.
 */
class AosFeedBottomAuthDialog(
    context: Context,
    private val callback: AoResultCallback<Boolean>
) : Dialog(context) {

    /**
     * Set by the first answer; any later tap or cancel then returns at once.
     */
    private var answered = false
    private val guideView = TextView(context).apply {
        text = DEFAULT_GUIDE_TEXT
        setTextColor(Color.parseColor("#161823"))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        gravity = Gravity.CENTER
    }

    init {
        val pad = dp(context, 20)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                // The eight values are the x and y radii of the top-left, top-right, bottom-right
                // and bottom-left corners, so only the two top corners are rounded, by the padding
                // size.
                cornerRadii = floatArrayOf(pad.toFloat(), pad.toFloat(), pad.toFloat(), pad.toFloat(), 0f, 0f, 0f, 0f)
            }
            addView(guideView)
            addView(button(context, "授权登录") { answer(true) })
            addView(button(context, "取消") { answer(false) })
        }
        setContentView(root)
        setCanceledOnTouchOutside(true)
        setOnCancelListener { answer(false) }
        window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /** Replaces the guide text; null keeps the current one. */
    fun setGuideText(text: String?) {
        // An empty string also keeps the current text, which starts as DEFAULT_GUIDE_TEXT.
        if (!text.isNullOrEmpty()) {
            guideView.text = text
        }
    }

    private fun answer(allow: Boolean) {
        if (answered) return
        answered = true
        // dismiss does not call the cancel listener, so a button tap yields exactly one onResult.
        dismiss()
        callback.onResult(allow)
    }

    private fun button(context: Context, label: String, onClick: () -> Unit) = Button(context).apply {
        text = label
        setOnClickListener { onClick() }
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { topMargin = dp(context, 12) }
    }

    private companion object {
        const val DEFAULT_GUIDE_TEXT = "授权视频App账号，同步你的点赞、关注与收藏"

        /**
         * Converts dp to pixels and drops the fraction: 12 dp at density 2.75 gives 33.0, and at
         * density 1.33 gives 15.96, which becomes 15.
         */
        fun dp(context: Context, value: Int): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics).toInt()
    }
}
