/*
 * Plays a Lottie animation from an AoAnimConfig: it swaps in the config's lifecycle listener, lets
 * the config adjust the view, then parses the JSON string asynchronously and applies the result. A
 * generation counter lets only the latest load set its composition; start and stop just play and
 * cancel.
 */
package com.bytedance.awemeopen.infra.base.anim.lottie

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory

/** Lottie view that loads its animation from an [AoAnimConfig]. */
open class AoAnimationLottieView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LottieAnimationView(context, attrs, defStyleAttr) {

    /**
     * Kept so the next config can remove it; null when the config had no lifecycle listener.
     */
    private var lifecycleAdapter: Animator.AnimatorListener? = null

    private var loadGeneration = 0

    fun setAnimationConfigAndStartLoad(config: AoAnimConfig) {
        lifecycleAdapter?.let { removeAnimatorListener(it) }
        lifecycleAdapter = config.lifecycleListener?.let { listener ->
            object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = listener.onAnimationStart()
                override fun onAnimationEnd(animation: Animator) = listener.onAnimationEnd()
                override fun onAnimationCancel(animation: Animator) = listener.onAnimationCancel()
                override fun onAnimationRepeat(animation: Animator) = listener.onAnimationRepeat()
            }.also { addAnimatorListener(it) }
        }
        config.onConfigView?.invoke(this)
        // Each call takes a new number; a parse that finishes after a newer call began sees, say,
        // 1 against 2 and sets nothing.
        val generation = ++loadGeneration
        when (config.resMode) {
            AoAnimConfig.ResMode.JSON_STRING ->
                LottieCompositionFactory.fromJsonString(config.resId, config.resId.hashCode().toString())
                    .addListener { composition ->
                        if (generation != loadGeneration) return@addListener
                        setComposition(composition)
                        config.callback?.invoke(true)
                        if (config.autoStart) playAnimation()
                    }
                    .addFailureListener { config.callback?.invoke(false) }
        }
    }

    fun start() {
        playAnimation()
    }

    fun stop() {
        cancelAnimation()
    }
}
