/*
 * Adapts the app's list-preload interface to one FeedListPreloadDomain. Each preload call converts
 * FeedParams to RecFeedParams, carrying the personal-recommend flag read from the registered
 * RecFeedService, and builds a list filter from the params' filter types. Config set through
 * setPreloadConfig and cache reads through consumeCacheData go to that same domain instance that
 * the preloads use.
 */
package com.bytedance.awemeopen.appserviceimpl.feed.preload

import com.bytedance.awemeopen.appserviceimpl.AoServiceManagerInner
import com.bytedance.awemeopen.appserviceimpl.feed.recommend.RecFeedService
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.preload.AosConsumeCacheFeedListReason
import com.bytedance.awemeopen.bizmodels.feed.preload.AosFeedListPreloadConfig
import com.bytedance.awemeopen.bizmodels.feed.preload.AosPreloadFeedListReason
import com.bytedance.awemeopen.common.service.feed.filter.FeedFilter
import com.bytedance.awemeopen.common.service.feed.preload.IFeedListPreloader
import com.bytedance.awemeopen.common.service.feed.recommend.FeedParams
import com.bytedance.awemeopen.common.service.feed.recommend.IRecFeedService
import com.bytedance.awemeopen.common.service.feed.type.IFeedItemTypeService
import com.bytedance.awemeopen.domain.feed.preload.FeedListPreloadDomain
import com.bytedance.awemeopen.domain.feed.recommend.RecFeedParams

/**
 * Preloads recommend feed pages through FeedListPreloadDomain, keeping only the item kinds the
 * params' filterTypes name (all when none).
 */
object FeedListPreloader : IFeedListPreloader {
    /**
     * Created once with the singleton object, so every caller of this preloader shares one domain.
     */
    private val domain = FeedListPreloadDomain()

    override fun setPreloadConfig(config: AosFeedListPreloadConfig) {
        domain.setPreloadConfig(config)
    }

    override fun preloadFeedList(reason: AosPreloadFeedListReason, param: FeedParams) {
        domain.preloadFeedList(reason, recParams(param), filter(param.filterTypes))
    }

    override fun consumeCacheData(reason: AosConsumeCacheFeedListReason): List<Aweme> = domain.consumeCacheData(reason)

    override fun preloadExternalCard(param: FeedParams, receiveCount: Int) {
        // withCount applies the caller's receiveCount to the converted params before they reach
        // the domain.
        domain.preloadExternalCard(recParams(param).withCount(receiveCount), filter(param.filterTypes))
    }

    private fun recParams(param: FeedParams): RecFeedParams {
        // If no registered IRecFeedService is a RecFeedService, the safe cast gives null and
        // personal recommendation defaults to true.
        val recService = AoServiceManagerInner.get(IRecFeedService::class.java) as? RecFeedService
        return RecFeedParams.from(param, recService?.needPersonalRecommend ?: true)
    }

    private fun filter(filters: List<FeedFilter>?): (List<Aweme>) -> List<Aweme>? {
        // A null or empty filter list returns the identity lambda, which keeps every item and
        // skips the type service lookup.
        val types = filters?.takeIf { it.isNotEmpty() }?.map { it.type() }?.toSet() ?: return { it }
        val typeService = AoServiceManagerInner.get(IFeedItemTypeService::class.java)
        // Each aweme takes the first branch that matches, so order decides its kind: an ad with a
        // cell room and types {"csj_ad"} is dropped, because it counts as "live_ad".
        return { list ->
            list.filter { aweme ->
                when {
                    typeService.isLiveTypeAd(aweme) -> "live_ad" in types
                    typeService.isLiveTypeNormal(aweme) -> "live" in types
                    aweme.isAd -> "csj_ad" in types
                    // Items that are not live, not ads and not non-story photos, story photos
                    // included, count as "video".
                    typeService.isPhotoAndNotStoryType(aweme) -> "photo" in types
                    else -> "video" in types
                }
            }
        }
    }
}
