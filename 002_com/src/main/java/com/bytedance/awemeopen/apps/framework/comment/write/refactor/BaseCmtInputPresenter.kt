/*
 * Subclasses get the panel's events through three LiveData abilities registered on the page's
 * lifecycle owner. onBind subscribes one fixed observer to each, and onDestroy removes those same
 * instances, so the observers are fields rather than lambdas created per call. A presenter whose
 * ability is not yet registered when onBind runs never hears that event.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.refactor

import android.view.View
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.comment.write.KeyboardParam
import com.bytedance.awemeopen.apps.framework.comment.write.arch.CmtContext
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.CmtAbilityManager
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ui.IViewFinder
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.inputbar.IInputBarAbility

/**
 * A presenter of the keyboard panel. After onBind it follows the panel: parseData for each show,
 * updateView when the views must show the input again, onInputHide when the panel hides.
 */
abstract class BaseCmtInputPresenter(val cmtContext: CmtContext) {

    /**
     * Set in onBind from the finder, so it is null before binding.
     */
    var mRootView: View? = null

    /** The panel's input bar, once registered. */
    val mInputBarAbility: IInputBarAbility?
        get() = IInputBarAbility[cmtContext]

    /**
     * Read through cmtContext on every use rather than stored.
     */
    private val owner get() = cmtContext.pageOwner.lifecycleOwner

    /**
     * A null posted to the parse ability is dropped, so parseData only ever gets a non-null param.
     */
    private val parseObserver = Observer<KeyboardParam?> { param -> param?.let { parseData(it) } }
    /**
     * Only a posted true calls updateView; false is ignored.
     */
    private val updateObserver = Observer<Boolean> { if (it == true) updateView() }
    private val hideObserver = Observer<Boolean> { if (it == true) onInputHide() }

    /**
     * Callers must pass an IInputViewFinder, otherwise the cast throws ClassCastException.
     */
    open fun onBind(finder: IViewFinder) {
        onBind(finder as IInputViewFinder)
    }

    open fun onBind(finder: IInputViewFinder) {
        mRootView = finder.getRootView()
        // LiveData hands a new observer the last value already posted once the owner is active, so
        // a late bind still parses the current show.
        CmtAbilityManager.getAbility(CmtInputParseDataAbility::class.java, owner)?.observe(owner, parseObserver)
        CmtAbilityManager.getAbility(CmtInputUpdateViewAbility::class.java, owner)?.observe(owner, updateObserver)
        CmtAbilityManager.getAbility(CmtInputHideAbility::class.java, owner)?.observe(owner, hideObserver)
    }

    open fun parseData(param: KeyboardParam) {}

    open fun updateView() {}

    open fun onInputHide() {}

    open fun onResume() {}

    /**
     * LiveData also drops these observers when the owner is destroyed; removing them here ends
     * delivery earlier.
     */
    open fun onDestroy() {
        CmtAbilityManager.getAbility(CmtInputParseDataAbility::class.java, owner)?.removeObserver(parseObserver)
        CmtAbilityManager.getAbility(CmtInputUpdateViewAbility::class.java, owner)?.removeObserver(updateObserver)
        CmtAbilityManager.getAbility(CmtInputHideAbility::class.java, owner)?.removeObserver(hideObserver)
    }
}
