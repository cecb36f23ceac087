/*
 * On a successful user-info fetch, passes the nickname to
 * AwemeOpenEESdkInitCenter.showLoginSuccessToast.
 */
package com.bytedance.awemeopen.awemesdk.ee

import com.bytedance.awemeopen.bizmodels.user.UserInfo
import com.bytedance.awemeopen.bizmodels.user.UserInfoCallback

class LoginSuccessToastCallback : UserInfoCallback {

    override fun onSuccess(data: UserInfo) {
        AwemeOpenEESdkInitCenter.showLoginSuccessToast(data.nickName)
    }

    /**
     * Failures are swallowed, so no toast is shown and the exception goes nowhere.
     */
    override fun onFail(e: Exception) {
    }
}
