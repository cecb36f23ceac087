package com.bytedance.awemeopen.apps.framework.utils

import android.os.Build

object BuildVersionUtils {
    /** Custom page transition animations for the user page are applied from Android 5.0 on. */
    @JvmStatic
    fun userPageTransitionAnim(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
}
