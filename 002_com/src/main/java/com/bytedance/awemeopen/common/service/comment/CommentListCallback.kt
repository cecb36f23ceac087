package com.bytedance.awemeopen.common.service.comment

import com.bytedance.awemeopen.bizmodels.comment.CommentList

interface CommentListCallback {
    fun onSuccess(commentList: CommentList)

    fun onFailed(errorCode: Int, errorMsg: String?)

    /**
     * Failures reported as an exception are passed on to onFailed with code -1 and its message.
     */
    fun onFail(e: Exception?) {
        onFailed(-1, e?.message)
    }
}
