package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.interfaces

import android.view.View
import com.bytedance.awemeopen.apps.framework.comment.api.services.OnCmtInputOnService

/** Keeps the presenters of one comment input and hands them page services. */
interface ICmtInputPresenterManager {
    fun registerPresenterWithDefault()

    fun registerPresenterWithAllBusiness()

    /** Registers (if needed) the presenter [name] and binds it to [contentView]. */
    fun registerPresenter(name: String, contentView: View?)

    fun build()

    fun buildPresenter(name: String)

    fun registerOnCmtService(service: OnCmtInputOnService?)

    fun unRegisterOnCmtService(service: OnCmtInputOnService?)

    fun resetInput(enableKeepText: Boolean)

    fun destroy()
}
