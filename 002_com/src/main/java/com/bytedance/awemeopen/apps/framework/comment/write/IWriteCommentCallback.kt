/*
 * Single callback that receives the created comment's result after publishing succeeds.
 */
package com.bytedance.awemeopen.apps.framework.comment.write

import com.bytedance.awemeopen.bizmodels.comment.CommentCreateResult

interface IWriteCommentCallback {
    fun onPublishSuccess(result: CommentCreateResult)
}
