/*
 * Sends a digg or undigg through CommentDiggModel and reports the result to ICommentDiggView,
 * keyed by the comment id.
 */
package com.bytedance.awemeopen.apps.framework.comment.presenter

import com.bytedance.awemeopen.apps.framework.base.mvp.BasePresenter
import com.bytedance.awemeopen.apps.framework.comment.model.CommentDiggModel
import com.bytedance.awemeopen.apps.framework.comment.view.ICommentDiggView
import com.bytedance.awemeopen.common.service.comment.CommentDiggCallback

class CommentDiggPresenter : BasePresenter<CommentDiggModel, ICommentDiggView>() {

    fun digg(cid: String?, awemeId: String, action: Int) {
        // A null cid returns at once, so neither view callback fires and nothing is sent.
        val commentId = cid ?: return
        model?.digg(commentId, awemeId, action, object : CommentDiggCallback {
            override fun onSuccess() {
                view?.onDiggSuccess(commentId)
            }

            override fun onFail(e: Exception?) {
                // Every failure reaches onDiggFailed with a non-null exception. A missing one is
                // replaced, and a network failure gets its own message.
                view?.onDiggFailed(commentId, e ?: RuntimeException("comment digg failed"))
            }

            override fun onNetworkFail() {
                view?.onDiggFailed(commentId, RuntimeException("network unavailable"))
            }
        })
    }
}
