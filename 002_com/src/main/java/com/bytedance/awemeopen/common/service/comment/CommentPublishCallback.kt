/*
 * Answers a comment publish with the created comment's result, or with an exception that may be
 * null.
 */
package com.bytedance.awemeopen.common.service.comment

import com.bytedance.awemeopen.bizmodels.comment.CommentCreateResult

interface CommentPublishCallback {
    fun onSuccess(data: CommentCreateResult)

    fun onFail(throwable: Exception?)
}
