/*
 * Supplies the feed SDK's host-side configuration by overriding a default config service. Most
 * getters build fixed config objects, and a few read values from LaunchConfigManager.launchConfig
 * or from AoSettings JSON sections. The rest pass their Context and callback arguments through
 * ZeusTransformUtils.wrapperContextForParams and then delegate to the parent implementation, with
 * every wrapper call using the same package string. prepareHostConfigAsync returns nothing itself:
 * it registers a PrepareHostConfigObserver with AwemeOpenEESdkInitCenter, so the result arrives
 * through that observer. Follow and collect settings check launchConfig at call time, so they can
 * change once launch config is set.
 */
package com.bytedance.awemeopen.awemesdk.ee.api

import android.content.Context
import android.view.View

import com.bytedance.awemeopen.apps.framework.AosConfigServiceDefaultImpl
import com.bytedance.awemeopen.apps.framework.launchconfig.LaunchConfigManager
import com.bytedance.awemeopen.awemesdk.ee.AwemeOpenEESdkInitCenter
import com.bytedance.awemeopen.export.api.AosConfigService
import com.bytedance.awemeopen.export.api.collect.AosCollectConfig
import com.bytedance.awemeopen.export.api.comment.AosCommentConfig
import com.bytedance.awemeopen.export.api.feed.AosFollowFeedConfig
import com.bytedance.awemeopen.export.api.feed.IAutoPlayConfig
import com.bytedance.awemeopen.export.api.feed.IHostAdConfig
import com.bytedance.awemeopen.export.api.followability.AosFollowConfig
import com.bytedance.awemeopen.export.api.host.IHandleBySdkCallback
import com.bytedance.awemeopen.export.api.photo.AosPhotoConfig
import com.bytedance.awemeopen.infra.base.settings.AoSettings
import com.volcengine.zeus.transform.ZeusTransformUtils

import org.json.JSONObject

class AosConfigServiceEEImpl : AosConfigServiceDefaultImpl() {
    override fun prepareHostConfigAsync(callback: AosConfigService.IPrepareHostConfigCallback) {
        val proxy =
            ZeusTransformUtils.wrapperContextForParams(
                callback,
                AosConfigService.IPrepareHostConfigCallback::class.java,
                "com.byted.saas.video"
            )
        // The observer holds the wrapped proxy, not the caller's original callback.
        AwemeOpenEESdkInitCenter.observeLaunchConfig(ZeusTransformUtils.preCheckCast(
            PrepareHostConfigObserver(
                proxy
            ),
            AwemeOpenEESdkInitCenter.ILaunchConfigObserver::class.java,
            "com.byted.saas.video"
        ))
    }

    /**
     * Mixed content is always reported as enabled, whatever the settings say.
     */
    override fun isOpenMix(): Boolean {
        return true
    }


    override fun getAutoPlayConfig(): IAutoPlayConfig {
        return ZeusTransformUtils.preCheckCast(
            AutoPlayConfig(),
            IAutoPlayConfig::class.java,
            "com.byted.saas.video"
        )
    }

    override fun getFollowConfig(): AosFollowConfig {
        // When launch config is set, it decides whether follow is enabled; when it is null, the
        // AosFollowConfig defaults apply.
        if (LaunchConfigManager.launchConfig != null) {
            return AosFollowConfig(
                isEnableFollow = LaunchConfigManager.launchConfig!!.isEnableFollow
            )
        }
        return AosFollowConfig()
    }

    override fun getCommentConfig(): AosCommentConfig {
        // Comments and reporting are fixed on, while the other three values come from the
        // "ao_comment_config" section. Each key is checked with has() first, so a missing section
        // or key gives the fallback (false, or the fixed hint text) instead of a JSONException
        // from getBoolean or getString.
        return AosCommentConfig(
            isEnableComment = true,
            isEnableCommentReport = true,
            isEnableWriteComment = AoSettings.getSettings("ao_comment_config")
                ?.takeIf { it.has("allow_write_comment") }
                ?.getBoolean("allow_write_comment")
                ?: false,
            writeCommentHint = AoSettings.getSettings("ao_comment_config")
                ?.takeIf { it.has("comment_input_default_text") }
                ?.getString("comment_input_default_text")
                ?: "善语结善缘，恶言伤人心",
            expandCommentClickArea = AoSettings.getSettings("ao_comment_config")
                ?.takeIf { it.has("expand_comment_click_area") }
                ?.getBoolean("expand_comment_click_area")
                ?: false
        )
    }

    override fun getFollowFeedConfig(): AosFollowFeedConfig {
        // optBoolean gives false for an absent key, and a missing section also ends in false.
        return AosFollowFeedConfig(
            isEnableFollowFeed = AoSettings.getSettings("ao_follow_feed_config")
                ?.optBoolean("enable_config")
                ?: false
        )
    }

    override fun getCollectConfig(): AosCollectConfig {
        // Collecting is enabled whenever any launch config exists, whatever its contents.
        if (LaunchConfigManager.launchConfig != null) {
            return AosCollectConfig(enableCollect = true)
        }
        return AosCollectConfig()
    }

    override fun getPhotoConfig(): AosPhotoConfig {
        // Photo content is always enabled.
        return AosPhotoConfig(isEnablePhoto = true)
    }

    override fun getTopElement(
        context: Context,
        page: String?,
        itemId: String?,
        handleBySdkCallback: IHandleBySdkCallback
    ): View? {
        // Only the context and the callback are wrapped; page and itemId reach the parent
        // unchanged.
        return super.getTopElement(
            ZeusTransformUtils.wrapperContextForParams(
                context,
                Context::class.java,
                "com.byted.saas.video"
            ), page, itemId, ZeusTransformUtils.wrapperContextForParams(
                handleBySdkCallback,
                IHandleBySdkCallback::class.java,
                "com.byted.saas.video"
            )
        )
    }

    override fun openBookCard(
        context: Context,
        linkUrl: String?,
        showAd: Boolean,
        callback: ((clickLeft: Float, clickTop: Float) -> Unit)?
    ): Boolean {
        // The nullable two-argument lambda is wrapped under Function2, the Kotlin function type
        // for two parameters.
        return super.openBookCard(
            ZeusTransformUtils.wrapperContextForParams(
                context,
                Context::class.java,
                "com.byted.saas.video"
            ), linkUrl, showAd, ZeusTransformUtils.wrapperContextForParams(
                callback,
                Function2::class.java,
                "com.byted.saas.video"
            )
        )
    }

    override fun handleScheme(context: Context, scheme: String): Boolean {
        return super.handleScheme(
            ZeusTransformUtils.wrapperContextForParams(
                context,
                Context::class.java,
                "com.byted.saas.video"
            ), scheme
        )
    }

    override fun getHostAdConfig(): IHostAdConfig {
        // A new HostAdConfig is created on each call.
        return ZeusTransformUtils.preCheckCast(
            HostAdConfig(),
            IHostAdConfig::class.java,
            "com.byted.saas.video"
        )
    }
}
