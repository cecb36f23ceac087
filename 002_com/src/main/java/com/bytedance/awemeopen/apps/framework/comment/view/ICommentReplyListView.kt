/*
 * Reply-list view callbacks: each receives a position and a nullable list of Comment replies, one
 * on expand, one on collapse.
 */
package com.bytedance.awemeopen.apps.framework.comment.view

import com.bytedance.awemeopen.apps.framework.base.mvp.IBaseView
import com.bytedance.awemeopen.bizmodels.comment.Comment

interface ICommentReplyListView : IBaseView {
    fun onExpandReplyList(position: Int, list: List<Comment>?)

    fun onCollapseReplyList(position: Int, list: List<Comment>?)
}
