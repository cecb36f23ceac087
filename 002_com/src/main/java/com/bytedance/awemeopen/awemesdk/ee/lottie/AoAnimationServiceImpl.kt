package com.bytedance.awemeopen.awemesdk.ee.lottie

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.awemeopen.servicesapi.ui.AoAnimationService

/** After Effects animations through Lottie. */
class AoAnimationServiceImpl : AoAnimationService {
    /** Loads the animation at [url] into [view] and plays it, looping when [loop]. */
    fun playAnimation(view: LottieAnimationView, url: String, loop: Boolean) {
        view.setAnimationFromUrl(url)
        view.repeatCount = if (loop) com.airbnb.lottie.LottieDrawable.INFINITE else 0
        view.playAnimation()
    }
}
