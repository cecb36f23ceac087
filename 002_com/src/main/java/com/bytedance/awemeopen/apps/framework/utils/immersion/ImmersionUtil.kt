/*
 * Switches an activity's window to a layout drawn behind the status bar and toggles dark
 * status-bar icons. immersionWindow overwrites the decor view's system UI flags and sets window
 * flags. isImmersionWindow checks for the two layout flags that immersionWindow sets.
 * useLightStatusBar flips only the light-status bit, so it can run after immersionWindow without
 * undoing it. With a null activity or below KitKat, each method does nothing or returns false.
 */
package com.bytedance.awemeopen.apps.framework.utils.immersion

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager

object ImmersionUtil {

    private const val SYSTEM_UI_FLAG_LIGHT_STATUS_BAR = 0x00002000 //stay same with View.class

    fun isImmersionWindow(activity: Activity?): Boolean {
        activity ?: return false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false
        }
        // True only when both bits are set: with just LAYOUT_FULLSCREEN the masked value lacks
        // LAYOUT_STABLE and differs from the combined mask.
        if (activity.window.decorView.systemUiVisibility and (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)) {
            return true
        }
        return false
    }

    fun immersionWindow(activity: Activity?, isApplyLightStatusBar: Boolean) {
        activity?: return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return
        val window = activity!!.window
        // Cleared first because a translucent status flag keeps statusBarColor from taking effect;
        // the pre-Lollipop branch adds it back.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Plain assignment, not OR, so any flags set earlier on the decor view are dropped.
            window.decorView.systemUiVisibility = if (isApplyLightStatusBar) {
                (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            } else {
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = activity.resources.getColor(android.R.color.transparent)
        } else {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    fun useLightStatusBar(activity: Activity?, lightStatus: Boolean) {
        activity?: return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return
        val window = activity!!.window
        // OR sets and AND with the inverse clears only this bit, keeping every other flag as it
        // was.
        if (lightStatus) {
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
