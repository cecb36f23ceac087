package com.bytedance.awemeopen.apps.framework.comment.data

import com.bytedance.awemeopen.apps.framework.comment.view.CommentViewType
import com.bytedance.awemeopen.bizmodels.comment.Comment

/**
 * The "expand replies" row shown under a top-level comment. index is the comment's index in the
 * data manager's grouped list; the replies already shown with the comment are its top replies.
 */
class CommentReplyButton(comment: Comment, val index: Int) : Comment() {

    /** Id of the comment whose replies this button loads. */
    val commentId: String? = comment.cid

    /** Ids of the replies delivered with the comment, sent so the server does not repeat them. */
    val topIds: String? = comment.replyComments?.mapNotNull { it.cid }?.joinToString(",")

    /** Number of replies shown before the button was ever tapped. */
    val topSize: Int = comment.replyComments?.size ?: 0

    /** Number of replies currently shown. */
    var expandSize: Int = topSize

    var cursor: Long = 0

    var isHasMore: Boolean = true

    /** 0 expand, 1 expand more, 2 collapse, 3 loading, 4 hidden. */
    var buttonStatus: Int = 0

    var status: Int
        get() = buttonStatus
        set(value) {
            buttonStatus = value
        }

    init {
        setCommentType(CommentViewType.REPLY_BUTTON)
        awemeId = comment.awemeId
        replyCommentTotal = comment.replyCommentTotal
    }

    fun addExpandSize(size: Int) {
        expandSize += size
    }

    /** Buttons carry no cid of their own, so each button only equals itself. */
    override fun equals(other: Any?): Boolean = this === other

    override fun hashCode(): Int = System.identityHashCode(this)
}
