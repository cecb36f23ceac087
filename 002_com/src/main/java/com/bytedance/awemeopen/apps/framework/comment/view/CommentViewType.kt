/*
 * Runtime-retained annotation whose companion defines integer codes for comment, reply and
 * reply-button item kinds.
 */
package com.bytedance.awemeopen.apps.framework.comment.view

@Retention(AnnotationRetention.RUNTIME)
annotation class CommentViewType {
    companion object {
        const val COMMENT = 1
        const val REPLY = 2
        const val REPLY_BUTTON = 11
    }
}
