package com.bytedance.awemeopen.apps.framework.feed.desc

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View

/** Animations of the description expanding and collapsing. */
object FeedLongDescAnimator {

    /** Animates the height of view from `from` to `to` px. */
    fun heightAnimate(view: View, from: Int, to: Int, duration: Long, listener: Animator.AnimatorListener?): Animator =
        ValueAnimator.ofInt(from, to).apply {
            this.duration = duration
            addUpdateListener {
                view.layoutParams = view.layoutParams.apply { height = it.animatedValue as Int }
            }
            listener?.let { addListener(it) }
        }

    /** Animates the bottom padding of view from `from` to `to` px. */
    fun paddingBottomAnimate(view: View, from: Int, to: Int, duration: Long, listener: Animator.AnimatorListener?): Animator =
        ValueAnimator.ofInt(from, to).apply {
            this.duration = duration
            addUpdateListener {
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, it.animatedValue as Int)
            }
            listener?.let { addListener(it) }
        }

    fun playTogether(animators: List<Animator>) {
        AnimatorSet().apply {
            playTogether(animators)
            start()
        }
    }
}
