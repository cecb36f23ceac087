/*
 * Acts as the host-facing preloader and, as a process-wide singleton, forwards calls to preloaders
 * taken from the feed and series preload services. The service lookups run once, on first access
 * to the object. The init block then pushes the feed-list settings from AosExtConfig into the
 * feed-list preloader. Single videos go through the aweme preloader, list pages through the
 * feed-list preloader, and series homepage and detail data through the series preloader. Callers
 * start a preload and later query or consume the cache by reason or by key. Most methods pass
 * calls straight through; the rest convert export models, fill FeedParams or narrow the preload
 * state.
 */
package com.bytedance.awemeopen.apps.framework.utils

import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.preload.AosConsumeCacheFeedListReason
import com.bytedance.awemeopen.bizmodels.feed.preload.AosFeedListPreloadConfig
import com.bytedance.awemeopen.bizmodels.feed.preload.AosPreloadFeedListReason
import com.bytedance.awemeopen.bizmodels.series.preload.AosConsumeCacheSeriesDetailReason
import com.bytedance.awemeopen.bizmodels.series.preload.AosConsumeCacheSeriesHomepageReason
import com.bytedance.awemeopen.bizmodels.series.preload.AosPreloadSeriesDetailReason
import com.bytedance.awemeopen.bizmodels.series.preload.AosPreloadSeriesHomepageReason
import com.bytedance.awemeopen.bizmodels.series.preload.SeriesPreloadConfig
import com.bytedance.awemeopen.common.service.feed.preload.IAwemePreloader
import com.bytedance.awemeopen.common.service.feed.preload.IFeedListPreloader
import com.bytedance.awemeopen.common.service.feed.preload.IFeedPreloadService
import com.bytedance.awemeopen.common.service.feed.recommend.FeedParams
import com.bytedance.awemeopen.common.service.series.preload.ISeriesPreloadService
import com.bytedance.awemeopen.common.service.series.preload.ISeriesPreloader
import com.bytedance.awemeopen.domain.base.template.PreloadAwemeCallback
import com.bytedance.awemeopen.domain.feed.preload.AosPreloadCacheStragy
import com.bytedance.awemeopen.domain.feed.preload.framework.AosAwemePreloadModel
import com.bytedance.awemeopen.domain.series.SeriesDetailResponse
import com.bytedance.awemeopen.domain.series.SeriesHomePageResponse
import com.bytedance.awemeopen.export.api.preload.AosExportPreloadModel
import com.bytedance.awemeopen.export.api.preload.IAosPreloader
import com.volcengine.zeus.transform.ZeusTransformUtils

object AosPreloadHelper : IAosPreloader {
    /**
     * Object property initializers run top to bottom, so feedPreloadService must stay above
     * feedListPreloader, awemePreloader and packageCacheData's use of it; reordering would read it
     * before it is set.
     */
    private val feedPreloadService: IFeedPreloadService =
        ZeusTransformUtils.preCheckCast(
            (AoServiceManager.get(IFeedPreloadService::class.java)),
            IFeedPreloadService::class.java,
            "com.byted.saas.video"
        )
    private val feedListPreloader: IFeedListPreloader = feedPreloadService.getFeedListPreloader()
    private val awemePreloader: IAwemePreloader = feedPreloadService.getAwemePreloader()

    private val seriesPreloadService: ISeriesPreloadService =
        ZeusTransformUtils.preCheckCast(
            (AoServiceManager.get(ISeriesPreloadService::class.java)),
            ISeriesPreloadService::class.java,
            "com.byted.saas.video"
        )
    private val seriesPreloader: ISeriesPreloader = seriesPreloadService.getSeriesPreloader()

    /**
     * Runs after the property initializers above, so feedListPreloader already exists; this block
     * runs once per process.
     */
    init {
        AosExtConfig.getPreloadFeedListConfig().apply {
            feedListPreloader.setPreloadConfig(
                AosFeedListPreloadConfig(
                    this.isEnablePreload,
                    this.cacheAvailableTimeSpan,
                    this.cacheRefreshTimeSpan,
                    this.requestPreloadCount
                )
            )
        }
    }

    fun fetchAweme(awemeIds: List<String>, callback: PreloadAwemeCallback?) {
        awemePreloader.fetchAweme(awemeIds, callback)
    }

    /**
     * Copies the array into a list and delegates, so both overloads share one mapping.
     */
    override fun preload(data: Array<AosExportPreloadModel>, preloadManual: Boolean) {
        preload(data.toList(), preloadManual)
    }

    /**
     * Maps each export model field by field into an AosAwemePreloadModel; an empty input still
     * produces a call with an empty list. An empty lambda is passed as the second argument, so
     * this helper adds no handling there.
     */
    override fun preload(list: List<AosExportPreloadModel>, preloadManual: Boolean) {
        awemePreloader.preload(
            list.map {
                AosAwemePreloadModel(
                    it.aid,
                    it.gid,
                    it.clientParams,
                    it.localParams,
                    it.priority,
                    it.contentScene
                )
            },
            { },
            preloadManual
        )
    }

    fun put(aweme: Aweme) {
        awemePreloader.put(aweme)
    }

    override fun clearCachePoolData() {
        awemePreloader.clearCachePoolData()
    }

    fun clearCachePoolAndRePreloadLatestData() {
        awemePreloader.clearCachePoolAndRePreloadLatestData()
    }

    /**
     * The host entry tags the request HOST_INVOKE_PRELOAD; internal callers use the overload that
     * takes their own reason.
     */
    override fun preloadFeedList() {
        preloadFeedList(AosPreloadFeedListReason.HOST_INVOKE_PRELOAD)
    }

    override fun preloadExternalCard(count: Int, tabId: Int) {
        // Builds fresh FeedParams with only count set; tabId is passed separately.
        feedListPreloader.preloadExternalCard(FeedParams().apply {
            this.count = count
        }, tabId)
    }

    /**
     * Every call, whatever the reason, gets new FeedParams with the recommend feed filters and
     * hostEnterFrom "host_preload".
     */
    fun preloadFeedList(preloadReason: AosPreloadFeedListReason) {
        feedListPreloader.preloadFeedList(
            preloadReason,
            FeedParams().apply {
                filterTypes = FeedFilterUtil.recommendFeedFilters
                hostEnterFrom = "host_preload"
            })
    }

    fun consumeCacheData(consumeReason: AosConsumeCacheFeedListReason): List<Aweme> {
        return feedListPreloader.consumeCacheData(consumeReason)
    }

    // Known states pass through unchanged; any other state is reported as -1
    override fun getPreloadState(awemeId: String): Int {
        // For example, 1, -2 and -100 come back as they are, while 0 or 2 are reported as -1.
        return when (awemePreloader.getPreloadState(awemeId)) {
            -100 -> -100
            1 -> 1
            -2 -> -2
            else -> -1
        }
    }

    override fun preloadSeriesHomepage() {
        // This host entry always uses the HOST_INVOKE_PRELOAD reason.
        seriesPreloader.preloadSeriesHomepage(AosPreloadSeriesHomepageReason.HOST_INVOKE_PRELOAD)
    }

    override fun preloadSeriesDetail(
        seriesId: Long,
        clientId: Int,
        pageSize: Int,
        episodeIndex: Int,
        pageIndex: Int,
        key: String,
        callback: (() -> Unit)?
    ) {
        // The reason is always ENTER_SERIES_FEED. seriesId, clientId and pageSize are bundled into
        // SeriesPreloadConfig, while episodeIndex, pageIndex, key and callback pass through
        // unchanged. The listener, availability, consume and isSeriesDetailPreload methods below
        // take a key of the same kind.
        seriesPreloader.preloadSeriesDetail(
            AosPreloadSeriesDetailReason.ENTER_SERIES_FEED,
            SeriesPreloadConfig(seriesId, clientId, pageSize),
            episodeIndex,
            pageIndex,
            key,
            callback
        )
    }

    override fun addSeriesDetailCacheListener(key: String, cacheAvailable: () -> Unit) {
        seriesPreloader.addSeriesDetailCacheListener(key, cacheAvailable)
    }

    override fun isSeriesDetailCacheAvailable(key: String): Boolean {
        return seriesPreloader.isSeriesDetailCacheAvailable(key)
    }

    /**
     * The nullable result comes straight from the series preloader; callers must handle null.
     */
    fun consumeSeriesHomepageData(consumeReason: AosConsumeCacheSeriesHomepageReason): SeriesHomePageResponse? {
        return seriesPreloader.consumeSeriesHomepage(consumeReason)
    }

    fun consumeSeriesDetailData(
        consumeReason: AosConsumeCacheSeriesDetailReason,
        key: String
    ): SeriesDetailResponse? {
        return seriesPreloader.consumeSeriesDetail(consumeReason, key)
    }

    override fun isSeriesDetailPreload(key: String): Boolean {
        return seriesPreloader.isSeriesDetailPreload(key)
    }

    override fun seriesDetailRequesting(): Boolean {
        return seriesPreloader.seriesDetailRequesting()
    }

    fun packageCacheData(
        gid: String?,
        enterFrom: String?,
        author_id: String?,
        source: String?,
        hashTagId: String?,
        hashTagName: String?,
        group_source: String?,
        originAuthorAid: String? = null,
        cacheStragy: AosPreloadCacheStragy = AosPreloadCacheStragy.DEFAULT_STRAGY,
        callBack: (List<Aweme>) -> Unit
    ) {
        // Goes to the feed preload service directly rather than to one of the preloaders.
        // originAuthorAid defaults to null and cacheStragy to DEFAULT_STRAGY, so callers may omit
        // them. Results arrive through callBack, not as a return value.
        feedPreloadService.packageCacheData(gid, enterFrom, author_id, source, hashTagId, hashTagName, group_source, originAuthorAid, cacheStragy, callBack)
    }
}
