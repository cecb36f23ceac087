/*
 * Treats a device as a tablet when its screen size class is large or above; without a context or
 * configuration it reports a phone.
 */
package com.bytedance.awemeopen.apps.framework.utils

import android.content.Context
import android.content.res.Configuration

object ScreenDeviceUtils {
    @JvmStatic
    fun isPad(context: Context?): Boolean {
        val layout = context?.resources?.configuration?.screenLayout ?: return false
        return (layout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }
}
