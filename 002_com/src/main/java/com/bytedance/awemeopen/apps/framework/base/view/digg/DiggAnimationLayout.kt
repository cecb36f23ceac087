package com.bytedance.awemeopen.apps.framework.base.view.digg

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
 * The like (digg) button of a feed item: a heart, white when not liked and red when selected;
 * liking plays a pop animation.
 */
class DiggAnimationLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val heart = object : View(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val path = Path()

        override fun onDraw(canvas: Canvas) {
            paint.color = if (this@DiggAnimationLayout.isSelected) Color.parseColor("#FE2C55") else Color.WHITE
            val w = width.toFloat()
            val h = height.toFloat()
            path.reset()
            path.moveTo(w / 2, h * 0.9f)
            path.cubicTo(-w * 0.2f, h * 0.45f, w * 0.2f, -h * 0.1f, w / 2, h * 0.25f)
            path.cubicTo(w * 0.8f, -h * 0.1f, w * 1.2f, h * 0.45f, w / 2, h * 0.9f)
            canvas.drawPath(path, paint)
        }
    }

    /** Puts the heart in the layout; called once when the button is created. */
    fun showView() {
        if (heart.parent == null) {
            addView(heart, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    /** Plays the like animation on [view] when [show] is true. */
    fun showDiggAnimation(view: View, show: Boolean) {
        if (!show) return
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.3f, 0.9f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.3f, 0.9f, 1f)
            )
            duration = 350L
            start()
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        heart.invalidate()
    }
}
