/*
 * Main-thread task that starts feed preloading: it runs the external card preload and then the
 * series home preload on the init center. It skips both when init extras disable preloading on
 * mobile data and the device is on a mobile network. The tasks array is spread into the
 * MainThreadTask constructor.
 */
package com.bytedance.awemeopen.awemesdk.ee

import com.bytedance.awemeopen.awemesdk.ee.tasks.MainThreadTask
import com.bytedance.awemeopen.export.api.launchconfig.LaunchConfig
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.infra.util.NetworkUtils

internal class FeedPreloadTask(
    private val center: AwemeOpenEESdkInitCenter,
    tasks: Array<MainThreadTask<*>>
) : MainThreadTask<LaunchConfig>(*tasks) {

    override fun run() {
        AoLogger.i("AwemeOpenEESdkInitCenter", "AwemeOpenEESdkInitCenter feedPreloadTask run")
        if (AwemeOpenEESdkInitCenter.initExtra != null) {
            AwemeOpenEESdkInitCenter.initExtra?.let { extras ->
                if (extras.containsKey("preload_mobile_disable") && extras["preload_mobile_disable"] == "1") {
                    if (NetworkUtils.isMobile(AwemeOpenEESdkInitCenter.application)) {
                        return
                    }
                }
            }
        }
        AwemeOpenEESdkInitCenter.externalCardPreload()
        AwemeOpenEESdkInitCenter.seriesHomePreload()
    }
}
