package com.bytedance.awemeopen.apps.framework.comment.write.refactor.emoji

import com.bytedance.awemeopen.apps.framework.comment.emoji.OnlineSmallEmojiResManager

/** Where the emoji board's list comes from; updateLocalData refreshes it for the next show. */
interface EmojiListStrategy {
    fun updateLocalData()
}

object EmojiListStrategyFactory {
    /** The list follows the settings: the next board re-reads the configured emoji. */
    private val onlineStrategy = object : EmojiListStrategy {
        override fun updateLocalData() {
            OnlineSmallEmojiResManager.inst().refreshEmoji()
        }
    }

    fun getEmojiListStrategy(): EmojiListStrategy = onlineStrategy
}
