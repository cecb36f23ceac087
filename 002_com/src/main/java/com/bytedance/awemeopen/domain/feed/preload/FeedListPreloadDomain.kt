/*
 * Forwards feed-list preloading, external-card preloading and cache consumption to the
 * AosFeedListPreloadManager object. This class holds no state itself, so a config set through one
 * instance affects preloads started from any instance. The caller's filter lambda is handed
 * through unchanged and may return null.
 */
package com.bytedance.awemeopen.domain.feed.preload

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.preload.AosConsumeCacheFeedListReason
import com.bytedance.awemeopen.bizmodels.feed.preload.AosFeedListPreloadConfig
import com.bytedance.awemeopen.bizmodels.feed.preload.AosPreloadFeedListReason
import com.bytedance.awemeopen.domain.feed.preload.feedlist.AosFeedListPreloadManager
import com.bytedance.awemeopen.domain.feed.recommend.RecFeedParams

class FeedListPreloadDomain {
    /**
     * This replaces the config held by the shared manager, not a per-instance copy.
     */
    fun setPreloadConfig(preloadConfig: AosFeedListPreloadConfig) {
        AosFeedListPreloadManager.setFeedListPreloadConfig(
            preloadConfig
        )
    }

    /**
     * The reason, params, filter and optional invalid-cache callback are passed through under the
     * manager's parameter names.
     */
    fun preloadFeedList(
        preloadReason: AosPreloadFeedListReason,
        recFeedParams: RecFeedParams,
        filter: (List<Aweme>) -> List<Aweme>?,
        invalidCacheCallback: (() -> Unit)? = null,
    ) {
        AosFeedListPreloadManager.preloadFeedListData(
            reason = preloadReason,
            params = recFeedParams,
            filter = filter,
            invalidCacheCallback = invalidCacheCallback
        )
    }

    /**
     * The callback is optional and is forwarded as is; this class never calls it itself.
     */
    fun preloadExternalCard(
        recFeedParams: RecFeedParams,
        filter: (List<Aweme>) -> List<Aweme>?,
        callback: ((List<Aweme>) -> Unit)? = null
    ) {
        AosFeedListPreloadManager.preloadExternalCardData(
            params = recFeedParams,
            filter = filter,
            callback = callback
        )
    }

    /**
     * This returns whatever list the manager yields for the given reason, with no extra filtering
     * here.
     */
    fun consumeCacheData(
        consumeReason: AosConsumeCacheFeedListReason
    ): List<Aweme> {
        return AosFeedListPreloadManager.consumeCacheData(consumeReason)
    }
}
