package com.bytedance.awemeopen.apps.framework.feed.follow.util

import android.os.Handler
import android.os.Looper

/** Runs tasks later on the main thread. */
object ThreadUtils {

    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun postDelayed(runnable: Runnable?, delayMillis: Long) {
        runnable ?: return
        mainHandler.postDelayed(runnable, delayMillis)
    }

    /** Removes a pending run of runnable posted here. */
    @JvmStatic
    fun cancel(runnable: Runnable?) {
        runnable ?: return
        mainHandler.removeCallbacks(runnable)
    }
}
