/*
 * Hands out the aweme and feed-list preloaders and builds cached Aweme lists from request context.
 * packageCacheData accepts nullable identifiers and scene fields, uses DEFAULT_STRAGY unless a
 * strategy is given, and delivers the resulting list through its callback.
 */
package com.bytedance.awemeopen.common.service.feed.preload

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.IAoService
import com.bytedance.awemeopen.domain.feed.preload.AosPreloadCacheStragy

interface IFeedPreloadService : IAoService {
    fun getAwemePreloader(): IAwemePreloader
    fun getFeedListPreloader(): IFeedListPreloader
    /**
     * Because callback comes last, callers can pass it as a trailing lambda and still omit
     * strategy.
     */
    fun packageCacheData(
        awemeId: String?,
        authorOpenId: String?,
        aid: String?,
        imprId: String?,
        requestId: String?,
        enterFrom: String?,
        pageType: String?,
        scene: String?,
        strategy: AosPreloadCacheStragy = AosPreloadCacheStragy.DEFAULT_STRAGY,
        callback: (List<Aweme>) -> Unit
    )
}
