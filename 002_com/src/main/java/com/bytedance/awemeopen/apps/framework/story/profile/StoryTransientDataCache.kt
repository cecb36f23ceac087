package com.bytedance.awemeopen.apps.framework.story.profile

import com.bytedance.awemeopen.bizmodels.feed.Aweme

/**
 * Hands a user's story list over to the story feed it opens: the list caches its stories, paging
 * state and the tapped position, and the feed's view model takes them (once) when created.
 */
object StoryTransientDataCache {

    class Data(
        val openId: String?,
        val maxCursor: Long,
        val hasMore: Boolean,
        val stories: List<Aweme>,
        val position: Int
    )

    private var data: Data? = null

    @JvmStatic
    fun cacheData(openId: String?, maxCursor: Long, hasMore: Boolean, stories: List<Aweme>, position: Int) {
        data = Data(openId, maxCursor, hasMore, ArrayList(stories), position)
    }

    /** Returns the cached state and clears it. */
    @JvmStatic
    fun consume(): Data? = data.also { data = null }
}
