/*
 * Draws one line of text on the canvas, measured to fit that line. While started and too wide,
 * each frame moves the text left by speed times the elapsed time and draws a second copy one text
 * width plus a gap behind it, so the line loops. Each scrolling frame posts the next one, so the
 * loop stops once stopMarquee runs, the text fits or the text is null.
 */
package com.bytedance.awemeopen.apps.framework.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils

/**
 * One line of text that scrolls from right to left when it is wider than the view, repeating
 * with a gap, while started (startMarquee); a text that fits is drawn still.
 */
class MarqueeView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /** Pixels per second. */
    private var speed = 30
    private var running = false
    private var offset = 0f
    private var lastFrameTime = 0L

    var text: String? = null
        set(value) {
            field = value
            offset = 0f
            requestLayout()
            invalidate()
        }

    fun setSpeed(pxPerSecond: Int) {
        speed = pxPerSecond
    }

    fun setTextColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun setTextShadow(color: Int) {
        paint.setShadowLayer(2f, 0f, 1f, color)
        invalidate()
    }

    /** Text size in px. */
    fun setTextSize(px: Int) {
        paint.textSize = px.toFloat()
        requestLayout()
        invalidate()
    }

    fun startMarquee() {
        if (running) return
        running = true
        // Starts the clock now so the first frame does not jump by the time spent stopped.
        lastFrameTime = AnimationUtils.currentAnimationTimeMillis()
        invalidate()
    }

    fun stopMarquee() {
        running = false
        offset = 0f
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val fm = paint.fontMetricsInt
        // Height runs from font ascent to descent plus vertical padding; width is the full text
        // width, which resolveSize caps to the parent's limit.
        val height = fm.descent - fm.ascent + paddingTop + paddingBottom
        val width = (paint.measureText(text.orEmpty()) + paddingLeft + paddingRight).toInt()
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val content = text ?: return
        val textWidth = paint.measureText(content)
        val available = width - paddingLeft - paddingRight
        val baseline = paddingTop - paint.fontMetrics.ascent
        canvas.save()
        canvas.clipRect(paddingLeft, 0, width - paddingRight, height)
        if (!running || textWidth <= available) {
            canvas.drawText(content, paddingLeft.toFloat(), baseline, paint)
        } else {
            // The gap is a third of the visible width; with 300 px visible and 500 px of text, a
            // copy repeats every 600 px.
            val gap = available / 3f
            val cycle = textWidth + gap
            val now = AnimationUtils.currentAnimationTimeMillis()
            // Wrapping by cycle lets the second copy, drawn one cycle later, fill the space the
            // first leaves. At 30 px/s and 50 ms per frame, the offset grows by 1.5 px.
            offset = (offset + speed * (now - lastFrameTime) / 1000f) % cycle
            lastFrameTime = now
            val start = paddingLeft - offset
            canvas.drawText(content, start, baseline, paint)
            canvas.drawText(content, start + cycle, baseline, paint)
            postInvalidateOnAnimation()
        }
        canvas.restore()
    }
}
