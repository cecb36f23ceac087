package com.bytedance.awemeopen.common.service.comment

interface CommentDiggCallback {
    fun onSuccess()

    fun onFail(e: Exception?)

    /**
     * The network was unavailable; reported apart from other failures.
     */
    fun onNetworkFail()
}
