package com.bytedance.awemeopen.apps.framework.utils.emoji

import android.content.Context
import com.bytedance.awemeopen.apps.framework.comment.emoji.OnlineSmallEmojiResManager
import com.bytedance.awemeopen.emoji.api.base.BaseEmoji
import com.bytedance.awemeopen.emoji.api.base.IMiniPanelModel

/** The small emoji the comment panel offers, and their icons by text. */
class EmojiResHelper private constructor(private val context: Context) {

    /** The recommended small emoji: those the settings configure (none when not configured). */
    val recEmojiList: List<IMiniPanelModel>
        get() = OnlineSmallEmojiResManager.inst().allOnlineEmoji ?: emptyList()

    /** The icon of the emoji written as [text] (e.g. "[smile]"), or 0 if there is none. */
    fun getIconId(text: String): Int =
        recEmojiList.firstOrNull { (it as? BaseEmoji)?.text == text }?.let { (it as BaseEmoji).iconId } ?: 0

    companion object {
        @Volatile
        private var instance: EmojiResHelper? = null

        @JvmStatic
        fun getInstance(context: Context): EmojiResHelper =
            instance ?: synchronized(this) {
                instance ?: EmojiResHelper(context.applicationContext).also { instance = it }
            }
    }
}
