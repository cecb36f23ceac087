package com.bytedance.awemeopen.awemesdk.ee.host

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.bytedance.applog.AppLog
import com.bytedance.awemeopen.awemesdk.ee.AwemeOpenEESdkInitCenter
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.infra.base.settings.AoSettings
import com.bytedance.awemeopen.servicesapi.context.AoHostFuncAvailable
import com.bytedance.awemeopen.servicesapi.context.AoHostService
import com.bytedance.awemeopen.servicesapi.network.ByteNetEnvConfig
import com.bytedance.awemeopen.servicesapi.platform.IHostProfileFragment
import com.bytedance.awemeopen.servicesapi.platform.IHostVideoView

/**
 * Host information of the EE (to-B) SDK: everything comes from what the host passed to
 * AwemeOpenEESdkInitCenter at init, the device id from AppLog.
 */
class AoHostServiceEEImpl : AoHostService {

    override fun getHostApplication(): Application = AwemeOpenEESdkInitCenter.application

    override fun getHostType(): AoHostService.HostType = AoHostService.HostType.TOB

    override fun getHostAid(): String = AwemeOpenEESdkInitCenter.appId

    override fun getHostAppName(): String = AwemeOpenEESdkInitCenter.appName

    override fun getDeviceId(): String = AppLog.getInstance().n() ?: ""

    override fun getHostUpdateVersionCode(): Int = AwemeOpenEESdkInitCenter.versionCode.toInt()

    override fun getHostVersionName(): String = AwemeOpenEESdkInitCenter.versionName

    override fun getHostVersionCode(): Int = AwemeOpenEESdkInitCenter.versionCode.toInt()

    override fun getHostChannel(): String = AwemeOpenEESdkInitCenter.channel

    override fun hostIsDebug(): Boolean = AwemeOpenEESdkInitCenter.isDebug

    /** AppLog in the EE SDK hands out no install id. */
    override fun getInstallId(): String = ""

    /** A to-B host has no login cookie of the video app. */
    override fun getHostOdinTt(): String? = null

    /** The host gives no information on its own functions. */
    override val hostFuncAvailable: AoHostFuncAvailable? = null

    /** A to-B host has no profile page of its own. */
    override fun makeHostProfileFragment(context: Context, bundle: Bundle): IHostProfileFragment =
        object : IHostProfileFragment {
            override fun getFragment(userProfile: String): Fragment? = null
            override fun activate() {}
            override fun inactivate() {}
        }

    /** A to-B host has no video view of its own; the SDK's player is used. */
    override fun makeHostVideoView(context: Context, ext: Bundle): IHostVideoView? = null

    /**
     * Test-environment routing from the setting ao_net_env: requests whose url starts with one of
     * "url_prefixes" get x-tt-env "channel" and the header named "env_header_name".
     */
    override fun getByteNetEnvConfig(): ByteNetEnvConfig = object : ByteNetEnvConfig {
        override val envHeaderName: String
            get() = AoSettings.getSettings("ao_net_env")?.optString("env_header_name")?.takeIf { it.isNotEmpty() } ?: "x-use-ppe"

        override fun getChannelName(url: String): String? {
            val env = AoSettings.getSettings("ao_net_env") ?: return null
            val prefixes = env.optJSONArray("url_prefixes") ?: return null
            val matches = (0 until prefixes.length()).any { url.startsWith(prefixes.optString(it)) }
            return if (matches) env.optString("channel").takeIf { it.isNotEmpty() } else null
        }
    }

    override fun onFeedUserVisible() {
        AoLogger.i(TAG, "feed visible to the user")
    }

    override fun onFeedDestroy() {
        AoLogger.i(TAG, "feed destroyed")
    }

    private companion object {
        const val TAG = "AoHostServiceEEImpl"
    }
}
