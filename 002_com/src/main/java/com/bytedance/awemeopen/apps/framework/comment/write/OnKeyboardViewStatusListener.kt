/*
 * Reports when the keyboard view is shown and when it is dismissed; the dismiss callback also
 * passes an emoji, which may be null.
 */
package com.bytedance.awemeopen.apps.framework.comment.write

import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.bizmodels.emoji.Emoji

interface OnKeyboardViewStatusListener {
    fun onKeyboardViewShow(params: CommentMobParameters?)

    fun onKeyboardViewDismiss(emoji: Emoji?, params: CommentMobParameters?)
}
