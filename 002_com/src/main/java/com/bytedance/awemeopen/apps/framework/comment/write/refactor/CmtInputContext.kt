package com.bytedance.awemeopen.apps.framework.comment.write.refactor

import android.content.Context
import com.bytedance.awemeopen.apps.framework.comment.api.root.CommentRoot
import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.apps.framework.comment.write.OnEmojiActionListener
import com.bytedance.awemeopen.apps.framework.comment.write.OnKeyboardActionListener
import com.bytedance.awemeopen.apps.framework.comment.write.OnKeyboardViewStatusListener
import com.bytedance.awemeopen.apps.framework.comment.write.arch.CmtContext
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.CmtAbilityManager
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.interfaces.ICommentInputManagerProxy
import com.bytedance.awemeopen.apps.framework.comment.write.utils.KeyBoardInputUtil
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentContent
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.bizmodels.emoji.Emoji

/** State of the keyboard panel shared by the panel and its presenters. */
class CmtInputContext(context: Context, pageOwner: AosPageOwner) : CmtContext(context, pageOwner) {

    override var commentRoot: CommentRoot<*>? = null

    var mPublishScene: String = ""
    var mInputContent: CommentContent? = null
    var mInputEmoji: Emoji? = null
    var mEmojiActionListener: OnEmojiActionListener? = null
    var mListener: OnKeyboardActionListener? = null
    var mOnStatusListener: OnKeyboardViewStatusListener? = null
    var mEnterFrom: String? = null
    var mFromDuoshan: Boolean = false
    var mCommentInputManager: ICommentInputManagerProxy? = null
    var mCommentMobParameters: CommentMobParameters? = null

    /** Whether the emoji board is shown in place of the keyboard. */
    var showEmojiPanel: Boolean = false

    /** Last keyboard state reported to the panel. */
    var showKeyboard: Boolean = false

    /** KeyboardParam.viewType of the current show, -1 when none was given. */
    var mViewType: Int = -1

    /** Height of the edit text before it was enlarged for the words-left counter; 0 when not. */
    var mOriginETHeight: Int = 0

    /** Emoji board tab to open on next, used once. */
    var mEmojiForceLandingTypeKey: String? = null

    /** Longest comment that can be published. */
    val maxLength: Int
        get() = KeyBoardInputUtil.getWhiteAccountMaxWordCount()

    fun getGroupIdOrEmpty(): String = commentRoot?.groupId ?: ""

    @JvmName("assignKeyboardView")
    fun setKeyboardView(view: com.bytedance.awemeopen.apps.framework.comment.write.IKeyboardView?) {
        keyboardView = view
    }

    /** The page's ability of type [T], if registered. */
    inline fun <reified T> get(): T? = CmtAbilityManager.getAbility(T::class.java, pageOwner.lifecycleOwner)
}
