/*
 * Serves as a per-activity view model and lifecycle owner for a light short-series feed. It
 * fetches series detail pages through ISeriesService, keeps them in seriesDataCaches, and answers
 * episode lookups, unlock calls and ad reports from that cache. getSeriesDetail fills the cache,
 * while getEpisodeData, unlockSeries and the report methods read or update the cached album info
 * by album id. currentSeriesItem, set through setEpisodeData, drives the derived paymentStatus,
 * payType, seriesId and episodeId values used in reports. Instances come from the companion get
 * methods, which key them by activity hash code; onDestroy empties the cache and drops those
 * registrations.
 */
package com.bytedance.awemeopen.apps.series.light.pageowner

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
import com.bytedance.awemeopen.apps.framework.framework.extension.ViewModelProviderFactory
import com.bytedance.awemeopen.apps.framework.framework.livedata.DiscardFirstValueLiveData
import com.bytedance.awemeopen.apps.framework.player.FeedPlayerHelper
import com.bytedance.awemeopen.apps.series.light.utils.DataTransformUtilsForLight
import com.bytedance.awemeopen.apps.series.utils.SeriesAutoPlayHelper
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.common.service.series.ISeriesService
import com.bytedance.awemeopen.domain.series.EpisodeInfoPack
import com.bytedance.awemeopen.domain.series.SeriesDetailResponse
import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.export.api.common.CommonCallback
import com.bytedance.awemeopen.export.api.series.ISeriesLightListener
import com.bytedance.awemeopen.export.api.series.light.ISeriesLightPageOwner
import com.bytedance.awemeopen.export.api.series.light.OpenSeriesDetail
import com.bytedance.awemeopen.infra.base.context.AoContext
import com.volcengine.zeus.transform.ZeusTransformUtils

/**
 * The Application handed to AndroidViewModel is the AoContext application passed through the
 * ZeusTransformUtils context wrapper and cast check, so getApplication() returns that wrapped
 * object rather than the raw one.
 */
open class SeriesLightPagerOwner : AndroidViewModel(
    ZeusTransformUtils.preCheckCast(
        ZeusTransformUtils.wrapperContext(AoContext.getApplication(), "com.byted.saas.video"), Application::class.java, "com.byted.saas.video") as Application),
    LifecycleObserver,
    LifecycleOwner,
    ISeriesLightPageOwner {

    /**
     * Key of this instance in pageOwnerMap and viewModelStoreMap; it is set only by get(activity),
     * so an instance made by get() keeps 0 and onDestroy then removes key 0.
     */
    private var activityHashCode = 0

    /**
     * Held here for other code to read; nothing in this class calls it.
     */
    var autoPlayHelper: SeriesAutoPlayHelper? = null
    /**
     * Episode currently shown, set through setEpisodeData; every derived getter below falls back
     * to 0 or a default string when it is null.
     */
    var currentSeriesItem: SeriesItemEntity? = null

    val paymentStatus: String
        get() {
            // Example: lockIndex 5 and seq 3 give "0"; seq 7 gives "2" if the item is a charge
            // series, else "1"; with no current item both default to 0, 0 < 0 is false, and the
            // result is "1".
            val lockIndex = this.currentSeriesItem?.openAlbumInfo?.lockIndex ?: 0L

            val seq = this.currentSeriesItem?.episodeInfoPack?.episodeInfo?.seq ?: 0
            return if (seq < lockIndex) "0" else if (this.currentSeriesItem?.isChargeSeries == true) "2" else "1"
        }

    /**
     * Unlike paymentStatus, this reads isChargeSeries from openAlbumInfo, not from the item
     * itself.
     */
    val payType: String
        get() = if (this.currentSeriesItem?.openAlbumInfo?.isChargeSeries == true) "2" else "1"

    /**
     * Returns 0 when no item or album info is set, so reports made before setEpisodeData carry id
     * 0.
     */
    val seriesId: Long
        get() = this.currentSeriesItem?.openAlbumInfo?.albumInfo?.albumId ?: 0L

    val episodeId: Long
        get() = this.currentSeriesItem?.episodeInfoPack?.episodeInfo?.episodeId ?: 0L

    /**
     * The setter routes every assignment, including the one from setISeriesLightListener, through
     * the ZeusTransformUtils parameter wrapper, so field never holds the raw listener object.
     */
    var seriesLightListener: ISeriesLightListener? = null
        set(value) {
            field = ZeusTransformUtils.wrapperContextForParams(
                value, ISeriesLightListener::class.java, "com.byted.saas.video") as ISeriesLightListener?
        }
    /**
     * Kept as the inverse of the last value passed to deliverHiddenChanged; starts true.
     */
    var isSeriesSlimVisible: Boolean = true

    /**
     * Starts at false and receives each hidden flag from deliverHiddenChanged.
     */
    val feedHomeContainerDeliverHiddenState: DiscardFirstValueLiveData<Boolean> = DiscardFirstValueLiveData(false)

    /**
     * Its sharedPlayer is the player that seekTo moves.
     */
    val feedPlayerHelper: FeedPlayerHelper = FeedPlayerHelper()

    fun sceneId(): String = "playlet_light_feed"

    private val seriesService: ISeriesService = ZeusTransformUtils.preCheckCast(
        AoServiceManager.get(ISeriesService::class.java), ISeriesService::class.java, "com.byted.saas.video") as ISeriesService

    /**
     * Holds one SeriesDetailResponse per fetched series (or per series and page for charge
     * series); it is filled only by getSeriesDetail and cleared in onDestroy.
     */
    internal val seriesDataCaches: MutableList<SeriesDetailResponse> = ZeusTransformUtils.preCheckCast(
        ArrayList<SeriesDetailResponse>(), MutableList::class.java, "com.byted.saas.video") as MutableList<SeriesDetailResponse>


    /**
     * Asks the service for COUNT_DEFAULT episodes starting at startPage, updates the cache, and
     * passes the transformed fresh response, not the merged cache entry, to the callback.
     */
    override fun getSeriesDetail(seriesId: Long, startPage: Int, type: Int, comeFrom: Int, hostUid: String, callback: CommonCallback<OpenSeriesDetail, String>) {
        val typeCallback =
            ZeusTransformUtils.wrapperContextForParams(
                callback, CommonCallback::class.java, "com.byted.saas.video") as CommonCallback<OpenSeriesDetail, String>
        seriesService.getSeriesDetail(
            seriesId, startPage, COUNT_DEFAULT, type, comeFrom, hostUid
        ) {
            // A response lacking album info or episodes is reported as a failure and never cached.
            onSuccess { data ->
                if (data.openAlbumInfo == null || data.episodePacks.isNullOrEmpty()) {
                    typeCallback.onFail("data is null")
                    return@onSuccess
                }
                // The page is stamped on the response so the charge-series branch can match cache
                // entries by album and page.
                data.page = startPage
                if (data.openAlbumInfo?.isChargeSeries == true) {
                    // Replace the cached page of the same series with the fresh one
                    for (item in seriesDataCaches) {
                        val castItem = ZeusTransformUtils.preCheckCast(
                            item, SeriesDetailResponse::class.java, "com.byted.saas.video") as SeriesDetailResponse
                        if (castItem.openAlbumInfo?.mOpenAlbumInfo?.albumId == data.openAlbumInfo?.mOpenAlbumInfo?.albumId && castItem.page == data.page) {
                            // The break right after remove stops iteration at once, so the loop
                            // never continues over the list it just changed.
                            seriesDataCaches.remove(castItem)
                            break
                        }
                    }
                    seriesDataCaches.add(data)
                } else {
                    // Merge the new episodes into the cached series, dropping duplicate episodes
                    val cacheItem = seriesDataCaches.firstOrNull {
                        it.openAlbumInfo?.mOpenAlbumInfo?.albumId == data.openAlbumInfo?.albumInfo?.albumId
                    }
                    if (cacheItem != null) {
                        val filteredList = listOf(cacheItem.episodePacks, data.episodePacks)
                            .flatMap { it!! }
                            .distinctBy { pack -> pack.episodeInfo?.episodeId }
                        cacheItem.episodePacks = ZeusTransformUtils.preCheckCast(
                            filteredList, MutableList::class.java, "com.byted.saas.video") as MutableList<EpisodeInfoPack>
                    } else {
                        seriesDataCaches.add(data)
                    }
                }

                // The transform returns a pair; only its first part reaches the caller.
                val transSourceData = DataTransformUtilsForLight.transformSeriesData(data)
                val isRefresh = ZeusTransformUtils.preCheckCast(
                    transSourceData.second, Boolean::class.java, "com.byted.saas.video") as Boolean
                typeCallback.onSuccess(transSourceData.first)
            }
            // Service errors reach the caller as the error code's string form, and the cache is
            // left unchanged.
            onFailure { errorCode ->
                typeCallback.onFail(errorCode.toString())
            }
        }
    }

    /**
     * Returns the first cached episode of seriesId whose id equals endId and that
     * checkSeriesCanPlay accepts; null when nothing matches or the match is locked. A null endId
     * matches packs with a null episodeId.
     */
    fun getEpisodeData(seriesId: Long, endId: Long?): SeriesItemEntity? {
        for (series in seriesDataCaches) {
            if (series.openAlbumInfo?.albumInfo?.albumId == seriesId) {
                val episodePacks = series.episodePacks
                if (!episodePacks.isNullOrEmpty()) {
                    for (episodeInfoPack in episodePacks) {
                        if (episodeInfoPack.episodeInfo?.episodeId == endId) {
                            // Each call builds a new SeriesItemEntity; the cache keeps only the
                            // raw packs.
                            val episodeData = SeriesItemEntity(series.openAlbumInfo!!, episodeInfoPack)
                            if (checkSeriesCanPlay(episodeData)) {
                                return episodeData
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    fun setEpisodeData(episodeData: SeriesItemEntity?){
        this.currentSeriesItem = episodeData;
    }

    /**
     * Example: unlockIndex 10 plays seq 9 but not seq 10. A locked result also calls
     * onEpisodeLocked on the listener, so getEpisodeData can fire that callback.
     */
    fun checkSeriesCanPlay(item: SeriesItemEntity): Boolean {
        if (item.isChargeSeries) { // 付费剧
            return true
        } else if (item.unlockIndex > item.currentSeq) { // 已解锁
            return true
        } else {
            this.seriesLightListener?.onEpisodeLocked(item.seriesId, item.episodeId)
            return false
        }
    }

    override fun setISeriesLightListener(seriesLightListener: ISeriesLightListener?) {
        this.seriesLightListener = seriesLightListener
    }

    /**
     * The unlock event and reportCpmEvent run before the unlockSeqNum check, so they are sent even
     * when this returns false.
     */
    override fun unlockSeries(seriesId: Long, unlockSeqNum: Int, adId: Int, comeFrom: Int): Boolean {
        this.currentSeriesItem?.run {
            AosEventReporter.reportUnlockedResultLight(
                this,
                payType = this@SeriesLightPagerOwner.payType,
                fromTabStatus = "1",
                unlockSeqNum = unlockSeqNum,
                bootAdTotal = this.openAlbumInfo!!.adUnlockNum.toInt()
            )
        }
        reportCpmEvent(seriesId, comeFrom, unlockSeqNum)
        if (unlockSeqNum <= 0) {
            return false
        }
        for (series in seriesDataCaches) {
            if (series.openAlbumInfo?.albumInfo?.albumId == seriesId) {
                // The unlocked range may not exceed the latest episode
                val bootRight = series.openAlbumInfo?.albumInfo?.latestSeqsCount?.plus(1) ?: 0
                val adUnlockNum = series.openAlbumInfo?.adUnlockNum ?: 0L
                var tempSeq = series.openAlbumInfo?.lockSeq?.plus(adUnlockNum) ?: 0L
                if (tempSeq > bootRight.toLong()) {
                    tempSeq = bootRight.toLong()
                }
                // The cached album info is changed in place, so later getEpisodeData calls see the
                // new lock position.
                series.openAlbumInfo?.lockSeq = tempSeq
                val context =
                    ZeusTransformUtils.preCheckCast(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(AoContext.getApplication(), "com.byted.saas.video"), Application::class.java, "com.byted.saas.video") as Application, Context::class.java, "com.byted.saas.video") as Context
                // The record uses the current item's seriesId and episodeId, while reportCpm below
                // uses the seriesId argument; results of both calls are ignored.
                seriesService.reportRecord(context,
                    this.seriesId,
                    this.episodeId,
                    this.currentSeriesItem?.episodeInfoPack?.episodeInfo?.seq ?: 0,
                    series.openAlbumInfo?.lockSeq?.toInt() ?: 0) {
                    onSuccess { _ ->
                    }
                    onFailure {
                    }
                }
                this.seriesService.reportCpm(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(AoContext.getApplication(), "com.byted.saas.video"), Application::class.java, "com.byted.saas.video") as Application, Context::class.java, "com.byted.saas.video") as Context, seriesId, this.episodeId, unlockSeqNum, adId, comeFrom) {
                    onSuccess { _ ->
                    }
                    onFailure {
                    }
                }
                // Only the first cached entry with this album id is updated; true is returned even
                // if none matched.
                break
            }
        }
        return true
    }

    /**
     * Same event and CPM report as unlockSeries, but no cached lock position or record report
     * changes.
     */
    override fun reportCpmForDraw(seriesId: Long, episodeId: Long, unlockSeqNum: Int, ad_id: Int, come_from: Int): Boolean {
        reportCpmEvent(seriesId, come_from, unlockSeqNum)
        if (unlockSeqNum <= 0) {
            return false
        }
        this.seriesService.reportCpm(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(AoContext.getApplication(), "com.byted.saas.video"), Application::class.java, "com.byted.saas.video") as Application, Context::class.java, "com.byted.saas.video") as Context, seriesId, episodeId, unlockSeqNum, ad_id, come_from) {
            onSuccess { _ ->
            }
            onFailure {
            }
        }
        return true
    }

    /**
     * The title is empty when the series is not cached, and the group id argument is always an
     * empty string.
     */
    private fun reportCpmEvent(seriesId: Long, come_from: Int, unlockSeqNum: Int) {
        val matchedSeries = seriesDataCaches.firstOrNull { it.openAlbumInfo?.albumInfo?.albumId == seriesId }

        AosEventReporter.reportPostAdCpm(
            "",
            seriesId.toString(),
            matchedSeries?.openAlbumInfo?.albumInfo?.title ?: "",
            "slide_down",
            "draw",
            come_from,
            unlockSeqNum
        )
    }

    /**
     * Sends the episode id as group id and the cached series title, or an empty title when the
     * series is not cached.
     */
    override fun reportEnterAdPagerForDraw(seriesId: Long, episodeId: Long) {
        val matchedSeries = seriesDataCaches.firstOrNull { it.openAlbumInfo?.albumInfo?.albumId == seriesId }

        AosEventReporter.reportEnterAdPagerForSeriesLight(
            group_id = episodeId.toString(),
            title = matchedSeries?.openAlbumInfo?.albumInfo?.title ?: ""
        )
    }

    /**
     * toMap is read as a percentage of the duration: 25 on a 120000 duration seeks to 30000.
     */
    override fun seekTo(toMap: Int) {
        feedPlayerHelper.sharedPlayer.seekTo((toMap / 100.0f * feedPlayerHelper.sharedPlayer.duration).toLong())
    }

    override fun deliverHiddenChanged(hidden: Boolean) {
        isSeriesSlimVisible = !hidden
        this.feedHomeContainerDeliverHiddenState.value = hidden
    }

    /**
     * Created with this object as owner; the lifecycle methods below are the only code that moves
     * it between states.
     */
    private var lifecycleRegistry = LifecycleRegistry(
        ZeusTransformUtils.preCheckCast(this, LifecycleOwner::class.java, "com.byted.saas.video") as LifecycleOwner)

    override fun getLifecycle(): Lifecycle {
        return ZeusTransformUtils.preCheckCast(
            this.lifecycleRegistry, Lifecycle::class.java, "com.byted.saas.video") as Lifecycle
    }

    /**
     * Each lifecycle callback forwards its event to lifecycleRegistry, so observers of this owner
     * follow the same state.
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
        // The cache is emptied before DESTROY is dispatched, so observers reacting to it already
        // see no cached series.
        seriesDataCaches.clear()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        // Any instance's destruction also drops the shared instance returned by get(), so the next
        // get() builds a fresh one.
        seriesSlimViewModel = null
        pageOwnerMap[activityHashCode] = null
        viewModelStoreMap[activityHashCode] = null
        pageOwnerMap.remove(activityHashCode)
        viewModelStoreMap.remove(activityHashCode)
    }


    companion object {
        const val TAG = "SeriesSlimPagerOwner"

        /**
         * Page size passed to every getSeriesDetail request.
         */
        const val COUNT_DEFAULT = 30

        /**
         * Lazily created instance for callers without an activity; it lives outside any
         * ViewModelStore.
         */
        private var seriesSlimViewModel: SeriesLightPagerOwner? = null

        /**
         * Both maps are keyed by activity hashCode; entries are added in get(activity) and removed
         * in onDestroy.
         */
        private val pageOwnerMap: MutableMap<Int, SeriesLightPagerOwner?> = ZeusTransformUtils.preCheckCast(
            mutableMapOf<Int, SeriesLightPagerOwner?>(), MutableMap::class.java, "com.byted.saas.video") as MutableMap<Int, SeriesLightPagerOwner?>

        private val viewModelStoreMap: MutableMap<Int, ViewModelStore?> = ZeusTransformUtils.preCheckCast(
            mutableMapOf<Int, ViewModelStore?>(), MutableMap::class.java, "com.byted.saas.video") as MutableMap<Int, ViewModelStore?>


        @JvmStatic
        fun get(): SeriesLightPagerOwner {
            return seriesSlimViewModel ?: SeriesLightPagerOwner().also {
                seriesSlimViewModel = it
            }
        }

        /**
         * Reuses the instance registered for this activity's hash code; otherwise it obtains one
         * from the activity's ViewModelStore and records it with that store.
         */
        @JvmStatic
        fun get(activity: Activity): SeriesLightPagerOwner {
            val context =
                ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "com.byted.saas.video") as Activity
            val pageOwnerCache =
                ZeusTransformUtils.preCheckCast(pageOwnerMap[context.hashCode()], SeriesLightPagerOwner::class.java, "com.byted.saas.video") as SeriesLightPagerOwner?
            if (pageOwnerCache != null) {
                return pageOwnerCache
            }
            val viewModelStore = getViewModelStore(context)
            return ViewModelProvider(viewModelStore, ViewModelProviderFactory.default()).get(SeriesLightPagerOwner::class.java).apply {
                activityHashCode = context.hashCode()
                pageOwnerMap[context.hashCode()] = this
                viewModelStoreMap[context.hashCode()] = viewModelStore
            }
        }

        private fun getViewModelStore(activity: Activity): ViewModelStore {
            val context =
                ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "com.byted.saas.video") as Activity
            // An activity that owns a ViewModelStore supplies its own store; any other reuses the
            // store recorded for its hash code, or gets a new one that get(activity) then records.
            return if (ZeusTransformUtils.instanceOf(context, ViewModelStoreOwner::class.java)) {
                (ZeusTransformUtils.preCheckCast(context, ViewModelStoreOwner::class.java, "com.byted.saas.video") as ViewModelStoreOwner).viewModelStore
            } else {
                if (viewModelStoreMap.containsKey(context.hashCode())) {
                    return ZeusTransformUtils.preCheckCast(
                        viewModelStoreMap[context.hashCode()]!!, ViewModelStore::class.java, "com.byted.saas.video") as ViewModelStore
                } else {
                    ViewModelStore()
                }
            }
        }
    }
}
