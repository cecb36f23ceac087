/*
 * The lifecycle callbacks keep weak references to created activities and a count of started ones.
 * When that count crosses between 0 and 1, the listeners hear of foreground or background. Nothing
 * is tracked until lifecycleCallbacks is registered on the application.
 */
package com.bytedance.awemeopen.apps.framework.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tracks the started activities of the app (register [lifecycleCallbacks] on the application) and
 * tells listeners when the app goes to background or comes back.
 */
object ActivityStack {

    interface AppBackGroundListener {
        fun onAppBackground()
        fun onAppForeground()
    }

    /**
     * Weak references keep a destroyed activity from being held here. Stale entries are pruned on
     * each destroy.
     */
    private val activities = mutableListOf<WeakReference<Activity>>()
    /**
     * Copy-on-write, so a listener can remove itself while listeners are being notified.
     */
    private val listeners = CopyOnWriteArrayList<AppBackGroundListener>()
    private var startedCount = 0

    @JvmStatic
    fun addAppBackGroundListener(listener: AppBackGroundListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    @JvmStatic
    fun removeAppBackGroundListener(listener: AppBackGroundListener) {
        listeners.remove(listener)
    }

    @JvmStatic
    val isAppBackground: Boolean
        get() = startedCount <= 0

    /**
     * The newest created activity that is still alive, which is not necessarily the resumed one.
     */
    @JvmStatic
    val topActivity: Activity?
        get() = activities.lastOrNull { it.get() != null }?.get()

    @JvmField
    val lifecycleCallbacks: Application.ActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            activities.add(WeakReference(activity))
        }

        override fun onActivityStarted(activity: Activity) {
            // Only the step from 0 to 1 counts as coming back. When moving between activities, the
            // next one starts before the last one stops, so the count stays above 0.
            startedCount++
            if (startedCount == 1) listeners.forEach { it.onAppForeground() }
        }

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {
            startedCount--
            if (startedCount == 0) listeners.forEach { it.onAppBackground() }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            activities.removeAll { it.get() == null || it.get() === activity }
        }
    }
}
