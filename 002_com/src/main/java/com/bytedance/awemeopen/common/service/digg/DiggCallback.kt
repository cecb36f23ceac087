package com.bytedance.awemeopen.common.service.digg

/**
 * Every member has a default, so callers override only what they need.
 */
interface DiggCallback {
    /**
     * The request is waiting for a login the service started by itself.
     */
    fun onAutoLogin() {}

    fun onSuccess(aid: String) {}

    fun onFail() {}

    fun onNetworkFail() {}
}
