/*
 * Ten mutable fields, each matching a CmtInputContext property of the same name, type and default,
 * except mCommentRoot, which matches commentRoot. CmtInputContext's mCommentMobParameters has no
 * counterpart here, and nothing in this class holds a context.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.refactor

import com.bytedance.awemeopen.apps.framework.comment.api.root.CommentRoot
import com.bytedance.awemeopen.apps.framework.comment.write.OnEmojiActionListener
import com.bytedance.awemeopen.apps.framework.comment.write.OnKeyboardActionListener
import com.bytedance.awemeopen.apps.framework.comment.write.OnKeyboardViewStatusListener
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.interfaces.ICommentInputManagerProxy
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentContent
import com.bytedance.awemeopen.bizmodels.emoji.Emoji

/** Values set on the panel before its input context exists, replayed onto the context later. */
class InputContextDataWrapper {
    var mCommentRoot: CommentRoot<*>? = null
    /**
     * Empty by default, like the context's mPublishScene.
     */
    var mPublishScene: String = ""
    var mInputEmoji: Emoji? = null
    var mInputContent: CommentContent? = null
    var mEmojiActionListener: OnEmojiActionListener? = null
    var mListener: OnKeyboardActionListener? = null
    var mOnStatusListener: OnKeyboardViewStatusListener? = null
    var mEnterFrom: String? = null
    /**
     * False unless set, like the context's mFromDuoshan.
     */
    var mFromDuoshan: Boolean = false
    var mCommentInputManager: ICommentInputManagerProxy? = null
}
