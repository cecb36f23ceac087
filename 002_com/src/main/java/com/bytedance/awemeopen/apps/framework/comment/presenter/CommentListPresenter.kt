/*
 * Every callback compares the awemeId it was started with against requestAwemeId, which only
 * loadList sets. Switching to another aweme therefore silences any page still pending for the old
 * one. Each successful response is preformatted in place before the view sees it, and the
 * response's cursor becomes the starting point for the next load more.
 */
package com.bytedance.awemeopen.apps.framework.comment.presenter

import com.bytedance.awemeopen.apps.framework.base.mvp.BasePresenter
import com.bytedance.awemeopen.apps.framework.comment.model.CommentListModel
import com.bytedance.awemeopen.apps.framework.comment.util.getTimeDescReal
import com.bytedance.awemeopen.apps.framework.comment.view.ICommentListView
import com.bytedance.awemeopen.bizmodels.comment.CommentList
import com.bytedance.awemeopen.common.service.comment.CommentListCallback

/**
 * Pages the top-level comments: loadList restarts from cursor 0, loadMoreList continues from the
 * cursor of the last page. Results of a request started for another aweme are dropped.
 */
class CommentListPresenter : BasePresenter<CommentListModel, ICommentListView>() {

    /**
     * This is the cursor returned by the last successful page. loadList resets it to 0 before
     * sending its request.
     */
    private var cursor = 0L
    private var requestAwemeId: String? = null

    fun loadList(awemeId: String) {
        requestAwemeId = awemeId
        cursor = 0L
        view?.showLoading()
        model?.loadList(awemeId, 0L, PAGE_COUNT, object : CommentListCallback {
            override fun onSuccess(commentList: CommentList) {
                if (awemeId != requestAwemeId) return
                preHandle(commentList)
                cursor = commentList.cursor
                val items = commentList.items
                // If the first page has null or empty items, the view shows the empty state
                // instead of a result. The total is still checked after that.
                if (items.isNullOrEmpty()) {
                    view?.showLoadEmpty()
                } else {
                    view?.onLoadResult(items, commentList.hasMore)
                }
                // A total of 0 or less leaves the view's count as it was.
                if (commentList.total > 0) {
                    view?.updateTotal(commentList.total.toLong())
                }
            }

            override fun onFailed(errorCode: Int, errorMsg: String?) {
                if (awemeId != requestAwemeId) return
                view?.showLoadError(RuntimeException("code=$errorCode, msg=$errorMsg"))
            }
        })
    }

    fun loadMoreList(awemeId: String) {
        // Load more is ignored until loadList has been called for this same aweme.
        if (awemeId != requestAwemeId) return
        view?.showLoadMoreLoading()
        model?.loadList(awemeId, cursor, PAGE_COUNT, object : CommentListCallback {
            override fun onSuccess(commentList: CommentList) {
                if (awemeId != requestAwemeId) return
                preHandle(commentList)
                cursor = commentList.cursor
                // Unlike the first page, a load-more page goes to the view even when its items are
                // null or empty, and it never updates the total.
                view?.onLoadMoreResult(commentList.items, commentList.hasMore)
            }

            override fun onFailed(errorCode: Int, errorMsg: String?) {
                if (awemeId != requestAwemeId) return
                view?.showLoadMoreError(RuntimeException("code=$errorCode, msg=$errorMsg"))
            }
        })
    }

    /**
     * Writes timeFormat onto each comment and onto each of its inline reply comments.
     */
    private fun preHandle(list: CommentList) {
        list.items?.forEach { comment ->
            comment.timeFormat = getTimeDescReal(comment)
            comment.replyComments?.forEach { it.timeFormat = getTimeDescReal(it) }
        }
    }

    companion object {
        /**
         * This is the top-level page size; reply pages use CommentReplyListModel.PAGE_COUNT, which
         * is 3.
         */
        const val PAGE_COUNT = 20
    }
}
