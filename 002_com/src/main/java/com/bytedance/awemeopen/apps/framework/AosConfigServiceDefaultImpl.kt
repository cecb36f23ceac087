/*
 * Supplies the fallback AosConfigService that AosExtConfig uses when no host service is
 * registered, answering each hook with a fixed value: false for the open and handle requests, true
 * for the mix, recently-seen and auto-play-next flags, null for views and resources, and
 * default-constructed or empty config objects elsewhere. The class is open, so a host can subclass
 * it and override only the hooks it cares about. Interface members not overridden here fall back
 * to the interface's own implementations.
 */
package com.bytedance.awemeopen.apps.framework

import android.content.Context
import android.view.View
import com.bytedance.awemeopen.export.api.AosConfigService
import com.bytedance.awemeopen.export.api.comment.AosCommentConfig
import com.bytedance.awemeopen.export.api.digg.IDiggResources
import com.bytedance.awemeopen.export.api.feed.AosFollowFeedConfig
import com.bytedance.awemeopen.export.api.feed.IAutoPlayConfig
import com.bytedance.awemeopen.export.api.c2.HostAdInC2Config
import com.bytedance.awemeopen.export.api.c2.IHostAdInC2
import com.bytedance.awemeopen.export.api.feed.FeedDrawAdConfig
import com.bytedance.awemeopen.export.api.feed.FeedNoAdConfig
import com.bytedance.awemeopen.export.api.feed.IHostAdConfig
import com.bytedance.awemeopen.export.api.series.IHostInsertAd
import com.bytedance.awemeopen.export.api.followability.AosFollowConfig
import com.bytedance.awemeopen.export.api.fpsmonitor.IFpsMonitor
import com.bytedance.awemeopen.export.api.host.IHandleBySdkCallback
import com.bytedance.awemeopen.export.api.launchconfig.LaunchConfig
import com.bytedance.awemeopen.export.api.pagetransition.AosPageTransition

open class AosConfigServiceDefaultImpl : AosConfigService {
    /**
     * Both return false without touching the context, so nothing is opened or handled by this
     * implementation.
     */
    override fun tryOpenMarket(context: Context, packageName: String) = false
    override fun handleScheme(context: Context, scheme: String) = false
    override fun openBookCard(
        context: Context,
        url: String?,
        need_zyb_report: Boolean,
        feedbackCallback: ((Float, Float) -> Unit)?,
    ): Boolean = false
    override fun isAutoPlayNextWhenLoadMoreShow(): Boolean = true
    override fun onSDKStartInit() = Unit
    override fun onSDKInitFinish() = Unit
    /**
     * The callback runs synchronously, before this method returns, with a default-constructed
     * LaunchConfig; a caller must not assume it fires later despite the method's name.
     */
    override fun prepareHostConfigAsync(
        callback: AosConfigService.IPrepareHostConfigCallback
    ) {
        callback.onConfigPrepareSuccess(LaunchConfig())
    }
    /**
     * Null means no top element view is supplied, whatever the live and share ids are.
     */
    override fun getTopElement(
        context: Context,
        live_extra: String?,
        share_id: String?,
        handleBySdkCallback: IHandleBySdkCallback
    ): View? = null

    override fun isOpenMix(): Boolean {
        return true
    }

    override fun overridePendingTransition() = AosPageTransition()

    override fun getFollowConfig() = AosFollowConfig()
    override fun showRecentlySee() = true
    override fun getCommentConfig() = AosCommentConfig()
    override fun getFollowFeedConfig() = AosFollowFeedConfig()
    /**
     * The anonymous object overrides nothing, so every IAutoPlayConfig member uses the interface's
     * defaults; the same holds for the IFpsMonitor in createFpsMonitor.
     */
    override fun getAutoPlayConfig(): IAutoPlayConfig = object : IAutoPlayConfig {}
    /**
     * The callback is answered at once with a null aid list and true; maxReturnCount is ignored.
     */
    override fun getLoadMoreAids(
        maxReturnCount: Int,
        callback: AosConfigService.ILoadMoreCallback
    ) {
        callback.onGetLoadMoreAids(null, true)
    }
    /** Without a host configuration no host ads are shown: every ad feature is off. */
    override fun getHostAdConfig(): IHostAdConfig {
        return object : IHostAdConfig {
            override fun getFeedNoAdConfig() = FeedNoAdConfig()
            override fun getHostAdInC2Config() = HostAdInC2Config()
            override fun feedDrawAdConfig() = FeedDrawAdConfig()
            override fun createHostAdInC2(): IHostAdInC2? = null
            override fun createHostFeedInsertAd(): IHostInsertAd? = null
        }
    }
    override fun createFpsMonitor(): IFpsMonitor = object : IFpsMonitor {}
    /**
     * With no host resources, callers get null here and through AosExtConfig.diggResources.
     */
    override fun getDiggResources(): IDiggResources? {
        return null
    }
}
