/*
 * Loads short-drama watch history and the paged home list from the series service, and publishes
 * each result as a SingleState through LiveData for the screen to observe. On a plain first entry,
 * the home request first tries a preloaded cache; otherwise it calls the service. A refresh
 * (reqType 0) replaces the list with a new state, while any other reqType appends to the list
 * already held. Channel data is flattened into title, series and divider rows, and each series row
 * is tagged with a name chosen by its channel position.
 */
package com.bytedance.awemeopen.apps.framework.series.homepage

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.awemeopen.apps.framework.framework.AosViewModel
import com.bytedance.awemeopen.apps.framework.framework.datawithstate.SingleState
import com.bytedance.awemeopen.apps.framework.utils.AosPreloadHelper
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.series.preload.AosConsumeCacheSeriesHomepageReason
import com.bytedance.awemeopen.common.service.series.ISeriesService
import com.bytedance.awemeopen.domain.series.ChannelInfo
import com.bytedance.awemeopen.domain.series.OpenAlbumInfo
import com.bytedance.awemeopen.domain.series.homepage.HomepageSeries
import com.bytedance.awemeopen.export.api.series.homepage.HomePageSeriesConfig
import com.bytedance.awemeopen.export.api.series.homepage.SeriesHomePageConfig

class SeriesHomeLayoutViewModel : AosViewModel() {
    /**
     * Looked up once when the view model is built; both loaders send their requests through this
     * service.
     */
    val authorService: ISeriesService = AoServiceManager.get(ISeriesService::class.java)

    private val _watchRecordList = MutableLiveData<SingleState<List<OpenAlbumInfo>>>()
    var watchRecordList: LiveData<SingleState<List<OpenAlbumInfo>>> = _watchRecordList

    private val _seriesHomeList = MutableLiveData<SingleState<List<HomepageSeries>>>()
    var seriesHomeList: LiveData<SingleState<List<HomepageSeries>>> = _seriesHomeList

    var homePageConfig: SeriesHomePageConfig? = null

    /**
     * 获取短剧播放记录
     */
    fun getSeriesWatchRecord(context: Context) {
        authorService.seriesWatchRecord(context) {
            onSuccess { data ->
                val list = mutableListOf<OpenAlbumInfo>()
                // Null records still publish INIT_SUCCESS with an empty list. Forbidden albums are
                // dropped, so three records with one forbidden publish two.
                data.records?.forEach { album ->
                    album.apply {
                        if (!isSeriesDisplayForbidden) {
                            list.add(this)
                        }
                    }
                }
                _watchRecordList.value =
                    SingleState<List<OpenAlbumInfo>>().apply { state = SingleState.State.INIT_SUCCESS; this.data = list }
            }
            // Data is set to null on failure, so observers see INIT_FAIL without a stale list.
            onFailure {
                _watchRecordList.value =
                    SingleState<List<OpenAlbumInfo>>().apply { state = SingleState.State.INIT_FAIL; data = null }
            }
        }
    }

    /**
     * 获取短剧首页列表
     */
    fun getSeriesHomepage(
        context: Context,
        config: HomePageSeriesConfig?,
        reqType: Long,
        requestCursor: Long
    ) {
        // 第一次进入首页时，尝试消耗预加载数据
        if (config != null && config.purchaseSeriesId == 0L && config.mapIsEmpty() && reqType == 0L &&
            requestCursor == 0L
        ) {
            // Only an untouched first page qualifies: a non-null config with purchaseSeriesId 0,
            // an empty map, reqType 0 and cursor 0. Any other value skips the cache. Cached data
            // is shaped like a refresh, and the early return keeps the service request from also
            // running. A null result falls through to the service call.
            AosPreloadHelper.consumeSeriesHomepageData(
                AosConsumeCacheSeriesHomepageReason.SDK_USER_ENTER_HOMEPAGE
            )?.let {
                val homeListData = mutableListOf<HomepageSeries>()
                it.homeInfo?.forEachIndexed { index, data ->
                    transformHomeData(index, data, homeListData)
                }
                refreshSuccess(homeListData, it.hasMore, it.cursor)
                return
            }
        }

        // A null config sends a null purchase id and a null map.
        authorService.seriesHomepage(
            context,
            config?.purchaseSeriesId,
            config?.map,
            reqType,
            requestCursor
        ) {
            onSuccess { data ->
                val homeListData = mutableListOf<HomepageSeries>()
                // 刷新首页数据
                if (reqType == 0L) {
                    // reqType 0 rebuilds the whole list with group titles and dividers. Other
                    // values produce series rows only, which are appended to the current list.
                    data.homeInfo?.forEachIndexed { index, channelInfo ->
                        transformHomeData(index, channelInfo, homeListData)
                    }
                    refreshSuccess(homeListData, data.hasMore, data.cursor)
                } else {
                    data.homeInfo?.forEachIndexed { index, channelInfo ->
                        transformHomeDataForLoadMore(index, channelInfo, homeListData)
                    }
                    loadMoreSuccess(homeListData, data.hasMore, data.cursor)
                }
            }
            // Failures follow the same reqType split, so a failed load-more keeps the rows already
            // shown.
            onFailure {
                if (reqType == 0L) {
                    refreshFail()
                } else {
                    loadMoreFail()
                }
            }
        }
    }

    /**
     * 刷新首页列表
     */
    private fun refreshSuccess(data: MutableList<HomepageSeries>, hasMore: Boolean, requestCursor: Long) {
        // A fresh SingleState replaces the old one, so rows appended by earlier load-more calls
        // are discarded.
        _seriesHomeList.value = SingleState<List<HomepageSeries>>().apply {
            state = SingleState.State.INIT_SUCCESS
            this.data = data
            cursor = requestCursor
            this.hasMore = hasMore
        }
    }

    /**
     * 刷新失败
     */
    private fun refreshFail() {
        _seriesHomeList.value = SingleState<List<HomepageSeries>>().apply {
            state = SingleState.State.INIT_FAIL
            data = null
        }
    }

    /**
     * 首页列表加载更多
     */
    private fun loadMoreSuccess(data: List<HomepageSeries>, hasMore: Boolean, requestCursor: Long) {
        // If no refresh has published a state yet, the loaded page is dropped and nothing is
        // emitted.
        val seriesData = _seriesHomeList.value ?: return
        seriesData.apply {
            state = SingleState.State.LOAD_MORE_SUCCESS
            this.hasMore = hasMore
            (this.data as MutableList<HomepageSeries>?)?.addAll(data)
            cursor = requestCursor
        }
        // Setting the same mutated instance again still dispatches it to observers.
        _seriesHomeList.value = seriesData
    }

    /**
     * 加载更多失败
     */
    private fun loadMoreFail() {
        // Only the state changes; data, cursor and hasMore stay as they were, so a retry can reuse
        // the cursor.
        val seriesData = _seriesHomeList.value ?: return
        seriesData.apply {
            state = SingleState.State.LOAD_MORE_FAIL
        }
        _seriesHomeList.value = seriesData
    }

    /**
     * @param index : channelInfo positionIndex
     */
    private fun transformHomeData(
        index: Int,
        channelInfo: ChannelInfo?,
        homeListData: MutableList<HomepageSeries>
    ) {
        // Each non-null channel becomes a title row, its series rows and a closing divider. A null
        // channel adds nothing.
        homeListData.also {
            channelInfo?.apply channel@{
                val seriesGroupList = mutableListOf<HomepageSeries>()
                // 大分类的标题
                HomepageSeries().apply {
                    type = HomepageSeries.SeriesHomepageType.TYPE_TITLE
                    title = this@channel.title
                }.let {
                    seriesGroupList.add(it)
                }
                // 分组下边的短剧数据
                openAlbumInfo?.forEach { series ->
                    val homepageSeries = HomepageSeries().apply {
                        type = HomepageSeries.SeriesHomepageType.TYPE_SERIES
                        modelName = getPositionModelName(index)
                        openAlbumInfo = series
                    }
                    // 去掉重复和禁播的短剧
                    homepageSeries.openAlbumInfo?.let {
                        // The search covers only this channel's fresh group list, so a series
                        // repeated within a channel is kept once, while the same series in two
                        // channels appears in both.
                        if (!it.isSeriesDisplayForbidden && seriesGroupList.find {
                                it.seriesId == homepageSeries.seriesId
                            } == null) {
                            seriesGroupList.add(homepageSeries)
                        }
                    }
                }
                // 没有短剧时不展示该分组
                if (seriesGroupList.size > 1) {
                    // The title always occupies the first slot, so a size above 1 means at least
                    // one series survived. For example, a channel whose two albums are both
                    // forbidden leaves size 1, and the whole group, title included, is cleared.
                    HomepageSeries().apply {
                        type = HomepageSeries.SeriesHomepageType.TYPE_DIVIDER
                    }.let {
                        seriesGroupList.add(it)
                    }
                } else {
                    seriesGroupList.clear()
                }
                it.addAll(seriesGroupList)
            }
        }
    }

    /**
     * @param index : channelInfo positionIndex
     * 专为上拉加载更多
     */
    private fun transformHomeDataForLoadMore(
        index: Int,
        channelInfo: ChannelInfo?,
        homeListData: MutableList<HomepageSeries>
    ) {
        // Uses the same forbidden and duplicate filtering as the refresh path, but adds no title
        // or divider rows, so a channel with no playable series contributes nothing.
        homeListData.also {
            channelInfo?.apply {
                val seriesGroupList = mutableListOf<HomepageSeries>()
                // 分组下边的短剧数据
                openAlbumInfo?.forEach { series ->
                    val homepageSeries = HomepageSeries().apply {
                        type = HomepageSeries.SeriesHomepageType.TYPE_SERIES
                        modelName = getPositionModelName(index)
                        openAlbumInfo = series
                    }
                    // 去掉重复和禁播的短剧
                    homepageSeries.openAlbumInfo?.let {
                        if (!it.isSeriesDisplayForbidden && seriesGroupList.find {
                                it.seriesId == homepageSeries.seriesId
                            } == null) {
                            seriesGroupList.add(homepageSeries)
                        }
                    }
                }
                it.addAll(seriesGroupList)
            }
        }
    }

    /**
     * Series rows are tagged by channel position: positions 0 to 3 get a fixed name each, and any
     * other index gets an empty string.
     */
    private fun getPositionModelName(channelIndex: Int): String {
        return when (channelIndex) {
            0 -> {
                "recommend"
            }

            1 -> {
                "hot"
            }

            2 -> {
                "theater"
            }

            3 -> {
                "good_choice"
            }

            else -> {
                ""
            }
        }
    }
}
