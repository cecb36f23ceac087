package com.bytedance.awemeopen.apps.framework.base.view.seekbar

import android.view.animation.Interpolator
import kotlin.math.PI
import kotlin.math.pow
import kotlin.math.sin

/**
 * An overshooting spring: it passes the end value and settles on it. A smaller [factor] gives a
 * faster oscillation; [amplitude] scales the overshoot.
 */
class SpringInterpolator(private val factor: Float = 0.4f, private val amplitude: Float = 1f) : Interpolator {
    override fun getInterpolation(input: Float): Float =
        (amplitude * 2.0.pow(-10.0 * input) * sin((input - factor / 4) * (2 * PI) / factor) + 1).toFloat()
}
