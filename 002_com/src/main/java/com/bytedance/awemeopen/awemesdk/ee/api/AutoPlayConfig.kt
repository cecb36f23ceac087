package com.bytedance.awemeopen.awemesdk.ee.api

import com.bytedance.awemeopen.apps.framework.launchconfig.LaunchConfigManager
import com.bytedance.awemeopen.export.api.feed.IAutoPlayConfig

/** Auto play follows allow_auto_play of the launch config: on by default and switchable when allowed. */
class AutoPlayConfig : IAutoPlayConfig {
    private fun allowed(): Boolean = LaunchConfigManager.launchConfig?.allowAutoPlay == true

    override fun isAutoPlayDefaultOn(): Boolean = allowed()

    override fun isShowAutoPlaySwitch(): Boolean = allowed()
}
