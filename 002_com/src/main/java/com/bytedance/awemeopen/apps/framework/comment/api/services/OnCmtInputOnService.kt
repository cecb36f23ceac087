package com.bytedance.awemeopen.apps.framework.comment.api.services

import android.widget.EditText
import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.apps.framework.comment.write.model.TextExtraStruct
import com.bytedance.awemeopen.bizmodels.emoji.Emoji

/**
 * A page's hooks into the comment input. Each presenter of the input gets the services of its
 * kind; every hook does nothing unless overridden.
 */
abstract class OnCmtInputOnService

/** Keyboard panel events. */
abstract class OnKeyBoardService : OnCmtInputOnService() {
    open fun onKeyboardViewShow(hasFocus: Boolean, data: CommentMobParameters?) {}

    open fun onKeyboardViewDismiss(text: String?, emoji: Emoji?, keepFocus: Boolean?, data: CommentMobParameters?) {}

    open fun onShowEmojiPanel(data: CommentMobParameters?) {}

    open fun onEmojiToKeyboard(data: CommentMobParameters?, method: String?) {}

    open fun onClickEmoji(data: CommentMobParameters?) {}

    open fun onEmojiInput(emojiText: String?, position: Int) {}

    open fun onClickPublishInternal(
        content: CharSequence?,
        textExtras: List<TextExtraStruct>?,
        action: String?,
        data: CommentMobParameters?
    ) {
    }
}

/** Fake input bar events. */
abstract class OnEditService : OnCmtInputOnService() {
    /** True when the page handles the click itself and no keyboard should open. */
    open fun onInterceptClick(clickType: String?): Boolean = false

    open fun onCommentInputClick() {}

    open fun notifyTextContentChange(editText: EditText?, force: Boolean) {}

    open fun onResetInputInfo(removeCache: Boolean) {}
}

/** Emoji button events. */
abstract class OnEmojiService : OnCmtInputOnService()

/** Publish events. */
abstract class OnPublishService : OnCmtInputOnService()
