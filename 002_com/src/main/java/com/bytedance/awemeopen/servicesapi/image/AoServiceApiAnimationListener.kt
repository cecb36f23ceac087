package com.bytedance.awemeopen.servicesapi.image

/**
 * Told when an animated image starts and stops playing.
 */
interface AoServiceApiAnimationListener {
    fun onAnimationStart()

    fun onAnimationEnd()
}
