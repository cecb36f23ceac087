package com.bytedance.awemeopen.apps.framework.feed.desc

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

import com.bytedance.awemeopen.bizmodels.feed.video.TextExtraStruct

/**
 * Text view that highlights the mentions and hashtags of its text (given as TextExtraStruct
 * ranges) in the span colour and style, and reports taps on them.
 */
open class MentionTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /** Tap on a highlighted range. */
    fun interface OnSpanClickListener {
        fun onClick(view: View, extra: TextExtraStruct)
    }

    /** A highlighted range; drawn lighter while pressed. */
    open inner class CustomClickableSpan(
        private val extra: TextExtraStruct,
        private val listener: OnSpanClickListener?
    ) : ClickableSpan() {

        private var pressed = false

        fun setPressed(pressed: Boolean) {
            this.pressed = pressed
        }

        override fun onClick(widget: View) {
            listener?.onClick(widget, extra)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = spanColor
            ds.alpha = if (pressed) 0x99 else 0xFF
            ds.isUnderlineText = false
            ds.typeface = Typeface.create(ds.typeface, spanStyle)
        }
    }

    private var spanColor: Int = currentTextColor
    private var spanStyle: Int = Typeface.NORMAL

    fun setSpanColor(color: Int) {
        spanColor = color
    }

    /** A Typeface style (Typeface.BOLD...). */
    fun setSpanStyle(style: Int) {
        spanStyle = style
    }

    /** Highlights the given ranges of the current text; ranges outside the text are skipped. */
    fun setTextExtraList(extras: List<TextExtraStruct>?, listener: OnSpanClickListener?) {
        val content = text ?: return
        if (extras.isNullOrEmpty()) return
        val spannable = SpannableString(content)
        extras.forEach {
            if (it.start in 0 until it.end && it.end <= spannable.length) {
                spannable.setSpan(CustomClickableSpan(it, listener), it.start, it.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        text = spannable
    }
}
