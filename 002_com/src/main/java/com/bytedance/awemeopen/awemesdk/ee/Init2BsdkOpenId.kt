/*
 * Returns, on each call, the open id from the user info service's access token, or null when no
 * token exists.
 */
package com.bytedance.awemeopen.awemesdk.ee

import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.common.service.user.IUserInfoService

internal object Init2BsdkOpenId : () -> String? {

    override fun invoke(): String? {
        val userService =
            AoServiceManager.get(IUserInfoService::class.java)
        return userService.getAccessToken()?.openId
    }
}
