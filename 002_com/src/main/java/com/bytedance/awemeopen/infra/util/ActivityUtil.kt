/*
 * Turns a throwable into its full stack-trace text using Android's Log helper.
 */
package com.bytedance.awemeopen.infra.util

import android.util.Log

object ActivityUtil {
    @JvmStatic
    fun stackTraceToString(throwable: Throwable): String = Log.getStackTraceString(throwable)
}
