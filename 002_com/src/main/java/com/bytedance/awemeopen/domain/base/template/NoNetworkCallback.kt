/*
 * Lets a request report a network failure apart from other failures.
 */
package com.bytedance.awemeopen.domain.base.template

interface NoNetworkCallback {
    fun onNetworkFail()
}
