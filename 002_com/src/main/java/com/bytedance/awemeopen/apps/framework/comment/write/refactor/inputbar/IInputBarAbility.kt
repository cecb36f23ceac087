package com.bytedance.awemeopen.apps.framework.comment.write.refactor.inputbar

import android.view.ViewGroup
import com.bytedance.awemeopen.apps.framework.comment.widget.view.CommentMentionEditText
import com.bytedance.awemeopen.apps.framework.comment.write.arch.CmtContext
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.CmtAbilityManager
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.ICmtAbility

/** The input bar (edit text and publish button) of the keyboard panel. */
interface IInputBarAbility : ICmtAbility {
    fun getEditText(): CommentMentionEditText?

    fun getEditContainer(): ViewGroup?

    /** Publishes the typed comment; [method] names the control used, for events. */
    fun tryPublishComment(method: String)

    /** Enables publish only while there is something to publish. */
    fun updatePublishViewEnable()

    companion object {
        operator fun get(context: CmtContext?): IInputBarAbility? =
            CmtAbilityManager.getAbility(IInputBarAbility::class.java, context?.pageOwner?.lifecycleOwner)
    }
}
