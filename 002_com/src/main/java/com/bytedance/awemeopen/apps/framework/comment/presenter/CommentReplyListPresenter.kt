/*
 * Drives a comment's reply button through expanding, paging and collapsing its replies. A click
 * creates a ReplyButtonTask, whose invoke branches on buttonStatus. It first shows replies already
 * cached in the data manager, three at a time. Only when those run out, or the server may hold
 * more, does it fetch a page through the model. Page results pass through handleData, which
 * formats times, updates the button's cursor, isHasMore and expandSize, tells the view which
 * replies to show, and sets the next button status on the view holder. The button's index must
 * point at the same comment in the data manager that built it.
 */
package com.bytedance.awemeopen.apps.framework.comment.presenter

import com.bytedance.awemeopen.apps.framework.base.mvp.BasePresenter
import com.bytedance.awemeopen.apps.framework.comment.CommentPageParam
import com.bytedance.awemeopen.apps.framework.comment.data.CommentReplyButton
import com.bytedance.awemeopen.apps.framework.comment.data.ICommentDataManager
import com.bytedance.awemeopen.apps.framework.comment.model.CommentReplyListModel
import com.bytedance.awemeopen.apps.framework.comment.util.getTimeDescReal
import com.bytedance.awemeopen.apps.framework.comment.view.ICommentReplyListView
import com.bytedance.awemeopen.apps.framework.comment.view.holder.ICommentReplyButtonViewHolder
import com.bytedance.awemeopen.apps.framework.utils.TabTypeConstants
import com.bytedance.awemeopen.bizmodels.comment.Comment
import com.bytedance.awemeopen.bizmodels.comment.CommentList
import com.bytedance.awemeopen.common.service.comment.CommentListCallback

class CommentReplyListPresenter(
    private var mPageParam: CommentPageParam,
    dataManager: ICommentDataManager
) : BasePresenter<CommentReplyListModel, ICommentReplyListView>() {

    /**
     * Same manager that assigned the button indexes; reply lists are read from it by
     * replyButton.index.
     */
    private var mDataManager: ICommentDataManager = dataManager

    fun onClickReplyButton(button: CommentReplyButton, holder: ICommentReplyButtonViewHolder) {
        ReplyButtonTask(
            button,
            holder
        ).invoke()
    }

    inner class ReplyButtonTask(
        val replyButton: CommentReplyButton,
        val viewHolder: ICommentReplyButtonViewHolder
    ) {
        // Button status: 0 expand all, 1 expand more, 2 collapse, 3 loading
        fun invoke() {
            // While a request is in flight, further clicks are ignored.
            if (replyButton.buttonStatus == 3) {
                return
            }
            if (replyButton.buttonStatus == 0) {
                // A false result means cached replies were shown and no request is needed.
                if (!needRequest(3)) {
                    return
                }
                loadList()
            } else if (replyButton.buttonStatus == 1) {
                if (!needRequest(3)) {
                    return
                }
                loadMoreList()
            } else if (replyButton.buttonStatus == 2) {
                // Collapsing keeps the first topSize replies and hands the rest to the view to
                // hide. Example: topSize 1 and 4 cached replies pass items 1..3, and expandSize
                // becomes 1.
                val replyComments = mDataManager.getReplyComments(replyButton.index)
                if (replyComments != null) {
                    if (replyButton.topSize >= 0 && replyButton.topSize <= replyComments.size) {
                        val collapsedList = replyComments.subList(Math.min(replyButton.topSize, replyComments.size), replyComments.size)
                        view?.onCollapseReplyList(replyButton.index, collapsedList)
                        replyButton.expandSize = replyButton.topSize
                    }
                }
                // Status 0 is set even when there is no cached list, so the button can always
                // expand again.
                viewHolder.changeButtonStatus(replyButton, 0)
            }

        }

        private fun needRequest(count: Int): Boolean {
            // With no cached list for this index, the server must be asked.
            val commentList = mDataManager.getReplyComments(replyButton.index) ?: return true

            // Cached replies are only served while the server has no more and some are still
            // hidden.
            if (!replyButton.isHasMore && (replyButton.expandSize < commentList.size)) {
                // 不需要加载更多
                val from = replyButton.expandSize
                // Example: expandSize 2, 6 cached, count 3 shows items 2..4, sets expandSize to 5
                // and status 1; the next click shows item 5 and sets status 2.
                val to = Math.min(replyButton.expandSize + count, commentList.size)
                val expandList = commentList.subList(from, to)
                view?.onExpandReplyList(replyButton.index, expandList)
                replyButton.expandSize = to
                if (replyButton.expandSize >= commentList.size) {
                    viewHolder.changeButtonStatus(replyButton, 2)
                } else {
                    viewHolder.changeButtonStatus(replyButton, 1)
                }
                return false
            }
            return true
        }

        private fun loadList() {
            // Status 3 is set before the call, so clicks during the request return early in
            // invoke.
            viewHolder.changeButtonStatus(replyButton, 3)
            model?.loadList(
                replyButton.commentId,
                replyButton.topIds,
                replyButton.cursor,
                mPageParam.awemeId,
                "",
                TabTypeConstants.tranSourceToType(mPageParam.eventType),
                "",
                mPageParam.followerCount?.toInt() ?: 0,
                mPageParam.isFamiliar?.toInt() ?: 0,
                object : CommentListCallback {
                    override fun onSuccess(commentList: CommentList) {
                        handleData(commentList, false)
                    }

                    override fun onFailed(errorCode: Int, errorMsg: String?) {
                        // A failure is treated as an empty page with isNextPage true, so the saved
                        // cursor and isHasMore stay as they were.
                        handleData(CommentList(), true)
                    }
                }
            )
        }

        private fun loadMoreList() {
            viewHolder.changeButtonStatus(replyButton, 3)
            // Same arguments as loadList, but the request goes to the model's load-more method.
            model?.loadMoreList(
                replyButton.commentId,
                replyButton.topIds,
                replyButton.cursor,
                mPageParam.awemeId,
                "",
                TabTypeConstants.tranSourceToType(mPageParam.eventType),
                "",
                mPageParam.followerCount?.toInt() ?: 0,
                mPageParam.isFamiliar?.toInt() ?: 0,
                object : CommentListCallback {
                    override fun onSuccess(commentList: CommentList) {
                        handleData(commentList, false)
                    }

                    override fun onFailed(errorCode: Int, errorMsg: String?) {
                        handleData(CommentList(), true)
                    }
                }
            )
        }

        /**
         * Drops fetched items that the cached reply list already holds, by equality, so the view
         * is not given a reply twice.
         */
        private fun removeDuplicate(list: MutableList<Comment>) {
            val commentListData = mDataManager.getReplyComments(replyButton.index) ?: return
            val iterator = list.iterator()
            while(iterator.hasNext()) {
                if (commentListData.contains(iterator.next())) {
                    iterator.remove()
                }
            }
        }

        fun handleData(data: CommentList, isNextPage: Boolean) {
            preHandleData(data)
            // An empty page sets hasMore to false, so paging stops instead of repeating the same
            // request.
            if (data.items.isNullOrEmpty()) {
                data.setHasMore(false)
            }
            val items = data.items
            val cursor = data.cursor
            val hasMore = data.hasMore
            val total = data.total
            if (items.isNullOrEmpty()) {
                // isNextPage is true only on the failure path, which keeps the earlier cursor and
                // hasMore.
                if (!isNextPage) {
                    replyButton.cursor = cursor
                    replyButton.isHasMore = hasMore
                }
                if (hasMore) {
                    viewHolder.changeButtonStatus(replyButton, 1)
                } else {
                    viewHolder.changeButtonStatus(replyButton, 2)
                }
            } else {
                removeDuplicate(items)
                // The total comes from this response and replaces the button's earlier count.
                replyButton.replyCommentTotal = total.toLong()
                replyButton.cursor = cursor
                replyButton.addExpandSize(items.size)
                // Both the server flag and the count must agree. Example: total 10, expandSize 2,
                // 3 new items give expandSize 5, and 10 > 5 keeps status 1.
                val hasMoreReply = hasMore && total > replyButton.expandSize
                replyButton.isHasMore = hasMoreReply

                // items is the list left after duplicates were removed, so it may be smaller than
                // the page.
                view?.onExpandReplyList(replyButton.index, items)
                if (hasMoreReply) {
                    viewHolder.changeButtonStatus(replyButton, 1)
                } else {
                    viewHolder.changeButtonStatus(replyButton, 2)
                }
            }
        }

        /**
         * Nested replies are formatted too, so they show a time if they are displayed later.
         */
        private fun preHandleData(list: CommentList) {
            val comments = list.items
            comments ?: return
            for (comment in comments) {
                preHandleComment(comment)
                val replyComments = comment.replyComments ?: continue
                for (replyComment in replyComments) {
                    preHandleComment(replyComment)
                }
            }
        }

        private fun preHandleComment(comment: Comment) {
            comment.timeFormat = getTimeDescReal(comment)
        }
    }
}
