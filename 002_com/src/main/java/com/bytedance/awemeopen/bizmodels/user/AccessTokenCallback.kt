package com.bytedance.awemeopen.bizmodels.user

/**
 * Callback pair for an access token request: success with a result, or failure with an exception.
 */
interface AccessTokenCallback {
    fun onSuccess(result: AccessTokenResult)
    fun onFail(exception: Exception)
}
