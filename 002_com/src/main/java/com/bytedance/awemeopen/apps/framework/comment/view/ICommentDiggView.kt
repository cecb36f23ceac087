/*
 * Callbacks that CommentDiggPresenter uses to report each digg's outcome by comment id.
 */
package com.bytedance.awemeopen.apps.framework.comment.view

import com.bytedance.awemeopen.apps.framework.base.mvp.IBaseView

interface ICommentDiggView : IBaseView {
    fun onDiggSuccess(cid: String)

    fun onDiggFailed(cid: String, e: Exception)
}
