package com.bytedance.awemeopen.common.service.series.preload

import com.bytedance.awemeopen.bizmodels.series.preload.AosConsumeCacheSeriesDetailReason
import com.bytedance.awemeopen.bizmodels.series.preload.AosConsumeCacheSeriesHomepageReason
import com.bytedance.awemeopen.bizmodels.series.preload.AosPreloadSeriesDetailReason
import com.bytedance.awemeopen.bizmodels.series.preload.AosPreloadSeriesHomepageReason
import com.bytedance.awemeopen.bizmodels.series.preload.SeriesPreloadConfig
import com.bytedance.awemeopen.domain.series.SeriesDetailResponse
import com.bytedance.awemeopen.domain.series.SeriesHomePageResponse

/**
 * Fetches series pages ahead of time and hands the cached responses out once. Series detail
 * caches are kept under the key given when preloading.
 */
interface ISeriesPreloader {
    fun preloadSeriesHomepage(reason: AosPreloadSeriesHomepageReason)

    /**
     * callback runs once the detail is cached.
     */
    fun preloadSeriesDetail(
        reason: AosPreloadSeriesDetailReason,
        config: SeriesPreloadConfig,
        episodeIndex: Int,
        pageIndex: Int,
        key: String?,
        callback: (() -> Unit)?
    )

    fun addSeriesDetailCacheListener(key: String, cacheAvailable: () -> Unit)

    fun isSeriesDetailCacheAvailable(key: String): Boolean

    fun isSeriesDetailPreload(key: String): Boolean

    fun seriesDetailRequesting(): Boolean

    /**
     * The cached homepage, or null; a returned cache is not handed out again.
     */
    fun consumeSeriesHomepage(reason: AosConsumeCacheSeriesHomepageReason): SeriesHomePageResponse?

    fun consumeSeriesDetail(reason: AosConsumeCacheSeriesDetailReason, key: String): SeriesDetailResponse?
}
