/*
 * View contract for a list of Comment items, adding a callback that receives a Long total count.
 */
package com.bytedance.awemeopen.apps.framework.comment.view

import com.bytedance.awemeopen.apps.framework.base.mvp.list.IBaseListView
import com.bytedance.awemeopen.bizmodels.comment.Comment

interface ICommentListView : IBaseListView<Comment> {
    fun updateTotal(total: Long)
}
