/*
 * Answers a comment delete with its result, or with an exception that may be null.
 */
package com.bytedance.awemeopen.common.service.comment

import com.bytedance.awemeopen.bizmodels.comment.CommentDelResult

interface CommentDelCallback {
    fun onSuccess(data: CommentDelResult)

    fun onFail(e: Exception?)
}
