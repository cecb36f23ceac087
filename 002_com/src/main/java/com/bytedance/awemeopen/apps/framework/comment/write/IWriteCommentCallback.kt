package com.bytedance.awemeopen.apps.framework.comment.write

import com.bytedance.awemeopen.bizmodels.comment.CommentCreateResult

interface IWriteCommentCallback {
    /**
     * The result is nullable, so implementations must cope with a null result.
     */
    fun onPublishSuccess(result: CommentCreateResult?)
}
