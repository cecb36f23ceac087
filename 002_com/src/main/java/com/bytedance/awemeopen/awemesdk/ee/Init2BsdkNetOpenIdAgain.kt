/*
 * A no-argument function returning the current user's openId. Each call fetches IUserInfoService
 * afresh and yields null when no access token is held.
 */
package com.bytedance.awemeopen.awemesdk.ee

import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.common.service.user.IUserInfoService
import com.volcengine.zeus.transform.ZeusTransformUtils

object Init2BsdkNetOpenIdAgain : () -> String? {
    override fun invoke(): String? {
        return (ZeusTransformUtils.preCheckCast(AoServiceManager.get(IUserInfoService::class.java), IUserInfoService::class.java, "com.byted.saas.video") as IUserInfoService).accessToken?.openId
    }
}
