/*
 * Same lookup as Init2BsdkOpenId: each call reads the open id from the current access token,
 * giving null if there is none.
 */
package com.bytedance.awemeopen.awemesdk.ee

import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.common.service.user.IUserInfoService

internal object Init2BsdkOpenIdAgain : () -> String? {

    override fun invoke(): String? {
        val userService =
            AoServiceManager.get(IUserInfoService::class.java)
        return userService.getAccessToken()?.openId
    }
}
