package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper

import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.feed.preload.IFeedPreloadService
import com.bytedance.awemeopen.common.service.feed.recommend.FeedDuplicateRemovalParams
import com.bytedance.awemeopen.domain.feed.preload.AosPreloadCacheStragy

/**
 * First screen of the recommend feed built from the preload caches: the entry awemes first, then
 * (with the default strategy) the preloaded feed list. An empty result tells the page to ask the
 * server instead.
 */
object RecommendFirstBrushDataHelper {

    fun packageFirstBrushData(
        enterAid: String?,
        enterAids: String?,
        enterHostGids: String?,
        enterHostGid: String?,
        enterHostLocalParams: String?,
        enterHostClientParams: String?,
        enterHostVideoSequence: String?,
        contentScene: String?,
        strategy: AosPreloadCacheStragy,
        feedDuplicateRemovalParams: FeedDuplicateRemovalParams,
        callback: (List<Aweme>) -> Unit
    ) {
        AoServiceManager.get(IFeedPreloadService::class.java).packageCacheData(
            enterAid,
            enterAids,
            enterHostGids,
            enterHostGid,
            enterHostLocalParams,
            enterHostClientParams,
            enterHostVideoSequence,
            contentScene,
            strategy
        ) { list ->
            // The entry awemes and the preloaded feed list may hold the same video; with duplicate
            // removal on, only its first occurrence is kept.
            callback(if (feedDuplicateRemovalParams.enable) list.distinctBy { it.aid } else list)
        }
    }
}
