package com.bytedance.awemeopen.bizmodels.user

/**
 * The logged-in user's public profile.
 */
class UserInfo(
    var openId: String,
    var nickName: String?,
    var avatarUrl: String?
)
