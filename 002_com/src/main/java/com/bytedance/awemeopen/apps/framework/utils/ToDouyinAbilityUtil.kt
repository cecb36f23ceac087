/*
 * Hands a deep-link string to whichever installed app claims it, reporting success as a boolean.
 */
package com.bytedance.awemeopen.apps.framework.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.bytedance.awemeopen.infra.base.log.AoLogger

object ToDouyinAbilityUtil {
    private const val TAG = "ToDouyinAbilityUtil"

    /** Opens [schema] in the video app; returns false when no app handles it. */
    @JvmStatic
    fun jumpToDouyin(activity: Activity?, schema: String): Boolean {
        if (activity == null) return false
        return try {
            // NEW_TASK starts the target in its own task; only a missing handler is caught, so
            // other launch exceptions reach the caller.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(schema)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        } catch (e: ActivityNotFoundException) {
            AoLogger.e(TAG, "jump to the video app failed: $schema", e)
            false
        }
    }
}
