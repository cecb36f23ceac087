/*
 * Adds two switches to MentionTextView. While canScroll is on, drag moves stop the parent from
 * taking the gesture. While the last-line fade is on, every draw erases a gradient over the bottom
 * visible line. The fade needs the view drawn into its own layer, so turning it on or off also
 * switches the layer type.
 */
package com.bytedance.awemeopen.apps.framework.feed.desc

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * Description text that, once expanded, may scroll inside its fixed height (canScroll), and can
 * fade its last visible line out to show that more text follows.
 */
class ScrollMentionTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : MentionTextView(context, attrs, defStyleAttr) {

    /** Whether the text scrolls vertically inside the view. */
    var canScroll: Boolean = false

    private var lastLineFade = false
    /**
     * DST_OUT erases drawn pixels in proportion to the source alpha, so the gradient's alpha sets
     * how much text is removed.
     */
    private val fadePaint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT) }

    fun setLastLineFadeEnable(enable: Boolean) {
        // Returns early so an unchanged value does not reset the layer or redraw.
        if (lastLineFade == enable) return
        lastLineFade = enable
        // With its own hardware layer, DST_OUT erases only this view's text, not what lies beneath
        // the view.
        setLayerType(if (enable) LAYER_TYPE_HARDWARE else LAYER_TYPE_NONE, null)
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (canScroll && event?.action == MotionEvent.ACTION_MOVE) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        return super.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A zero or negative lineHeight would give an empty strip, so nothing is drawn.
        if (!lastLineFade || lineHeight <= 0) return
        // scrollY is added because the canvas is drawn in scrolled content coordinates. For
        // example, scrollY 120, height 300, paddingBottom 20 and lineHeight 40 give bottom 400 and
        // top 360.
        val bottom = (scrollY + height - paddingBottom).toFloat()
        val top = bottom - lineHeight
        // The gradient runs from transparent at the top to opaque at the bottom. The line fades
        // out toward the bottom, and the shader is rebuilt on each draw to follow scroll and size.
        fadePaint.shader = LinearGradient(0f, top, 0f, bottom, 0x00000000, 0xFF000000.toInt(), Shader.TileMode.CLAMP)
        canvas.drawRect(0f, top, width.toFloat(), bottom, fadePaint)
    }
}
