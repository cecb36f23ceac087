package com.bytedance.awemeopen.apps.framework.comment.write.keyboard

import com.bytedance.awemeopen.bizmodels.emoji.Emoji

/** Told whenever the sticker attached to the comment input changes (null when removed). */
interface OnInputGifEmojiChangeLisenter {
    fun onInputGifEmoji(emoji: Emoji?)
}
