/*
 * Posts runnables to one main-looper Handler after a delay. cancelMain removes only the pending
 * posts of that same Runnable instance.
 */
package com.bytedance.awemeopen.apps.framework.feed.utils

import android.os.Handler
import android.os.Looper

/** Runs tasks later on the main thread. */
object Worker {

    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun postMain(runnable: Runnable, delayMillis: Int) {
        mainHandler.postDelayed(runnable, delayMillis.toLong())
    }

    @JvmStatic
    fun cancelMain(runnable: Runnable) {
        mainHandler.removeCallbacks(runnable)
    }
}
