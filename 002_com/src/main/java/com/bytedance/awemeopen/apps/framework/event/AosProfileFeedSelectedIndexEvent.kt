package com.bytedance.awemeopen.apps.framework.event

/** The feed opened from a user's profile list moved to [selectedIndex]. */
class AosProfileFeedSelectedIndexEvent(
    val userOpenId: String?,
    val profileType: Any?,
    val selectedIndex: Int
)
