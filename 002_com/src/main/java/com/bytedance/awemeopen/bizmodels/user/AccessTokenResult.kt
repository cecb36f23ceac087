/*
 * Mutable holder for an access token together with the open id, nickname and login channel.
 */
package com.bytedance.awemeopen.bizmodels.user

class AccessTokenResult(
    var accessToken: String,
    var openId: String,
    var nickName: String?,
    var loginChannel: String?
) {
    /**
     * Fills all four fields with empty strings, so the nullable nickname and channel start
     * non-null.
     */
    constructor() : this("", "", "", "")
}
