/*
 * Keeps a weak reference to the most recently resumed activity and drops it when that same
 * activity is destroyed. It only receives these callbacks after being registered with
 * Application.registerActivityLifecycleCallbacks.
 */
package com.bytedance.awemeopen.awemesdk.ee.auth

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

object ActivityHelper : Application.ActivityLifecycleCallbacks {
    var currentActivity: WeakReference<Activity>? = null
    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    /**
     * The reference is cleared only if it still points at the destroyed activity. Destroying an
     * older activity after a newer one has resumed leaves the newer one in place.
     */
    override fun onActivityDestroyed(activity: Activity) {
        currentActivity?.apply {
            if (get() == activity) {
                currentActivity = null
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
        // The reference is weak, so holding it does not keep a finished activity from being
        // collected.
        currentActivity = WeakReference(activity)
    }
}
