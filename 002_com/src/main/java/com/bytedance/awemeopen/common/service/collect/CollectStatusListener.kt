package com.bytedance.awemeopen.common.service.collect

/**
 * Told of every collect state change, for any aweme.
 */
interface CollectStatusListener {
    fun onChange(aid: String, isCollected: Boolean)
}
