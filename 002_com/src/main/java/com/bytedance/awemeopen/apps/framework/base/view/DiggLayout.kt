/*
 * Draws a heart at a given point each time showLikeView is called. The heart is added as a child,
 * animated for 800 ms and removed when its animation ends. Several hearts can be on screen at
 * once, and hasLikeView reports whether any is still there.
 */
package com.bytedance.awemeopen.apps.framework.base.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Layer over a picture/video where a double tap shows a red heart at the tap point; the heart
 * pops, floats up, fades and removes itself.
 */
class DiggLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * 80dp in pixels, e.g. 240 px at density 3; the heart is square.
     */
    private val heartSize = (80 * resources.displayMetrics.density).toInt()

    fun hasLikeView(): Boolean = childCount > 0

    /** Shows a heart centred on (x, y) in this layout's coordinates. */
    fun showLikeView(x: Float, y: Float) {
        val heart = HeartView(context)
        addView(heart, LayoutParams(heartSize, heartSize))
        // Offsets by half the size so the tap point is the heart's centre: a tap at (300, 500)
        // with 240 px hearts puts the top left at (180, 380).
        heart.x = x - heartSize / 2f
        heart.y = y - heartSize / 2f
        heart.rotation = (-15..15).random().toFloat()
        AnimatorSet().apply {
            // The heart starts 1.6 times larger and faint, then settles. Near the end it grows,
            // the alpha fades it out over the last third, and the last half lifts it by one heart
            // size.
            playTogether(
                ObjectAnimator.ofFloat(heart, View.SCALE_X, 1.6f, 1f, 1f, 1.2f),
                ObjectAnimator.ofFloat(heart, View.SCALE_Y, 1.6f, 1f, 1f, 1.2f),
                ObjectAnimator.ofFloat(heart, View.ALPHA, 0.6f, 1f, 1f, 0f),
                ObjectAnimator.ofFloat(heart, View.TRANSLATION_Y, heart.y, heart.y, heart.y - heartSize)
            )
            duration = 800L
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    removeView(heart)
                }
            })
            start()
        }
    }

    private class HeartView(context: Context) : View(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FE2C55") }
        private val path = Path()

        override fun onDraw(canvas: Canvas) {
            val w = width.toFloat()
            val h = height.toFloat()
            path.reset()
            path.moveTo(w / 2, h * 0.9f)
            path.cubicTo(-w * 0.2f, h * 0.45f, w * 0.2f, -h * 0.1f, w / 2, h * 0.25f)
            path.cubicTo(w * 0.8f, -h * 0.1f, w * 1.2f, h * 0.45f, w / 2, h * 0.9f)
            canvas.drawPath(path, paint)
        }
    }
}
