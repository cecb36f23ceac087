/*
 * No-op DislikeCallback: success, failure and network-failure results are all ignored.
 */
package com.bytedance.awemeopen.common.service.dislike

class SimpleDislikeCallbackImpl: DislikeCallback {
    override fun onFail(e: Exception) {

    }

    override fun onSuccess() {

    }

    override fun onNetworkFail() {

    }
}
