package com.bytedance.awemeopen.apps.framework.comment.write.refactor.emoji

import com.bytedance.awemeopen.apps.framework.comment.api.interfaces.IEmojiChoosePanel
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.ICmtAbility

/** The emoji button and board of the keyboard panel. */
interface IEmojiGifAbility : ICmtAbility {
    fun checkEmojiIconCanVisible(): Boolean

    /** Shows the emoji board (true) or the keyboard (false). */
    fun setPanelVisibility(visible: Boolean)

    fun getChoosePanel(): IEmojiChoosePanel?

    fun logEmojiShow()

    fun clearInput()
}
