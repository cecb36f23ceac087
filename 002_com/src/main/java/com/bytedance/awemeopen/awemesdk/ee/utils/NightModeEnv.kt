package com.bytedance.awemeopen.awemesdk.ee.utils

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate

/** Day/night mode the host asked for at init; applied to the SDK's AppCompat pages. */
object NightModeEnv {
    var isNightMode: Boolean = true
        private set

    fun init(application: Application, nightMode: Boolean) {
        isNightMode = nightMode
        AppCompatDelegate.setDefaultNightMode(
            if (nightMode) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        )
    }
}
