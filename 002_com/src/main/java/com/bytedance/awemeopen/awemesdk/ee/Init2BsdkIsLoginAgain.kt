/*
 * Exposes the login state as a no-argument function. Each invocation looks up IUserInfoService
 * through AoServiceManager, casts it via ZeusTransformUtils and returns its isLogin value.
 */
package com.bytedance.awemeopen.awemesdk.ee

import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.common.service.user.IUserInfoService
import com.volcengine.zeus.transform.ZeusTransformUtils

object Init2BsdkIsLoginAgain : () -> Boolean {
    override fun invoke(): Boolean {
        return (ZeusTransformUtils.preCheckCast(AoServiceManager.get(IUserInfoService::class.java), IUserInfoService::class.java, "com.byted.saas.video") as IUserInfoService).isLogin
    }
}
