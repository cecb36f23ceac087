package com.bytedance.awemeopen.apps.framework.comment.write.refactor

import android.view.View
import com.bytedance.awemeopen.apps.framework.comment.write.KeyboardParam
import com.bytedance.awemeopen.apps.framework.comment.write.arch.CmtContext
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.CmtAbilityManager
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.ICmtAbility

/** The keyboard panel as seen by its presenters. */
interface IInputPanelAbility : ICmtAbility {
    /** Shows (or hides) the soft keyboard after [delayMillis]. */
    fun openKeyboard(show: Boolean, delayMillis: Long)

    fun setArguments(param: KeyboardParam?)

    fun buildCmtContext(): CmtInputContext

    /** Extra layout the panel shows above the input, if any. */
    fun getOperationLayout(): View? = null

    companion object {
        fun get(context: CmtContext?): IInputPanelAbility? =
            CmtAbilityManager.getAbility(IInputPanelAbility::class.java, context?.pageOwner?.lifecycleOwner)
    }
}
