/*
 * Holds the list state and player helpers for a paged feed of series items. initPageConfig must
 * run before pageConfig or seriesPageConfig is read, and it also applies the config's page-status
 * flag to the shared player helper. The filter overrides stamp each item with its position as it
 * enters the list. replaceList swaps in a whole new list and leaves a one-shot jump target for the
 * page to consume. onCleared detaches the listeners and releases the shared player.
 */
package com.bytedance.awemeopen.apps.framework.framework.viewpager

import com.bytedance.awemeopen.apps.framework.framework.datawithstate.ListState
import com.bytedance.awemeopen.apps.framework.framework.livedata.DiscardFirstValueLiveData
import com.bytedance.awemeopen.apps.framework.player.FeedPlayerHelper
import com.bytedance.awemeopen.apps.framework.player.SeriesAutoPlayHelper
import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.export.api.pageconfig.series.SeriesPageConfig

abstract class SeriesFeedPagerListViewModel : AosPagerListViewModel<SeriesItemEntity>() {
    /**
     * lateinit, so reading it or pageConfig before initPageConfig throws
     * UninitializedPropertyAccessException.
     */
    lateinit var seriesPageConfig: SeriesPageConfig
    val feedPlayerHelper = FeedPlayerHelper()
    var autoPlayHelper: SeriesAutoPlayHelper? = null
    // 是否对当前用户可见
    private var feedVisible = true
    var contenScene: String? = null

    val feedHomeContainerDeliverHiddenState = DiscardFirstValueLiveData(false)

    open fun initPageConfig(config: SeriesPageConfig, initHostUid: String) {
        this.seriesPageConfig = config
        feedPlayerHelper.ignorePageStatusControl(seriesPageConfig.ignorePageStatusControl)
    }

    val pageConfig: SeriesPageConfig
        get() = seriesPageConfig

    fun isFeedVisible(): Boolean = feedVisible

    /** Where the pager goes when the shown list is replaced by [replaceList]; read once. */
    private var pendingJumpIndex: Int? = null

    /**
     * Returns the pending index and clears it, so a second call returns null until replaceList
     * sets a new one.
     */
    fun takeJumpIndex(): Int? = pendingJumpIndex.also { pendingJumpIndex = null }

    /**
     * Replaces the shown list by [list]; the page takes it as a refresh and moves to [jumpIndex].
     */
    protected fun replaceList(list: List<SeriesItemEntity>, jumpIndex: Int, hasForward: Boolean, hasMore: Boolean) {
        // The existing ListState object is reused when present, otherwise a new one is created.
        val state = dataList.value ?: ListState()
        // Refresh filtering numbers the items from 0, so a list of three items gets indices 0, 1
        // and 2.
        state.data = filterRefreshData(list, state.data, 0).toMutableList()
        state.insertStart = 0
        state.insertCount = state.data.size
        state.hasForward = hasForward
        state.hasMore = hasMore
        state.state = ListState.State.REFRESH_SUCCESS
        // The jump index is stored before dataList.value is assigned, so observers notified by
        // that assignment can already read it through takeJumpIndex.
        pendingJumpIndex = jumpIndex
        dataList.value = state
    }

    fun setFeedVisible(visible: Boolean) {
        feedVisible = visible
    }

    /**
     * 刷新得到的数据
     */
    override fun filterRefreshData(
        data: List<SeriesItemEntity>,
        oldData: List<SeriesItemEntity>,
        startIndex: Int
    ): List<SeriesItemEntity> {
        return filterMoreData(data, startIndex)

    }

    /**
     * 加载更多得到的数据，序号从 startIndex 开始
     */
    override fun filterMoreData(
        data: List<SeriesItemEntity>,
        startIndex: Int
    ): List<SeriesItemEntity> {
        // Items are changed in place and returned in their original order. With startIndex 10,
        // three items get indices 10, 11 and 12.
        return data.mapIndexed { index, it ->
            it.setIndex(index + startIndex)
            it
        }
    }

    /**
     * 向前加载得到的数据，插入到已有数据之前
     */
    override fun filterForwardData(
        forwardData: List<SeriesItemEntity>,
        oldData: List<SeriesItemEntity>
    ): List<SeriesItemEntity>? {
        // Forward items are numbered from 0; the indices of existing items are not changed here.
        val prefixDataList = forwardData.mapIndexed { index, it ->
            it.setIndex(index)
            it
        }
        // Returns null when nothing came back, an empty forward batch. Otherwise the forward items
        // go in front of a copy of oldData, and oldData itself is left unmodified.
        if (prefixDataList.isEmpty()) {
            return null
        }
        if (oldData.isEmpty()) {
            return prefixDataList
        }
        val list = oldData.toMutableList()
        list.addAll(0, forwardData)
        return list
    }

    override fun onCleared() {
        autoPlayHelper?.removeAutoPlayObserver()
        feedPlayerHelper.clearPlayStateListener()
        // The status listener is cleared before release, so no callback reaches this cleared model
        // during or after the release.
        feedPlayerHelper.getSharedPlayer().run {
            setPlayStatusListener(null)
            release()
        }
    }

    override fun getNextEpisodeIndex(): Int {
        var index = currentIndex
        // The scan starts at currentIndex itself and returns the first position whose item has
        // episode info. For example, with currentIndex 2 in a five-item list where items 2 and 3
        // lack it, the result is 4. If no such item exists, or the list is empty, the result is
        // currentIndex.
        for (i in currentIndex until (dataList.value?.data?.size ?: 0)) {
            val episodeInfo = dataList.value?.data?.getOrNull(i)?.episodeInfoPack?.getEpisodeInfo()
            if (episodeInfo != null) {
                index = i
                break
            }
        }
        return index
    }
}
