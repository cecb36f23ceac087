/*
 * Permission checks the comment input runs before showing the keyboard, publishing, or handling
 * emoji and edit clicks. CmtInputPresenterManager stores its own implementation in the context.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.presenter

import android.view.View
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.ICmtAbility

/** Whether the comment input may act now. */
interface InputCheckerAbility : ICmtAbility {
    fun canNotComment(): Boolean

    fun checkCanShowKeyBoard(): Boolean

    fun checkCanPublish(): Boolean

    fun checkCanEmojiClick(view: View?): Boolean

    fun checkCanEditClick(view: View?): Boolean
}
