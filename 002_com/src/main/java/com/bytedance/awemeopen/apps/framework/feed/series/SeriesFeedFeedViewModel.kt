/*
 * Drives a paged feed of series episodes. It asks the series service for pages of PAGE_SIZE
 * episodes, prefers a preloaded detail response on the first load, and turns each response into
 * feed items with ads inserted. The pair loadMoreSeriesId and loadMorePage names the page of the
 * series to request next. initPageConfig sets it before the first refresh, and load more moves it
 * into a recommended series once the current one is used up. Per-series lock and watch state lives
 * in one LiveData map, which updateLockInfo fills, along with the series page count, from each
 * response handled by refreshDataSuccess or loadForwardData. Loaded items are also kept per series
 * and page, so runs of loaded pages can be handed to other screens, and episode-chooser jumps or
 * page reloads swap the feed list in place.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

import androidx.lifecycle.MutableLiveData

import com.bytedance.awemeopen.apps.framework.AosSeriesExtConfig
import com.bytedance.awemeopen.apps.framework.feed.series.ad.SeriesAdInsertManager
import com.bytedance.awemeopen.apps.framework.framework.livedata.DiscardFirstValueLiveData
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithLoadForward
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithLoadMore
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithRefresh
import com.bytedance.awemeopen.apps.framework.framework.viewpager.SeriesFeedPagerListViewModel
import com.bytedance.awemeopen.apps.framework.utils.AosPreloadHelper
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.series.preload.AosConsumeCacheSeriesDetailReason
import com.bytedance.awemeopen.common.service.series.ISeriesService
import com.bytedance.awemeopen.domain.series.SeriesAlbumLockInfo
import com.bytedance.awemeopen.domain.series.SeriesDetailResponse
import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.domain.series.SeriesPriceResponse
import com.bytedance.awemeopen.export.api.pageconfig.series.SeriesPageConfig
import com.bytedance.awemeopen.infra.base.context.AoContext
import com.bytedance.awemeopen.infra.base.kv.AoKVStore
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.infra.support.AoCodeResult

import java.util.HashMap

import kotlin.math.ceil
import kotlin.math.min

private const val TAG = "SeriesFeedFeedViewModel"
/**
 * Page size sent with every detail request and used for all page math: page p holds episode seqs
 * p*30+1 to p*30+30. updateLockInfo divides by the literal 30.0 instead, so the two must change
 * together.
 */
private const val PAGE_SIZE = 30

class SeriesFeedFeedViewModel : SeriesFeedPagerListViewModel() {
    val loading = DiscardFirstValueLiveData<Boolean>()

    private val seriesService = AoServiceManager.get(ISeriesService::class.java)

    /**
     * First locked episode index from AosSeriesExtConfig for the entry series, sent unchanged with
     * every detail request together with initUnlockNum.
     */
    private var lockEpisodeSeq = 0
    private var initUnlockNum = 0
    /**
     * 1-based seq of the episode to open at. It comes from the page config and moves to the first
     * unwatched or locked episode when refreshDataSuccess jumps to another page.
     */
    var initSeq = 1

    var lockViewShowEnterMethod = "playlet_enter"

    var initHostUid = ""

    /**
     * Only moves the load cursor, so the next load-more request asks for page pageIndex of
     * seriesId.
     */
    override fun updateCurrentPage(
        index: Int,
        pageIndex: Int,
        episodeId: Long,
        seriesId: Long
    ) {
        loadMorePage = pageIndex
        loadMoreSeriesId = seriesId
    }

    override fun initPageConfig(config: SeriesPageConfig, hostCode: String) {
        super.initPageConfig(config, hostCode)
        currentSeriesId = config.seriesId
        loadMoreSeriesId = currentSeriesId
        initSeq = config.currentIndex
        // The pair holds the lock episode index first and the initial unlock count second.
        AosSeriesExtConfig.getLockIndexAndUnLockNum(currentSeriesId).let {
            lockEpisodeSeq = it.first
            initUnlockNum = it.second
        }
        initHostUid = hostCode
        // Maps the 1-based seq to a 0-based page: seq 61 gives 60/30 = 2, and seq 30 gives 0.
        // Kotlin division truncates toward zero, so seq 0 still gives page 0 and the clamp below
        // acts only for seqs of -29 or less.
        loadMorePage = (initSeq - 1)/PAGE_SIZE

        if (loadMorePage < 0) {
            loadMorePage = 0
        }
    }

    /**
     * Items without video info are skipped. The rest become play requests keyed by series id and
     * are preloaded under this view model's scene id, with isHead passed through.
     */
    internal fun preloadVideos(items: List<SeriesItemEntity>, isHead: Boolean) {
        items.filter { it.episodeInfoPack.videoInfo != null }.map {
            feedPlayerHelper.toPlayRequest(
                it.seriesId.toString(),
                it.episodeInfoPack.videoInfo!!
            )
        }.let { list ->
            feedPlayerHelper.preloadVideos(list, isHead, sceneId())
        }
    }

    override fun refreshData(refreshCallback: ListCallbackWithRefresh<SeriesItemEntity>, isFirstInflate: Boolean) {
        realRefreshData(refreshCallback, isFirstInflate)
    }

    private fun realRefreshData(refreshCallback: ListCallbackWithRefresh<SeriesItemEntity>, isFirstInflate: Boolean, jumpPage: Boolean = false) {
        // Key of the page about to be requested: series 123, page 2 gives "123_2_30". The preload
        // cache is looked up by this exact key, so it has to match the key the preload used.
        val requestKey = "${loadMoreSeriesId}_${loadMorePage}_$PAGE_SIZE"
        // The cache is tried only on the first inflate and never on a jump re-request. Otherwise,
        // or when a cached response cannot be consumed, the code falls through to the network
        // request below.
        if (isFirstInflate && !jumpPage && AosPreloadHelper.isSeriesDetailPreload(requestKey)) {
            AoLogger.i(TAG, "第一次请求series detail，检查是否已经提前发出请求")
            if (AosPreloadHelper.isSeriesDetailCacheAvailable(requestKey)) {
                AoLogger.i(TAG, "series detail缓存可用，可以直接使用")
                AosPreloadHelper.consumeSeriesDetailData(
                    AosConsumeCacheSeriesDetailReason.SDK_USER_ENTER_SERIES_PLAY,
                    requestKey
                )?.let {
                    refreshDataSuccess(it, refreshCallback, jumpPage, isFirstInflate)
                    return
                }
            } else {
                AoLogger.i(TAG, "检查接口是否提前发出")
                if (AosPreloadHelper.seriesDetailRequesting()) {
                    AoLogger.i(TAG, "接口提前发出，添加接口监听")
                    // When no cached data comes back, the listener re-enters realRefreshData with
                    // isFirstInflate false, so that retry goes straight to the network instead of
                    // waiting on the cache again.
                    AosPreloadHelper.addSeriesDetailCacheListener(requestKey) {
                        AoLogger.i(TAG, "接口请求返回，消费缓存")
                        AosPreloadHelper.consumeSeriesDetailData(
                            AosConsumeCacheSeriesDetailReason.SDK_USER_ENTER_SERIES_PLAY,
                            requestKey
                        )?.let {
                            AoLogger.i(TAG, "成功拿到缓存数据，消费缓存")
                            refreshDataSuccess(it, refreshCallback, jumpPage, isFirstInflate)
                        } ?: realRefreshData(refreshCallback, false, jumpPage)
                    }
                    // Returns without a network request here; refreshCallback is then reached through
                    // the cache listener, which requests the page from the network when no data comes back.
                    return
                }
            }
        }
        // Requests the page at the cursor, passing the lock index, unlock count and host code
        // saved by initPageConfig.
        seriesService.getSeriesDetail(
            loadMoreSeriesId,
            loadMorePage,
            PAGE_SIZE,
            lockEpisodeSeq,
            initUnlockNum,
            initHostUid
        ) { RefreshDataResultHandler(this@SeriesFeedFeedViewModel, refreshCallback, jumpPage, isFirstInflate)(it) }
    }

    /**
     * [isReConfirmPage] marks the re-request of the page holding the first episode to show, which
     * is always taken; [isFirst] is handed on to that re-request.
     */
    internal fun refreshDataSuccess(
        response: SeriesDetailResponse,
        refreshCallback: ListCallbackWithRefresh<SeriesItemEntity>,
        isReConfirmPage: Boolean,
        isFirst: Boolean
    ) {
        val openAlbumInfo = response.openAlbumInfo
        // A response without album info or without episodes fails the refresh and leaves the
        // cursor, lock info and stored pages unchanged.
        if (openAlbumInfo == null || response.episodePacks.isNullOrEmpty()) {
            refreshCallback.onFail(RuntimeException("data is null"))
            return
        }
        updateLockInfo(response)
        // Seqs of the page's first and last episodes, 0 when absent, stamped on every item of this
        // page.
        val firstSeq = response.episodePacks?.firstOrNull()?.episodeInfo?.seq ?: 0
        val lastSeq = response.episodePacks?.lastOrNull()?.episodeInfo?.seq ?: 0
        // Items are tagged with the page just requested; loadMorePage is only advanced further
        // down.
        val mappedAdAfterResponse = response.episodePacks?.map {
            SeriesItemEntity(response.openAlbumInfo!!, it).apply {
                belongToPage = loadMorePage
                episodeSeq = currentSeq
                firstSeqInPage = firstSeq
                lastSeqInPage = lastSeq
            }
        }
        // Ads are inserted before the page is stored and shown, so stored pages can hold ad items.
        val list = mappedAdAfterResponse?.let {
            seriesAdInsertManager.insertAdForNewSeriesPageList(it, openAlbumInfo)
        } ?: emptyList()
        // The page is stored before the page check, so even a page that leads to a jump stays in
        // the segment data.
        addSegmentData(loadMoreSeriesId, loadMorePage, list)
        // The earlier of the first locked and the watched episode: lockIndex 40 and wathchedIndex
        // 12 give 12, which lies on page 0.
        val firstIndex = min(response.openAlbumInfo!!.lockIndex, response.openAlbumInfo!!.wathchedIndex)
        // The page of firstIndex is worked out as in initPageConfig, so a boundary value belongs to
        // one page only. For example, firstIndex 60 matches page 1 (31..60). A re-request always
        // accepts the page.
        if (isReConfirmPage || ((firstIndex - 1) / PAGE_SIZE).toInt() == loadMorePage) {
            // The page is shown. Forward loading is offered unless this is page 0, and the cursor
            // moves on to the next page for load more.
            val hasForward = loadMorePage != 0
            loadMorePage++
            preloadVideos(list, true)
            refreshCallback.onSuccess(list, hasForward, true)
            return
        }
        // 首个未看/未解锁集不在当前页，跳到其所在页重新请求
        loadMorePage = ((firstIndex - 1) / PAGE_SIZE).toInt()
        // Re-requests with jumpPage true, which skips the preload cache and makes the response
        // accepted whatever page it is.
        realRefreshData(refreshCallback, isFirst, true)
        initSeq = firstIndex.toInt()
    }

    /**
     * Takes the first tag of the album of the item at currentIndex; any missing step gives 0.
     */
    private fun getTagId(): Long {
        val tags = (dataList.value?.data as? List<SeriesItemEntity>)
            ?.getOrNull(currentIndex)
            ?.openAlbumInfo
            ?.albumInfo
            ?.albumTagList

        return tags?.getOrNull(0)?.id ?: 0L
    }

    override fun loadMoreData(loadMoreCallback: ListCallbackWithLoadMore<SeriesItemEntity>) {
        val nowPage = loadMorePage
        // Page count of the cursor's series, set by updateLockInfo. When the cursor has passed the
        // last page (95 episodes give pages 0..3 and the cursor stands at 4), a recommended next
        // series is asked for. An unknown count just requests the next page.
        val totalCount = segmentContMap[loadMoreSeriesId]

        if ((totalCount == null) || (nowPage != totalCount)) {
            realLoadMore(loadMoreCallback)
        } else {
            seriesService.seriesRecommend(
                AoContext.application,
                loadMoreSeriesId,
                getTagId()
            ) { result ->
                val nextSeriesId = result.data?.recommendSeries ?: 0L
                // A missing or zero id means there is no next series.
                if (nextSeriesId > 0) {
                    // The cursor restarts at page 0 of the recommended series.
                    loadMoreSeriesId = nextSeriesId
                    loadMorePage = 0
                    realLoadMore(loadMoreCallback)
                } else {
                    loadMoreCallback.onFail(RuntimeException())
                }
            }
        }
    }

    internal fun realLoadMore(loadMoreCallback: ListCallbackWithLoadMore<SeriesItemEntity>) {
        // A series id of 0 or less, as before initPageConfig sets one, fails at once without a
        // request.
        if (loadMoreSeriesId <= 0) {
            loadMoreCallback.onFail(RuntimeException())
            return
        }
        seriesService.getSeriesDetail(
            loadMoreSeriesId,
            loadMorePage,
            PAGE_SIZE,
            lockEpisodeSeq,
            initUnlockNum,
            initHostUid
        ) { LoadMoreResultHandler(this@SeriesFeedFeedViewModel, loadMoreCallback)(it) }
    }

    override fun loadForwardData(loadForwardCallback: ListCallbackWithLoadForward<SeriesItemEntity>) {
        // Anchors on the first item in the feed; with no items there is nothing to load before, so
        // the load fails.
        val firstData = (dataList.value?.data as? List<SeriesItemEntity>)?.firstOrNull()
            ?: return loadForwardCallback.onFail(RuntimeException())
        val seriesId = firstData.seriesId

        // Page before the first item's page, in that item's series. The load cursor is not
        // touched, since forward loading works from the head of the list.
        val nextCount = firstData.belongToPage - 1

        seriesService.getSeriesDetail(
            seriesId,
            nextCount,
            PAGE_SIZE,
            lockEpisodeSeq,
            initUnlockNum,
            initHostUid
        ) { result ->
            val data = result.data
            val openAlbumInfo = data?.openAlbumInfo
            val packs = data?.episodePacks
            if (data == null || openAlbumInfo == null || packs.isNullOrEmpty()) {
                loadForwardCallback.onFail(RuntimeException("data is null"))
                return@getSeriesDetail
            }
            updateLockInfo(data)
            // Unlike refresh, these items get no inserted ads and no first or last seq stamps.
            val items = packs.map {
                SeriesItemEntity(openAlbumInfo, it).apply {
                    belongToPage = nextCount
                    episodeSeq = currentSeq
                }
            }
            addSegmentData(seriesId, nextCount, items)
            // More forward data is reported only while the loaded page is above 0.
            loadForwardCallback.onSuccess(items, nextCount > 0)
        }
    }

    /**
     * Asks for the price of an episode of the current series; the callback gets the result both as
     * receiver and as argument.
     */
    fun getSeriesChargePriceInfo(
        episodeId: Long,
        hostUserId: String,
        callback: AoCodeResult<SeriesPriceResponse>.(AoCodeResult<SeriesPriceResponse>) -> Unit
    ) {
        seriesService.seriesGetPrice(
            AoContext.application,
            currentSeriesId,
            episodeId,
            hostUserId
        ) { it.callback(it) }
    }

    fun loadSegmentData(
        page: Int,
        refreshCallback:ListCallbackWithRefresh<SeriesItemEntity>
    ){
        // Loads any page of the current series without moving the cursor; the page number is
        // handed on to the result handler.
        seriesService.getSeriesDetail(
            currentSeriesId,
            page,
            PAGE_SIZE,
            lockEpisodeSeq,
            initUnlockNum,
            initHostUid
        ) { LoadSegmentDataResultHandler(this@SeriesFeedFeedViewModel, refreshCallback, page)(it) }
    }

    /**
     * Per series id, every stored item (ads included), sorted by episodeSeq and tagged with
     * belongToPage.
     */
    private val segmentDataMap = mutableMapOf<Long, MutableList<SeriesItemEntity>>()
    /**
     * Page count per series id, ceil(latestSeqsCount / 30), written by updateLockInfo.
     */
    private var segmentContMap = mutableMapOf<Long,Int>()
    /**
     * Series ids in the order updateLockInfo first saw them; getContinuousDataForFeed walks
     * neighbouring series in this order.
     */
    private var seriesIdList = mutableListOf<Long>()

    /**
     * Reloading a page replaces its items instead of duplicating them. sortBy is stable, so items
     * with equal episodeSeq keep their insertion order.
     */
    internal fun addSegmentData(seriesId: Long, pageIndex:Int, seriesItem: List<SeriesItemEntity>) {
        val item = segmentDataMap[seriesId]
        if (item == null) {
            val list = mutableListOf<SeriesItemEntity>().apply {
                addAll(seriesItem)
                if (this.size > 1) {
                    sortBy { it.episodeSeq }
                }
            }
            segmentDataMap[seriesId] = list
        } else {
            // 先移除同一页的旧数据，再合并新数据
            item.removeAll { it.belongToPage == pageIndex }
            item.addAll(seriesItem)
            if (item.size > 1) {
                item.sortBy { it.episodeSeq }
            }
            segmentDataMap[seriesId] = item
        }
    }

    /**
     * 获取可供详情页及feed流使用的数据
     * @param seriesId   当前剧集id
     * @param pageIndex  当前集页码
     * @return           连续的剧集数据
     */
    fun getContinuousDataForCurrentPage(seriesId: Long, pageIndex: Int): List<SeriesItemEntity> {
        return getContinuousDataForTargetSeries(seriesId, pageIndex).second
    }

    fun getContinuousDataForFeed(pageIndex: Int, position: Int): List<SeriesItemEntity> {
        val list = mutableListOf<SeriesItemEntity>()
        // 当前剧集连续的剧集数据
        val currentSeriesRes = getContinuousDataForTargetSeries(loadMoreSeriesId, pageIndex, true)
        if (currentSeriesRes.second.isNotEmpty()) {
            list.addAll(currentSeriesRes.second)
        }

        // 是否是当前剧集的第一页、最后一页
        if (!currentSeriesRes.first && !currentSeriesRes.third) return list
        // Position of the cursor's series in seriesIdList. It is -1 if absent, in which case the
        // loop below starts at index 0.
        val currentIndex = seriesIdList.indexOf(loadMoreSeriesId)

        // Appends later series in order, stopping at the first one whose loaded run does not reach
        // its last page.
        if (currentSeriesRes.third && currentIndex + 1 < seriesIdList.size) {
            for (index in currentIndex + 1..seriesIdList.lastIndex) {
                // Each later series contributes its run starting from page 0.
                val result = getContinuousDataForTargetSeries(seriesIdList[index], 0, true)
                list.addAll(result.second)
                if (!result.third) break
            }
        }

        if (currentSeriesRes.third && currentIndex - 1 >= 0) {
            for (index in currentIndex - 1 downTo 0) {
                val result = getContinuousDataForTargetSeries(seriesIdList[index], segmentContMap[seriesIdList[index]] ?:0,true)
                // Inserting at 0 puts each earlier series in front of those already collected,
                // which keeps series order. The walk stops at a series whose run does not start at
                // page 0.
                list.addAll(0, result.second)
                if (!result.first) break
            }
        }

        return list
    }

    /**
     * 获取指定剧集在某一页的数据使用
     * @param seriesId            请求的剧集id，可能是之前剧集，也可能是未来剧集
     * @param currentPageIndex    当前集页码
     * @param isIncludeChargePage 是否查找解锁集所在页；连续范围始终以当前集页码为起点
     * @return Triple             first:是否为第一页,second:连续数据，third:是否最后一页
     */
    private fun getContinuousDataForTargetSeries(
        seriesId: Long,
        currentPageIndex: Int,
        isIncludeChargePage: Boolean = false,
    ): Triple<Boolean, List<SeriesItemEntity>, Boolean> {
        // A series with no stored items gives an empty run, flagged neither first nor last.
        val itemData = segmentDataMap[seriesId] ?: return Triple(false, emptyList(), false)
        // Index of the last page. The refresh and load-forward paths run updateLockInfo before
        // storing items; a series stored without a count would throw here. A latestSeqsCount of 0
        // gives -1, so a run starting at page 0 is not marked last.
        val totalPage = segmentContMap[seriesId]!! - 1
        val lockSeq = _seriesLockInfoUpdateLiveData.value?.get(seriesId)?.lockSeq ?: 0
        val chargePageIndex =
            if (isIncludeChargePage) (itemData.find { it.episodeSeq == lockSeq })?.belongToPage ?: currentPageIndex
            else currentPageIndex

        // Grows the run upward page by page while the next page has stored items, then downward
        // the same way. With pages 2, 3 and 5 stored out of 0..5, start 2 gives run 2..3, flagged
        // neither first nor last.
        var upperPage = currentPageIndex
        var nextPage = currentPageIndex + 1
        while (nextPage <= totalPage) {
            if ((itemData.find { it.belongToPage == nextPage }) == null) break
            upperPage = nextPage
            nextPage += 1
        }

        var downPage = currentPageIndex
        var prevPage = currentPageIndex - 1
        while (prevPage >= 0) {
            if ((itemData.find { it.belongToPage == prevPage }) == null) break
            downPage = prevPage
            prevPage -= 1
        }

        // Ads are left out of the returned run.
        val data = itemData.filter { !it.isAd && (it.belongToPage in downPage..upperPage) }

        return Triple(downPage == 0, data, upperPage == totalPage)
    }

    fun reportRecord(
        seriesId: Long,
        episodeId: Long,
        watchIndex: Int,
        lockSeq: Int
    ) {
        // The watch index is updated locally before the report, whose result is ignored.
        updateWatchIndex(seriesId, watchIndex)
        seriesService.reportRecord(
            AoContext.application,
            seriesId,
            episodeId,
            watchIndex,
            lockSeq
        ) { }
    }

    fun reportCpm(
        seriesId: Long,
        episodeId: Long,
        count: Int,
        cpmType: Int,
        position: Int
    ) {
        seriesService.reportCpm(
            AoContext.application,
            seriesId,
            episodeId,
            count,
            cpmType,
            position
        ) { }
    }

    internal fun updateLockInfo(response: SeriesDetailResponse) {
        // Records lock state for the album, using album id 0 when album info is missing. The map
        // is changed in place without setValue, so observers see these values only on a later
        // setValue.
        val openAlbumInfo = response.openAlbumInfo ?: return
        val albumId = openAlbumInfo.albumInfo?.albumId ?: 0L
        val latest = openAlbumInfo.albumInfo?.latestSeqsCount ?: 0
        if (_seriesLockInfoUpdateLiveData.value!![albumId] == null) {
            _seriesLockInfoUpdateLiveData.value!![albumId] = SeriesAlbumLockInfo()
        }
        _seriesLockInfoUpdateLiveData.value!![albumId]?.apply {
            lockSeq = openAlbumInfo.lockIndex.toInt()
            // firstLockSeq keeps the lock index of the first response that had a positive one. It
            // stays at that first lock point while lockSeq moves on.
            if (firstLockSeq <= 0) firstLockSeq = openAlbumInfo.lockIndex
            wathchedIndex = openAlbumInfo.wathchedIndex.toInt()
            adUnlockNum = openAlbumInfo.adUnlockNum
            latestSeqsCount = latest
            // The entry series keeps the page config's enter method; series reached later are
            // marked "recommend".
            enterMethod =
                if (albumId == seriesPageConfig.seriesId) seriesPageConfig.enterMethod.toString()
                else "recommend"
            multiDeviceLimit = openAlbumInfo.isMultiDeviceLimit
        }
        // 95 episodes give ceil(3.17) = 4 pages; 0 episodes give 0.
        val contPage = ceil(latest / 30.0).toInt()
        segmentContMap[albumId] = contPage
        if (!seriesIdList.contains(albumId)) {
            seriesIdList.add(albumId)
        }
    }

    override fun sceneId(): String {
        return "playlet"
    }

    /**
     * Non-positive indexes are ignored. setValue with the same map instance notifies observers,
     * and as LiveData requires it must run on the main thread.
     */
    private fun updateWatchIndex(seriesId: Long, watchIndex: Int) {
        if (watchIndex <= 0) {
            return
        }
        _seriesLockInfoUpdateLiveData.value?.get(seriesId)?.wathchedIndex = watchIndex
        _seriesLockInfoUpdateLiveData.setValue(_seriesLockInfoUpdateLiveData.value)
    }

    fun updateLockIndex(
        isExcitationAdUnLockViewShow: Boolean,
        seriesId: Long,
        loopTime: Int
    ) {
        if (loopTime <= 0) return
        _seriesLockInfoUpdateLiveData.value?.get(seriesId)?.apply {
            // One past the latest episode is the highest lock seq, with every released episode
            // open. lockSeq 10 and loopTime 3 give 13 when latestSeqsCount is 12, but are capped
            // at 12 when it is 11.
            val lockMax = latestSeqsCount + 1
            val seq = lockSeq + loopTime
            lockSeq = if (seq > lockMax) lockMax else seq

            // Unlocks made without the excitation ad unlock view are counted per series in shared
            // preferences; getUnlockedTimes reads the same key.
            if (!isExcitationAdUnLockViewShow) {
                val times = AoKVStore.getSharedPreferences(name = "series_lock_times")
                    .getInt("$seriesId", 0)
                AoKVStore.getSharedPreferences(name = "series_lock_times").edit()
                    .putInt("$seriesId", times + 1)
                    .apply()
            }
        }
        // Observers are notified even when no entry exists for seriesId.
        _seriesLockInfoUpdateLiveData.setValue(_seriesLockInfoUpdateLiveData.value)
    }

    /**
     * Starts with an empty map, so the value!! reads in this class hold; updateLockInfo adds the
     * entries.
     */
    private val _seriesLockInfoUpdateLiveData = MutableLiveData<HashMap<Long, SeriesAlbumLockInfo>>().apply {
        setValue(HashMap())
    }

    /**
     * Exposes the same LiveData and map instance, so changes made through it are seen here.
     */
    val seriesLockInfoUpdateLiveData: MutableLiveData<HashMap<Long, SeriesAlbumLockInfo>> = _seriesLockInfoUpdateLiveData

    fun getLockedSeq(seriesId: Long): Int {
        // Gives 0 when the series has no lock info yet.
        return _seriesLockInfoUpdateLiveData.value!![seriesId]?.lockSeq ?: 0
    }

    private fun getFirstLockedSeq(seriesId: Long): Int {
        return (_seriesLockInfoUpdateLiveData.value!![seriesId]?.firstLockSeq?.toInt()) ?: 0
    }

    fun getUnlockedTimes(seriesId: Long): Int {
        return AoKVStore.getSharedPreferences(name = "series_lock_times").getInt("$seriesId", 0)
    }

    fun listOfCurrentSeries(): List<SeriesItemEntity> {
        // The feed can hold several series; this keeps only items of the current series.
        val list = dataList.value!!.data as List<SeriesItemEntity>
        return list.filter { it.openAlbumInfo.albumInfo?.albumId == currentSeriesId }
    }

    fun getCurrentIndexInCurrentSeries(): Int {
        // Gives -1 when the current episode is not in that list.
        return listOfCurrentSeries().indexOfFirst {
            it.episodeInfoPack.episodeInfo?.episodeId == currentEpisodeId
        }
    }

    fun getCurrentEnterMethod(): String {
        return _seriesLockInfoUpdateLiveData.value!![currentSeriesId]?.enterMethod ?: ""
    }

    var currentEpisodeId = 0L
    var currentSeqInSeries = 0
    /**
     * currentSeriesId follows what is playing, while loadMoreSeriesId is the series the load
     * cursor is in. The two differ once load more crosses into a recommended series.
     */
    var currentSeriesId = 0L
    /**
     * Next page to request for loadMoreSeriesId; after a successful refresh it is one past the
     * loaded page.
     */
    internal var loadMorePage = 0
    var loadMoreSeriesId = 0L

    var isClickToChooseSeries = false
    var isShowChargeAfterLogin = false

    fun getPaymentStatus(): String {
        // Returns "0" for an episode before the first lock point. Otherwise it returns "2" for a
        // charge series and "1" in all other cases, including a missing item. With no lock info
        // firstLockSeq is 0, so "0" is not returned.
        if (currentSeqInSeries < getFirstLockedSeq(currentSeriesId)) return "0"
        return when ((dataList.value?.data as? List<SeriesItemEntity>)?.getOrNull(currentIndex)?.isChargeSeries) {
            true -> "2"
            false -> "1"
            else -> "1"
        }
    }

    fun getPayType() =
        if ((dataList.value?.data as? List<SeriesItemEntity>)?.getOrNull(currentIndex)?.isChargeSeries == true) "2" else "1"

    fun updateSeriesInfo(
        seriesId: Long,
        episodeId: Long,
        seqInSeries: Int
    ) {
        // The cursor follows only to a series that is not earlier in seriesIdList than the current
        // one. indexOf gives -1 for unknown ids: an unknown new series with a known current one
        // leaves the cursor alone, while two unknown ids move it.
        if (seriesId != currentSeriesId && (seriesIdList.indexOf(seriesId) >= seriesIdList.indexOf(currentSeriesId))) {
            loadMoreSeriesId = seriesId
        }

        currentSeriesId = seriesId
        currentEpisodeId = episodeId
        currentSeqInSeries = seqInSeries
    }

    /**
     * Created on first use; refreshDataSuccess uses it to insert ads into each refreshed page.
     */
    internal val seriesAdInsertManager: SeriesAdInsertManager by lazy {
        SeriesAdInsertManager()
    }

    /**
     * The episode chooser jumped to pages that were not in the feed: [list] (consecutive pages of
     * the series from [firstSeriesId] to [lastSeriesId]) replaces the feed, which moves to
     * [jumpIndex]. Loading forward goes on before [prevPage], loading more at [nextPage].
     */
    fun updateDataList(
        list: List<SeriesItemEntity>,
        jumpIndex: Int,
        prevPage: Int,
        nextPage: Int,
        hasForward: Boolean,
        hasMore: Boolean,
        firstSeriesId: Long,
        lastSeriesId: Long
    ) {
        if (list.isEmpty()) return
        AoLogger.i(TAG, "updateDataList $firstSeriesId page ${prevPage + 1} .. $lastSeriesId page ${nextPage - 1}")
        loadMoreSeriesId = lastSeriesId
        loadMorePage = nextPage
        // jumpIndex is clamped into the new list, so 45 in a 30-item list gives 29. Forward
        // loading stays off when prevPage is below 0, as when the list begins at page 0.
        replaceList(list, jumpIndex.coerceIn(0, list.size - 1), hasForward && prevPage >= 0, hasMore)
    }

    /**
     * A page of the feed was loaded again (after an unlock or a login): its items, which start at
     * [startIndex] in the feed, are replaced by [pageData] and the feed stays where it is.
     */
    fun updateTargetSegment(pageData: List<SeriesItemEntity>, startIndex: Int) {
        val state = dataList.value ?: return
        val first = pageData.firstOrNull() ?: return
        val old = state.data
        if (startIndex !in old.indices) return
        // Finds where the old page ends by walking from startIndex while items share the new
        // page's series and page. An old page at 30..59 gives end 60, and the new list is old
        // 0..29, then pageData, then old 60 onward.
        var end = startIndex
        while (end < old.size && old[end].seriesId == first.seriesId && old[end].belongToPage == first.belongToPage) {
            end++
        }
        val list = old.subList(0, startIndex) + pageData + old.subList(end, old.size)
        // Position, hasForward and hasMore are kept; currentIndex is only clamped in case the list
        // got shorter.
        replaceList(list, currentIndex.coerceIn(0, list.size - 1), state.hasForward, state.hasMore)
    }
}
