package com.bytedance.awemeopen.apps.framework.comment.model

import com.bytedance.awemeopen.apps.framework.base.mvp.IBaseModel
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.common.service.comment.CommentDiggCallback
import com.bytedance.awemeopen.common.service.comment.ICommentService
import com.bytedance.awemeopen.infra.base.context.AoContext

class CommentDiggModel : IBaseModel {

    /** action 1 diggs the comment, 0 cancels the digg. */
    fun digg(cid: String, awemeId: String, action: Int, callback: CommentDiggCallback) {
        // The service implementation takes the comment id before the aweme id.
        AoServiceManager.get(ICommentService::class.java)
            .digg(AoContext.getApplication(), cid, awemeId, action, callback)
    }
}
