package com.bytedance.awemeopen.apps.framework.comment.util

import android.widget.EditText
import com.bytedance.awemeopen.apps.framework.comment.api.constants.CommentColorMode
import com.bytedance.awemeopen.apps.framework.utils.emoji.EmojiViewHelper

object CommentEmojiHelper {
    /**
     * Turns the [xx] emoji codes in the input into emoji images. The built-in emoji look the same
     * in both colour modes, so [colorMode] does not change the result.
     */
    @JvmStatic
    @JvmOverloads
    fun checkEmoji(editText: EditText?, colorMode: Int = CommentColorMode.MODE_DARK) {
        editText ?: return
        EmojiViewHelper.checkEmojiInner(editText)
    }
}
