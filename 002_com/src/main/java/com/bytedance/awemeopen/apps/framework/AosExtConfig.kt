/*
 * Exposes a single AosConfigService that forwards each call to one delegate: the host's service
 * from AoBdpServiceManager if one is registered, otherwise AosConfigServiceDefaultImpl. The
 * delegate is looked up once, when the object is first initialised, so a host must register its
 * service before the first access; a later registration is never seen. No method adds logic or
 * caching; arguments and results pass through unchanged. Three read-only properties give Kotlin
 * callers property-style access to the follow, comment and digg getters.
 */
package com.bytedance.awemeopen.apps.framework

import android.content.Context
import android.view.View
import com.bytedance.awemeopen.export.api.AosConfigService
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
import com.bytedance.awemeopen.export.api.pagetransition.AosPageTransition
import com.bytedance.awemeopen.export.api.photo.AosPhotoConfig
import com.bytedance.awemeopen.export.api.preload.feedlist.AosExportFeedListPreloadConfig
import com.bytedance.awemeopen.servicesapi.AoBdpServiceManager

object AosExtConfig : AosConfigService {
    /**
     * Evaluated once during object initialisation, which the JVM runs a single time even under
     * concurrent first access; a null lookup result selects the default implementation.
     */
    private val delegate: AosConfigService =
        AoBdpServiceManager.getService(AosConfigService::class.java)
            ?: AosConfigServiceDefaultImpl()
    override fun getFollowConfig(): AosFollowConfig = delegate.getFollowConfig()

    // Property forms of the getters for Kotlin readers; JvmName keeps them off the getters' JVM names.
    val followConfig: AosFollowConfig
        /**
         * Each read calls the getter, which calls the delegate again; nothing is cached, so
         * repeated reads may return new instances.
         */
        @JvmName("followConfig") get() = getFollowConfig()

    val commentConfig: AosCommentConfig
        @JvmName("commentConfig") get() = getCommentConfig()

    /**
     * Nullable because the delegate may return null, as the default implementation always does.
     */
    val diggResources: IDiggResources?
        @JvmName("diggResources") get() = getDiggResources()

    override fun getCommentConfig(): AosCommentConfig = delegate.getCommentConfig()

    override fun getFollowFeedConfig(): AosFollowFeedConfig = delegate.getFollowFeedConfig()

    /**
     * AosConfigServiceDefaultImpl does not override getPhotoConfig, so with the fallback delegate
     * the interface's own implementation answers; the same holds for the toast time, start-open
     * and start-preload hooks, createImpression, and the duplicate-removal, collect and
     * preload-feed-list configs.
     */
    override fun getPhotoConfig(): AosPhotoConfig = delegate.getPhotoConfig()

    override fun getTopElement(
        context: Context,
        live_extra: String?,
        share_id: String?,
        handleBySdkCallback: IHandleBySdkCallback
    ): View? = delegate.getTopElement(context, live_extra, share_id, handleBySdkCallback)

    override fun isOpenMix(): Boolean = delegate.isOpenMix()

    override fun overridePendingTransition(): AosPageTransition =
        delegate.overridePendingTransition()

    override fun getOuterUserLastShowEnterToastTime(openId: String): Long =
        delegate.getOuterUserLastShowEnterToastTime(openId)

    /**
     * These lifecycle hooks only forward; when and in what order they are called is decided by
     * their callers.
     */
    override fun onSDKStartInit() = delegate.onSDKStartInit()

    override fun onSDKStartOpen() = delegate.onSDKStartOpen()

    override fun onSDKStartPreload() = delegate.onSDKStartPreload()

    override fun onSDKInitFinish() = delegate.onSDKInitFinish()

    /**
     * When the callback runs depends on the delegate; the fallback calls it before returning.
     */
    override fun prepareHostConfigAsync(
        callback: AosConfigService.IPrepareHostConfigCallback
    ) {
        delegate.prepareHostConfigAsync(callback)
    }

    override fun showRecentlySee(): Boolean = delegate.showRecentlySee()

    override fun getAutoPlayConfig(): IAutoPlayConfig = delegate.getAutoPlayConfig()

    override fun openBookCard(
        context: Context,
        url: String?,
        need_zyb_report: Boolean,
        feedbackCallback: ((Float, Float) -> Unit)?
    ): Boolean =
        delegate.openBookCard(
            context,
            url,
            need_zyb_report,
            feedbackCallback
        )

    override fun getLoadMoreAids(
        maxReturnCount: Int,
        callback: AosConfigService.ILoadMoreCallback
    ) {
        delegate.getLoadMoreAids(
            maxReturnCount,
            callback
        )
    }

    /**
     * With the fallback delegate this yields a config whose ad factories return null.
     */
    override fun getHostAdConfig(): IHostAdConfig {
        return delegate.getHostAdConfig()
    }

    override fun createFpsMonitor(): IFpsMonitor = delegate.createFpsMonitor()

    override fun getDiggResources(): IDiggResources? {
        return delegate.getDiggResources()
    }

    override fun tryOpenMarket(context: Context, packageName: String): Boolean {
        return delegate.tryOpenMarket(context, packageName)
    }

    override fun handleScheme(context: Context, scheme: String): Boolean {
        return delegate.handleScheme(context, scheme)
    }

    override fun createImpression(): IImpression {
        return delegate.createImpression()
    }

    override fun getVideoDuplicateRemovalConfig(): VideoDuplicateRemovalConfig {
        return delegate.getVideoDuplicateRemovalConfig()
    }

    override fun isAutoPlayNextWhenLoadMoreShow(): Boolean {
        return delegate.isAutoPlayNextWhenLoadMoreShow()
    }

    override fun getCollectConfig(): AosCollectConfig {
        return delegate.getCollectConfig()
    }

    override fun getPreloadFeedListConfig(): AosExportFeedListPreloadConfig {
        return delegate.getPreloadFeedListConfig()
    }
}
