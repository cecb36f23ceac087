/*
 * Gives callers the singleton aweme and list preloaders, so every instance of this service hands
 * out the same shared state. packageCacheData forwards unchanged to a FeedPreloadDomain that each
 * service instance creates lazily.
 */
package com.bytedance.awemeopen.appserviceimpl.feed.preload

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.feed.preload.IAwemePreloader
import com.bytedance.awemeopen.common.service.feed.preload.IFeedListPreloader
import com.bytedance.awemeopen.common.service.feed.preload.IFeedPreloadService
import com.bytedance.awemeopen.domain.feed.preload.AosPreloadCacheStragy
import com.bytedance.awemeopen.domain.feed.preload.FeedPreloadDomain

/**
 * Hands out the process-wide aweme and feed list preloaders, and builds the first screen of a
 * feed from the preloaded caches through FeedPreloadDomain.
 */
class FeedPreloadService : IFeedPreloadService {
    /**
     * Lazy, so the domain is built only when packageCacheData is first called.
     */
    private val domain by lazy { FeedPreloadDomain() }

    override fun getAwemePreloader(): IAwemePreloader = AwemePreloader

    override fun getFeedListPreloader(): IFeedListPreloader = FeedListPreloader

    override fun packageCacheData(
        awemeId: String?,
        authorOpenId: String?,
        aid: String?,
        imprId: String?,
        requestId: String?,
        enterFrom: String?,
        pageType: String?,
        scene: String?,
        strategy: AosPreloadCacheStragy,
        callback: (List<Aweme>) -> Unit
    ) {
        // Every argument, the nullable ids included, passes straight through, so any null handling
        // is left to the domain.
        domain.packageCacheData(awemeId, authorOpenId, aid, imprId, requestId, enterFrom, pageType, scene, strategy, callback)
    }
}
