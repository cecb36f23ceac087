package com.bytedance.awemeopen.awemesdk.ee

import com.bytedance.android.dy.saas.utuid.a_2
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.event.RawAdEvent
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.ad.AoCsjAdEventListenerWrapper
import com.bytedance.awemeopen.awemesdk.ee.utils.PluginInfoUtils
import com.bytedance.awemeopen.common.service.user.IUserInfoService
import com.bytedance.awemeopen.infra.base.log.AoLogger
import androidx.lifecycle.Observer

/** Value of the ao-op-source header: the host app id the requests are made for. */
internal object SourceAppIdParam : () -> String {
    override fun invoke(): String = AwemeOpenEESdkInitCenter.appId
}

/** Value of the ao-op-csuu header, read on each request. */
internal object CsuuParam : () -> String {
    override fun invoke(): String = AwemeOpenEESdkInitCenter.csuu
}

/** Plugin version code, for the underscore header. */
internal object NetworkVersionCodeParam : () -> String {
    override fun invoke(): String = PluginInfoUtils.getPluginVersionCode().toString()
}

/** Plugin version name, for the underscore header. */
internal object NetworkVersionNameParam : () -> String {
    override fun invoke(): String = PluginInfoUtils.getPluginVersionName()
}

/** Plugin version code, for the dashed header. */
internal object NetworkDashedVersionCodeParam : () -> String {
    override fun invoke(): String = PluginInfoUtils.getPluginVersionCode().toString()
}

/** Plugin version name, for the dashed header. */
internal object NetworkDashedVersionNameParam : () -> String {
    override fun invoke(): String = PluginInfoUtils.getPluginVersionName()
}

/** Returns the nature open id captured when the params were appended. */
internal class NetworkParamNatureOpenId(private val openId: String) : () -> String {
    override fun invoke(): String = openId
}

/** The logged-in user's access token, or "" while logged out. */
internal object AccessTokenParam : () -> String {
    override fun invoke(): String =
        AoServiceManager.get(IUserInfoService::class.java).getAccessToken()?.accessToken ?: ""
}

internal object JsonContentTypeParam : () -> String {
    override fun invoke(): String = "application/json;charset=utf-8"
}

/** is_tob: events from this SDK always come from a to-B host. */
internal object IsTobParam : () -> String {
    override fun invoke(): String = "1"
}

internal object EventVersionCodeParam : () -> String {
    override fun invoke(): String = PluginInfoUtils.getPluginVersionCode().toString()
}

internal object EventVersionNameParam : () -> String {
    override fun invoke(): String = PluginInfoUtils.getPluginVersionName()
}

internal object EventDashedVersionCodeParam : () -> String {
    override fun invoke(): String = PluginInfoUtils.getPluginVersionCode().toString()
}

internal object EventDashedVersionNameParam : () -> String {
    override fun invoke(): String = PluginInfoUtils.getPluginVersionName()
}

/** Run before a page is opened for the host: tells the host's config service that an open starts. */
internal object CallHostStartOpen : () -> Unit {
    override fun invoke() {
        AosExtConfig.onSDKStartOpen()
    }
}

/** Ids became ready inside the utuid SDK: they are applied like a network fetch result. */
internal class UtUidInitListener : a_2<Boolean, Throwable> {
    override fun onSuccess(result: Boolean) {
        if (result) {
            AwemeOpenEESdkInitCenter.onUtUidReady()
        }
    }

    override fun onError(error: Throwable) {
        AoLogger.e("UtUid", "init fail", error)
    }
}

/** Cached ids loaded: applied when present; a failed cache read is only logged. */
internal class UtUidCacheCallback : a_2<Boolean, Throwable> {
    override fun onSuccess(result: Boolean) {
        if (result) {
            AwemeOpenEESdkInitCenter.onUtUidReady()
        } else {
            AoLogger.e("UtUid", "cache empty")
        }
    }

    override fun onError(error: Throwable) {
        AoLogger.e("UtUid", "cache fail", error)
    }
}

/** Forwards raw ad events of the feed to the host's ad event listener. */
internal class RawAdEventObserver(
    private val listener: AoCsjAdEventListenerWrapper
) : Observer<RawAdEvent> {
    override fun onChanged(value: RawAdEvent) {
        listener.onAdEvent(value.event, value.params ?: emptyMap())
    }
}
