/*
 * Density-based dp conversion and a night-mode check, both tolerant of a null context.
 */
package com.bytedance.awemeopen.apps.framework.utils

import android.content.Context
import android.content.res.Configuration

object UIUtils {
    @JvmStatic
    fun dip2Px(context: Context?, dp: Float): Float {
        val density = context?.resources?.displayMetrics?.density
            ?: android.content.res.Resources.getSystem().displayMetrics.density
        // The added 0.5 makes a later truncation round: 3dp at density 1.5 gives 5.0.
        return dp * density + 0.5f
    }

    @JvmStatic
    fun isNightMode(context: Context?): Boolean {
        val mode = context?.resources?.configuration?.uiMode ?: return false
        return mode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }
}
