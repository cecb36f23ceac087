/*
 * Lets a reply-button callback switch any CommentReplyButton's status through the holder that
 * reported the click.
 */
package com.bytedance.awemeopen.apps.framework.comment.view.holder

import com.bytedance.awemeopen.apps.framework.comment.data.CommentReplyButton

interface ICommentReplyButtonViewHolder {
    fun changeButtonStatus(targetReplyButton: CommentReplyButton, buttonStatus: Int)
}
