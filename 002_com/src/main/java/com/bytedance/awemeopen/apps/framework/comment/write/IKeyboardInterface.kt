/*
 * Contract for the comment input panel that KeyboardDialogFactory returns. Callers bind an
 * activity and fragment, set the comment root, scene and listeners, and may prefill text or an
 * emoji. They then show the panel by tag or hide it with statistics parameters.
 */
package com.bytedance.awemeopen.apps.framework.comment.write

import android.app.Activity

import androidx.fragment.app.Fragment

import com.bytedance.awemeopen.apps.framework.comment.api.root.CommentRoot
import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.interfaces.ICommentInputManagerProxy
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentContent
import com.bytedance.awemeopen.bizmodels.emoji.Emoji

interface IKeyboardInterface {

    fun bindContext(activity: Activity?, fragment: Fragment)
    fun setGroup(group: CommentRoot<*>?)

    fun onClickPublish()
    /**
     * Has an empty default body, so implementers need not override it.
     */
    fun resetParam() {
    }

    fun setEnterFrom(enterFrom: String?)

    fun setPublishScene(publishScene: String)

    fun setOnViewDismissListener(listener: OnKeyboardViewStatusListener?)

    fun setOnEmojiActionListener(listener: OnEmojiActionListener?)

    fun show(tag: String)

    fun hide(params: CommentMobParameters?)

    fun setInputEmoji(emoji: Emoji?)

    fun setInputText(content: CommentContent?)

    fun setCommentInputManager(manager: ICommentInputManagerProxy?)

    fun setOnKeyboardActionListener(listener: OnKeyboardActionListener?)

    fun setFromDuoshan(fromDuoshan: Boolean)
}
