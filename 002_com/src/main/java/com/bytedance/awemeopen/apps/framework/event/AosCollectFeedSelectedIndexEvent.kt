package com.bytedance.awemeopen.apps.framework.event

import com.bytedance.awemeopen.apps.framework.feed.collect.CollectTransientDataCache

/** The feed opened from a user's collect list moved to [selectedIndex]; the list follows it. */
class AosCollectFeedSelectedIndexEvent(
    val userOpenId: String?,
    val profileType: CollectTransientDataCache.FromCollectTab?,
    val selectedIndex: Int
)
