/*
 * Callback that receives the Animatable once an animated GIF drawable is shown.
 */
package com.bytedance.android.dy.saas.imageservice

import android.graphics.drawable.Animatable

interface OnAnimatableReadyListener {
    fun onAnimatableReady(animatable: Animatable)
}
