package com.bytedance.awemeopen.apps.framework.feed.follow

import android.animation.ObjectAnimator
import android.view.View

/**
 * The live skylight above the follow feed: whether it is open, and moving the feed content below
 * it (by translationY) when it opens or closes. The content's tag keeps the offset it is moving to.
 */
class FollowLiveSkyLightHelper(private val skyLightTopContainer: View) {

    private var showing = false
    private var animator: ObjectAnimator? = null

    val isLiveSkyLightShowing: Boolean
        get() = showing

    fun setLiveSkyLightShowing(showing: Boolean) {
        this.showing = showing
    }

    /** Offset (px) of the content below an open skylight of [skyLightHeight], plus [extraOffset]. */
    fun getLiveSkyLightHeight(extraOffset: Int, skyLightHeight: Int): Float =
        (extraOffset + skyLightHeight).toFloat()

    /** Moves [content] from offset [from] to [to], over 250 ms when [animate]. */
    fun toggleSkyLightTopContainer(content: View, from: Float, to: Float, animate: Boolean) {
        animator?.cancel()
        content.tag = to
        if (!animate) {
            content.translationY = to
            return
        }
        animator = ObjectAnimator.ofFloat(content, View.TRANSLATION_Y, from, to).apply {
            duration = ANIMATION_DURATION
            start()
        }
    }

    companion object {
        private const val ANIMATION_DURATION = 250L
    }
}
