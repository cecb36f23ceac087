package com.bytedance.awemeopen.export.api

import android.content.Context
import android.view.View
import com.bytedance.awemeopen.export.api.collect.AosCollectConfig
import com.bytedance.awemeopen.export.api.comment.AosCommentConfig
import com.bytedance.awemeopen.export.api.digg.IDiggResources
import com.bytedance.awemeopen.export.api.duplicateremoval.VideoDuplicateRemovalConfig
import com.bytedance.awemeopen.export.api.feed.AosFollowFeedConfig
import com.bytedance.awemeopen.export.api.feed.IAutoPlayConfig
import com.bytedance.awemeopen.export.api.feed.IHostAdConfig
import com.bytedance.awemeopen.export.api.followability.AosFollowConfig
import com.bytedance.awemeopen.export.api.fpsmonitor.IFpsMonitor
import com.bytedance.awemeopen.export.api.host.IHandleBySdkCallback
import com.bytedance.awemeopen.export.api.impression.IImpression
import com.bytedance.awemeopen.export.api.launchconfig.LaunchConfig
import com.bytedance.awemeopen.export.api.pagetransition.AosPageTransition
import com.bytedance.awemeopen.export.api.photo.AosPhotoConfig
import com.bytedance.awemeopen.export.api.preload.feedlist.AosExportFeedListPreloadConfig
import com.bytedance.bdp.bdpbase.a.c

/**
 * What a host of the standard edition can customise. Members with a body keep the SDK's default
 * when the host does not override them.
 */
interface AosConfigService : c {
    fun getFollowConfig(): AosFollowConfig

    fun getCommentConfig(): AosCommentConfig

    fun getFollowFeedConfig(): AosFollowFeedConfig

    fun getPhotoConfig(): AosPhotoConfig = AosPhotoConfig()

    fun getCollectConfig(): AosCollectConfig = AosCollectConfig()

    /**
     * A view the host puts on top of the page (page names it, share_id the item), or null for
     * none. handleBySdkCallback lets the host hand an action back to the SDK.
     */
    fun getTopElement(
        context: Context,
        live_extra: String?,
        share_id: String?,
        handleBySdkCallback: IHandleBySdkCallback
    ): View?

    /**
     * Whether the feed mixes photo items with videos.
     */
    fun isOpenMix(): Boolean

    fun overridePendingTransition(): AosPageTransition

    /**
     * When the host last showed the "enter" toast for the outer user openId, in ms; 0 for never.
     */
    fun getOuterUserLastShowEnterToastTime(openId: String): Long = 0L

    fun onSDKStartInit()

    fun onSDKStartOpen() {}

    fun onSDKStartPreload() {}

    fun onSDKInitFinish()

    /**
     * Asks the host for its launch config; callback may answer at once or later.
     */
    fun prepareHostConfigAsync(callback: IPrepareHostConfigCallback)

    fun showRecentlySee(): Boolean

    fun getAutoPlayConfig(): IAutoPlayConfig

    /**
     * Opens a book card link; feedbackCallback gets where the user tapped. False when the host
     * cannot open it.
     */
    fun openBookCard(
        context: Context,
        url: String?,
        need_zyb_report: Boolean = false,
        feedbackCallback: ((Float, Float) -> Unit)? = null
    ): Boolean

    /**
     * Asks the host which awemes to load next (custom load more), at most maxReturnCount.
     */
    fun getLoadMoreAids(maxReturnCount: Int, callback: ILoadMoreCallback)

    fun getHostAdConfig(): IHostAdConfig

    fun createFpsMonitor(): IFpsMonitor

    /**
     * The host's like icons and animation, or null for the SDK's own.
     */
    fun getDiggResources(): IDiggResources?

    fun tryOpenMarket(context: Context, packageName: String): Boolean

    fun handleScheme(context: Context, scheme: String): Boolean

    fun createImpression(): IImpression = object : IImpression {}

    fun getVideoDuplicateRemovalConfig(): VideoDuplicateRemovalConfig = VideoDuplicateRemovalConfig()

    fun isAutoPlayNextWhenLoadMoreShow(): Boolean

    fun getPreloadFeedListConfig(): AosExportFeedListPreloadConfig = AosExportFeedListPreloadConfig()

    interface IPrepareHostConfigCallback {
        fun onConfigPrepareSuccess(config: LaunchConfig)
    }

    interface ILoadMoreCallback {
        /**
         * aids are the comma separated awemes to load, null for none; reset starts the list over.
         */
        fun onGetLoadMoreAids(aids: String?, reset: Boolean)
    }
}
