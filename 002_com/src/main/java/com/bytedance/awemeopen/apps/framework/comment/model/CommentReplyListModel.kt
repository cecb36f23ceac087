/*
 * Fetches reply pages for one top-level comment through ICommentService. loadList and loadMoreList
 * both pass their arguments unchanged to request, so they behave the same. The page size is fixed
 * at PAGE_COUNT and is not chosen by the caller.
 */
package com.bytedance.awemeopen.apps.framework.comment.model

import com.bytedance.awemeopen.apps.framework.base.mvp.IBaseModel
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.common.service.comment.CommentListCallback
import com.bytedance.awemeopen.common.service.comment.ICommentService
import com.bytedance.awemeopen.infra.base.context.AoContext

/**
 * Loads the replies of one comment. loadList fetches the first page after the top replies,
 * loadMoreList the following ones; both page by the cursor the last page returned.
 */
class CommentReplyListModel : IBaseModel {

    /**
     * No cursor is stored here; each call sends exactly the cursor the caller passes.
     */
    fun loadList(
        commentId: String?, topIds: String?, cursor: Long, itemId: String?, insertIds: String?,
        channelId: Int, city: String?, followerCount: Int, isFamiliar: Int,
        callback: CommentListCallback
    ) {
        request(commentId, topIds, cursor, itemId, insertIds, channelId, city, followerCount, isFamiliar, callback)
    }

    fun loadMoreList(
        commentId: String?, topIds: String?, cursor: Long, itemId: String?, insertIds: String?,
        channelId: Int, city: String?, followerCount: Int, isFamiliar: Int,
        callback: CommentListCallback
    ) {
        request(commentId, topIds, cursor, itemId, insertIds, channelId, city, followerCount, isFamiliar, callback)
    }

    private fun request(
        commentId: String?, topIds: String?, cursor: Long, itemId: String?, insertIds: String?,
        channelId: Int, city: String?, followerCount: Int, isFamiliar: Int,
        callback: CommentListCallback
    ) {
        // A null commentId is sent as an empty string rather than skipping the request. PAGE_COUNT
        // goes between the cursor and topIds, and the argument before the callback is always null.
        AoServiceManager.get(ICommentService::class.java).getReplyList(
            AoContext.getApplication(), commentId ?: "", cursor, PAGE_COUNT, topIds, itemId,
            insertIds, channelId, city, followerCount, isFamiliar, null, callback
        )
    }

    companion object {
        /**
         * Each reply request asks for 3 replies, compared with 20 per top-level page in
         * CommentListPresenter.
         */
        const val PAGE_COUNT = 3
    }
}
