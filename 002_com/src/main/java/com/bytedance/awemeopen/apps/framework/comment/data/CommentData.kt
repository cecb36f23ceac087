/*
 * Wraps a comment with its replies and an optional reply button; equality and hashing depend only
 * on the wrapped comment.
 */
package com.bytedance.awemeopen.apps.framework.comment.data

import com.bytedance.awemeopen.bizmodels.comment.Comment

class CommentData(var comment: Comment) {

    var replyComments: MutableList<Comment> = mutableListOf()

    var replyButton: CommentReplyButton? = null

    /**
     * Replies and button are ignored, so an entry still matches in list or set lookups after its
     * replies change.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CommentData

        if (comment != other.comment) return false

        return true
    }

    override fun hashCode(): Int {
        return comment.hashCode()
    }
}
