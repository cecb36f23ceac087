/*
 * Holds the shared state of one comment input session. This includes the CommentInputParam that
 * most derived getters read through, and nullable slots for the keyboard, emoji, edit text,
 * checker and publish abilities and the manager proxy. It also keeps flags for paste, fake edit
 * clicks and keeping the keyboard shown. Context, lifecycle and ViewModel store owners come from
 * the AosPageOwner handed to the CmtContext base. Assigning emoji writes it into
 * CommentInputContentViewModel under groupId, then calls each registered gif/emoji listener.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager

import android.content.Context
import android.content.res.Resources

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner

import com.bytedance.awemeopen.apps.framework.comment.api.model.CommentConfigStruct
import com.bytedance.awemeopen.apps.framework.comment.api.param.CommentInputMobParam
import com.bytedance.awemeopen.apps.framework.comment.api.param.CommentInputParam
import com.bytedance.awemeopen.apps.framework.comment.api.root.CommentRoot
import com.bytedance.awemeopen.apps.framework.comment.write.arch.CmtContext
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.interfaces.ICommentInputManagerProxy
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.presenter.EditTextAbility
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.presenter.EmojiAbility
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.presenter.IShowKeyBoardAbility
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.presenter.InputCheckerAbility
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.presenter.PublishAbility
import com.bytedance.awemeopen.apps.framework.comment.write.keyboard.OnInputGifEmojiChangeLisenter
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentInputContentViewModel
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.bizmodels.emoji.Emoji

class ManagerContext(context: Context, pageOwner: AosPageOwner) :
    CmtContext(context, pageOwner) {
    /**
     * Until param is assigned, commentRoot, groupId, commentInputViewType, eventType and mobParam
     * all read as null.
     */
    var param: CommentInputParam? = null // 区分评论的上下文

    var keyBoardAbility: IShowKeyBoardAbility? = null
    var emojiAbility: EmojiAbility? = null
    var editTextAbility: EditTextAbility? = null
    var checkerAbility: InputCheckerAbility? = null
    var publishAbility: PublishAbility? = null
    var cmtManagerProxy: ICommentInputManagerProxy? = null
        set(value) {
            field = value
        }

    var noticeType: String? = null

    // 表情变化时同步到 ViewModel 并通知监听器
    var emoji: Emoji? = null
        set(value) {
            // Assigning a value equal to the current one does nothing, so there is no ViewModel
            // write and no listener call.
            if (field == value) {
                return
            }
            // groupId is null here when param or its commentRoot is unset, and that null is passed
            // on to putEmoji as is.
            commentInputContentViewModel.putEmoji(groupId, value)
            // Listeners run in the order they were added to onGifEmojiChangeLisenters, and one
            // added twice is called twice.
            for (lisenter in onGifEmojiChangeLisenters) {
                lisenter.onInputGifEmoji(value)
            }
            // The field is stored only after every listener has run, so a listener reading emoji
            // during its callback still sees the previous value.
            field = value
        }

    var configStruct: CommentConfigStruct? = null // 评论输入框配置结构体

    override val commentRoot: CommentRoot<*>?
        get() = param?.dependency?.commentRoot

    val groupId
        get() = commentRoot?.groupId

    val commentInputViewType
        get() = param?.dependency?.commentInputViewType

    override val eventType: String?
        get() = param?.dependency?.eventType

    override val context: Context
        get() = mContext
    val resource: Resources
        get() = context.resources
    val mobParam: CommentInputMobParam?
        get() = param?.commentInputMobParam

    val lifecycleOwner: LifecycleOwner?
        get() = pageOwner.lifecycleOwner

    val viewModelStoreOwner: ViewModelStoreOwner?
        get() = pageOwner.viewModelStoreOwner

    private var mCommentInputContentViewModel: CommentInputContentViewModel? = null
    /**
     * Reads go to CommentInputContentViewModel.get with the page's ViewModelStoreOwner whenever
     * the private backing field is null. That field is not set anywhere in this class, so each
     * read takes that path.
     */
    val commentInputContentViewModel: CommentInputContentViewModel
        get() {
            if (mCommentInputContentViewModel == null) {
                // A null viewModelStoreOwner on the page owner throws NullPointerException at this
                // !!.
                val owner = viewModelStoreOwner!!
                return CommentInputContentViewModel.get(owner)
            }
            return mCommentInputContentViewModel!!
        }

    var isPublishCopiedComment = false

    val onGifEmojiChangeLisenters =
        mutableListOf<OnInputGifEmojiChangeLisenter>()

    //核心输入框请求来源
    var requestType: Int = 0

    //是否长按编辑框粘贴内容
    var isPaste = false

    //是否需要保持键盘显示
    var needKeepKeyboard: Boolean? = null

    var fakeEditClick = false

    var fakeEditTextState: Int = 0

    //是否展示 回复@xxx :
    var showReplyWithInsert: Boolean = false

    /**
     * Null until some caller records a height.
     */
    var commentHeight: Int? = null
}
