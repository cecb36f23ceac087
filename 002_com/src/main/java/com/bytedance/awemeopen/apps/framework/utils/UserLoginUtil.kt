package com.bytedance.awemeopen.apps.framework.utils

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.toast.DmtToast
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.user.AccessTokenCallback
import com.bytedance.awemeopen.bizmodels.user.AccessTokenResult
import com.bytedance.awemeopen.bizmodels.user.LoginConfig
import com.bytedance.awemeopen.common.service.user.IUserInfoService
import com.bytedance.awemeopen.infra.base.log.AoLogger

object UserLoginUtil {
    private const val TAG = "UserLoginUtil"

    /** Status code the follow api returns when a user tries to follow himself. */
    private const val CODE_FOLLOW_YOURSELF = 2096

    /** Whether a failed login shows a toast; hosts with their own login ui turn it off. */
    @JvmStatic
    var isShowLoginFailToast = true

    /**
     * Runs [action] at once when a user is logged in, otherwise after a login started for
     * [loginType] succeeds. [extraEventParam] is logged with the login request.
     */
    @JvmStatic
    @JvmOverloads
    fun doActionWithLogin(
        activity: Activity?,
        loginType: String,
        extraEventParam: Map<String, String> = emptyMap(),
        action: () -> Unit
    ) {
        val userService = AoServiceManager.get(IUserInfoService::class.java)
        if (userService.isLogin()) {
            action()
            return
        }
        if (activity == null) {
            AoLogger.w(TAG, "doActionWithLogin without activity, type=$loginType")
            return
        }
        AoLogger.i(TAG, "login for $loginType, extra=$extraEventParam")
        userService.login(LoginConfig(activity, loginType), object : AccessTokenCallback {
            override fun onSuccess(result: AccessTokenResult) {
                action()
            }

            override fun onFail(exception: Exception) {
                AoLogger.e(TAG, "login failed for $loginType", exception)
                if (isShowLoginFailToast) {
                    DmtToast.makeNegativeToast(activity, R.string.aos_login_failed, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /** Shows the "can't follow yourself" toast when [code] says so; returns whether it did. */
    @JvmStatic
    fun tryToastCanNotFollowYourself(context: Context?, code: Int): Boolean {
        if (code != CODE_FOLLOW_YOURSELF) return false
        DmtToast.makeNegativeToast(context, R.string.aos_can_not_follow_yourself, Toast.LENGTH_SHORT).show()
        return true
    }
}
