/*
 * Drives the recommend feed page: it fetches videos for the first screen, pull-to-refresh and
 * load-more, then hands the results to the list callbacks supplied by the base pager view model. A
 * refresh first tries the first-brush cache through RecommendFirstBrushDataHelper and goes to the
 * server only when that yields nothing, unless a pending live room id sends it straight to the
 * server. Teenager mode always uses the young feed service; otherwise IRecFeedService is used,
 * with a FeedParams built per request from pageConfig, the pending enter ids and the ad and
 * de-duplication settings. When host draw ads are enabled, placeholder items carrying a host ad
 * are spliced into each appended page every perFeedCount videos. fetchCount is shared by every
 * request path and is sent as the impression count.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend

import android.app.Application
import android.os.SystemClock
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.FeedDrawAd
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.RecommendFirstBrushDataHelper
import com.bytedance.awemeopen.apps.framework.framework.datawithstate.ListState
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithLoadForward
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithLoadMore
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithRefresh
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.apps.framework.utils.FeedFilterUtil
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.feedenum.AosFeedPullType
import com.bytedance.awemeopen.bizmodels.feed.feedenum.AosFeedRequestFrom
import com.bytedance.awemeopen.common.service.ad.ICsjAdService
import com.bytedance.awemeopen.common.service.feed.recommend.FeedDuplicateRemovalParams
import com.bytedance.awemeopen.common.service.feed.recommend.FeedParams
import com.bytedance.awemeopen.common.service.feed.recommend.IRecFeedService
import com.bytedance.awemeopen.common.service.feed.type.IFeedItemTypeService
import com.bytedance.awemeopen.common.service.young.feed.IYoungFeedService
import com.bytedance.awemeopen.common.service.young.feed.YoungFeedParams
import com.bytedance.awemeopen.domain.feed.preload.AosPreloadCacheStragy
import com.bytedance.awemeopen.infra.base.live.AoLive
import com.bytedance.awemeopen.infra.base.settings.AoSettings

class AosRecomendFeedViewModel : FeedPagerListViewModel() {

    companion object {
        private const val TAG = "AosRecomendFeedViewModel"
        /**
         * Upper bound on how many items a refresh delivers when pageConfig.needCustomLoadMore is
         * set; see preformOnRefreshSuccess.
         */
        private const val MAX_COUNT_FOR_SPECIFIED_LOAD_MORE = 20
        /**
         * Settings object read by computeEnableAd, computePerFeedCount and
         * computePerHostAdCountToInsert; each falls back to its own default when the object is
         * missing.
         */
        private const val DRAW_AD_SETTINGS = "ao_draw_ad_config"
    }

    /**
     * 本次页面请求发了多少次feed
     */
    private var fetchCount: Int = 0

    /**
     * 寻热定向加载了多少次
     */
    internal var specifiedLoadTimes: Int = 0

    /**
     * Key passed to ICsjAdService when building ad request parameters; it is only read when host
     * draw ads are off.
     */
    var pageKey: String = ""

    /**
     * Exposes the base class's sceneId field; the same value tags video preloads and fetch
     * reports.
     */
    override fun sceneId(): String {
        return sceneId
    }

    /**
     * Packs the host cover image, its size, the excluded height and the loading delay from
     * pageConfig into one HostCoverParam.
     */
    override fun getHostCoverParams(): HostCoverParam {
        return pageConfig.run {
            HostCoverParam(hostCoverUrl, hostCoverWidth, hostCoverHeight, excludedHeight, doubleBallLoadingDelay)
        }
    }

    /**
     * 自定义加载更多时，刷新结果最多保留的条数
     */
    internal val specifiedLoadMoreMaxCount: Int by lazy { computeSpecifiedLoadMoreMaxCount() }

    /**
     * These lazy values read settings once per view model instance, so a settings change after
     * first use is not seen by this page.
     */
    private val enableAd: Boolean by lazy { computeEnableAd() }

    private val perFeedCount: Int by lazy { computePerFeedCount() }

    private val perHostAdCountToInsert: Int by lazy { computePerHostAdCountToInsert() }

    private fun computeSpecifiedLoadMoreMaxCount(): Int = MAX_COUNT_FOR_SPECIFIED_LOAD_MORE

    /**
     * Like the C2 feed, the draw ad settings fall back to their defaults when the
     * "ao_draw_ad_config" settings object or the key is absent. Teenager mode never shows ads.
     */
    private fun computeEnableAd(): Boolean =
        !pageConfig.isTeenagerModel && (AoSettings.getSettings(DRAW_AD_SETTINGS)?.optBoolean("enable", true) ?: true)

    /** Feeds between two ad slots; at least 1, as insertHostAddIfNeed divides by it. */
    private fun computePerFeedCount(): Int =
        (AoSettings.getSettings(DRAW_AD_SETTINGS)?.optInt("per_feed_count", 5) ?: 5).coerceAtLeast(1)

    /**
     * How many host ads go into each ad slot; clamped to at least 1, so a non-positive setting
     * still yields one attempt per slot.
     */
    private fun computePerHostAdCountToInsert(): Int =
        (AoSettings.getSettings(DRAW_AD_SETTINGS)?.optInt("per_host_ad_count", 1) ?: 1).coerceAtLeast(1)

    /**
     * Adds host ad placeholders to a page before it is appended. The gap since the last
     * placeholder already in the list is counted, so spacing carries across pages. Example with
     * perFeedCount 5: current list of 12 items, last placeholder at index 8, so historyFeedCount
     * is 12 - 9 = 3 and firstInsertIndex is 2; a 10-item page leaves 8 after it, giving one more
     * slot at 7, so ads go in at 7, then 2.
     */
    override fun insertHostAddIfNeed(addList: List<FeedItemEntity>, skipExisting: Boolean): List<FeedItemEntity> {
        val listWithAd = addList.toMutableList()

        // With draw ads off the page is returned unchanged, as a new mutable copy.
        if (!enableAdInDraw()) {
            return listWithAd
        }

        val historyFeedCount: Int =
            if (skipExisting) {
                0
            } else {
                // A placeholder is an entry whose aweme is flagged empty and that carries a
                // feedDrawAd. If there is none, indexOfLast gives -1 and every shown item counts
                // toward the gap.
                val historyInsertedMaxIndex =
                    dataList.value?.data?.indexOfLast { it.aweme.isEmpty && it.feedDrawAd != null } ?: 0
                (dataList.value?.data?.size ?: 0) - (historyInsertedMaxIndex + 1)
            }
        // The gap may already be longer than perFeedCount; the clamp to 0 then puts an ad before
        // the first new item.
        var firstInsertIndex = perFeedCount - historyFeedCount
        if (firstInsertIndex < 0) {
            firstInsertIndex = 0
        }
        // A page too short to reach the first slot gets no ads; its items still count toward the
        // next page's gap.
        if (firstInsertIndex >= addList.size) {
            return listWithAd
        }

        val insertIndexPositions = mutableListOf(firstInsertIndex)
        val remainFeedCount = addList.size - firstInsertIndex
        if (remainFeedCount >= perFeedCount) {
            // Slots follow every perFeedCount items after the first one. The last slot can equal
            // addList.size, which appends the ad at the end; for example first index 0, page of 10
            // and spacing 5 give slots 0, 5 and 10.
            val insertCount = remainFeedCount / perFeedCount
            repeat(insertCount) {
                val insertIndex = perFeedCount * (it + 1) + firstInsertIndex
                insertIndexPositions.add(insertIndex)
            }
        }
        // 降序
        insertIndexPositions.sortDescending()

        // Positions are indices into addList. Inserting from the last slot to the first keeps
        // every earlier position valid, so descending order matters.
        insertIndexPositions.forEach { insertIndex ->
            repeat(perHostAdCountToInsert) {
                // When the host returns no ad, that attempt adds nothing. Repeated ads for one
                // slot are each inserted at the same index, so later ones sit in front of earlier
                // ones.
                AosExtConfig.getHostAdConfig().createHostFeedInsertAd()?.let {
                    val feedDrawAd = FeedDrawAd(it, null)
                    val feedItemEntity = FeedItemEntity(Aweme().apply { isEmpty = true }, feedDrawAd)
                    listWithAd.add(insertIndex, feedItemEntity)
                }
            }
        }

        return listWithAd
    }

    /**
     * Both refresh entry points share doRefresh; fromWaitToConsume decides whether the pending
     * enter ids are used.
     */
    override fun refreshData(refresh: ListCallbackWithRefresh<FeedItemEntity>, fromWaitToConsume: Boolean) {
        doRefresh(refresh, fromWaitToConsume)
    }

    /**
     * With custom load more the host supplies the aids through AosExtConfig, given the
     * specified-load counter and a callback bound to this view model; otherwise a normal server
     * load-more is made.
     */
    override fun loadMoreData(more: ListCallbackWithLoadMore<FeedItemEntity>) {
        if (pageConfig.needCustomLoadMore) {
            AosExtConfig.getLoadMoreAids(specifiedLoadTimes, loadMoreCallback(more, this))
        } else {
            doLoadMore(null, more)
        }
    }

    /**
     * Only forward paging is served by this feed, so loading upward never produces items.
     */
    override fun loadForwardData(forward: ListCallbackWithLoadForward<FeedItemEntity>) {
        // do nothing
    }

    private fun doRefresh(refresh: ListCallbackWithRefresh<FeedItemEntity>, fromWaitToConsume: Boolean) {
        // aid starts as the pending enter aid even when fromWaitToConsume is false; the remaining
        // enter values stay null in that case.
        var aid: String? = waitToConsumeEnterAid
        var gid: String? = null
        var enterHostlocalParams: String? = null
        var enterHostclientParams: String? = null
        var enterAids: String? = null
        var enterHostgids: String? = null
        var enterHostVideoSequence: String? = null

        if (fromWaitToConsume) {
            aid = waitToConsumeEnterAid
            gid = waitToConsumeEnterGid
            enterHostlocalParams = waitToConsumeEnterLocalParams
            enterHostclientParams = waitToConsumeEnterClientParams
            enterAids = waitToConsumeEnterAids
            enterHostgids = waitToConsumeEnterGids
            enterHostVideoSequence = waitToConsumeEnterHostVideoSequence
        }

        // The pending live room id is what this method calls topAid. Any non-empty value bypasses
        // the cache in the branch below.
        val topAid: String? = waitToConsumeEnterLiveRoomId


        // Custom load more reads only the specified aids from the preload cache and leaves the
        // follow-up, including any server call, to doRefreshCallback, which receives every enter
        // value and the start time.
        if (pageConfig.needCustomLoadMore) {
            val beginTimeMillis = SystemClock.elapsedRealtime()
            RecommendFirstBrushDataHelper.packageFirstBrushData(
                aid,
                enterAids,
                enterHostgids,
                gid,
                enterHostlocalParams,
                enterHostclientParams,
                enterHostVideoSequence,
                contentScene,
                strategy = AosPreloadCacheStragy.ONLY_NEED_SPECIFIED_AIDS_IN_CACHE,
                feedDuplicateRemovalParams = getFeedDuplicateRemovalParams(),
                doRefreshCallback(
                    enterAids,
                    this,
                    refresh,
                    aid,
                    enterHostgids,
                    gid,
                    enterHostlocalParams,
                    enterHostclientParams,
                    enterHostVideoSequence,
                    topAid,
                    beginTimeMillis
                )
            )
        } else if (!topAid.isNullOrEmpty()) {
            // A pending live room must come from the server, as assignLiveRoomId is filled from
            // the same pending field.
            startServerRefresh(
                doRefreshServerCallback(refresh),
                aid,
                enterAids,
                enterHostgids,
                gid,
                enterHostlocalParams,
                enterHostclientParams,
                enterHostVideoSequence
            )
        } else {
            // Start time for the first-brush duration reported below.
            val beginTimeMillis = SystemClock.elapsedRealtime()
            RecommendFirstBrushDataHelper.packageFirstBrushData(
                aid,
                enterAids,
                enterHostgids,
                gid,
                enterHostlocalParams,
                enterHostclientParams,
                enterHostVideoSequence,
                contentScene,
                strategy = AosPreloadCacheStragy.DEFAULT_STRAGY,
                feedDuplicateRemovalParams = getFeedDuplicateRemovalParams()
            ) {
                // An empty cache result falls back to a server refresh with the same enter values
                // and the original callback.
                if (it.isEmpty()) {
                    startServerRefresh(
                        refresh,
                        aid,
                        enterAids,
                        enterHostgids,
                        gid,
                        enterHostlocalParams,
                        enterHostclientParams,
                        enterHostVideoSequence
                    )
                } else {
                    AosEventReporter.reportRecommendFeedFirstBrushResult(
                        true,
                        getRefreshPullType(),
                        aid ?: "",
                        topAid ?: "",
                        SystemClock.elapsedRealtime() - beginTimeMillis,
                        it.size
                    )
                    // The pending aid and live room id are cleared before delivering, so a later
                    // refresh does not reuse them.
                    resetTopAids()

                    preformOnRefreshSuccess(it, refresh)
                }
            }
        }
    }

    /**
     * Server refresh for specified content through getSpecified. It takes the same inputs as
     * startServerRefresh, but has no teenager branch and does not raise fetchCount; the callback
     * also receives this view model.
     */
    internal fun startServerRefreshSpecified(
        refresh: ListCallbackWithRefresh<FeedItemEntity>,
        aid: String?,
        enterAids: String? = null,
        enterHostgids: String? = null,
        gid: String? = null,
        enterHostlocalParams: String? = null,
        enterHostClientParams: String? = null,
        hostVideoSequence: String? = null,
    ) {
        AoServiceManager.get(IRecFeedService::class.java).getSpecified(
            getApplication<Application>(),
            FeedParams().apply {
                enterFrom = pageConfig.enterFrom
                enterRootGid = pageConfig.enterAid
                aoContentScene = contentScene
                imprCount = fetchCount
                assignAwemeId = aid
                assignAids = enterAids
                assignHostGids = enterHostgids
                assignHostGid = gid
                hostEnterFrom = pageConfig.hostEnterFrom
                // The host local params come from pageConfig here, not from the
                // enterHostlocalParams argument.
                assignHostLocalParams = pageConfig.enterHostlocalParams
                assignHostClientParams = enterHostClientParams
                assignHostVideoSequence = hostVideoSequence
                assignLiveRoomId = waitToConsumeEnterLiveRoomId
                pullType = getRefreshPullType()
                requestFrom = AosFeedRequestFrom.LOAD_MORE_DRAW.requestFrom
                filterTypes = FeedFilterUtil.recommendFeedFilters
                adParams = getAdRequestParams()
                duplicateRemovalParams = getFeedDuplicateRemovalParams()
                enableFeedNoAd = AosExtConfig.getHostAdConfig().getFeedNoAdConfig().enable
                enableHostAd = enableAdInDraw() // 宿主的信息流广告sdk是否能工作
            },
            startServerRefreshSpecifiedCallback(refresh, this)
        )
    }

    /**
     * Default server refresh. fetchCount is raised first, so imprCount in the request already
     * includes this call.
     */
    private fun startServerRefresh(
        refresh: ListCallbackWithRefresh<FeedItemEntity>,
        aid: String?,
        enterAids: String? = null,
        enterHostgids: String? = null,
        gid: String? = null,
        enterHostlocalParams: String? = null,
        enterHostClientParams: String? = null,
        hostVideoSequence: String? = null
    ) {
        reportStartFetchFeedInterface()

        // Passed to both callbacks so they can measure the request duration.
        val beginTimeMillis = SystemClock.elapsedRealtime()
        if (pageConfig.isTeenagerModel) {
            AoServiceManager.get(IYoungFeedService::class.java).refreshFeed(
                getApplication<Application>(),
                YoungFeedParams(),
                startServerRefreshYoungCallback(refresh, this, aid, beginTimeMillis)
            )
        } else {
            AoServiceManager.get(IRecFeedService::class.java).refreshFeed(
                getApplication<Application>(),
                FeedParams().apply {
                    enterFrom = pageConfig.enterFrom
                    enterRootGid = pageConfig.enterAid
                    aoContentScene = contentScene
                    imprCount = fetchCount
                    assignAwemeId = aid
                    assignAids = enterAids
                    assignHostGids = enterHostgids
                    assignHostGid = gid
                    hostEnterFrom = pageConfig.hostEnterFrom
                    assignHostLocalParams = pageConfig.enterHostlocalParams
                    assignHostClientParams = enterHostClientParams
                    assignHostVideoSequence = hostVideoSequence
                    assignLiveRoomId = waitToConsumeEnterLiveRoomId
                    pullType = getRefreshPullType()
                    requestFrom = AosFeedRequestFrom.LOAD_MORE_DRAW.requestFrom
                    filterTypes = FeedFilterUtil.recommendFeedFilters
                    adParams = getAdRequestParams()
                    duplicateRemovalParams = getFeedDuplicateRemovalParams()
                    enableFeedNoAd = AosExtConfig.getHostAdConfig().getFeedNoAdConfig().enable
                    enableHostAd = enableAdInDraw() // 宿主的信息流广告sdk是否能工作
                },
                startServerRefreshCallback(refresh, this, aid, beginTimeMillis)
            )
        }
    }

    /**
     * Wraps each Aweme in a FeedItemEntity and starts non-forced preloading of the video items
     * before delivery. Under custom load more, at most specifiedLoadMoreMaxCount items are
     * delivered: for example 35 results are cut to the first 20. The cut is a subList view of the
     * mapped list.
     */
    internal fun preformOnRefreshSuccess(
        ret: List<Aweme>,
        refresh: ListCallbackWithRefresh<FeedItemEntity>
    ) {
        val res = ret.map {
            FeedItemEntity(it)
        }
        preloadVideos(ret, false)
        val refreshList = if (pageConfig.needCustomLoadMore && res.size > specifiedLoadMoreMaxCount) {
            res.subList(0, specifiedLoadMoreMaxCount)
        } else {
            res
        }
        refresh.onSuccess(refreshList, false, true)
    }

    /**
     * Pull type for refresh requests: INITIAL_LOAD maps to init loading and START_REFRESH to
     * pull-to-refresh. Any other state also reports init loading.
     */
    internal fun getRefreshPullType(): Int {
        return when (currentState) {
            ListState.State.INITIAL_LOAD -> AosFeedPullType.INIT_LOADING.pullType
            ListState.State.START_REFRESH -> AosFeedPullType.PULL_TO_REFRESH.pullType
            else -> {
                AosFeedPullType.INIT_LOADING.pullType
            }
        }
    }

    /**
     * Built anew for each request, so the current de-duplication switch and time span from
     * AosExtConfig are always sent.
     */
    private fun getFeedDuplicateRemovalParams(): FeedDuplicateRemovalParams {
        val videoDuplicateRemovalConfig = AosExtConfig.getVideoDuplicateRemovalConfig()
        return FeedDuplicateRemovalParams().apply {
            enable = videoDuplicateRemovalConfig.isEnable
            duplicateRemovalTimeMillisSpan = videoDuplicateRemovalConfig.duplicateRemovalTimeMillisSpan()
        }
    }

    // 清空待消费的进入aid和直播间id
    internal fun resetTopAids() {
        waitToConsumeEnterAid = null
        waitToConsumeEnterLiveRoomId = null
    }

    /**
     * Loads host-chosen aids through getSpecified. reset is passed through untouched to
     * doLoadMoreSpecifiedCallback, and the pull type is always load-more.
     */
    internal fun doLoadMoreSpecified(
        aids: String?, more: ListCallbackWithLoadMore<FeedItemEntity>, reset: Boolean
    ) {
        reportStartFetchFeedInterface()
        AoServiceManager.get(IRecFeedService::class.java).getSpecified(
            getApplication<Application>(),
            FeedParams().apply {
                enterFrom = pageConfig.enterFrom
                assignAids = aids
                aoContentScene = contentScene
                imprCount = fetchCount
                hostEnterFrom = pageConfig.hostEnterFrom
                assignAwemeId
                assignHostLocalParams = pageConfig.enterHostlocalParams
                pullType = AosFeedPullType.LOAD_MORE.pullType
                requestFrom = AosFeedRequestFrom.LOAD_MORE_DRAW.requestFrom
                filterTypes = FeedFilterUtil.recommendFeedFilters
                adParams = getAdRequestParams()
                duplicateRemovalParams = getFeedDuplicateRemovalParams()
                enableFeedNoAd = AosExtConfig.getHostAdConfig().getFeedNoAdConfig().enable
                enableHostAd = enableAdInDraw() // 宿主的信息流广告sdk是否能工作
            },
            doLoadMoreSpecifiedCallback(more, this, reset)
        )
    }

    /**
     * Standard load-more. Teenager mode sends an empty YoungFeedParams; the recommend path sends
     * no assign ids, only the page context, ad and de-duplication settings.
     */
    private fun doLoadMore(list: String?, more: ListCallbackWithLoadMore<FeedItemEntity>) {
        reportStartFetchFeedInterface()
        if (pageConfig.isTeenagerModel) {
            AoServiceManager.get(IYoungFeedService::class.java).loadMore(
                getApplication<Application>(),
                YoungFeedParams(),
                doLoadMoreYoungCallback(more, this)
            )
        } else {
            AoServiceManager.get(IRecFeedService::class.java).loadMore(
                getApplication<Application>(),
                FeedParams().apply {
                    enterFrom = pageConfig.enterFrom
                    enterRootGid = pageConfig.enterAid
                    aoContentScene = contentScene
                    hostEnterFrom = pageConfig.hostEnterFrom
                    imprCount = fetchCount
                    assignHostLocalParams = pageConfig.enterHostlocalParams
                    pullType = AosFeedPullType.LOAD_MORE.pullType
                    requestFrom = AosFeedRequestFrom.LOAD_MORE_DRAW.requestFrom
                    filterTypes = FeedFilterUtil.recommendFeedFilters
                    adParams = getAdRequestParams()
                    duplicateRemovalParams = getFeedDuplicateRemovalParams()
                    enableFeedNoAd = AosExtConfig.getHostAdConfig().getFeedNoAdConfig().enable
                    enableHostAd = enableAdInDraw() // 宿主的信息流广告sdk是否能工作
                },
                doLoadMoreCallback(more, this)
            )
        }
    }

    /**
     * Exactly one ad source is asked for: an empty map when the host's draw ads are on, otherwise
     * the CSJ service's parameters for pageKey.
     */
    private fun getAdRequestParams(): Map<String, String> {
        return if (enableAdInDraw()) {
            // 由宿主决策广告展示，sdk内这部分参数传空
            linkedMapOf()
        } else {
            AoServiceManager.get(ICsjAdService::class.java).getAdRequestParams(pageKey)
        }
    }

    /**
     * Both must hold: the host's draw-ad config is read on every call, while enableAd is fixed
     * after its first read.
     */
    private fun enableAdInDraw(): Boolean {
        return AosExtConfig.getHostAdConfig().feedDrawAdConfig().enable && enableAd
    }

    /**
     * Only items that IFeedItemTypeService reports as videos are turned into play requests;
     * forceLoad is forwarded unchanged.
     */
    internal fun preloadVideos(ret: List<Aweme>, forceLoad: Boolean) {
        val playRequestList = ret
            .filter { AoServiceManager.get(IFeedItemTypeService::class.java).isVideoType(it) }
            .map {
                feedPlayerHelper.toPlayRequest(it)
            }
        feedPlayerHelper.preloadVideos(playRequestList, forceLoad, sceneId())
    }

    private fun reportStartFetchFeedInterface() {
        // Pre-increment, so the first request of a page reports 1. Refreshes and load-mores share
        // this counter.
        val fetchTimes = ++fetchCount
        AosEventReporter.reportStartFetchFeedInterface(sceneId(), fetchTimes, AoLive.supportLive())
    }

    /**
     * Releases the recommend feed service's resources; the young feed service is not touched here.
     */
    fun onDestroy() {
        AoServiceManager.get(IRecFeedService::class.java).onRecycle()
    }

    /**
     * Forwards the CPM report to the recommend feed service together with the callback from
     * cpmCallback().
     */
    fun reportCpmForFeed(
        type: Int, from: Int, position: Int
    ) {
        AoServiceManager.get(IRecFeedService::class.java)
            .reportCpmForFeed(type, from, position, cpmCallback())
    }
}
