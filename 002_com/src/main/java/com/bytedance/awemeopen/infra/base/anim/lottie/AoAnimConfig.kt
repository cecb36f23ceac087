package com.bytedance.awemeopen.infra.base.anim.lottie

/**
 * How an AoAnimationLottieView loads and plays an animation.
 * [resId] is the animation itself for [ResMode.JSON_STRING]. [callback] is told whether loading
 * succeeded; [onConfigView] may adjust the view (repeat count, speed ...) before loading.
 */
class AoAnimConfig(
    val resMode: ResMode,
    val resId: String,
    val autoStart: Boolean = true,
    val lifecycleListener: LifecycleListener? = null,
    val callback: ((Boolean) -> Unit)? = null,
    val onConfigView: ((AoAnimationLottieView) -> Unit)? = null
) {
    enum class ResMode {
        JSON_STRING
    }

    /** Follows the playback of the animation. */
    interface LifecycleListener {
        fun onAnimationStart() {}
        fun onAnimationEnd() {}
        fun onAnimationCancel() {}
        fun onAnimationRepeat() {}
    }
}
