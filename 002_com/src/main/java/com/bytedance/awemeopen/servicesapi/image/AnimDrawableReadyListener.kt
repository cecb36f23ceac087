package com.bytedance.awemeopen.servicesapi.image

import android.graphics.drawable.Drawable

/**
 * Gets the drawable of an animated image (gif, webp) once it is decoded, to control its playing.
 */
interface AnimDrawableReadyListener {
    fun onAnimDrawableReady(drawable: Drawable)
}
