/*
 * Declares one callback that resets the fold status of multiple mentions.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.viewmodel

interface CommentInputContentResetListener {
    fun onMultipleMentionFoldStatusReset()
}
