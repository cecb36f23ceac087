package com.bytedance.awemeopen.apps.framework.feed.collect

import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithLoadForward
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithLoadMore
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithRefresh
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel

/**
 * Feed opened from a user's collect list: shows the items the list cached in
 * CollectTransientDataCache, starting at the tapped one.
 */
class AosUserCollectFeedFragmentViewModel : FeedPagerListViewModel() {

    var fromUserOpenId: String? = null
        private set
    var fromUserProfileType: CollectTransientDataCache.FromCollectTab? = null
        private set
    /** The item the user tapped in the collect list. */
    var fromAweme: FeedItemEntity? = null
        private set

    private var items: List<FeedItemEntity> = emptyList()
    private var index = 0
    private var scene = "collection"

    fun copyFromTransientDataCache() {
        val data = CollectTransientDataCache.consume() ?: return
        fromUserOpenId = data.userOpenId
        fromUserProfileType = data.fromTab
        items = data.items
        index = data.index.coerceIn(0, (data.items.size - 1).coerceAtLeast(0))
        scene = data.sceneId
        fromAweme = items.getOrNull(index)
    }

    /** Position of the tapped item, where the feed starts. */
    fun initIndex(): Int = index

    override fun sceneId(): String = scene

    override fun refreshData(refresh: ListCallbackWithRefresh<FeedItemEntity>, fromWaitToConsume: Boolean) {
        refresh.onSuccess(items, false, false)
    }

    override fun loadMoreData(more: ListCallbackWithLoadMore<FeedItemEntity>) {
        more.onSuccess(emptyList(), false)
    }

    override fun loadForwardData(forward: ListCallbackWithLoadForward<FeedItemEntity>) {
        forward.onSuccess(emptyList(), false)
    }
}
