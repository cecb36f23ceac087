package com.bytedance.awemeopen.infra.base.log

import android.util.Log
import com.bytedance.awemeopen.infra.base.debug.AoDebug

/**
 * Logs through android.util.Log. The message parts are joined with spaces; a Throwable part is
 * written with its stack trace.
 */
object AoLogger {
    private const val PREFIX = "AoSdk-"

    @JvmStatic
    fun d(tag: String?, vararg msg: Any?) {
        Log.d(tagOf(tag), join(msg))
    }

    @JvmStatic
    fun i(tag: String?, vararg msg: Any?) {
        Log.i(tagOf(tag), join(msg))
    }

    @JvmStatic
    fun w(tag: String?, vararg msg: Any?) {
        Log.w(tagOf(tag), join(msg))
    }

    @JvmStatic
    fun e(tag: String?, vararg msg: Any?) {
        Log.e(tagOf(tag), join(msg))
    }

    /**
     * Logs an error; in a debug build the problem is raised instead so it is noticed early.
     */
    @JvmStatic
    fun logOrThrow(tag: String?, msg: String) {
        e(tag, msg)
        if (AoDebug.isDebug()) {
            throw IllegalStateException("$tag: $msg")
        }
    }

    private fun tagOf(tag: String?): String = PREFIX + (tag ?: "")

    private fun join(msg: Array<out Any?>): String = msg.joinToString(" ") {
        if (it is Throwable) Log.getStackTraceString(it) else it.toString()
    }
}
