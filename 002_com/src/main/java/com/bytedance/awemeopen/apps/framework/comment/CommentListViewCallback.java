package com.bytedance.awemeopen.apps.framework.comment;

import com.bytedance.awemeopen.apps.framework.comment.data.CommentReplyButton;
import com.bytedance.awemeopen.apps.framework.comment.view.CommentListAdapter;
import com.bytedance.awemeopen.apps.framework.comment.view.holder.ICommentReplyButtonViewHolder;
import com.bytedance.awemeopen.bizmodels.comment.Comment;

/**
 * Item events that the comment list rows report back to the list view. Declared in Java so that
 * Kotlin holders can read getAdapter()/getPageParam() as properties.
 */
public interface CommentListViewCallback {
    void onItemLongClicked(Comment comment);

    void onClickDigg(Comment comment, int position);

    void onClickReplyButton(CommentReplyButton replyButton, ICommentReplyButtonViewHolder viewHolder);

    CommentPageParam getPageParam();

    CommentListAdapter getAdapter();
}
