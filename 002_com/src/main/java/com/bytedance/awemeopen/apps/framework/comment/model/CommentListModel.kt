/*
 * Thin model that forwards one page request to the ICommentService found through AoServiceManager,
 * using the application context. Results come back only through the callback.
 */
package com.bytedance.awemeopen.apps.framework.comment.model

import com.bytedance.awemeopen.apps.framework.base.mvp.IBaseModel
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.common.service.comment.CommentListCallback
import com.bytedance.awemeopen.common.service.comment.ICommentService
import com.bytedance.awemeopen.infra.base.context.AoContext

/**
 * Pages the top-level comments of one aweme through ICommentService.
 */
class CommentListModel : IBaseModel {

    /**
     * The presenter passes cursor 0 for the first page and a page size of 20.
     */
    fun loadList(awemeId: String, cursor: Long, count: Int, callback: CommentListCallback) {
        AoServiceManager.get(ICommentService::class.java)
            .getCommentList(AoContext.getApplication(), awemeId, cursor, count, callback)
    }
}
