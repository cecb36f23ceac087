package com.bytedance.awemeopen.awemesdk.ee.api

import com.bytedance.awemeopen.awemesdk.ee.AwemeOpenEESdkInitCenter
import com.bytedance.awemeopen.export.api.AosConfigService
import com.bytedance.awemeopen.export.api.launchconfig.LaunchConfig
import com.bytedance.awemeopen.infra.base.log.AoLogger

/** Answers a prepareHostConfigAsync call once the init center has (or failed to get) a launch config. */
class PrepareHostConfigObserver(
    private val callback: AosConfigService.IPrepareHostConfigCallback?
) : AwemeOpenEESdkInitCenter.ILaunchConfigObserver {
    override fun onLaunchConfigReady(launchConfig: LaunchConfig) {
        callback?.onConfigPrepareSuccess(launchConfig)
    }

    /** The callback has no failure path; the failure is only logged. */
    override fun onLaunchConfigFail() {
        AoLogger.e("PrepareHostConfigObserver", "launch config failed: ${AwemeOpenEESdkInitCenter.initError}")
    }
}
