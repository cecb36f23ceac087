package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.comment

import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEventSender
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.IAosBottomSheetCallback

/** While the comment panel of element is open, the feed does not auto-play to the next item. */
class CommentBottomSheetCallback(private val element: CommentElement) : IAosBottomSheetCallback {

    override fun onOpen() {
        element.vm.setCommentShowState(1)
        AutoPlayEventSender.postStopEvent()
    }

    override fun onClose() {
        element.vm.setCommentShowState(0)
        AutoPlayEventSender.postReopenEvent()
    }
}
