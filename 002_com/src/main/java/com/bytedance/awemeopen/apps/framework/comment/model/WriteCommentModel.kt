/*
 * Publishes and deletes comments by passing the arguments on to the ICommentService that
 * AoServiceManager returns, using the application context. Results come back only through the
 * given callbacks.
 */
package com.bytedance.awemeopen.apps.framework.comment.model

import com.bytedance.awemeopen.apps.framework.base.mvp.IBaseModel
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.user.LoginConfig
import com.bytedance.awemeopen.common.service.comment.CommentDelCallback
import com.bytedance.awemeopen.common.service.comment.CommentPublishCallback
import com.bytedance.awemeopen.common.service.comment.ICommentService
import com.bytedance.awemeopen.infra.base.context.AoContext

class WriteCommentModel : IBaseModel {

    fun publishComment(
        awemeId: String,
        commentStr: String,
        config: LoginConfig,
        callback: CommentPublishCallback
    ) {
        // The service is looked up on every call instead of being kept in a field.
        AoServiceManager
            .get(ICommentService::class.java)
            .publishComment(AoContext.getApplication(), awemeId, commentStr, config, callback)
    }

    fun deleteComment(commentId: String, callback: CommentDelCallback) {
        AoServiceManager
            .get(ICommentService::class.java)
            .delComment(AoContext.getApplication(), commentId, callback)
    }

}
