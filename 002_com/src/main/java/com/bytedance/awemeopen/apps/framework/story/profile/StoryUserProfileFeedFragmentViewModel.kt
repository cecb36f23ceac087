/*
 * Serves a fixed list that is filled once. copyFromTransientDataCache takes the cached stories and
 * the tapped position, and refresh returns that list. Loading more or loading forward returns
 * nothing and reports no more pages. copyFromTransientDataCache has to run before the first
 * refresh, or the feed gets an empty list.
 */
package com.bytedance.awemeopen.apps.framework.story.profile

import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithLoadForward
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithLoadMore
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithRefresh
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel

/**
 * Feed of a user's stories opened from their story view: shows the stories cached in
 * StoryTransientDataCache, starting at the tapped one.
 */
class StoryUserProfileFeedFragmentViewModel : FeedPagerListViewModel() {

    var fromUserOpenId: String? = null
        private set

    private var items: List<FeedItemEntity> = emptyList()
    private var index = 0

    fun copyFromTransientDataCache() {
        // consume clears the cache, so a second call finds nothing and returns early, keeping the
        // state set by the first call.
        val data = StoryTransientDataCache.consume() ?: return
        fromUserOpenId = data.openId
        items = data.stories.map { FeedItemEntity(it) }
        // Clamped into the list's range: position 7 with 3 stories gives 2, and an empty list
        // gives 0.
        index = data.position.coerceIn(0, (items.size - 1).coerceAtLeast(0))
    }

    /** Position of the tapped story, where the feed starts. */
    fun initIndex(): Int = index

    override fun sceneId(): String = "others_story_page"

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
