package com.bytedance.awemeopen.apps.framework.feed.collect

import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity

/**
 * Hands a user's collect list over to the collect feed it opens: the list caches its items and
 * the tapped position, and the feed's view model takes them (once) when it is created.
 */
object CollectTransientDataCache {

    /** The tab of the collect page the feed was opened from. */
    enum class FromCollectTab {
        CollectsType
    }

    class Data(
        val userOpenId: String?,
        val fromTab: FromCollectTab,
        val items: List<FeedItemEntity>,
        val index: Int,
        val sceneId: String
    )

    private var data: Data? = null

    @JvmStatic
    fun cacheData(data: Data) {
        this.data = data
    }

    /** Returns the cached state and clears it. */
    @JvmStatic
    fun consume(): Data? = data.also { data = null }
}
