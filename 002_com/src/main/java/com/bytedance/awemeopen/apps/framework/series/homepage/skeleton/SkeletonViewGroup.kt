package com.bytedance.awemeopen.apps.framework.series.homepage.skeleton

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Shimmering container of skeleton blocks shown while a series page loads. startAnimation shows
 * it and starts the shimmer, finishAnimation stops the shimmer and hides it. When
 * releaseDetachWindow is false, a detach from the window (e.g. a recycled list row) keeps the
 * started state, and the shimmer starts again on the next attach.
 */
class SkeletonViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AlphaShimmerLayout(context, attrs, defStyle) {

    var releaseDetachWindow = true

    private var animating = false

    fun startAnimation() {
        animating = true
        visibility = View.VISIBLE
        startShimmerAnimation()
    }

    fun finishAnimation() {
        animating = false
        stopShimmerAnimation()
        visibility = View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (animating) {
            startShimmerAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        if (releaseDetachWindow) {
            animating = false
        }
        super.onDetachedFromWindow()
    }
}
