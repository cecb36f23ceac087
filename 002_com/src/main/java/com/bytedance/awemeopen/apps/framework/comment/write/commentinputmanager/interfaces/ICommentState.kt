package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.interfaces

/** Business state of the comment area a page reports to the comment input. */
interface ICommentState {
    /** Height of the comment panel, in px, or null when not shown. */
    fun getCommentHeight(): Int?
}
