/*
 * Declares what the comment input manager offers on top of ICommentInputManager; ManagerContext
 * holds an instance in cmtManagerProxy. It covers showing the keyboard plainly or as a reply to a
 * user, publishing, and reading or changing the edit text, emoji, paste and keep-keyboard state.
 * It also covers registering content-reset and gif/emoji listeners and logging quick-comment and
 * AI emoji panel events. Several members form get/set pairs over one piece of state, such as
 * setEmoji/getEmoji and setNeedKeepKeyboard/getNeedKeepKeyboard.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.interfaces

import android.content.Context
import android.view.View
import android.widget.EditText

import com.bytedance.awemeopen.apps.framework.comment.api.constants.CommentConstants
import com.bytedance.awemeopen.apps.framework.comment.api.input.ICommentInputManager
import com.bytedance.awemeopen.apps.framework.comment.api.model.CommentConfigStruct
import com.bytedance.awemeopen.apps.framework.comment.api.root.CommentRoot
import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.apps.framework.comment.write.IKeyboardInterface
import com.bytedance.awemeopen.apps.framework.comment.write.IKeyboardView
import com.bytedance.awemeopen.apps.framework.comment.write.KeyboardParam
import com.bytedance.awemeopen.apps.framework.comment.write.OnKeyboardActionListener
import com.bytedance.awemeopen.apps.framework.comment.write.keyboard.OnInputGifEmojiChangeLisenter
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentInputContentResetListener
import com.bytedance.awemeopen.bizmodels.emoji.Emoji
import com.bytedance.awemeopen.bizmodels.profile.User
import com.bytedance.awemeopen.emoji.api.base.IMiniPanelModel

interface ICommentInputManagerProxy : ICommentInputManager {

    /**
     * Every argument has a default, so a bare showKeyboard() passes isFullScreen false and null
     * enterMethod and commentMobParameters.
     */
    fun showKeyboard(
        isFullScreen: Boolean = false,
        enterMethod: String? = null,
        commentMobParameters: CommentMobParameters? = null
    )

    /**
     * Unlike showKeyboard, each argument must be given at the call site, though any may be null.
     */
    fun showKeyboardReplyUser(
        replyUser: User?,
        commentMobParameters: CommentMobParameters?,
        keyboardParamBuilder: KeyboardParam.Builder?
    )

    fun onClickPublish()

    fun setCommentConfigStruct(configStruct: CommentConfigStruct?)

    fun canNotComment(): Boolean

    fun logQuickCommentsShow()

    fun logQuickCommentClick(position: Boolean)

    fun logAilabEmojiShow(list: List<IMiniPanelModel>?, position: Boolean, count: Int)

    fun logAilabEmojiClick(type: String?, position: Int, isFirst: Boolean, isLast: Boolean, count: Int)

    /**
     * Nullable here, unlike ManagerContext.context, whose getter always returns a Context.
     */
    fun getContext(): Context?

    fun getGroup(): CommentRoot<*>?

    fun getEnterFrom(): String?

    fun isLandscape(): Boolean

    /** Text of the input, null before the edit presenter is bound. */
    fun getEditText(): String?

    fun removeEditTextView(editTextView: EditText?)

    /**
     * Accepts null, as does its counterpart removeEditTextView.
     */
    fun addEditTextView(editTextView: EditText?)

    fun notifyTextContentChange(view: EditText?, hasMentionText: Boolean)

    fun setEmoji(emoji: Emoji?)

    fun getEmoji(): Emoji?

    fun getKeyBoardActionListener(): OnKeyboardActionListener?

    fun addCommentInputContentClearListener(listener: CommentInputContentResetListener?)

    /**
     * Counterpart of addCommentInputContentClearListener; both accept null listeners.
     */
    fun removeCommentInputContentClearListener(listener: CommentInputContentResetListener?)

    /**
     * 通知代理和监听器, 当前评论的业务状态.
     */
    fun setCommentState(state: ICommentState?)

    /**
     * Returns an IKeyboardView, while getKeyboardPanel returns an IKeyboardInterface; either may
     * be null.
     */
    fun getKeyboardView(): IKeyboardView?

    fun setHasPasteText(has: Boolean)

    /**
     * Reader paired with setHasPasteText.
     */
    fun hasPasteTxt(): Boolean

    fun performEmojiViewClick()

    fun getKeyboardPanel(): IKeyboardInterface?

    fun setHandlingMentionHint(isHandling: Boolean)

    fun getFromLottery(): Boolean

    /**
     * Takes the same listener type that ManagerContext keeps in onGifEmojiChangeLisenters and
     * calls from its emoji setter.
     */
    fun addOnInputGifEmojiChangeLisenter(lisenter: OnInputGifEmojiChangeLisenter?)

    fun removeOnInputGifEmojiChangeLisenter(lisenter: OnInputGifEmojiChangeLisenter?)

    /**
     * source defaults to "click_text_bar", the same default onEditTextClick uses.
     */
    fun performEditClick(source: String = "click_text_bar")

    fun onEditTextClick(view: View?, source: String = "click_text_bar")

    fun resetInputInfo(isPaste: Boolean)

    /**
     * The argument carries the CommentConstants.FakeEditTextState annotation, which marks the
     * accepted Int values; ManagerContext keeps an Int fakeEditTextState that starts at 0.
     */
    fun setFakeEditTextState(@CommentConstants.FakeEditTextState fakeEditTextState: Int)

    /**
     * A nullable Boolean, like ManagerContext.needKeepKeyboard, so null stays distinct from false.
     */
    fun setNeedKeepKeyboard(keep: Boolean?)

    fun getNeedKeepKeyboard(): Boolean?

    fun resetAllInputInfo()
}
