package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.presenter

import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.ICmtAbility

/** The emoji button of the page's input bar. */
interface EmojiAbility : ICmtAbility {
    /** Opens the keyboard panel on the emoji board. */
    fun triggerEmojiAction()
}
