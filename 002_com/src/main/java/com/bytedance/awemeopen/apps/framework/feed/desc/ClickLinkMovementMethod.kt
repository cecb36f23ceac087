package com.bytedance.awemeopen.apps.framework.feed.desc

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * Movement method that reports taps on clickable spans and lets every other touch through to the
 * view (so a tap on plain text still reaches the view's own click listener).
 */
open class ClickLinkMovementMethod : LinkMovementMethod() {

    companion object {
        private val sharedInstance by lazy { ClickLinkMovementMethod() }

        @JvmStatic
        fun getInstance(): ClickLinkMovementMethod = sharedInstance
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) return false
        val layout = widget.layout ?: return false
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        val line = layout.getLineForVertical(y)
        val offset = layout.getOffsetForHorizontal(line, x.toFloat())
        val span = buffer.getSpans(offset, offset, ClickableSpan::class.java).firstOrNull()
        if (span == null) {
            Selection.removeSelection(buffer)
            return false
        }
        if (action == MotionEvent.ACTION_UP) {
            span.onClick(widget)
        } else {
            Selection.setSelection(buffer, buffer.getSpanStart(span), buffer.getSpanEnd(span))
        }
        return true
    }
}

/** The same for an expanded description that scrolls: touches on plain text scroll the text. */
object ClickLinkScrollMovementMethod : ClickLinkMovementMethod() {
    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        return super.onTouchEvent(widget, buffer, event) || scrollOnTouch(widget, buffer, event)
    }

    private fun scrollOnTouch(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean =
        android.text.method.Touch.onTouchEvent(widget, buffer, event)
}
