/*
 * Keeps the per-activity state for the light series feed: cached series detail pages, the current
 * episode, the player helper and the hidden state from the host. getSeriesDetail fills the page
 * cache. getEpisodeData, unlockSeries and the reporting methods read it, and unlockSeries also
 * moves the stored lock sequence. The companion hands out either one shared instance from get() or
 * one instance per activity hash from get(activity). onDestroy clears the cache and drops those
 * registrations. Host lifecycle events are forwarded into the owner's own LifecycleRegistry.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.light.pageowner

import android.app.Activity
import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.series.light.utils.DataTransformUtilsForLight
import com.bytedance.awemeopen.apps.framework.framework.extension.ViewModelProviderFactory
import com.bytedance.awemeopen.apps.framework.framework.livedata.DiscardFirstValueLiveData
import com.bytedance.awemeopen.apps.framework.player.FeedPlayerHelper
import com.bytedance.awemeopen.apps.framework.player.SeriesAutoPlayHelper
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.common.service.series.ISeriesService
import com.bytedance.awemeopen.domain.series.SeriesDetailResponse
import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.export.api.common.CommonCallback
import com.bytedance.awemeopen.export.api.series.ISeriesLightListener
import com.bytedance.awemeopen.export.api.series.light.ISeriesLightPageOwner
import com.bytedance.awemeopen.export.api.series.light.OpenSeriesDetail
import com.bytedance.awemeopen.infra.base.context.AoContext
import com.volcengine.zeus.transform.ZeusTransformUtils

class SeriesLightPagerOwner : AndroidViewModel(
    ZeusTransformUtils.wrapperContext(AoContext.getApplication(), "com.byted.saas.video") as Application
), LifecycleObserver, LifecycleOwner,
    ISeriesLightPageOwner {
    /**
     * Set only by get(activity). onDestroy uses it as the key to drop this owner and its
     * ViewModelStore from the companion maps. It stays 0 for the instance made by get().
     */
    private var activityHashCode = 0

    /**
     * Set through setEpisodeData. It feeds getPaymentStatus, getPayType, getSeriesId, getEpisodeId
     * and the reports in unlockSeries, and each of them falls back to defaults when it is null.
     */
    var currentSeriesItem: SeriesItemEntity? = null

    var autoPlayHelper: SeriesAutoPlayHelper? = null

    /**
     * The setter wraps every assigned listener, so setISeriesLightListener and direct assignment
     * store the same wrapped form.
     */
    var seriesLightListener: ISeriesLightListener? = null
        set(value) {
            field = ZeusTransformUtils.wrapperContextForParams(value, ISeriesLightListener::class.java, "com.byted.saas.video") as ISeriesLightListener?
        }

    /**
     * Kept as the inverse of the hidden flag by deliverHiddenChanged.
     */
    var isSeriesSlimVisible = true
    /**
     * Starts at false and is written only by deliverHiddenChanged.
     */
    val feedHomeContainerDeliverHiddenState = DiscardFirstValueLiveData<Boolean>(false)
    val feedPlayerHelper = FeedPlayerHelper()
    /**
     * Holds at most one response per album id and page. getSeriesDetail replaces an entry with the
     * same pair, and onDestroy clears the list.
     */
    private val seriesDataCaches = ZeusTransformUtils.preCheckCast(mutableListOf<SeriesDetailResponse>(), MutableList::class.java, "com.byted.saas.video") as MutableList<SeriesDetailResponse>
    private val seriesService: ISeriesService = ZeusTransformUtils.preCheckCast(AoServiceManager.get(ISeriesService::class.java), ISeriesService::class.java, "com.byted.saas.video") as ISeriesService

    fun sceneId() = "playlet_light_feed"

    /**
     * Returns "0" when the current seq is below the lock index, "2" for a charged series,
     * otherwise "1". Example: lockIndex 10 and seq 3 give "0"; seq 12 on a charged series gives
     * "2". With no current item both values are 0, so the result is "1".
     */
    fun getPaymentStatus(): String {
        val payStatus = "1"
        val lockIndex = currentSeriesItem?.openAlbumInfo?.lockIndex ?: 0L
        val currentSeq = currentSeriesItem?.episodeInfoPack?.episodeInfo?.seq ?: 0
        return when {
            currentSeq < lockIndex -> "0"
            currentSeriesItem != null && currentSeriesItem?.isChargeSeries ?: false -> {
                "2"
            }
            else -> payStatus
        }
    }

    /**
     * Unlike getPaymentStatus, this reads the charge flag from openAlbumInfo and ignores the seq.
     * It returns "2" only for a non-null item whose album is charged.
     */
    fun getPayType(): String {
        val pay = "1"
        return when {
            currentSeriesItem != null && currentSeriesItem?.openAlbumInfo?.isChargeSeries ?: false -> "2"
            else -> pay
        }
    }

    fun getSeriesId(): Long {
        val seriesId = currentSeriesItem?.openAlbumInfo?.albumInfo?.albumId ?: 0L
        return seriesId
    }

    fun getEpisodeId(): Long {
        val episodeId = currentSeriesItem?.episodeInfoPack?.episodeInfo?.episodeId ?: 0L
        return episodeId
    }

    override fun getSeriesDetail(
        albumId: Long,
        page: Int,
        albumUseType: Int,
        exAwemeType: Int,
        hostUid: String,
        callback: CommonCallback<OpenSeriesDetail, String>
    ) {
        // Every outcome below, success or failure, goes through this wrapped callback.
        val realCallback = ZeusTransformUtils.wrapperContextForParams(callback, CommonCallback::class.java, "com.byted.saas.video") as CommonCallback<OpenSeriesDetail, String>
        // The host's count is the page size; the light view has no lock config of its own, so the
        // series' lock is the server's.
        seriesService.getSeriesDetail(albumId, page, albumUseType, 0, 0, hostUid) { it ->
            it.onSuccess { data ->
                if (data.openAlbumInfo != null && !data.episodePacks.isNullOrEmpty()) {
                    // Stamps the requested page on the response so the cache can tell pages of the
                    // same album apart.
                    data.page = page
                    // Drops an earlier response for the same album and page before adding the new
                    // one. The break ends the loop right after the remove, so the list is not
                    // iterated again after it changed.
                    for (cache in seriesDataCaches) {
                        if (cache.openAlbumInfo?.mOpenAlbumInfo?.albumId == data.openAlbumInfo?.mOpenAlbumInfo?.albumId && cache.page == data.page) {
                            seriesDataCaches.remove(cache)
                            break
                        }
                    }
                    seriesDataCaches.add(data)
                    // The caller gets the transformed form, while the cache keeps the raw
                    // response.
                    realCallback.onSuccess(DataTransformUtilsForLight.transformSeriesData(data))
                } else {
                    // A response with no album info or no episodes is reported as a failure and is
                    // not cached.
                    realCallback.onFail("data is null")
                }
            }
            it.onFailure { code ->
                realCallback.onFail(code.toString())
            }
        }
    }

    /***
     * 获取追剧的数据
     */
    fun getEpisodeData(albumId: Long, currentFragId: Long?): SeriesItemEntity? {
        // Scans the cached pages of the album for the episode id and returns the first match that
        // checkSeriesCanPlay accepts. A locked match notifies the listener, and the scan goes on.
        // The result is null when nothing matches or every match is locked.
        seriesDataCaches.forEach { feedData ->
            if (feedData.openAlbumInfo?.albumInfo?.albumId == albumId) {
                feedData.episodePacks?.let {
                    it.forEach { episodeInfoPack ->
                        if (episodeInfoPack.episodeInfo?.episodeId == currentFragId) {
                            // Cache entries are added only when openAlbumInfo is non-null, which
                            // the !! relies on.
                            val sisDetail = SeriesItemEntity(feedData.openAlbumInfo!!, episodeInfoPack)
                            if (checkSeriesCanPlay(sisDetail)) {
                                return sisDetail
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    // 设置Seirs 数据
    fun setEpisodeData(seriesItemEntity: SeriesItemEntity?) {
        currentSeriesItem = seriesItemEntity
    }

    /**
     * 付费剧集，或当前集数小于解锁集数时返回 true; otherwise onEpisodeLocked is called
     */
    fun checkSeriesCanPlay(item: SeriesItemEntity): Boolean {
        if (item.isChargeSeries) {
            return true
        }
        // A charged series is always playable. Otherwise the episode plays only when unlockIndex
        // is above currentSeq: unlockIndex 5 with seq 4 plays, seq 5 does not. A locked episode
        // is reported to the host's listener.
        if (item.unlockIndex > item.currentSeq) {
            return true
        }
        seriesLightListener?.onEpisodeLocked(item.seriesId, item.episodeId)
        return false
    }

    override fun setISeriesLightListener(listener: ISeriesLightListener?) {
        seriesLightListener = listener
    }

    override fun unlockSeries(albumId: Long, rewardNum: Int, cpmType: Int, position: Int): Boolean {
        // The unlock result is reported before rewardNum is checked, so a zero or negative reward
        // is still reported.
        currentSeriesItem?.let {
            AosEventReporter.reportUnlockedResultLight(
                it, getPayType(), "1", rewardNum, it.openAlbumInfo.adUnlockNum.toInt()
            )
        }
        reportCpmEvent(albumId, position, rewardNum)
        // A non-positive reward returns false and leaves the cached lock sequence unchanged.
        if (rewardNum <= 0) {
            return false
        }
        // Only the first cached page of the album is updated, because the return below ends the
        // scan.
        seriesDataCaches.forEach { feedData ->
            if (feedData.openAlbumInfo?.albumInfo?.albumId == albumId) {
                // 解锁后的锁定集数不超过最新集数 + 1
                val prevMaxIndex = feedData.openAlbumInfo?.albumInfo?.latestSeqsCount!! + 1
                // Example: latestSeqsCount 20 caps the value at 21. With adUnlockNum 3 and lockSeq
                // 19 the sum 22 exceeds 21, so lockSeq becomes 21. With lockSeq 10 it becomes 13.
                val currentLockIndex = feedData.openAlbumInfo?.adUnlockNum!! + (feedData.openAlbumInfo?.lockSeq ?: 0L)
                if (currentLockIndex > prevMaxIndex) {
                    feedData.openAlbumInfo?.lockSeq = prevMaxIndex.toLong()
                } else {
                    feedData.openAlbumInfo?.lockSeq = (feedData.openAlbumInfo?.adUnlockNum
                        ?: 0L) + (feedData.openAlbumInfo?.lockSeq ?: 0L)
                }
                // Sends the current item's ids and seq together with the new lockSeq. The success
                // and failure callbacks do nothing.
                seriesService.reportRecord(
                    ZeusTransformUtils.wrapperContext(AoContext.getApplication(), "com.byted.saas.video") as Context,
                    getSeriesId(), getEpisodeId(), currentSeriesItem?.episodeInfoPack?.episodeInfo?.seq ?: 0, feedData.openAlbumInfo?.lockSeq?.toInt() ?: 0
                ) { result ->
                    result.onSuccess {
                    }
                    result.onFailure {
                    }
                }
                // 需要拉取cpm的参数上报
                seriesService.reportCpm(
                    ZeusTransformUtils.wrapperContext(AoContext.getApplication(), "com.byted.saas.video") as Context,
                    albumId, getEpisodeId(), rewardNum, cpmType, position
                ) { result ->
                    result.onSuccess {
                    }
                    result.onFailure {
                    }
                }
                return true
            }
        }
        // Also returns true when no cached page matches the album, in which case nothing is
        // reported to the service.
        return true
    }

    /**
     * Does the CPM part of unlockSeries for a given episode id, without touching the cache or the
     * current item.
     */
    override fun reportCpmForDraw(albumId: Long, episodeId: Long, count: Int, cpmType: Int, position: Int): Boolean {
        reportCpmEvent(albumId, position, count)
        if (count <= 0) {
            return false
        }
        // 需要拉取cpm的参数上报
        seriesService.reportCpm(
            ZeusTransformUtils.wrapperContext(AoContext.getApplication(), "com.byted.saas.video") as Context,
            albumId, episodeId, count, cpmType, position
        ) { result ->
            result.onSuccess {
            }
            result.onFailure {
            }
        }
        return true
    }

    private fun reportCpmEvent(albumId: Long, position: Int, rewardNum: Int) {
        // find returns the first page of the album, or null. A null page is sent with an empty title.
        var feedData = seriesDataCaches.find { it.openAlbumInfo?.albumInfo?.albumId == albumId }
        AosEventReporter.reportPostAdCpm("", albumId.toString(), feedData?.openAlbumInfo?.albumInfo?.title ?: "", "slide_down", "draw", position, rewardNum)
    }

    override fun reportEnterAdPagerForDraw(albumId: Long, adPageId: Long) {
        // Uses the same first-page lookup as reportCpmEvent to pick a title for the ad page event.
        var feedData = seriesDataCaches.find { it.openAlbumInfo?.albumInfo?.albumId == albumId }
        AosEventReporter.reportEnterAdPagerForSeriesLight(adPageId.toString(), feedData?.openAlbumInfo?.albumInfo?.title ?: "")
    }

    override fun seekTo(seekRatio: Int) {
        // seekRatio is a percentage of the player's duration. Example: 25 with a duration of
        // 200000 seeks to 50000.
        feedPlayerHelper.sharedPlayer.seekTo((seekRatio / 100f * feedPlayerHelper.sharedPlayer.duration).toLong())
    }

    override fun deliverHiddenChanged(hidden: Boolean) {
        isSeriesSlimVisible = !hidden
        // Setting value needs the main thread, as LiveData requires.
        feedHomeContainerDeliverHiddenState.value = hidden
    }

    /**
     * The registry belongs to this owner, and only the lifecycle handlers below move it forward.
     */
    private val lifecycleRegistry = LifecycleRegistry(ZeusTransformUtils.preCheckCast(this, LifecycleOwner::class.java, "com.byted.saas.video") as LifecycleOwner)

    override fun getLifecycle(): Lifecycle {
        return ZeusTransformUtils.preCheckCast(lifecycleRegistry, Lifecycle::class.java, "com.byted.saas.video") as Lifecycle
    }

    /**
     * Each handler moves the registry to the same event, whether it is called as an annotated
     * observer callback or directly through the interface.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onCreate() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onStart() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() {
        // Clears the cache first, so later lookups by album find nothing.
        seriesDataCaches.clear()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        // Clears the shared instance no matter which instance is being destroyed, so the next
        // get() builds a new one.
        seriesSlimViewModel = ZeusTransformUtils.preCheckCast(null, SeriesLightPagerOwner::class.java, "com.byted.saas.video") as SeriesLightPagerOwner?
        pageOwnerMap[activityHashCode] = null
        viewModelStoreMap[activityHashCode] = null
        // After removal, get(activity) for the same hash goes back to the ViewModelProvider path.
        pageOwnerMap.remove(activityHashCode)
        viewModelStoreMap.remove(activityHashCode)
    }

    companion object {
        /**
         * Created lazily by get(), outside any ViewModelStore.
         */
        private var seriesSlimViewModel: SeriesLightPagerOwner? = null
        /**
         * Both maps use the activity's hashCode as the key. get(activity) fills them and onDestroy
         * empties them.
         */
        private var pageOwnerMap: MutableMap<Int, SeriesLightPagerOwner?> = ZeusTransformUtils.preCheckCast(mutableMapOf<Int, SeriesLightPagerOwner?>(), MutableMap::class.java, "com.byted.saas.video") as MutableMap<Int, SeriesLightPagerOwner?>
        private var viewModelStoreMap: MutableMap<Int, ViewModelStore?> = ZeusTransformUtils.preCheckCast(mutableMapOf<Int, ViewModelStore?>(), MutableMap::class.java, "com.byted.saas.video") as MutableMap<Int, ViewModelStore?>
        const val TAG = "SeriesSlimPagerOwner"
        const val COUNT_DEFAULT = 30

        /**
         * Returns the shared instance, creating it on first use. This instance gets no activity
         * hash.
         */
        @JvmStatic
        fun get(): SeriesLightPagerOwner {
            var localSeriesSlimViewModel = seriesSlimViewModel
            if (localSeriesSlimViewModel != null) {
                return localSeriesSlimViewModel
            }
            seriesSlimViewModel = SeriesLightPagerOwner()
            localSeriesSlimViewModel = seriesSlimViewModel
            return localSeriesSlimViewModel!!
        }

        /**
         * Returns the owner recorded for this activity's hash. Otherwise it asks a
         * ViewModelProvider on that activity's store, which returns the instance already in the
         * store or creates one, then records the owner and the store.
         */
        @JvmStatic
        fun get(activity: Activity): SeriesLightPagerOwner {
            val realActivity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "com.byted.saas.video") as Activity
            val FeedDataSwipePBiz = ZeusTransformUtils.preCheckCast(pageOwnerMap[realActivity.hashCode()], SeriesLightPagerOwner::class.java, "com.byted.saas.video") as SeriesLightPagerOwner?
            if (FeedDataSwipePBiz != null) return FeedDataSwipePBiz
            val viewModelStore = getViewModelStore(realActivity)
            val FeedDataSwipePBizNew = ViewModelProvider(
                viewModelStore,
                ViewModelProviderFactory.default()
            ).get(SeriesLightPagerOwner::class.java).also {
                it.activityHashCode = realActivity.hashCode()
            }
            pageOwnerMap[realActivity.hashCode()] = FeedDataSwipePBizNew!!
            viewModelStoreMap[realActivity.hashCode()] = viewModelStore
            return FeedDataSwipePBizNew
        }

        /**
         * An activity that is a ViewModelStoreOwner uses its own store. Otherwise the store
         * recorded for its hash is reused, or a new one is made, which get(activity) then records.
         */
        private fun getViewModelStore(activity: Activity): ViewModelStore {
            val realActivity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "com.byted.saas.video") as Activity
            return if (ZeusTransformUtils.instanceOf(realActivity, ViewModelStoreOwner::class.java)) (ZeusTransformUtils.preCheckCast(realActivity, ViewModelStoreOwner::class.java, "com.byted.saas.video") as ViewModelStoreOwner).viewModelStore else {
                if (viewModelStoreMap.containsKey(realActivity.hashCode())) {
                    ZeusTransformUtils.preCheckCast(viewModelStoreMap[realActivity.hashCode()], ViewModelStore::class.java, "com.byted.saas.video") as ViewModelStore
                } else {
                    ViewModelStore()
                }
            }
        }
    }
}
