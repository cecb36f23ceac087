/*
 * Same lookup as Init2BsdkAccessToken: each call fetches the user info service and returns its
 * access token string, or null.
 */
package com.bytedance.awemeopen.awemesdk.ee

import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.common.service.user.IUserInfoService

internal object Init2BsdkAccessTokenAgain : () -> String? {

    override fun invoke(): String? {
        val userService =
            AoServiceManager.get(IUserInfoService::class.java)
        return userService.getAccessToken()?.accessToken
    }
}
