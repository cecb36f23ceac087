package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.progress

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * Segmented progress bar of a photo set: one segment per photo; those before the current one are
 * full, the current one shows its progress, the rest are empty. When clicks are enabled, a tap on
 * the right half asks for the next photo and on the left half for the previous one.
 */
class StoryListProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val gap = 2 * resources.displayMetrics.density
    private val barHeight = 2 * resources.displayMetrics.density
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x33FFFFFF }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val rect = RectF()

    private var count = 0
    private var position = 0
    private var fraction = 0f
    private var animator: ValueAnimator? = null
    private var clickEnabled = false
    private var onSelected: ((Boolean) -> Unit)? = null
    private var maskView: View? = null

    /** The view behind the bar, shown and hidden together with it. */
    fun setMaskView(view: View?) {
        maskView = view
    }

    fun showProgressBar(count: Int) {
        this.count = count
        visibility = if (count > 1) VISIBLE else GONE
        maskView?.visibility = visibility
        invalidate()
    }

    fun setSlidesContentDescription() {
        contentDescription = "${position + 1}/$count"
    }

    fun setClickEnabled(enabled: Boolean) {
        clickEnabled = enabled
    }

    /** next is true for a tap on the right half. */
    fun setOnProgressBarSelected(listener: (Boolean) -> Unit) {
        onSelected = listener
    }

    fun reset() {
        reset(0)
    }

    /** Shows position as current with no progress. */
    fun reset(position: Int) {
        animator?.cancel()
        this.position = position
        fraction = 0f
        invalidate()
    }

    /** Animates the current segment to progress (0..1) over duration ms. */
    fun setProgress(position: Int, progress: Float, duration: Long) {
        animator?.cancel()
        if (position != this.position) fraction = 0f
        this.position = position
        animator = ValueAnimator.ofFloat(fraction, progress).apply {
            this.duration = duration.coerceAtLeast(0L)
            interpolator = LinearInterpolator()
            addUpdateListener {
                fraction = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun setProgress(position: Int, progress: Float, animate: Boolean) {
        if (animate) setProgress(position, progress, 300L) else setProgressDirectly(position, progress)
    }

    fun setProgressDirectly(position: Int, progress: Float) {
        animator?.cancel()
        this.position = position
        fraction = progress.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!clickEnabled || count <= 1) return super.onTouchEvent(event)
        if (event.action == MotionEvent.ACTION_UP) {
            onSelected?.invoke(event.x > width / 2f)
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (count <= 0) return
        val segment = (width - paddingLeft - paddingRight - gap * (count - 1)) / count
        val top = (height - barHeight) / 2
        for (i in 0 until count) {
            val left = paddingLeft + i * (segment + gap)
            rect.set(left, top, left + segment, top + barHeight)
            canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, backgroundPaint)
            val filled = when {
                i < position -> 1f
                i == position -> fraction
                else -> 0f
            }
            if (filled > 0f) {
                rect.set(left, top, left + segment * filled, top + barHeight)
                canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, progressPaint)
            }
        }
    }
}
