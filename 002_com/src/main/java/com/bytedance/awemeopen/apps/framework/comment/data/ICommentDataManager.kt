package com.bytedance.awemeopen.apps.framework.comment.data

import com.bytedance.awemeopen.bizmodels.comment.Comment

/**
 * Holds the comments of one list, both grouped (top-level comment with its replies) and as the flat
 * row list the adapter shows.
 */
interface ICommentDataManager {
    fun createData()

    fun getData(): List<CommentData>?

    fun getAdapterData(): List<Comment>?

    fun clear()

    fun addComments(comments: List<Comment>)

    fun addReplyComments(position: Int, replyComments: List<Comment>)

    fun getReplyComments(position: Int): MutableList<Comment>?

    fun removeReplyComments(comments: List<Comment>)
}
