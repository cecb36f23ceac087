/*
 * Reads the physical display through the window service to give the screen size in pixels, to tell
 * tall full-screen panels apart, and to check whether an activity's content stops short of the
 * screen bottom, which is read as a visible navigation bar. Every entry point accepts a null
 * context and then falls back to system metrics or answers false.
 */
package com.bytedance.awemeopen.apps.framework.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Point
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager

object ScreenUtils {

    @JvmStatic
    fun getScreenWidth(context: Context?): Int = realMetrics(context).widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = realMetrics(context).heightPixels

    /** Full-screen (notch / gesture era) devices have a real aspect ratio above 1.86. */
    @JvmStatic
    fun isAllScreenDevice(context: Context?): Boolean {
        val wm = context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return false
        val point = Point()
        @Suppress("DEPRECATION")
        wm.defaultDisplay.getRealSize(point)
        // Sorting the two sides makes the ratio independent of orientation: 1080x2340 gives 2.17
        // and counts, while 1080x1920 gives 1.78 and does not.
        val w = minOf(point.x, point.y).toFloat()
        val h = maxOf(point.x, point.y).toFloat()
        return w > 0 && h / w >= 1.86f
    }

    /** True when the activity's content does not reach the bottom of the real screen. */
    @JvmStatic
    fun isNavigationBarShow(context: Context?): Boolean {
        val activity = findActivity(context) ?: return false
        val content = activity.window?.decorView?.findViewById<View>(android.R.id.content) ?: return false
        val location = IntArray(2)
        content.getLocationOnScreen(location)
        // Content whose top is at 0 with a height of 2214 on a 2340-pixel screen ends 126 pixels
        // short, so this returns true; a view not yet laid out has height 0 and returns false.
        val contentBottom = location[1] + content.height
        return content.height > 0 && contentBottom < getScreenHeight(activity)
    }

    private fun realMetrics(context: Context?): DisplayMetrics {
        val metrics = DisplayMetrics()
        val wm = context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        if (wm == null) {
            metrics.setTo(android.content.res.Resources.getSystem().displayMetrics)
        } else {
            @Suppress("DEPRECATION")
            wm.defaultDisplay.getRealMetrics(metrics)
        }
        return metrics
    }

    private fun findActivity(context: Context?): Activity? {
        var c = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }
}
