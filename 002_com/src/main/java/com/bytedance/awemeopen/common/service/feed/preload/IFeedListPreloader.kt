/*
 * Contract for loading feed lists ahead of time and handing the cached items back later. A preload
 * config is set, preloads are started with a reason and FeedParams, and consumeCacheData returns
 * stored Aweme items for a given consume reason.
 */
package com.bytedance.awemeopen.common.service.feed.preload

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.preload.AosConsumeCacheFeedListReason
import com.bytedance.awemeopen.bizmodels.feed.preload.AosFeedListPreloadConfig
import com.bytedance.awemeopen.bizmodels.feed.preload.AosPreloadFeedListReason
import com.bytedance.awemeopen.common.service.feed.recommend.FeedParams

interface IFeedListPreloader {

    fun setPreloadConfig(config: AosFeedListPreloadConfig)

    fun preloadFeedList(reason: AosPreloadFeedListReason, param: FeedParams)

    fun consumeCacheData(reason: AosConsumeCacheFeedListReason): List<Aweme>

    /**
     * Separate preload path for external cards, taking the same FeedParams plus a receiveCount
     * value.
     */
    fun preloadExternalCard(param: FeedParams, receiveCount: Int)
}
