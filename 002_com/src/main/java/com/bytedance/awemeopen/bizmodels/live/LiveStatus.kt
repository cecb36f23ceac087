package com.bytedance.awemeopen.bizmodels.live

/**
 * Live state of a user: roomId is 0 when the user is not broadcasting.
 */
class LiveStatus(val openId: String, val roomId: Long) {
    val isLiving: Boolean
        get() = roomId != 0L
}
