/*
 * Hears the signed-in user's UserInfo after a login, or the exception when it fails.
 */
package com.bytedance.awemeopen.bizmodels.user

interface UserInfoCallback {
    fun onSuccess(data: UserInfo)
    fun onFail(e: Exception)
}
