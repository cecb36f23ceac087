package com.bytedance.awemeopen.awemesdk.ee

import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.common.service.user.IUserInfoService
import com.volcengine.zeus.transform.ZeusTransformUtils

/**
 * Same lookup as Init2BsdkNetOpenIdAgain; returns null when no access token is held.
 */
object Init2BsdkEventOpenIdAgain : () -> String? {
    override fun invoke(): String? {
        return (ZeusTransformUtils.preCheckCast(AoServiceManager.get(IUserInfoService::class.java), IUserInfoService::class.java, "com.byted.saas.video") as IUserInfoService).accessToken?.openId
    }
}
