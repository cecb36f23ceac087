package com.bytedance.awemeopen.apps.framework.launchconfig

import com.bytedance.awemeopen.export.api.launchconfig.LaunchConfig

/** Holds the launch config and user settings once the sdk has fetched them. */
object LaunchConfigManager {
    @JvmStatic
    @Volatile
    var launchConfig: LaunchConfig? = null

    @Volatile
    private var userSettingsConfig: UserSettingsConfig? = null

    @JvmStatic
    fun getUserSettingsConfig(): UserSettingsConfig? = userSettingsConfig

    @JvmStatic
    fun setUserSettingsConfig(config: UserSettingsConfig?) {
        userSettingsConfig = config
    }
}
