/*
 * Reports on each call whether the user info service, fetched from AoServiceManager, currently
 * says the user is logged in.
 */
package com.bytedance.awemeopen.awemesdk.ee

import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.common.service.user.IUserInfoService

internal object Init2BsdkIsLogin : () -> Boolean {

    override fun invoke(): Boolean {
        val userService =
            AoServiceManager.get(IUserInfoService::class.java)
        return userService.isLogin()
    }
}
