/*
 * Host callbacks from the comment keyboard: mention and emoji input, switching from the emoji
 * panel to the keyboard, text and hint changes, publishing a normal, fast or quick comment, and a
 * comment height query. Text changes and normal publishing pass the text's extra structs along
 * with the text.
 */
package com.bytedance.awemeopen.apps.framework.comment.write

import android.os.Parcelable
import android.text.Editable

import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.apps.framework.comment.write.model.TextExtraStruct
import com.bytedance.awemeopen.bizmodels.profile.User

interface OnKeyboardActionListener {
    // 点击输入框@
    fun onClickAt4I18n(enterFrom: String?)

    fun onEmojiInput(text: String?, type: Int)

    // 点击emoji区域,显示键盘
    fun onEmojiToKeyboard(params: CommentMobParameters?, method: String?)

    fun onClickEmoji(params: CommentMobParameters?)

    // 文本变化
    fun afterTextChanged(
        text: Editable?,
        textExtras: List<TextExtraStruct>?,
        enterIcon: Parcelable?
    )

    // 点击发表按钮
    fun onClickPublish(
        text: CharSequence?,
        textExtras: List<TextExtraStruct>?,
        password: String?,
        params: CommentMobParameters?
    )

    // 快速评论发布评论
    fun onFastCommentClickPublish(content: String?, imageUri: String?)

    fun onQuickCommentClickPublish(content: String?)

    // 变化后的提示
    fun afterHintChanged(hint: CharSequence?)

    fun onMentionInput4I18n(
        text: String?,
        start: Int,
        before: Int,
        count: Int,
        secId: String?,
        user: User?,
        aid: String?,
        followerStatus: Int
    )

    /**
     * The only member that returns a value: an Int height supplied by the host.
     */
    fun getCommentHeight(): Int
}
