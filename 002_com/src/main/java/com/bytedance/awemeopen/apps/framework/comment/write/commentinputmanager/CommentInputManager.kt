/*
 * Acts as a thin front for the comment input: on construction it creates a
 * CmtInputPresenterManager from the input param and this instance, and keeps the ManagerContext
 * that manager's init() returns. Nearly every call then reads or writes a field of that shared
 * context or forwards to one of its abilities (edit text, emoji, keyboard, checker), so a value
 * stored through a setter, such as the emoji or paste flag, is what the matching getter later
 * returns. Presenter and service registration, build, reset and destroy go to the presenter
 * manager instead and return this, so calls can be chained. Context access uses safe calls
 * throughout, so with no context setters do nothing and getters fall back to null, false, 0 or an
 * empty string.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager

import android.content.Context
import android.content.res.Resources
import android.text.Editable
import android.view.View
import android.widget.EditText

import com.bytedance.awemeopen.apps.framework.comment.api.constants.CommentConstants
import com.bytedance.awemeopen.apps.framework.comment.api.input.ICommentInputManager
import com.bytedance.awemeopen.apps.framework.comment.api.model.CommentConfigStruct
import com.bytedance.awemeopen.apps.framework.comment.api.param.CommentInputParam
import com.bytedance.awemeopen.apps.framework.comment.api.root.CommentRoot
import com.bytedance.awemeopen.apps.framework.comment.api.services.ICmtInputManagerParam
import com.bytedance.awemeopen.apps.framework.comment.api.services.OnCmtInputOnService
import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.apps.framework.comment.write.IKeyboardInterface
import com.bytedance.awemeopen.apps.framework.comment.write.IKeyboardView
import com.bytedance.awemeopen.apps.framework.comment.write.KeyboardDialogFactory
import com.bytedance.awemeopen.apps.framework.comment.write.KeyboardParam
import com.bytedance.awemeopen.apps.framework.comment.write.OnKeyboardActionListener
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.interfaces.ICmtInputPresenterManager
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.interfaces.ICommentInputManagerProxy
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.interfaces.ICommentState
import com.bytedance.awemeopen.apps.framework.comment.write.keyboard.OnInputGifEmojiChangeLisenter
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentContent
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentInputContentResetListener
import com.bytedance.awemeopen.bizmodels.emoji.Emoji
import com.bytedance.awemeopen.bizmodels.profile.User
import com.bytedance.awemeopen.emoji.api.base.IMiniPanelModel

class CommentInputManager(commentInputParam: CommentInputParam) : ICommentInputManagerProxy {
    private val resource : Resources?
    private val commentInputFromViewModel : Editable?
    private var mManagerContext : ManagerContext? = null
    /**
     * Receives all presenter, service, build, reset and destroy calls; it is the object that
     * produced mManagerContext.
     */
    private var mCmtInputPresenterManager : ICmtInputPresenterManager ?= null

    init {
        this.commentInputFromViewModel = this.mManagerContext?.commentInputContentViewModel?.getContent(mManagerContext?.groupId)
        this.resource = this.mManagerContext?.resource
        // The presenter manager is given both the caller's param and this instance; its init()
        // supplies the context every other method depends on.
        val manager = CmtInputPresenterManager(commentInputParam, this)
        this.mManagerContext = manager.init()
        this.mCmtInputPresenterManager = manager
    }

    //region Impl
    override fun addCommentInputContentClearListener(listener: CommentInputContentResetListener?) {
        // The listener is force-unwrapped, so a null listener throws here whenever the context and
        // its view model exist; with no view model the call is skipped and nothing throws.
        this.mManagerContext?.commentInputContentViewModel?.addContentClearListener(listener!!)
    }

    override fun removeCommentInputContentClearListener(listener: CommentInputContentResetListener?) {
        this.mManagerContext?.commentInputContentViewModel?.removeContentClearListener(listener!!)
    }

    override fun getFromLottery(): Boolean {
        // A missing context gives null, which never equals 20, so the result is false.
        return mManagerContext?.commentInputViewType == 20
    }

    override fun setNeedKeepKeyboard(keep: Boolean?) {
        this.mManagerContext?.needKeepKeyboard = keep
    }

    override fun getNeedKeepKeyboard(): Boolean? {
        return mManagerContext?.needKeepKeyboard
    }

    override fun setCommentConfigStruct(configs: CommentConfigStruct?) {
        this.mManagerContext?.configStruct = configs
    }

    override fun sendCommentStr(commentStr: String) {
    }

    override fun setEmoji(emoji: Emoji?) {
        this.mManagerContext?.emoji = emoji
    }

    override fun getEmoji(): Emoji? {
        return this.mManagerContext?.emoji
    }

    override fun setCommentContent(content: Editable?) {
        // The content is wrapped with a null second argument before being handed to the keyboard
        // panel; with no panel the call is dropped.
        this.getKeyboardPanel()?.setInputText(CommentContent(content, null))
    }

    override fun logQuickCommentClick(isEnter: Boolean) {
    }

    override fun logQuickCommentsShow() {
    }

    override fun getEditText(): String? {
        // Reads the live text of the edit-text ability's view, returning null if any link in the
        // chain is missing.
        return mManagerContext?.editTextAbility?.editText?.text?.toString()
    }

    override fun performEditClick(clickType: String) {
        this.mManagerContext?.editTextAbility?.triggerEditTextAction(clickType)
    }

    override fun performEmojiViewClick() {
        this.mManagerContext?.emojiAbility?.triggerEmojiAction()
    }

    override fun logAilabEmojiClick(
        item: String?,
        position: Int,
        isFake: Boolean,
        isEditTxtEmpty: Boolean,
        source: Int
    ) {
    }

    override fun logAilabEmojiShow(
        model: List<IMiniPanelModel>?,
        isFake: Boolean,
        source: Int
    ) {
    }

    override fun addOnInputGifEmojiChangeLisenter(lisenter: OnInputGifEmojiChangeLisenter?) {
        // A null listener returns early, so nothing is added to the list.
        this.mManagerContext?.onGifEmojiChangeLisenters?.add(lisenter ?: return)
    }

    override fun removeOnInputGifEmojiChangeLisenter(lisenter: OnInputGifEmojiChangeLisenter?) {
        this.mManagerContext?.onGifEmojiChangeLisenters?.remove(lisenter)
    }

    override fun canNotComment(): Boolean {
        // Defaults to false, meaning commenting counts as allowed when there is no context or
        // checker ability.
        return mManagerContext?.checkerAbility?.canNotComment() ?: false
    }

    override fun setHandlingMentionHint(hint: Boolean) {
        this.mManagerContext?.editTextAbility?.setHandlingMentionHint(hint)
    }

    override fun setCommentState(state: ICommentState?) {
        // A null state stores a null height rather than keeping the previous one.
        this.mManagerContext?.commentHeight = state?.getCommentHeight()
    }

    /**
     * Each call builds a fresh keyboard param from the entrance, the context's view type (0 when
     * absent) and the emoji-panel flag.
     */
    override fun showKeyboard(withEmojiPanel: Boolean, entrance: String?, mobParam: CommentMobParameters?) {
        val builder = KeyboardParam.Builder()
        builder.setEnterMethod(entrance)
            .setViewType(this.mManagerContext?.commentInputViewType ?: 0)
            .setShowEmojiPanel(withEmojiPanel)
        // A missing mob param is replaced by an empty built one, so the keyboard always receives
        // non-null parameters.
        if (mobParam != null) {
            builder.setMobParameters(mobParam)
        } else {
            builder.setMobParameters(CommentMobParameters.Builder().build())
        }
        this.mManagerContext?.keyBoardAbility?.commonShowKeyboard(builder.build())
        // Read after the show call so the context keeps whatever container the dialog factory
        // holds once the keyboard has been shown; a null container or cleared reference stores
        // null.
        this.mManagerContext?.keyboardView = KeyboardDialogFactory.keyboardContainer?.get()
    }

    override fun showKeyboardReplyUser(user: User?, mobParam: CommentMobParameters?) {
        // Delegates with a new builder, so no settings carry over from earlier calls.
        this.showKeyboardReplyUser(user, mobParam, KeyboardParam.Builder())
    }

    override fun showKeyboardReplyUser(user: User?, mobParam: CommentMobParameters?, builder: KeyboardParam.Builder?) {
        // The reply builder gets landscape (false by default), view type (0 by default), the reply
        // target and the given mob param, which may be null here.
        val param = builder?.setLandscape(this.mManagerContext?.isLandscape ?: false)
            ?.setViewType(this.mManagerContext?.commentInputViewType ?: 0)
            ?.setReplyUser(user)?.setMobParameters(mobParam)?.build()
        // A null builder yields a null param and the keyboard is not shown.
        if (param != null) {
            mManagerContext?.keyBoardAbility?.commonShowKeyboard(param)
        }
        // The content reset runs whether or not the keyboard was shown.
        mManagerContext?.commentInputContentViewModel?.onContentReset()
    }

    override fun setFakeEditTextState(@CommentConstants.FakeEditTextState code: Int) {
        this.mManagerContext?.fakeEditTextState = code
    }

    override fun notifyTextContentChange(editText: EditText?, isHasContent: Boolean) {
        this.mManagerContext?.editTextAbility?.notifyTextContentChange(editText, isHasContent)
    }

    override fun addEditTextView(editText: EditText?) {
        this.mManagerContext?.editTextAbility?.addEditTextView(editText)
    }

    override fun removeEditTextView(editText: EditText?) {
        this.mManagerContext?.editTextAbility?.removeEditTextView(editText)
    }

    override fun onEditTextClick(editText: View?, clickType: String) {
        this.mManagerContext?.editTextAbility?.triggerEditTextAction(clickType)
    }

    override fun bindListener(view: View) {
        view.setOnClickListener {
            // Uses the no-argument form of the edit-text action, unlike performEditClick and
            // onEditTextClick, which pass a click type.
            this.mManagerContext?.editTextAbility?.triggerEditTextAction()
        }
    }

    override fun isLandscape(): Boolean {
        return this.mManagerContext?.isLandscape ?: false
    }

    override fun hideKeyBoardDialog(mobParam: CommentMobParameters?) {
        this.mManagerContext?.keyBoardAbility?.hideKeyBoardView(mobParam)
    }

    override fun getKeyboardView(): IKeyboardView? {
        return this.mManagerContext?.keyBoardAbility?.keyBoardView
    }

    override fun getKeyboardPanel(): IKeyboardInterface? {
        return this.mManagerContext?.keyBoardAbility?.keyBoardPanel
    }

    override fun getKeyBoardActionListener(): OnKeyboardActionListener? {
        return this.mManagerContext?.keyBoardAbility?.keyboardActionListener
    }

    override fun resetInputInfo() {
        // Passing true asks the presenter manager to reset while allowing the text to be kept.
        mCmtInputPresenterManager?.resetInput(true)
    }

    override fun resetInputInfo(enableKeepText: Boolean) {
        mCmtInputPresenterManager?.resetInput(enableKeepText)
    }

    override fun resetAllInputInfo() {
        // Resets with text keeping enabled, then also clears the stored emoji, which
        // resetInputInfo alone leaves in place.
        this.resetInputInfo()
        this.setEmoji(null)
    }

    override fun destroy() {
        mCmtInputPresenterManager?.destroy()
    }

    override fun getGroup(): CommentRoot<*>? {
        return mManagerContext?.commentRoot
    }

    override fun setInputStrategy(strategy: Int) {
        // Written straight into the context's param, so later reads of the param see the new
        // strategy.
        this.mManagerContext?.param?.strategy = strategy
    }

    override fun registerPresenterWithAllBusiness(): ICommentInputManager {
        mCmtInputPresenterManager?.registerPresenterWithAllBusiness();
        return this
    }

    override fun registerPresenterWithDefault(): ICommentInputManager {
        mCmtInputPresenterManager?.registerPresenterWithDefault();
        return this
    }

    override fun registerCmtInputPresenter(presenterName: String?, contentView: View?): ICommentInputManager {
        // A null presenter name is ignored, but this is still returned so a chain keeps going.
        if(presenterName != null){
            mCmtInputPresenterManager?.registerPresenter(presenterName, contentView);
        }
        return this
    }

    override fun setHasPasteText(hasPaste: Boolean) {
        this.mManagerContext?.isPaste = hasPaste
    }

    override fun hasPasteTxt(): Boolean {
        return this.mManagerContext?.isPaste ?: false
    }

    override fun getEnterFrom(): String {
        // An empty string stands in when the context or its mob param has no value.
        return this.mManagerContext?.mobParam?.enterFrom ?: ""
    }

    override fun getContext(): Context? {
        return this.mManagerContext?.context
    }

    override fun changeParam(inputManagerParamChange: ICmtInputManagerParam): ICommentInputManager {
        // The updater only runs when a param exists; it receives the context's param object.
        if (mManagerContext?.param != null) {
            inputManagerParamChange.updateParam(mManagerContext?.param)
        }
        return this
    }

    override fun build(): ICommentInputManager {
        // Forwards the build step to the presenter manager and returns this so registration and
        // build calls can be chained.
        mCmtInputPresenterManager?.build()
        return this
    }

    override fun buildPresenter(presenterName: String?): ICommentInputManager {
        // Only a named presenter is built; a null name is skipped while still returning this.
        if (presenterName != null) {
            mCmtInputPresenterManager?.buildPresenter(presenterName)
        }
        return this
    }

    override fun unRegisterCmtInputManagerService(service: OnCmtInputOnService?): ICommentInputManager {
        // Removal is forwarded as given, null included, and the service no longer needs to be
        // tracked here.
        mCmtInputPresenterManager?.unRegisterOnCmtService(service)
        return this
    }

    override fun registerCmtInputManagerService(service: OnCmtInputOnService): ICommentInputManager {
        mCmtInputPresenterManager?.registerOnCmtService(service)
        return this
    }

    override fun onClickPublish() {
        // Triggers the publish action on the current keyboard panel; nothing happens when no panel
        // is available.
        this.getKeyboardPanel()?.onClickPublish()
    }
    //endregion
}
