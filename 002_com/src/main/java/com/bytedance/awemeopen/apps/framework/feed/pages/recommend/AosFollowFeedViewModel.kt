/*
 * Supplies the follow tab's pager list with pages from IRecFeedService, wrapping each Aweme in a
 * FeedItemEntity before handing it to the list callback. Refresh and load more both build their
 * request through feedParams, which bumps the shared fetchCount, so both kinds of request draw
 * from one counter. Each successful answer first goes to preloadVideos, which queues the video
 * items with the player helper unless setShouldOpenPreLoad(false) has turned preloading off. Only
 * then does the list receive the items. Loading upwards does nothing.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend

import android.app.Application
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithLoadForward
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithLoadMore
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithRefresh
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.apps.framework.utils.FeedFilterUtil
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.feedenum.AosFeedPullType
import com.bytedance.awemeopen.bizmodels.feed.feedenum.AosFeedRequestFrom
import com.bytedance.awemeopen.common.service.feed.recommend.FeedParams
import com.bytedance.awemeopen.common.service.feed.recommend.IRecFeedService
import com.bytedance.awemeopen.common.service.feed.type.IFeedItemTypeService
import com.bytedance.awemeopen.domain.base.template.ListCallback

/**
 * Feed of the follow tab: the feed service answers with the videos of followed authors for the
 * content scene the page sets ("follow"). Videos are preloaded only while preloading is open.
 */
class AosFollowFeedViewModel : FeedPagerListViewModel() {

    var pageKey: String = ""

    /** Cleared by the page once the end of the list is reached, set again by a refresh. */
    private var shouldOpenPreLoad = true

    /**
     * Request counter sent as imprCount. It is pre-incremented in feedParams, so the first request
     * sends 1 and the next sends 2, and nothing in this class resets it, not even a refresh.
     */
    private var fetchCount = 0

    /**
     * Also the scene that preloadVideos tags its preload requests with.
     */
    override fun sceneId(): String = "homepage_follow"

    fun setShouldOpenPreLoad(open: Boolean) {
        shouldOpenPreLoad = open
    }

    fun dataSize(): Int = currentData.size

    override fun refreshData(refresh: ListCallbackWithRefresh<FeedItemEntity>, fromWaitToConsume: Boolean) {
        AoServiceManager.get(IRecFeedService::class.java).refreshFeed(
            getApplication<Application>(),
            feedParams(AosFeedPullType.PULL_TO_REFRESH.pullType),
            object : ListCallback<Aweme> {
                override fun onSuccess(data: List<Aweme>) {
                    preloadVideos(data)
                    // hasForward is always false here, and hasMore is just whether the page was
                    // non-empty, so an empty refresh reports no more.
                    refresh.onSuccess(data.map { FeedItemEntity(it) }, false, data.isNotEmpty())
                }

                override fun onFail(code: Int, e: Throwable?) {
                    // A null or non-Exception cause is wrapped in a RuntimeException that names
                    // the code, and the code is also passed on.
                    refresh.onFail(e as? Exception ?: RuntimeException("follow feed refresh fail: $code", e), code)
                }
            }
        )
    }

    override fun loadMoreData(more: ListCallbackWithLoadMore<FeedItemEntity>) {
        AoServiceManager.get(IRecFeedService::class.java).loadMore(
            getApplication<Application>(),
            feedParams(AosFeedPullType.LOAD_MORE.pullType),
            object : ListCallback<Aweme> {
                // Used when the service gives no has-more flag: a non-empty page is taken to have
                // more.
                override fun onSuccess(data: List<Aweme>) = onSuccess(data, data.isNotEmpty())

                override fun onSuccess(data: List<Aweme>, hasMore: Boolean) {
                    preloadVideos(data)
                    more.onSuccess(data.map { FeedItemEntity(it) }, hasMore)
                }

                override fun onFail(code: Int, e: Throwable?) {
                    // The load-more callback takes no code, so the code is kept only in the
                    // message of a RuntimeException built here.
                    more.onFail(e as? Exception ?: RuntimeException("follow feed load more fail: $code", e))
                }
            }
        )
    }

    override fun loadForwardData(forward: ListCallbackWithLoadForward<FeedItemEntity>) {
        // The follow feed only grows downwards.
    }

    private fun feedParams(pullType: Int) = FeedParams().apply {
        enterFrom = pageConfig.enterFrom
        hostEnterFrom = pageConfig.hostEnterFrom
        aoContentScene = contentScene
        imprCount = ++fetchCount
        this.pullType = pullType
        // requestFrom is the same for refresh and load more; only pullType tells them apart.
        requestFrom = AosFeedRequestFrom.LOAD_MORE_DRAW.requestFrom
        filterTypes = FeedFilterUtil.recommendFeedFilters
    }

    private fun preloadVideos(ret: List<Aweme>) {
        if (!shouldOpenPreLoad) return
        val typeService = AoServiceManager.get(IFeedItemTypeService::class.java)
        // Items that the type service does not treat as video are skipped.
        val requests = ret.filter { typeService.isVideoType(it) }.map { feedPlayerHelper.toPlayRequest(it) }
        feedPlayerHelper.preloadVideos(requests, false, sceneId())
    }
}
