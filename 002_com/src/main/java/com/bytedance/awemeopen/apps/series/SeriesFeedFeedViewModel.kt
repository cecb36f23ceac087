/*
 * Runs a paged feed of short-series episodes: it requests series detail pages of 30 episodes,
 * wraps each episode as a SeriesItemEntity, caches them per series and page, and keeps per-series
 * lock and watch state in a LiveData map. initPageConfig must run first because it picks the
 * starting series and page. refreshData then uses a preloaded response or a network fetch, and
 * refreshDataSuccess may re-request the page holding the watched or locked episode. loadMoreData
 * and loadForwardData extend the feed, moving to a recommended series when the current one runs
 * out. Every response passes through updateLockInfo, which fills the page counts and series order
 * that the stitching methods rely on.
 */
package com.bytedance.awemeopen.apps.series

import androidx.lifecycle.MutableLiveData

import com.bytedance.awemeopen.apps.framework.AosSeriesExtConfig
import com.bytedance.awemeopen.apps.framework.framework.livedata.DiscardFirstValueLiveData
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithLoadForward
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithLoadMore
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithRefresh
import com.bytedance.awemeopen.apps.framework.utils.AosPreloadHelper
import com.bytedance.awemeopen.apps.series.ad.SeriesAdInsertManager
import com.bytedance.awemeopen.apps.series.view.SeriesFeedPagerListViewModel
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

class SeriesFeedFeedViewModel : SeriesFeedPagerListViewModel() {
    private val loading = DiscardFirstValueLiveData<Boolean>()

    /**
     * 当前剧集信息
     */
    private var currentSeriesId: Long = 0L
    /**
     * Matched against episode ids by getCurrentIndexInCurrentSeries; it is updated together with
     * the series and seq in updateSeriesInfo.
     */
    private var currentEpisodeId: Long = 0L
    private var currentSeqInSeries: Int = 0
    /**
     * Series whose next page loadMoreData requests. It can move ahead of currentSeriesId once a
     * recommended series is appended.
     */
    private var loadMoreSeriesId: Long = 0L
    /**
     * Zero-based index of the next page to request, with 30 episodes per page; page 1 covers seqs
     * 31 to 60.
     */
    private var loadMorePage: Int = 0
    /**
     * One-based episode seq to start from, taken from the page config and replaced by finalSeq
     * when refreshDataSuccess re-requests a page.
     */
    private var initSeq: Int = 1
    /**
     * This value and initUnlockNum come from AosSeriesExtConfig in initPageConfig and are passed
     * unchanged to every getSeriesDetail call.
     */
    private var lockEpisodeSeq: Int = 0
    private var initUnlockNum: Int = 0
    private var isClickToChooseSeries: Boolean = false
    private var isShowChargeAfterLogin: Boolean = false
    private var lockViewShowEnterMethod: String = "playlet_enter"
    private var initHostUid: String = ""

    /**
     * Resolved once per view model; all detail, price, recommend and report requests go through
     * it.
     */
    private val seriesService: ISeriesService =
        AoServiceManager.get(ISeriesService::class.java)

    /**
     * 剧集锁信息
     * key 剧集ID
     * value  剧集锁信息
     */
    private val _seriesLockInfoUpdateLiveData = MutableLiveData<HashMap<Long, SeriesAlbumLockInfo>>()
        .apply { value = HashMap() }
    /**
     * Exposes the same MutableLiveData instance that the private property holds.
     */
    val seriesLockInfoUpdateLiveData = _seriesLockInfoUpdateLiveData

    /**
     * 每个剧集的分页总数
     */
    private var segmentContMap = mutableMapOf<Long, Int>()

    /**
     * 已获取到的剧集list
     */
    private var seriesIdList = mutableListOf<Long>()

    /**
     * 已获取的数据
     */
    private val segmentDataMap = mutableMapOf<Long, MutableList<SeriesItemEntity>>()

    // lazy init ad insert manager
    private val seriesAdInsertManagerDelegate: Lazy<SeriesAdInsertManager> =
        lazy { SeriesAdInsertManager() }

    /**
     * The ad manager is created only when refreshDataSuccess first inserts ads into a page.
     */
    private val seriesAdInsertManager: SeriesAdInsertManager
        get() = seriesAdInsertManagerDelegate.value

    fun isShowChargeAfterLogin(): Boolean {
        return isShowChargeAfterLogin
    }

    fun setShowChargeAfterLogin(flag: Boolean) {
        this.isShowChargeAfterLogin = flag
    }

    fun getLoading(): DiscardFirstValueLiveData<Boolean> {
        return loading
    }

    fun getCurrentSeriesId(): Long {
        return currentSeriesId
    }

    fun setCurrentSeriesId(seriesId: Long) {
        currentSeriesId = seriesId
    }

    fun getLoadMoreSeriesId(): Long {
        return loadMoreSeriesId
    }

    fun setLoadMoreSeriesId(seriesId: Long) {
        loadMoreSeriesId = seriesId
    }

    /**
     * 获取业务传输的剧集 一集信息
     */
    fun getCurrentEpisodeId(): Long {
        return currentEpisodeId
    }

    fun setCurrentEpisodeId(episodeId: Long) {
        currentEpisodeId = episodeId
    }

    fun getCurrentSeqInSeries(): Int {
        return currentSeqInSeries
    }

    fun setCurrentSeqInSeries(currentSeq: Int) {
        currentSeqInSeries = currentSeq
    }

    fun getInitSeq(): Int {
        return initSeq
    }

    fun setInitSeq(setInitSeq: Int) {
        initSeq = setInitSeq
    }

    fun isClickToChooseSeries(): Boolean {
        return isClickToChooseSeries
    }

    fun setClickToChooseSeries(isClickToChooseSeries: Boolean) {
        this.isClickToChooseSeries = isClickToChooseSeries
    }

    fun getLockViewShowEnterMethod(): String {
        return lockViewShowEnterMethod
    }

    fun setLockViewShowEnterMethod(enterMethod: String) {
        lockViewShowEnterMethod = enterMethod
    }

    fun getInitHostUid(): String {
        return initHostUid
    }

    fun setInitHostUid(uid: String) {
        initHostUid = uid
    }

    /**
     * Derives the starting page from the one-based index using integer division. Index 45 gives
     * (44)/30 = 1, the page for seqs 31 to 60. Index 0 gives -1/30, which Kotlin truncates to 0.
     * An index of -30 gives -1, which the clamp below raises to 0.
     */
    override fun initPageConfig(config: SeriesPageConfig, hostCode: String) {
        super.initPageConfig(config, hostCode)
        loadMoreSeriesId = config.seriesId
        currentSeriesId = loadMoreSeriesId
        initSeq = config.currentIndex
        val lockIndexAndUnLockNum =
            AosSeriesExtConfig.getLockIndexAndUnLockNum(currentSeriesId)
        lockEpisodeSeq = lockIndexAndUnLockNum.first
        initUnlockNum = lockIndexAndUnLockNum.second
        initHostUid = hostCode
        // 从initSeq所在的页开始加载
        loadMorePage = (initSeq - 1) / 30
        if (loadMorePage < 0) {
            loadMorePage = 0
        }
    }

    /**
     * Only the load-more page and series are stored; currentPage and d_episode_id are not kept.
     */
    override fun updateCurrentPage(
        currentPage: Int,
        loadMorePage: Int,
        d_episode_id: Long,
        seriesId: Long
    ) {
        this.loadMorePage = loadMorePage
        this.loadMoreSeriesId = seriesId
    }

    /**
     * Entities without video info are dropped before play requests are built, and the player
     * helper preloads the rest under the "playlet" scene id.
     */
    internal fun preloadVideos(newData: List<SeriesItemEntity>, needLoadMore: Boolean) {
        newData.filter { it.episodeInfoPack.videoInfo != null }
            .map { entity: SeriesItemEntity ->
                feedPlayerHelper.toPlayRequest(
                    entity.seriesId.toString(),
                    entity.episodeInfoPack.videoInfo!!
                )
            }.run {
                feedPlayerHelper.preloadVideos(this, needLoadMore, sceneId())
            }
    }

    /**
     * Starts a normal refresh, with isLoadSeries false so the preload cache may be used.
     */
    override fun refreshData(callback: ListCallbackWithRefresh<SeriesItemEntity>, autoPlay: Boolean) {
        realRefreshData(callback, autoPlay)
    }

    private fun realRefreshData(
        callback: ListCallbackWithRefresh<SeriesItemEntity>,
        autoPlay: Boolean,
        isLoadSeries: Boolean = false
    ) {
        // Cache key built as series_page_size, for example "123_1_30". It must match the key the
        // preloader stored, or the cache is never hit.
        val seriesDetailRequestParam =
            "${loadMoreSeriesId}_${loadMorePage}_30"
        // preload enable 且 首次请求
        if (autoPlay && !isLoadSeries && AosPreloadHelper.isSeriesDetailPreload(
                seriesDetailRequestParam
            )
        ) {
            AoLogger.i("SeriesFeedFeedViewModel", "第一次请求series detail，检查是否已经提前发出请求")
            if (AosPreloadHelper.isSeriesDetailCacheAvailable(
                    seriesDetailRequestParam
                )
            ) {
                AoLogger.i("SeriesFeedFeedViewModel", "series detail缓存可用，可以直接使用")
                val preloadTaskData = AosPreloadHelper.consumeSeriesDetailData(
                    AosConsumeCacheSeriesDetailReason.SDK_USER_ENTER_SERIES_PLAY,
                    seriesDetailRequestParam
                )
                // If consuming the cache returns null, control falls through to the network
                // request below.
                if (preloadTaskData != null) {
                    refreshDataSuccess(preloadTaskData, callback, isLoadSeries, autoPlay)
                    return
                }
            } else {
                AoLogger.i("SeriesFeedFeedViewModel", "检查接口是否提前发出")
                if (AosPreloadHelper.seriesDetailRequesting()) {
                    AoLogger.i("SeriesFeedFeedViewModel", "接口提前发出，添加接口监听")
                    // The listener fires when the early request ends. It uses the cached result if
                    // one can be consumed, and otherwise runs this refresh again with the same
                    // arguments.
                    AosPreloadHelper.addSeriesDetailCacheListener(seriesDetailRequestParam) {
                        val cacheData = AosPreloadHelper.consumeSeriesDetailData(
                            AosConsumeCacheSeriesDetailReason.SDK_USER_ENTER_SERIES_PLAY,
                            seriesDetailRequestParam
                        )
                        if (cacheData != null) {
                            refreshDataSuccess(cacheData, callback, isLoadSeries, autoPlay)
                        } else {
                            realRefreshData(callback, autoPlay, isLoadSeries)
                        }
                    }
                    return
                }
            }
        }
        // Network path: requests page loadMorePage of loadMoreSeriesId, size 30, with the lock
        // settings from the page config.
        seriesService.getSeriesDetail(
            loadMoreSeriesId, loadMorePage, 30,
            lockEpisodeSeq, initUnlockNum, initHostUid
        ) {
            onSuccess {
                refreshDataSuccess(it, callback, isLoadSeries, autoPlay)
            }

            onFailure {
                callback.onFail(RuntimeException(it.toString()))
            }
        }
    }

    /**
     * 刷新数据
     */
    internal fun refreshDataSuccess(
        seriesDetailResponse: SeriesDetailResponse,
        callback: ListCallbackWithRefresh<SeriesItemEntity>,
        isReConfirmPage: Boolean, isFirst: Boolean
    ) {
        // A response with no album info or no episodes is reported as a failure, so callers never
        // receive an empty first page.
        if (seriesDetailResponse.openAlbumInfo == null
            || seriesDetailResponse.episodePacks.isNullOrEmpty()
        ) {
            callback.onFail(RuntimeException("data is null"))
            return
        }
        // Lock info and page counts are recorded before the page is stored, so the stitching
        // methods can see this series.
        updateLockInfo(seriesDetailResponse)
        // Seqs of the first and last episodes in the response, defaulting to 0, are stamped on
        // every entity of the page before ads are inserted.
        var firstSeqInPage = 0
        var lastSeqInPage = 0
        seriesDetailResponse.episodePacks?.firstOrNull()?.let {
            firstSeqInPage = it.episodeInfo?.seq ?: 0
        }
        seriesDetailResponse.episodePacks?.lastOrNull()?.let {
            lastSeqInPage = it.episodeInfo?.seq ?: 0
        }
        val dataList = seriesDetailResponse.episodePacks?.map {
            SeriesItemEntity(seriesDetailResponse.openAlbumInfo!!, it).apply {
                belongToPage = loadMorePage
                episodeSeq = this.currentSeq
                this.firstSeqInPage = firstSeqInPage
                this.lastSeqInPage = lastSeqInPage
            }
        }?.run {
            // 初始化插入广告
            seriesAdInsertManager.insertAdForNewSeriesPageList(
                this,
                seriesDetailResponse.openAlbumInfo!!
            )
        } ?: emptyList()

        // Stored under the current load-more page before that page number is advanced below.
        addSegmentData(loadMoreSeriesId, loadMorePage, dataList)
        // 根据lastWatchSeq填充doubleFeed
        val finalSeq =
            min(seriesDetailResponse.openAlbumInfo!!.lockIndex, seriesDetailResponse.openAlbumInfo!!.wathchedIndex)
        // The page is accepted when it is a re-request or finalSeq lies in page*30..(page+1)*30.
        // On page 0 with lock 100 and watched 75, finalSeq 75 exceeds 30, so the else branch moves
        // to page 74/30 = 2. Boundary values are accepted: finalSeq 30 on page 0 stays. After a
        // re-request, isReConfirmPage is true, so the next pass is accepted without this check.
        if (isReConfirmPage || (finalSeq > (loadMorePage + 1) * 30 || finalSeq < loadMorePage * 30).not()) {
            // The list asks to scroll to the watched position only when the delivered page is not
            // the first one.
            val shouldScrollToWatched: Boolean = loadMorePage != 0
            loadMorePage += 1
            preloadVideos(dataList, true)
            callback.onSuccess(dataList, shouldScrollToWatched, true)
        } else {
            // Re-requests the page containing finalSeq, passing isFirst as autoPlay and
            // isLoadSeries as true so that the result is accepted as-is.
            loadMorePage = ((finalSeq - 1) / 30).toInt()
            realRefreshData(callback, isFirst, true)
            initSeq = finalSeq.toInt()
        }
    }

    /**
     * 当前条目的第一个标签id
     */
    private fun getTagId(): Long {
        // First tag id of the album at the current feed position, or 0 when the item, album or tag
        // list is missing. It feeds the recommendation request.
        return dataList.value?.data?.getOrNull(currentIndex)?.openAlbumInfo?.albumInfo?.albumTagList?.getOrNull(
            0
        )?.id ?: 0L
    }

    /**
     * Once loadMorePage equals the recorded page count, the series is exhausted and a recommended
     * series is fetched instead. A series with 95 episodes has 4 pages, so after page 3 loads,
     * loadMorePage is 4 and the recommendation is requested. If no count is recorded, the
     * comparison is false and the next page is requested.
     */
    override fun loadMoreData(callback: ListCallbackWithLoadMore<SeriesItemEntity>) {
        if (loadMorePage != segmentContMap[loadMoreSeriesId]) {
            realLoadMore(callback)
            return
        }
        seriesService.seriesRecommend(
            AoContext.getApplication(),
            loadMoreSeriesId,
            getTagId()
        ) {
            onSuccess { response ->
                loadMoreSeriesId = response.openAlbumInfo?.albumInfo?.albumId ?: 0L
                loadMorePage = 0
                realLoadMore(callback)
            }

            onFailure {
                callback.onFail(RuntimeException(it.toString()))
            }
        }
    }

    internal fun realLoadMore(callback: ListCallbackWithLoadMore<SeriesItemEntity>) {
        // Ids of 0 or below, such as a recommendation with no album id, end in a failure callback
        // without a request.
        if (loadMoreSeriesId <= 0L) {
            callback.onFail(RuntimeException())
            return
        }
        seriesService.getSeriesDetail(
            loadMoreSeriesId, loadMorePage, 30,
            lockEpisodeSeq, initUnlockNum, initHostUid
        ) {
            onSuccess { response ->
                updateLockInfo(response)
                val openAlbumInfo = response.openAlbumInfo
                // Without album info the page becomes empty. It is still stored, and the page
                // counter still advances.
                val dataList: List<SeriesItemEntity> = if (openAlbumInfo == null) emptyList() else response.episodePacks?.map {
                    SeriesItemEntity(openAlbumInfo, it).apply {
                        belongToPage = loadMorePage
                        episodeSeq = currentSeq
                    }
                } ?: emptyList()
                addSegmentData(loadMoreSeriesId, loadMorePage, dataList)
                // Advanced only after a successful response, so a failed load retries the same
                // page.
                loadMorePage += 1
                preloadVideos(dataList, true)
                callback.onSuccess(dataList, true)
            }

            onFailure {
                callback.onFail(RuntimeException(it.toString()))
            }
        }
    }

    /**
     * Loads the page just before the first item currently shown, in that item's series. It does
     * not change loadMorePage or loadMoreSeriesId.
     */
    override fun loadForwardData(callback: ListCallbackWithLoadForward<SeriesItemEntity>) {
        val firstItem = dataList.value?.data?.firstOrNull() ?: run {
            callback.onFail(RuntimeException())
            return
        }
        var nextLoadForwardSeriesId = firstItem.seriesId
        var nextLoadForwardPage = firstItem.belongToPage - 1
        seriesService.getSeriesDetail(
            nextLoadForwardSeriesId,
            nextLoadForwardPage,
            30,
            lockEpisodeSeq,
            initUnlockNum,
            initHostUid
        ) {
            onSuccess { response ->
                updateLockInfo(response)
                val openAlbumInfo = response.openAlbumInfo
                val dataList: List<SeriesItemEntity> = if (openAlbumInfo == null) emptyList() else response.episodePacks?.map {
                    SeriesItemEntity(openAlbumInfo, it).apply {
                        belongToPage = nextLoadForwardPage
                        episodeSeq = currentSeq
                    }
                } ?: emptyList()
                addSegmentData(nextLoadForwardSeriesId, nextLoadForwardPage, dataList)
                // The second argument tells the list that earlier pages remain, which is true
                // while the loaded page index is above 0.
                callback.onSuccess(dataList, nextLoadForwardPage > 0)
            }

            onFailure {
                callback.onFail(RuntimeException(it.toString()))
            }
        }
    }

    override fun sceneId(): String {
        return "playlet"
    }

    /**
     * 获取 剧集包价钱
     */
    fun getSeriesChargePriceInfo(
        episodeId: Long,
        hostUserId: String,
        callback: (AoCodeResult<SeriesPriceResponse>) -> Unit
    ) {
        // Always prices an episode of currentSeriesId, not of the load-more series.
        seriesService.seriesGetPrice(
            AoContext.getApplication(),
            currentSeriesId,
            episodeId,
            hostUserId,
            callback
        )
    }

    /**
     * 加载多段数据
     */
    fun loadSegmentData(page: Int, callback: ListCallbackWithRefresh<SeriesItemEntity>) {
        // Fetches an arbitrary page of currentSeriesId for segment jumps. It stores the page but
        // leaves the load-more cursor untouched.
        seriesService.getSeriesDetail(
            currentSeriesId,
            page,
            30,
            lockEpisodeSeq,
            initUnlockNum,
            initHostUid
        ) {
            onSuccess { response ->
                updateLockInfo(response)
                val openAlbumInfo = response.openAlbumInfo
                val dataList: List<SeriesItemEntity> = if (openAlbumInfo == null) emptyList() else response.episodePacks?.map {
                    SeriesItemEntity(openAlbumInfo, it).apply {
                        belongToPage = page
                        episodeSeq = currentSeq
                    }
                } ?: emptyList()
                addSegmentData(currentSeriesId, page, dataList)
                callback.onSuccess(dataList, page > 0, true)
            }

            onFailure {
                callback.onFail(RuntimeException(it.toString()))
            }
        }
    }


    /**
     * Each call replaces that page's entries for the series, so a refetched page never duplicates
     * items. The stable sort keeps episodes in page order while keeping their order within each
     * page.
     */
    internal fun addSegmentData(seriesId: Long, page: Int, data: List<SeriesItemEntity>) {
        val dataList = segmentDataMap.get(seriesId)
        if (dataList == null) {
            segmentDataMap[seriesId] = mutableListOf<SeriesItemEntity>().apply {
                addAll(data)
                sortBy { it.belongToPage }
            }
        } else {
            segmentDataMap[seriesId] = dataList.apply {
                // 先移除该页旧数据
                removeAll { it.belongToPage == page }
                addAll(data)
                sortBy { it.belongToPage }
            }
        }
    }

    /**
     * 为页面获取数据
     */
    fun getContinuousDataForCurrentPage(seriesId: Long, page: Int): List<SeriesItemEntity> {
        // Returns only the run of pages contiguous with the given page in that series, without
        // lock-based filling and without neighbouring series.
        return getContinuousDataForTargetSeries(seriesId, page).second
    }

    /**
     * 为feed获取数据
     * 向前向后都进行填充
     */
    fun getContinuousDataForFeed(page: Int, position: Int): List<SeriesItemEntity> {
        val continuousContentEntity = mutableListOf<SeriesItemEntity>()
        // Starts from the load-more series with filling enabled. The flags in the Triple report
        // whether that run reaches page 0 and the last page.
        val result = getContinuousDataForTargetSeries(loadMoreSeriesId, page, needFill = true)
        if (result.second.isNotEmpty()) {
            continuousContentEntity.addAll(result.second)
        }
        // When the run touches neither end of its series, no neighbouring series can join without
        // a gap, so only this run is returned.
        if (!result.first && !result.third) {
            return continuousContentEntity
        }

        var current = seriesIdList.indexOf(loadMoreSeriesId)
        var toNextIndex = current + 1
        // Both neighbour loops run only when the current run reaches its last page. Series
        // ordering comes from seriesIdList, which records series in the order their first response
        // arrived.
        if (result.third && toNextIndex < seriesIdList.size) {
            // Following series are read from page 0 and appended. This stops at the first series
            // whose run does not reach its last page.
            for (nextSeriesIndex in toNextIndex until seriesIdList.size) {
                val nextResult = getContinuousDataForTargetSeries(
                    seriesIdList[nextSeriesIndex].toLong(),
                    0,
                    needFill = true
                )
                continuousContentEntity.addAll(nextResult.second)
                if (!nextResult.third) {
                    break
                }
            }
        }

        var toLastIndex = current - 1
        if (result.third && toLastIndex >= 0) {
            for (lastSeriesIndex in toLastIndex downTo 0) {
                // Earlier series are queried from their page count, one past their last index.
                // With 4 pages the query uses page 4, and the backward scan collects pages 3 down
                // to 0. Each result is prepended, and the loop stops at a series whose run does
                // not reach page 0.
                var lastRefPage = segmentContMap.get(seriesIdList[lastSeriesIndex]) ?: 0
                val lastResult = getContinuousDataForTargetSeries(
                    seriesIdList[lastSeriesIndex].toLong(),
                    lastRefPage,
                    needFill = true
                )
                continuousContentEntity.addAll(0, lastResult.second)
                if (!lastResult.first) {
                    break
                }
            }
        }

        return continuousContentEntity
    }


    /**
     * 获取连续页的数据
     */
    private fun getContinuousDataForTargetSeries(
        seriesId: Long,
        page: Int,
        needFill: Boolean = false
    ): Triple<Boolean, List<SeriesItemEntity>, Boolean> {
        // Returns Triple(reaches page 0, items, reaches last page). A series with no cached pages
        // yields an empty list and two false flags.
        if (segmentDataMap[seriesId] == null) {
            return Triple(false, emptyList(), false)
        }
        val maxPageFromServer = segmentContMap.get(seriesId) ?: 0
        val lockSeqs =
            seriesLockInfoUpdateLiveData.value?.get(seriesId)?.lockSeq ?: 0
        var maxContinousPage = page
        var minContinousPage = page
        // 补齐时从锁定集所在的页开始
        if (needFill) {
            // With filling, the upper bound starts at the page holding the episode whose seq
            // equals the lock seq, or at the given page if none is cached.
            maxContinousPage =
                segmentDataMap[seriesId]?.find { it.episodeSeq == lockSeqs }?.belongToPage ?: page
        }
        run {
            // Extends the upper bound through consecutive cached pages after the requested page
            // and stops at the first gap. With pages 0, 1 and 2 cached out of 4 and page 1
            // requested, max becomes 2 and min becomes 0.
            for (nextPage in (page + 1) until maxPageFromServer) {
                val result = segmentDataMap[seriesId]?.find { it.belongToPage == nextPage }
                if (result != null) {
                    maxContinousPage = nextPage
                } else {
                    break
                }
            }
        }
        run {
            for (nextPage in (page - 1) downTo 0) {
                val result = segmentDataMap[seriesId]?.find { it.belongToPage == nextPage }
                if (result != null) {
                    minContinousPage = nextPage
                } else {
                    break
                }
            }
        }

        // For the example above, max 2 is not 3, so forward is false, while min 0 makes backward
        // true.
        val canScrollForward = maxContinousPage == maxPageFromServer - 1
        val canScrollBackward = minContinousPage == 0

        // Ad entries are excluded, so the stitched list holds only episodes from the contiguous
        // page range.
        val filterResult = segmentDataMap[seriesId]?.filter {
            !it.isAd && it.belongToPage in minContinousPage..maxContinousPage
        } ?: emptyList()

        return Triple(canScrollBackward, filterResult, canScrollForward)
    }

    /**
     * 上报进度
     */
    fun reportRecord(
        episodeId: Long,
        seriesId: Long,
        watchedIndex: Int,
        playDuration: Int
    ) {
        // The local watched index is updated before the report; the report's result is ignored.
        updateWatchIndex(seriesId, watchedIndex)
        seriesService.reportRecord(
            AoContext.getApplication(),
            episodeId,
            seriesId,
            watchedIndex,
            playDuration
        ) {}
    }

    /**
     * 上报cpm和progress
     */
    fun reportCpm(
        seriesId: Long,
        needReplay: Long,
        playDuration: Int,
        duration: Int,
        maxPlayDuration: Int
    ) {
        // Fire-and-forget report; the result callback is empty.
        seriesService.reportCpm(
            AoContext.getApplication(),
            seriesId,
            needReplay,
            playDuration,
            duration,
            maxPlayDuration
        ) {}
    }

    /**
     * 根据接口数据更新锁状态
     */
    internal fun updateLockInfo(seriesDetailResponse: SeriesDetailResponse) {
        // A response without album info changes nothing. A missing album id stores its state under
        // key 0.
        seriesDetailResponse.openAlbumInfo?.run openAlbum@{
            val seriesId = this.albumInfo?.albumId ?: 0L
            val latestSeqsCount = this.albumInfo?.latestSeqsCount ?: 0
            // Mutates the shared map directly without reassigning the LiveData value, so observers
            // are not notified by this method.
            if ((_seriesLockInfoUpdateLiveData.value!![seriesId] == null)) {
                _seriesLockInfoUpdateLiveData.value!![seriesId] = SeriesAlbumLockInfo()
            }
            _seriesLockInfoUpdateLiveData.value!![seriesId]?.run {
                this.lockSeq = this@openAlbum.lockIndex.toInt()
                // 记录第一次的解锁集数
                if (this.firstLockSeq <= 0) {
                    this.firstLockSeq = this@openAlbum.lockIndex
                }
                this.wathchedIndex = this@openAlbum.wathchedIndex.toInt()
                this.adUnlockNum = this@openAlbum.adUnlockNum
                this.latestSeqsCount = latestSeqsCount
                // The entry series takes the configured enter method; any other series reached
                // through recommendation is tagged "recommend".
                this.enterMethod = if (seriesId == seriesPageConfig.seriesId) {
                    seriesPageConfig.enterMethod.toString()
                } else {
                    "recommend"
                }
                this.multiDeviceLimit = this@openAlbum.isMultiDeviceLimit
            }
            // Page count at 30 per page: 95 episodes gives ceil(3.17) = 4, and 0 episodes gives 0,
            // which loadMoreData compares against loadMorePage.
            val pageCount = ceil(latestSeqsCount / 30.0).toInt()
            segmentContMap[seriesId] = pageCount
            if (!seriesIdList.contains(seriesId)) {
                seriesIdList.add(seriesId)
            }
        }
    }

    /**
     * Non-positive indexes are ignored. Reassigning the map notifies observers even when the
     * series has no entry.
     */
    private fun updateWatchIndex(seriesId: Long, watchedIndex: Int) {
        if (watchedIndex <= 0) {
            return
        }
        val map = _seriesLockInfoUpdateLiveData.value
        map?.get(seriesId)?.run {
            this.wathchedIndex = watchedIndex
        }
        _seriesLockInfoUpdateLiveData.value = map
    }

    /**
     * 用户解锁更新锁状态
     */
    fun updateLockIndex(useAd: Boolean, seriesId: Long, lockIndex: Int) {
        // lockIndex is added to the current lock seq and capped at latestSeqsCount + 1. With
        // lockSeq 10, +5 and 12 episodes, 15 is capped to 13. Unlocks without an ad also bump a
        // per-series counter in the "series_lock_times" store, which getUnlockedTimes reads.
        if (lockIndex <= 0) {
            return
        }
        val map = _seriesLockInfoUpdateLiveData.value
        map?.get(seriesId)?.run {
            val maxSeq = this.latestSeqsCount + 1
            val unLockSeq = this.lockSeq + lockIndex
            this.lockSeq = if (unLockSeq > maxSeq) maxSeq else unLockSeq

            if (!useAd) {
                val useUnlockTimes = AoKVStore.getSharedPreferences(name = "series_lock_times")
                val times = useUnlockTimes.getInt(seriesId.toString(), 0) + 1
                useUnlockTimes.edit().putInt(seriesId.toString(), times).apply()
            }
        }
        _seriesLockInfoUpdateLiveData.value = map
    }

    /**
     * 获取当前剧集已解锁集数
     * 返回lockSeq字段
     */
    fun getLockedSeq(seriesId: Long): Int {
        // Returns 0 for a series with no recorded lock info.
        return _seriesLockInfoUpdateLiveData.value!![seriesId]?.lockSeq ?: 0
    }


    /**
     * 获取第一次请求接口返回集数
     */
    private fun getFirstLockedSeq(seriesId: Long): Int {
        return _seriesLockInfoUpdateLiveData.value!![seriesId]?.firstLockSeq?.toInt() ?: 0
    }

    /**
     * 获取剧集解锁次数
     * 非广告解锁时+1
     */
    fun getUnlockedTimes(seriesId: Long): Int {
        val sharedPreferences = AoKVStore.getSharedPreferences(name = "series_lock_times")
        return sharedPreferences.getInt(seriesId.toString(), 0)
    }

    /**
     * 获取当前播放位置
     */
    fun getCurrentIndexInCurrentSeries(): Int {
        // Position of the current episode within this series' entries of the shown list, or -1 if
        // that episode is not there.
        var index = 0
        listOfCurrentSeries().forEach {
            if (it.episodeInfoPack.episodeInfo?.episodeId == currentEpisodeId) {
                return index
            }
            index++
        }
        return -1
    }

    /**
     * Requires the list LiveData to hold a value; entries are matched by album id against
     * currentSeriesId.
     */
    fun listOfCurrentSeries(): List<SeriesItemEntity> =
        dataList.value!!.data.filter { it.openAlbumInfo.albumInfo?.albumId == currentSeriesId }

    /**
     * 获取当前进入方式
     */
    fun getCurrentEnterMethod(): String {
        return _seriesLockInfoUpdateLiveData.value!![currentSeriesId]?.enterMethod ?: ""
    }

    /**
     * 获取当前是否属于免费
     */
    fun getPaymentStatus(): String {
        val firstLockSeq = getFirstLockedSeq(currentSeriesId)
        // Episodes before the first lock seq report "0". With firstLockSeq 11, seq 5 is "0", and
        // later episodes return "2" when charged or "1" otherwise.
        if (currentSeqInSeries < firstLockSeq) {
            return "0" // 免费
        }

        return if (dataList.value?.data?.getOrNull(currentIndex)?.isChargeSeries == true) "2" else "1"
    }

    /**
     * 获取当前付费类型
     */
    fun getPayType(): String {
        return if (dataList.value?.data?.getOrNull(currentIndex)?.isChargeSeries == true) "2" else "1"
    }

    /**
     * The load-more series follows the viewer only forward in seriesIdList. With order [A, B] and
     * current A, switching to B moves loadMoreSeriesId to B, while switching back to A leaves it
     * at B.
     */
    fun updateSeriesInfo(seriesId: Long, episodeId: Long, seq: Int) {
        // 切换到列表中靠后的剧集时，同步更新加载的剧集
        if ((seriesId != currentSeriesId) && (seriesIdList.indexOf(seriesId) >= seriesIdList.indexOf(
                currentSeriesId
            ))
        ) {
            loadMoreSeriesId = seriesId
        }
        currentSeriesId = seriesId
        currentEpisodeId = episodeId
        currentSeqInSeries = seq
    }

}
