package com.bytedance.awemeopen.bizmodels.ad

/**
 * The advertiser behind a live ad, shown on its profile page.
 */
class LiveAdOwnerModel(
    val userOpenId: String?,
    val nickname: String?,
    val userDesc: String?,
    val avatarThumb: List<String>?
)
