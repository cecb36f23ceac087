package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager

import com.bytedance.awemeopen.apps.framework.comment.api.services.OnCmtInputOnService
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.CmtAbilityManager
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.ICmtAbility
import java.lang.reflect.ParameterizedType

/**
 * A presenter of a page's comment input, working on one page view (found by [tag]) and told the
 * page service of its kind [T].
 */
abstract class BaseInputManagerPresenter<T : OnCmtInputOnService>(
    val managerContext: ManagerContext,
    val tag: String
) {
    val cmtContext: ManagerContext
        get() = managerContext

    /** The page's service of this presenter's kind, if one was registered. */
    var mService: T? = null

    private val serviceClass: Class<*>? by lazy {
        ((javaClass.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.firstOrNull() as? Class<*>)
    }

    /** Whether the page is still alive to show views on. */
    val isViewValid: Boolean
        get() = !managerContext.pageOwner.getActivity().isFinishing

    fun <A : ICmtAbility> registerCmtInputAbility(clazz: Class<A>, ability: A): A {
        CmtAbilityManager.registerAbility(clazz, ability, managerContext.pageOwner.lifecycleOwner)
        return ability
    }

    /** Takes [service] when it is of this presenter's kind; returns whether it did. */
    @Suppress("UNCHECKED_CAST")
    fun acceptService(service: OnCmtInputOnService?): Boolean {
        val clazz = serviceClass ?: return false
        if (service == null || !clazz.isInstance(service)) return false
        mService = service as T
        return true
    }

    fun releaseService(service: OnCmtInputOnService?) {
        if (service != null && mService === service) mService = null
    }

    open fun onBind() {}

    open fun onBind(finder: ICmtManagerViewFinder) {}

    open fun onResetInput(enableKeepText: Boolean) {}

    open fun onDestroy() {}
}
