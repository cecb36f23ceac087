package com.bytedance.awemeopen.apps.framework.base.view.refresh

import android.view.View
import android.widget.FrameLayout

/**
 * Drives the feed's pull-to-refresh indicator: while pulling, the two balls turn with the pull and
 * the hint text fades in; while refreshing they spin; afterwards it hides. [fadeViews] (any may be
 * null) fade out while pulling, e.g. top bars that would cover the indicator.
 */
class MainLoadingAnimationHelper(
    private val ballView: DoubleColorBallAnimationView,
    private val hintView: DmtTextView,
    private val container: FrameLayout,
    private vararg val fadeViews: View?
) {

    fun onOverScroll(percentCompleted: Float, fraction: Float) {
        container.visibility = View.VISIBLE
        ballView.visibility = View.VISIBLE
        ballView.setProgress(percentCompleted)
        hintView.alpha = fraction
        fadeViews.forEach { it?.alpha = 1f - fraction }
    }

    fun onReleaseAndRefresh() {
        hintView.alpha = 0f
        ballView.startAnimate()
    }

    fun onRefreshStartManually() {
        container.visibility = View.VISIBLE
        ballView.visibility = View.VISIBLE
        hintView.alpha = 0f
        fadeViews.forEach { it?.alpha = 0f }
        ballView.startAnimate()
    }

    fun onReleaseAndScrollBack() = hide()

    fun onRefreshFinish() = hide()

    private fun hide() {
        ballView.stopAnimate()
        container.visibility = View.GONE
        fadeViews.forEach { it?.alpha = 1f }
    }
}
