package com.bytedance.awemeopen.appserviceimpl.util

import android.content.Context
import com.bytedance.awemeopen.appserviceimpl.AoServiceManagerInner
import com.bytedance.awemeopen.bizmodels.user.AccessTokenCallback
import com.bytedance.awemeopen.bizmodels.user.AccessTokenResult
import com.bytedance.awemeopen.bizmodels.user.LoginConfig
import com.bytedance.awemeopen.common.service.user.IUserInfoService
import com.bytedance.awemeopen.infra.base.task.AoPool
import com.bytedance.awemeopen.infra.util.NetworkUtils

/**
 * The steps the interaction services (follow, like, collect, dislike) share before a request:
 * fail at once without network, log in first when nobody is logged in (telling the caller through
 * onAutoLogin), then run the request on the IO pool.
 */
internal object LoginRunner {

    fun run(
        context: Context,
        loginConfig: LoginConfig,
        onNetworkFail: () -> Unit,
        onAutoLogin: () -> Unit,
        onLoginFail: (Exception) -> Unit,
        request: () -> Unit,
    ) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AoPool.runOnUIThread(onNetworkFail)
            return
        }
        val userService = AoServiceManagerInner.get(IUserInfoService::class.java)
        if (userService.isLogin) {
            AoPool.executeIO(request)
            return
        }
        AoPool.runOnUIThread(onAutoLogin)
        userService.login(loginConfig, object : AccessTokenCallback {
            override fun onSuccess(result: AccessTokenResult) {
                AoPool.executeIO(request)
            }

            override fun onFail(exception: Exception) {
                AoPool.runOnUIThread { onLoginFail(exception) }
            }
        })
    }
}
