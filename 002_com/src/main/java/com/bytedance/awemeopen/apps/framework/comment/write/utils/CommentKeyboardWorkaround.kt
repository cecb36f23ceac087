package com.bytedance.awemeopen.apps.framework.comment.write.utils

import android.os.SystemClock
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.infra.base.settings.AoSettings

/**
 * Some keyboards report "hidden" while the input is still opening. A hidden keyboard closes the
 * input only when the settings allow it ("ao_comment_config" -> "keyboard_hide_dismiss", on by
 * default) and, locally, once the input has been open for [MIN_SHOW_MS] since startTimer.
 */
object CommentKeyboardWorkaround {
    private const val TAG = "CommentKeyboardWorkaround"
    private const val MIN_SHOW_MS = 500L

    private var startTime = 0L

    @JvmStatic
    fun startTimer() {
        startTime = SystemClock.elapsedRealtime()
    }

    @JvmStatic
    fun getCanDismissByNetwork(): Boolean =
        AoSettings.getSettings("ao_comment_config")?.optBoolean("keyboard_hide_dismiss", true) ?: true

    @JvmStatic
    fun getCanDismissByLocal(): Boolean = SystemClock.elapsedRealtime() - startTime >= MIN_SHOW_MS

    @JvmStatic
    fun triggerDismiss() {
        AoLogger.d(TAG, "keyboard hidden ${SystemClock.elapsedRealtime() - startTime}ms after show")
    }
}
