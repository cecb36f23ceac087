/*
 * Loads a user's collected works page by page from ICollectService for FeedRecyclerListViewModel,
 * carrying the server cursor from one page to the next. unCollectItem and collectItem edit the
 * loaded list without reloading it. An item taken out is kept in removedItems with its index until
 * it is collected again or a refresh clears the map. Both methods return whether the list changed
 * and whether it is now empty.
 */
package com.bytedance.awemeopen.apps.framework.collect.works

import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.FeedRecyclerListViewModel
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithLoadMore
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.common.service.collect.ICollectService
import com.bytedance.awemeopen.domain.collect.list.CollectListCallback
import com.bytedance.awemeopen.domain.collect.list.CollectListParams
import com.bytedance.awemeopen.domain.collect.list.CollectListResult
import com.bytedance.awemeopen.infra.base.context.AoContext

/**
 * Pages through the works a user collected. Items un-collected elsewhere are taken out of the list
 * and remembered, so collecting them again puts them back where they were.
 */
class UserCollectWorksFragmentViewModel : FeedRecyclerListViewModel() {

    var userOpenId: String = ""
        private set
    private var enterAid: String = ""
    private var enterIsLive = false
    private var hideLongPressTab = false
    /**
     * Cursor from the last reply; a refresh ignores it and starts from 0.
     */
    private var cursor = 0L
    /**
     * Page size sent with each request, PAGE_COUNT unless changed; resetPageCount2Default sets it
     * back.
     */
    private var pageCount = PAGE_COUNT
    /**
     * Maps an aid to the index it had and the item itself, for works taken out by unCollectItem.
     */
    private val removedItems = HashMap<String, Pair<Int, FeedItemEntity>>()

    override fun sceneId(): String = "personal_collection"

    fun setEnterAid(aid: String) {
        enterAid = aid
    }

    fun setEnterIsLive(isLive: Boolean) {
        enterIsLive = isLive
    }

    fun setUserOpenId(openId: String) {
        userOpenId = openId
    }

    fun setHideLongPressTab(hide: Boolean) {
        hideLongPressTab = hide
    }

    fun resetPageCount2Default() {
        pageCount = PAGE_COUNT
    }

    fun startLoad() {
        startRefresh()
    }

    override fun loadData(refresh: Boolean, callback: ListCallbackWithLoadMore<FeedItemEntity>) {
        // The open id is captured here so that the reply can be checked against the current user.
        val openId = userOpenId
        val params = CollectListParams().apply {
            userOpenId = openId
            cursor = if (refresh) 0L else this@UserCollectWorksFragmentViewModel.cursor
            count = pageCount
        }
        AoServiceManager.get(ICollectService::class.java).getCollectList(
            AoContext.getApplication(), params, object : CollectListCallback {
                override fun onSuccess(result: CollectListResult) {
                    // A reply for a user who is no longer shown is dropped.
                    if (openId != userOpenId) return
                    cursor = result.cursor
                    // Indexes kept from the old list no longer apply to a fresh first page.
                    if (refresh) removedItems.clear()
                    // A null list in the reply becomes an empty page.
                    callback.onSuccess(result.list.orEmpty().map { FeedItemEntity(it) }, result.hasMore)
                }

                override fun onFail(message: String) {
                    if (openId != userOpenId) return
                    callback.onFail(RuntimeException(message))
                }
            })
    }

    /** Returns (list changed, list now empty). */
    fun collectItem(aid: String): Pair<Boolean, Boolean> {
        val list = dataList.value ?: return Pair(false, false)
        // An aid that was not taken out before leaves the list as it is.
        val removed = removedItems.remove(aid) ?: return Pair(false, list.data.isEmpty())
        val items = ArrayList(list.data)
        // The old index is capped at the list size: from [A, B, C], taking out C (index 2) and
        // then A leaves [B], and collecting C again puts it at min(2, 1) = 1, giving [B, C].
        items.add(removed.first.coerceAtMost(items.size), removed.second)
        list.data = items
        return Pair(true, false)
    }

    /** Returns (list changed, list now empty). */
    fun unCollectItem(aid: String): Pair<Boolean, Boolean> {
        val list = dataList.value ?: return Pair(false, false)
        // Items are matched by aweme aid, and the first match is taken out.
        val index = list.data.indexOfFirst { it.aweme.aid == aid }
        if (index < 0) return Pair(false, list.data.isEmpty())
        // A copy is edited and then assigned back, so the old list object is left unchanged.
        val items = ArrayList(list.data)
        removedItems[aid] = Pair(index, items.removeAt(index))
        list.data = items
        return Pair(true, items.isEmpty())
    }

    companion object {
        const val PAGE_COUNT = 20
    }
}
