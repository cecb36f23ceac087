package com.bytedance.awemeopen.common.service.follow

/**
 * Every member has a default, so callers override only what they need. The service reports
 * through onSuccess(openId) and onFailure(code, msg); their defaults pass on to the shorter forms.
 */
interface FollowCallback {
    /**
     * The request is waiting for a login the service started by itself.
     */
    fun onAutoLogin() {}

    fun onSuccess(openId: String) {
        onSuccess()
    }

    fun onSuccess() {}

    fun onFailure(errorCode: Int, errorMsg: String?) {
        onFail(errorCode)
    }

    fun onFail(code: Int) {}

    fun onNetworkFail() {}
}
