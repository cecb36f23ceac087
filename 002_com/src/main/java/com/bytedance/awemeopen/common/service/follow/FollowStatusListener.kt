package com.bytedance.awemeopen.common.service.follow

/**
 * Told of every follow state change, for any user.
 */
interface FollowStatusListener {
    fun onChange(openId: String?, followStatus: Int)
}
