package com.bytedance.awemeopen.apps.framework.comment.api.input

import android.text.Editable
import android.view.View
import com.bytedance.awemeopen.apps.framework.comment.api.services.ICmtInputManagerParam
import com.bytedance.awemeopen.apps.framework.comment.api.services.OnCmtInputOnService
import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.bizmodels.profile.User

/**
 * The comment input of a page: presenters are registered and built, page services hooked in, and
 * the keyboard opened and closed through it.
 */
interface ICommentInputManager {
    fun sendCommentStr(commentStr: String)

    fun setCommentContent(content: Editable?)

    /** Makes [view] open the input when tapped. */
    fun bindListener(view: View)

    fun hideKeyBoardDialog(mobParam: CommentMobParameters?)

    fun showKeyboardReplyUser(user: User?, mobParam: CommentMobParameters?)

    fun resetInputInfo()

    fun destroy()

    fun setInputStrategy(strategy: Int)

    fun registerPresenterWithAllBusiness(): ICommentInputManager

    fun registerPresenterWithDefault(): ICommentInputManager

    fun registerCmtInputPresenter(presenterName: String?, contentView: View?): ICommentInputManager

    fun changeParam(inputManagerParamChange: ICmtInputManagerParam): ICommentInputManager

    fun build(): ICommentInputManager

    fun buildPresenter(presenterName: String?): ICommentInputManager

    fun registerCmtInputManagerService(service: OnCmtInputOnService): ICommentInputManager

    fun unRegisterCmtInputManagerService(service: OnCmtInputOnService?): ICommentInputManager
}
