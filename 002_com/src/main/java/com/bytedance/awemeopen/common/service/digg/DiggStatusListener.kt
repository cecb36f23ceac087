package com.bytedance.awemeopen.common.service.digg

/**
 * Told of every like state change, for any aweme.
 */
interface DiggStatusListener {
    fun onChange(aid: String)
}
