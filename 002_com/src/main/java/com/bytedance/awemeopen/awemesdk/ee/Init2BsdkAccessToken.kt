/*
 * Returns, on each call, the access token string from the user info service, or null when
 * getAccessToken gives null.
 */
package com.bytedance.awemeopen.awemesdk.ee

import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.common.service.user.IUserInfoService

internal object Init2BsdkAccessToken : () -> String? {

    override fun invoke(): String? {
        val userService =
            AoServiceManager.get(IUserInfoService::class.java)
        return userService.getAccessToken()?.accessToken
    }
}
