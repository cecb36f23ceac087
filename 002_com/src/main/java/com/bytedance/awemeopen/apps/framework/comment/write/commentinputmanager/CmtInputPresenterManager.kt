/*
 * Creates the ManagerContext of one comment input in init, then keeps up to four presenters by
 * tag, in registration order. init must run first, because presenters are constructed with the
 * lateinit managerContext. Registering only creates a presenter. build or buildPresenter binds
 * each one once, calling both onBind variants and then offering it every page service received so
 * far. Services that arrive later go to all created presenters at once, bound or not. Keyboard
 * services are the exception: they skip the presenters and go to the context's keyboard ability.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager

import android.view.View
import com.bytedance.awemeopen.apps.framework.comment.api.param.CommentInputParam
import com.bytedance.awemeopen.apps.framework.comment.api.services.OnCmtInputOnService
import com.bytedance.awemeopen.apps.framework.comment.api.services.OnKeyBoardService
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.interfaces.ICmtInputPresenterManager
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.interfaces.ICommentInputManagerProxy
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.presenter.EditTextPresenter
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.presenter.EmojiPresenter
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.presenter.InputCheckerAbility
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.presenter.KeyBoardPresenter
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.presenter.PublishPresenter
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentCommonDataViewModel

/**
 * Builds the ManagerContext of one comment input and keeps its presenters: the keyboard and
 * publish presenters by default, plus the input-bar ("edit") and emoji-button ("emoji") presenters
 * for pages that show those views. Page services go to the presenter of their kind.
 */
class CmtInputPresenterManager(
    private val param: CommentInputParam,
    private val proxy: ICommentInputManagerProxy
) : ICmtInputPresenterManager {

    private lateinit var managerContext: ManagerContext
    /**
     * Insertion order is kept, so build binds input, publish, edit, emoji in that order after
     * registerPresenterWithAllBusiness.
     */
    private val presenters = LinkedHashMap<String, BaseInputManagerPresenter<*>>()
    /**
     * Tags already bound, which makes repeated bind calls do nothing.
     */
    private val boundPresenters = HashSet<String>()
    /**
     * The finder returns null for any tag registered without a view.
     */
    private val views = HashMap<String, View?>()
    /**
     * Non-keyboard services received so far, replayed to presenters bound later. The contains
     * check stops duplicates.
     */
    private val pendingServices = ArrayList<OnCmtInputOnService>()

    private val finder = object : ICmtManagerViewFinder {
        override fun getView(tag: String): View? = views[tag]
    }

    fun init(): ManagerContext {
        val pageOwner = param.pageOwner
        managerContext = ManagerContext(pageOwner.getActivity(), pageOwner).apply {
            param = this@CmtInputPresenterManager.param
            cmtManagerProxy = proxy
            // The checker reads the page owner from this same context at each check, not once
            // here.
            checkerAbility = InputChecker(this)
        }
        return managerContext
    }

    override fun registerPresenterWithDefault() {
        registerIfAbsent(TAG_INPUT)
        registerIfAbsent(TAG_PUBLISH)
    }

    override fun registerPresenterWithAllBusiness() {
        registerPresenterWithDefault()
        registerIfAbsent(TAG_EDIT)
        registerIfAbsent(TAG_EMOJI)
    }

    override fun registerPresenter(name: String, contentView: View?) {
        registerIfAbsent(name)
        // Presenters read views through finder when they are bound, so a view registered before
        // build is already visible at onBind.
        views[name] = contentView
    }

    override fun build() {
        // Iterates a copy of the keys, so presenters registered while binding are not bound in
        // this pass.
        presenters.keys.toList().forEach { buildPresenter(it) }
    }

    override fun buildPresenter(name: String) {
        val presenter = presenters[name] ?: return
        // add returns false for a tag that is already bound, so a second call does not bind it
        // again.
        if (!boundPresenters.add(name)) return
        presenter.onBind()
        presenter.onBind(finder)
        // Each presenter keeps only services of its own type argument. If several match, the last
        // one in list order ends up in mService.
        pendingServices.forEach { presenter.acceptService(it) }
    }

    override fun registerOnCmtService(service: OnCmtInputOnService?) {
        service ?: return
        // If the context has no keyboard ability yet, the call does nothing and the service is not
        // stored for later.
        if (service is OnKeyBoardService) {
            managerContext.keyBoardAbility?.registerKeyBoardServices(service)
            return
        }
        if (!pendingServices.contains(service)) pendingServices.add(service)
        // Unbound presenters take the service now as well. buildPresenter offers it again later
        // from pendingServices.
        presenters.values.forEach { it.acceptService(service) }
    }

    override fun unRegisterOnCmtService(service: OnCmtInputOnService?) {
        service ?: return
        if (service is OnKeyBoardService) {
            managerContext.keyBoardAbility?.unRegisterKeyBoardServices(service)
            return
        }
        pendingServices.remove(service)
        // releaseService clears only the presenters that hold this exact instance.
        presenters.values.forEach { it.releaseService(service) }
    }

    override fun resetInput(enableKeepText: Boolean) {
        presenters.values.forEach { it.onResetInput(enableKeepText) }
    }

    override fun destroy() {
        presenters.values.forEach { it.onDestroy() }
        // After destroy the tags are free again, so a later register creates fresh presenters on
        // the same managerContext.
        presenters.clear()
        boundPresenters.clear()
        views.clear()
        pendingServices.clear()
    }

    private fun registerIfAbsent(name: String) {
        if (presenters.containsKey(name)) return
        // A name outside the four tags returns here and creates no presenter.
        val presenter: BaseInputManagerPresenter<*> = when (name) {
            TAG_INPUT -> KeyBoardPresenter(managerContext, name)
            TAG_PUBLISH -> PublishPresenter(managerContext, name)
            TAG_EDIT -> EditTextPresenter(managerContext, name)
            TAG_EMOJI -> EmojiPresenter(managerContext, name)
            else -> return
        }
        presenters[name] = presenter
    }

    /** The input may act while the page is alive; comments are refused when the aweme forbids them. */
    private class InputChecker(private val context: ManagerContext) : InputCheckerAbility {
        private fun pageAlive(): Boolean = !context.pageOwner.getActivity().isFinishing

        /**
         * True only when a view model and aweme exist and canComment() is false. A missing view
         * model or aweme yields false, which allows input.
         */
        override fun canNotComment(): Boolean =
            CommentCommonDataViewModel.get(context.pageOwner.viewModelStoreOwner)?.currentAweme?.canComment() == false

        override fun checkCanShowKeyBoard(): Boolean = pageAlive() && !canNotComment()

        /**
         * Publishing checks only the aweme's permission, not whether the page is finishing.
         */
        override fun checkCanPublish(): Boolean = !canNotComment()

        /**
         * A null view passes, because view?.isEnabled != false is true for null. Only a disabled
         * view blocks the click.
         */
        override fun checkCanEmojiClick(view: View?): Boolean = pageAlive() && view?.isEnabled != false

        override fun checkCanEditClick(view: View?): Boolean = pageAlive() && view?.isEnabled != false
    }

    companion object {
        const val TAG_INPUT = "input"
        const val TAG_PUBLISH = "publish"
        const val TAG_EDIT = "edit"
        const val TAG_EMOJI = "emoji"
    }
}
