/*
 * Checks whether this process, matched by pid, is listed with foreground importance among the
 * running app processes.
 */
package com.bytedance.awemeopen.infra.util

import android.app.ActivityManager
import android.content.Context
import android.os.Process

object ProcessUtils {
    /** Whether this app's process is currently in the foreground. */
    @JvmStatic
    fun isCurrentAppForeground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        val pid = Process.myPid()
        // A null process list counts as not foreground, as does a missing ActivityManager.
        return am.runningAppProcesses?.any {
            it.pid == pid && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } == true
    }
}
