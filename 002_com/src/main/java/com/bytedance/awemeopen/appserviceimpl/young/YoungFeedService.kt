/*
 * Serves the teen mode feed through a lazily created RecFeedDomain. Refresh and load more send the
 * same fixed RecFeedParams, differing only in pull type. The Context and YoungFeedParams arguments
 * are never read.
 */
package com.bytedance.awemeopen.appserviceimpl.young

import android.content.Context
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.feedenum.AosFeedPullType
import com.bytedance.awemeopen.bizmodels.feed.feedenum.AosFeedRequestFrom
import com.bytedance.awemeopen.common.service.young.feed.IYoungFeedService
import com.bytedance.awemeopen.common.service.young.feed.YoungFeedParams
import com.bytedance.awemeopen.domain.base.template.ListCallback
import com.bytedance.awemeopen.domain.feed.recommend.RecFeedDomain
import com.bytedance.awemeopen.domain.feed.recommend.RecFeedParams

/**
 * The teenager mode feed: the recommend feed request of RecFeedDomain in teen mode, without ads,
 * assigned items or personal recommendation.
 */
class YoungFeedService : IYoungFeedService {
    /**
     * One domain per service instance, created on the first request and reused for both refresh
     * and load more.
     */
    private val domain by lazy { RecFeedDomain() }

    override fun refreshFeed(context: Context, params: YoungFeedParams, callback: ListCallback<Aweme>) {
        // Results reach the caller's callback however RecFeedDomain delivers them; this service
        // adds no threading of its own.
        domain.request(params(AosFeedPullType.INIT_LOADING), callback)
    }

    override fun loadMore(context: Context, params: YoungFeedParams, callback: ListCallback<Aweme>) {
        domain.request(params(AosFeedPullType.LOAD_MORE), callback)
    }

    /**
     * count and imprCount are sent as 0, requestFrom is LOAD_MORE_DRAW for both pull types, and
     * every assign, ad, filter and entry field is null.
     */
    private fun params(pullType: AosFeedPullType) = RecFeedParams(
        count = 0,
        pullType = pullType.pullType,
        requestFrom = AosFeedRequestFrom.LOAD_MORE_DRAW.requestFrom,
        enterFrom = null,
        hostEnterFrom = null,
        enterRootGid = null,
        aoContentScene = null,
        imprCount = 0,
        assignAwemeId = null,
        assignAids = null,
        assignHostGid = null,
        assignHostGids = null,
        assignHostLocalParams = null,
        assignHostClientParams = null,
        assignHostVideoSequence = null,
        assignLiveRoomId = null,
        filterTypes = null,
        adParams = null,
        duplicateRemovalTimeSpan = null,
        enableFeedNoAd = true,
        enableHostAd = false,
        needPersonalRecommend = false,
        teenMode = true,
    )
}
