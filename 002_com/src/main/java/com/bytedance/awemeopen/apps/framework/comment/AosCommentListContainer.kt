package com.bytedance.awemeopen.apps.framework.comment

import android.app.Activity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.comment.CommentModel
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.IAosBottomSheetCallback

/**
 * The comment panel of a feed item: a bottom dialog with the comment list. The bottom sheet
 * callback hears when it opens and closes, and [showHeightChangeListener] gets the height the
 * panel covers (0 once closed).
 */
class AosCommentListContainer(
    private val activity: Activity,
    private val pageOwner: AosPageOwner,
    private var pageParam: CommentPageParam,
    private var bottomSheetCallback: IAosBottomSheetCallback,
    private val showHeightChangeListener: (Int) -> Unit
) {
    private var dialog: AosCommentListDialog? = null

    /** Builds the dialog; the page param is set before the page owner, as CommentListView needs. */
    fun init() {
        val commentDialog = AosCommentListDialog(activity)
        commentDialog.commentListView.apply {
            setPageParam(this@AosCommentListContainer.pageParam, null)
            setPageOwner(pageOwner)
            setCloseCommentButton { dismiss() }
        }
        commentDialog.setOnDismissListener {
            bottomSheetCallback.onClose()
            showHeightChangeListener(0)
        }
        dialog = commentDialog
    }

    fun setBottomSheetCallback(callback: IAosBottomSheetCallback) {
        bottomSheetCallback = callback
    }

    fun updateCommentPageParams(pageParam: CommentPageParam, commentModel: CommentModel?) {
        this.pageParam = pageParam
        dialog?.commentListView?.setPageParam(pageParam, commentModel)
    }

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun show() {
        val commentDialog = dialog ?: return
        if (activity.isFinishing || commentDialog.isShowing) return
        commentDialog.show()
        bottomSheetCallback.onOpen()
        showHeightChangeListener(commentDialog.panelHeight)
    }

    fun dismiss() {
        dialog?.takeIf { it.isShowing }?.dismiss()
    }

    /** Closes the panel; the back press is consumed. */
    fun backPressed() {
        dismiss()
    }

    /** Comments published while the page was away are merged into the open list. */
    fun onActivityResume() {
        if (isShowing()) {
            dialog?.commentListView?.addFreshComment()
        }
    }

    fun onActivityStop() {
        dialog?.commentListView?.mRecyclerView?.stopScroll()
    }
}
