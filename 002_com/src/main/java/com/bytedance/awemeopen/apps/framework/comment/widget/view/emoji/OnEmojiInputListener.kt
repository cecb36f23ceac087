/*
 * Callbacks that EmojiInputViewImpl uses to let a host veto emoji taps and receive clicks and
 * sends.
 */
package com.bytedance.awemeopen.apps.framework.comment.widget.view.emoji

interface OnEmojiInputListener {
    fun onEmojiClick(emojiText: String, type: Int)

    fun interceptEmojiClick(emojiText: String, type: Int): Boolean

    fun onSendButtonClick()
}
