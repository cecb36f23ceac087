/*
 * Single flag deciding whether the follow feed is enabled, off by default.
 */
package com.bytedance.awemeopen.export.api.feed

data class AosFollowFeedConfig(
    // 设置是否开启关注流
    val isEnableFollowFeed: Boolean = false
)
