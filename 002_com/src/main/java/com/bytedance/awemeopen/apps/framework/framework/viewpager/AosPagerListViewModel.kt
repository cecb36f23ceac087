package com.bytedance.awemeopen.apps.framework.framework.viewpager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.HostCoverParam
import com.bytedance.awemeopen.apps.framework.framework.AosViewModel
import com.bytedance.awemeopen.apps.framework.framework.datawithstate.ListState
import com.bytedance.awemeopen.apps.framework.framework.livedata.DiscardFirstValueLiveData
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithLoadForward
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithLoadMore
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithRefresh

/**
 * View model of a paged list. [dataList] walks through the [ListState.State]s: a request moves it
 * to a START_ state, its result is kept aside until the page calls one of the tempData2ListFor
 * methods, which merges it into the list (refreshed and further pages with the host's ads put in,
 * then through the filter hooks).
 */
abstract class AosPagerListViewModel<T> : AosViewModel() {

    val dataList = MutableLiveData(ListState<T>())

    private val _selectedIndex = MutableLiveData(-1)
    val selectedIndex: LiveData<Int> = _selectedIndex

    /** The comment panel state of the shown item, as the item's presenters set it. */
    val commentShowLiveData = DiscardFirstValueLiveData<Int>()

    var currentIndex = -1
        private set
    var lastSelectedIndex = -1
        private set

    val currentState: ListState.State
        get() = dataList.value?.state ?: ListState.State.NEW

    private var tempRefresh: List<T>? = null
    private var tempMore: List<T>? = null
    private var tempForward: List<T>? = null
    private var isInitial = true

    val currentData: List<T>
        get() = dataList.value?.data ?: emptyList()

    abstract fun sceneId(): String

    abstract fun refreshData(refresh: ListCallbackWithRefresh<T>, fromWaitToConsume: Boolean)

    abstract fun loadMoreData(more: ListCallbackWithLoadMore<T>)

    abstract fun loadForwardData(forward: ListCallbackWithLoadForward<T>)

    /** Prepares refreshed data (e.g. numbers the items from [startIndex]). */
    open fun filterRefreshData(data: List<T>, oldData: List<T>, startIndex: Int): List<T> = data

    open fun filterMoreData(data: List<T>, startIndex: Int): List<T> = data

    /** The whole list once the forward page is put before the current items, or null to drop the forward page. */
    open fun filterForwardData(forwardData: List<T>, oldData: List<T>): List<T>? = forwardData + oldData

    /** A host cover to show while the first page loads, or null for none. */
    open fun getHostCoverParams(): HostCoverParam? = null

    /** [addList] with the host's ads put in where the page shows them; none by default. */
    open fun insertHostAddIfNeed(addList: List<T>, skipExisting: Boolean): List<T> = addList

    /** The list moved to [index], which belongs to the server page [pageIndex] (paged series lists). */
    open fun updateCurrentPage(index: Int, pageIndex: Int, episodeId: Long, seriesId: Long) {}

    /** The index auto-play goes to after the current item. */
    open fun getNextEpisodeIndex(): Int = currentIndex + 1

    /** Whether the user has not touched the list since the last selection (for reporting). */
    @set:JvmName("setNoActionFlag")
    var isNoAction = false

    /** Consecutive selections made without a user action (auto-play), for reporting. */
    var noActionAccount = 0

    fun setNoAction(noAction: Boolean) {
        isNoAction = noAction
    }

    /** The index of the item the user can currently see; re-sent when the page shows again. */
    val palpableIndex = MutableLiveData(-1)

    /** Marks [index] as the seen item; [force] re-sends it even when unchanged. */
    fun updatePalpableIndex(index: Int, force: Boolean) {
        if (force || palpableIndex.value != index) palpableIndex.value = index
    }

    val currentSelectedIndex: Int
        get() = currentIndex

    /** Asks the page to drop the items after the current one (see [removeDataAfterIndex]). */
    fun discardAfterCurrent() {
        emit(ListState.State.DISCARD_AFTER_CURRENT)
    }

    @JvmOverloads
    fun updateCurrentIndex(index: Int, force: Boolean = false) {
        if (index == currentIndex && !force) return
        lastSelectedIndex = currentIndex
        currentIndex = index
        _selectedIndex.value = index
        updatePalpableIndex(index, false)
    }

    fun startRequestInitConfig() {
        emit(ListState.State.REQUEST_LAUNCH_CONFIG)
        emit(ListState.State.REQUEST_LAUNCH_CONFIG_SUCCESS)
    }

    fun retry() {
        isInitial = true
        startRefresh()
    }

    fun startRefresh() {
        emit(if (isInitial) ListState.State.INITIAL_LOAD else ListState.State.START_REFRESH)
        refreshData(object : ListCallbackWithRefresh<T> {
            override fun onSuccess(data: List<T>, hasForward: Boolean, hasMore: Boolean) {
                tempRefresh = data
                val initial = isInitial
                isInitial = false
                emit(if (initial) ListState.State.INITIAL_SUCCESS else ListState.State.REFRESH_SUCCESS) {
                    it.hasForward = hasForward
                    it.hasMore = hasMore
                }
            }

            override fun onFail(e: Exception?, errorCode: Int) {
                emit(if (isInitial) ListState.State.INITIAL_FAIL else ListState.State.REFRESH_FAIL) {
                    it.errorCode = errorCode
                    it.errorMsg = e?.message
                }
            }
        }, false)
    }

    /** Loads the next page; before any page has come, the first one (through [refreshData]). */
    fun startLoadMore() {
        if (isInitial) return startRefresh()
        if (currentState == ListState.State.START_LOAD_MORE) return
        emit(ListState.State.START_LOAD_MORE)
        loadMoreData(object : ListCallbackWithLoadMore<T> {
            override fun onSuccess(data: List<T>, hasMore: Boolean) {
                tempMore = data
                emit(ListState.State.LOAD_MORE_SUCCESS) { it.hasMore = hasMore }
            }

            override fun onFail(e: Exception?) {
                emit(ListState.State.LOAD_MORE_FAIL)
            }
        })
    }

    /** Asks the page to load the previous page; it calls [loadForwardData] with [loadForwardCallback]. */
    fun loadForward() {
        if (currentState == ListState.State.START_LOAD_FORWARD) return
        emit(ListState.State.START_LOAD_FORWARD)
    }

    val loadForwardCallback: ListCallbackWithLoadForward<T> = object : ListCallbackWithLoadForward<T> {
        override fun onSuccess(data: List<T>, hasForward: Boolean) {
            tempForward = data
            emit(ListState.State.LOAD_FORWARD_SUCCESS) { it.hasForward = hasForward }
        }

        override fun onFail(e: Exception?) {
            emit(ListState.State.LOAD_FORWARD_FAIL)
        }
    }

    fun tempData2ListForRefresh() {
        val fresh = tempRefresh ?: return
        tempRefresh = null
        val list = dataList.value ?: return
        list.data = filterRefreshData(insertHostAddIfNeed(fresh, true), list.data, 0).toMutableList()
        list.insertStart = 0
        list.insertCount = list.data.size
    }

    fun tempData2ListForLoadMore() {
        val more = tempMore ?: return
        tempMore = null
        val list = dataList.value ?: return
        val start = list.data.size
        val added = filterMoreData(insertHostAddIfNeed(more, false), start)
        list.data = (list.data + added).toMutableList()
        list.insertStart = start
        list.insertCount = added.size
    }

    fun tempData2ListForLoadForward() {
        val forward = tempForward ?: return
        tempForward = null
        val list = dataList.value ?: return
        val merged = filterForwardData(forward, list.data) ?: return
        val added = merged.size - list.data.size
        list.data = merged.toMutableList()
        list.insertStart = 0
        list.insertCount = added
        if (currentIndex >= 0) currentIndex += added
    }

    /** The user is not interested in the current item: it is removed and the page moves on. */
    fun disLikeCurrent() {
        val list = dataList.value ?: return
        if (currentIndex in list.data.indices) {
            list.data = list.data.filterIndexed { index, _ -> index != currentIndex }.toMutableList()
            emit(ListState.State.DISLIKE_CURRENT)
        }
    }

    /** Drops every item after the current one; the page then updates its pager. */
    fun removeDataAfterIndex() {
        val list = dataList.value ?: return
        if (currentIndex >= 0 && currentIndex < list.data.size - 1) {
            list.data = list.data.subList(0, currentIndex + 1).toMutableList()
        }
    }

    private fun emit(state: ListState.State, change: (ListState<T>) -> Unit = {}) {
        val list = dataList.value ?: ListState()
        list.state = state
        change(list)
        dataList.value = list
    }
}
