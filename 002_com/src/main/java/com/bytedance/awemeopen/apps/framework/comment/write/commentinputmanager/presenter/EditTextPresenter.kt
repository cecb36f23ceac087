/*
 * Keeps a group of EditText views showing the same comment draft, led by a "fake" edit text that
 * cannot take focus and instead opens the comment keyboard when tapped. Text that changes in any
 * registered view is copied to the others and cached in a CommentInputContentViewModel under
 * managerContext.groupId. onBind(viewProvider) looks up the fake view, and onBind() then
 * configures it and adds it to the list, so the lookup has to happen first for that setup to
 * apply. A keyboard service registered in onBind() is removed again in onDestroy().
 */
package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.presenter

import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.widget.EditText

import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.comment.api.constants.CommentColorMode
import com.bytedance.awemeopen.apps.framework.comment.api.services.OnEditService
import com.bytedance.awemeopen.apps.framework.comment.api.services.OnKeyBoardService
import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.apps.framework.comment.util.CommentEmojiHelper
import com.bytedance.awemeopen.apps.framework.comment.widget.view.CommentMentionEditText
import com.bytedance.awemeopen.apps.framework.comment.widget.view.MentionEditText
import com.bytedance.awemeopen.apps.framework.comment.write.KeyboardParam
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.BaseInputManagerPresenter
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.ICmtManagerViewFinder
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.ManagerContext
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentCommonDataViewModel
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentInputContentViewModel
import com.bytedance.awemeopen.bizmodels.emoji.Emoji

import java.util.concurrent.CopyOnWriteArrayList

class EditTextPresenter(
    managerContext: ManagerContext,
    tag: String
) : BaseInputManagerPresenter<OnEditService>(managerContext, tag), EditTextAbility {

    init {
        // Registers this presenter as the EditTextAbility and stores the returned ability on
        // managerContext.
        managerContext.editTextAbility = registerCmtInputAbility(EditTextAbility::class.java, this)
    }

    private var mFakeEditText: MentionEditText? = null
    /**
     * CopyOnWriteArrayList makes each loop run over a snapshot, so a setText listener that adds or
     * removes views during notifyTextContentChange does not cause a
     * ConcurrentModificationException.
     */
    private val mEditTextList: MutableList<EditText> = CopyOnWriteArrayList()
    /**
     * Re-entrancy guard: setText in notifyTextContentChange can fire watchers that call
     * notifyTextContentChange again, and this flag stops that nested call.
     */
    private var mInNotify = false
    private var mKeyBoardService: OnKeyBoardService? = null
    private var mCommentInputContentViewModel: CommentInputContentViewModel? = null

    override fun onBind() {
        // On keyboard dismissal, the video_bottom_input scene runs the dark-mode emoji check on a
        // non-empty MentionEditText, and the fake text is then reset when a cached draft exists.
        mKeyBoardService = object : OnKeyBoardService() {
            override fun onKeyboardViewDismiss(
                clickType: String?,
                activatedEmoji: Emoji?,
                fromPasteKeyboard: Boolean?,
                mobParameters: CommentMobParameters?
            ) {
                val editText = getEditText()
                if (editText is MentionEditText && managerContext.param?.publishScene == "video_bottom_input") {
                    if (editText.text?.isNotEmpty() == true) {
                        CommentEmojiHelper.checkEmoji(
                            editText,
                            CommentColorMode.MODE_DARK
                        )
                    }
                }
                commentInputFromViewModel?.let {
                    mFakeEditText?.setText(hintFilter(it.toString()))
                }
            }

        }
        // The same instance is passed to unRegisterKeyBoardServices in onDestroy, so the field
        // must keep this reference.
        mKeyBoardService?.let {
            managerContext.keyBoardAbility?.registerKeyBoardServices(it)
        }
        // view types 11 and 22 manage their own edit text
        if (managerContext.commentInputViewType == 11
            || managerContext.commentInputViewType == 22
        ) {
        } else {
            addEditTextView(mFakeEditText)
        }
        // Taps call triggerEditTextAction. With focus off and TYPE_NULL, the fake view never
        // receives typed input or raises the system keyboard itself.
        mFakeEditText?.setOnClickListener { triggerEditTextAction() }
        mFakeEditText?.isFocusable = false
        mFakeEditText?.isFocusableInTouchMode = false
        mFakeEditText?.inputType = InputType.TYPE_NULL
        updateTextHintLines(mFakeEditText)
    }

    override fun onBind(viewProvider: ICmtManagerViewFinder) {
        val viewByTag = viewProvider.getView(tag)
        mFakeEditText = viewByTag as? MentionEditText
        // Portrait views always truncate at the end. In landscape, updateTextHintLines chooses the
        // ellipsize mode instead.
        if (!cmtContext.isLandscape) {
            mFakeEditText?.ellipsize = TextUtils.TruncateAt.END
        }
    }

    /**
     * Applies only in landscape. Non-empty text drops ellipsizing, and empty text (showing the
     * hint) truncates at the end.
     */
    private fun updateTextHintLines(textView: EditText?) {
        if (textView == null || !cmtContext.isLandscape) {
            return
        }
        if (textView.text?.isNotEmpty() == true) {
            textView.ellipsize = null
        } else {
            textView.ellipsize = TextUtils.TruncateAt.END
        }
    }

    /**
     * Writes the same Editable into every registered view, then records it. The portrait check
     * before recordContent therefore still sees the previously cached draft.
     */
    override fun setCommentContent(comment: Editable) {
        for (editText in mEditTextList) {
            editText.setText(comment)
        }
        if (!cmtContext.isLandscape && commentInputFromViewModel != null) {
            mFakeEditText?.setText(hintFilter(commentInputFromViewModel.toString()))
        }
        recordContent(comment)
    }

    override fun setHandlingMentionHint(isHandlingMentionHint: Boolean) {
        for (editText in mEditTextList) {
            (editText as? CommentMentionEditText)?.setHandlingMentionHint(isHandlingMentionHint)
        }
    }

    /**
     * Nothing is cached when groupId is null, because drafts are keyed by it.
     */
    private fun recordContent(editable: Editable?) {
        if (commentInputContentViewModel != null && managerContext.groupId != null) {
            commentInputContentViewModel?.putContent(
                managerContext.groupId,
                editable
            )
        }
    }

    override fun removeEditTextView(editText: EditText?) {
        if (editText == null || !mEditTextList.contains(editText)) {
            return
        }
        mEditTextList.remove(editText)
    }

    /**
     * The keyboard opens only when the checker explicitly returns true, so a missing checker also
     * blocks it.
     */
    private fun showKeyBoard(hintText: CharSequence?, clickType: String?) {
        if (managerContext.checkerAbility?.checkCanEditClick(mFakeEditText) != true) return
        val keyboardParamBuilder = KeyboardParam.Builder()
        // A null view type is sent as 0, and a null clickType is sent as an empty string.
        keyboardParamBuilder.setLandscape(managerContext.isLandscape)
            .setViewType(
                managerContext.commentInputViewType
                    ?: 0
            )
            .setMobParameters(
                CommentMobParameters.Builder()
                    .appendClickType(clickType ?: "")
                    .build()
            )
        managerContext.keyBoardAbility?.commonShowKeyboard(keyboardParamBuilder.build())
    }

    override fun triggerEditTextAction(clickType: String) {
        // fakeEditClick is set before the service is consulted, so the interceptor already sees it
        // as true.
        managerContext.fakeEditClick = true
        // A service returning true from onInterceptClick suppresses the keyboard. The hint falls
        // back to the configured default when the common view model has none. onCommentInputClick
        // runs in both cases.
        if ((mService as OnEditService?)?.onInterceptClick(clickType) != true) { // 把点击的模块地址传过去
            val model = CommentCommonDataViewModel.get(managerContext.pageOwner.viewModelStoreOwner)
            showKeyBoard(model?.mHint ?: AosExtConfig.getCommentConfig().writeCommentHint, clickType)
        }
        (mService as OnEditService?)?.onCommentInputClick()
    }

    override fun addEditTextView(editText: EditText?) {
        // Duplicates are ignored. A new view receives the fake view's text before it joins the
        // list, so it is filled without triggering a notify.
        if (editText == null || mEditTextList.contains(editText)) {
            return
        }
        //当编辑区域已经有已经有内容时，同步数据到新加入的editext
        if (mFakeEditText != null && editText.text != null && editText.text != mFakeEditText?.text) {
            editText.setText(mFakeEditText?.text)
        }
        mEditTextList.add(editText)
    }

    override fun notifyTextContentChange(editText: EditText?, force: Boolean) {
        // Only views already in the list can broadcast their changes.
        if (editText == null || !mEditTextList.contains(editText)) {
            return
        }
        if (mInNotify) return //针对自己editext的设置监听，请自行拦截处理
        mInNotify = true
        for (targetEt in mEditTextList) {
            //不更新自身
            if (targetEt !== editText && targetEt.text != editText.text) {
                // Without force, two empty views are left alone, which avoids needless setText
                // calls. With force, for example after a reset, empty text is still pushed to
                // every view.
                if (!force) {
                    if (targetEt.text.toString().isEmpty() && editText.text.toString().isEmpty()) {
                        continue
                    }
                }
                targetEt.setText(editText.text)
                updateTextHintLines(targetEt)
            }
        }
        // The guard is cleared before the service callback, so the service can start a new notify.
        recordContent(editText.text)
        mInNotify = false
        (mService as OnEditService?)?.notifyTextContentChange(editText, force)
    }

    /**
     * Lazily created. checkNotNull throws IllegalStateException if viewModelStoreOwner is null on
     * the first access.
     */
    private val commentInputContentViewModel: CommentInputContentViewModel?
        get() {
            if (mCommentInputContentViewModel == null) {
                val viewModelStoreOwner = checkNotNull(managerContext.viewModelStoreOwner)
                mCommentInputContentViewModel = CommentInputContentViewModel.get(viewModelStoreOwner)
            }
            return mCommentInputContentViewModel
        }

    override fun getEditText(): EditText? {
        return mFakeEditText
    }

    private fun hintFilter(fromViewModel: CharSequence): String? {
        return ""
    }

    /**
     * Read fresh from the view model on every access. It is null when there is no view model or no
     * stored draft.
     */
    private val commentInputFromViewModel: Editable?
        get() = commentInputContentViewModel?.getContent(managerContext.groupId)

    override fun onResetInput(removeCache: Boolean) {
        resetInputInfo(removeCache)
    }

    /**
     * With removeCache true, the record is dropped and the fake text is cleared. Otherwise the
     * cached draft is restored. View type 22 skips both the setText and the forced notify, keeping
     * its current text.
     */
    override fun resetInputInfo(removeCache: Boolean) {
        if (removeCache) {
            commentInputContentViewModel?.removeRecord(
                managerContext.groupId,
                false
            )
        }
        if (mFakeEditText != null) {
            val content = if (removeCache) {
                null
            } else {
                commentInputFromViewModel
            }
            // view type 22 keeps its current text
            if (managerContext.commentInputViewType == null
                || managerContext.commentInputViewType != 22
            ) {
                mFakeEditText?.setText(content ?: "")
            }
            if (managerContext.commentInputViewType == null
                || managerContext.commentInputViewType != 22
            ) {
                notifyTextContentChange(mFakeEditText, true)
            }
        }
        // Clears the paste flag on every reset, whether or not the cache is removed.
        managerContext.isPaste = false
        (mService as OnEditService?)?.onResetInputInfo(removeCache)
    }

    override fun onDestroy() {
        mKeyBoardService?.let {
            managerContext.keyBoardAbility?.unRegisterKeyBoardServices(it)
        }
    }

    override fun setFakeEditTextHint(hint: CharSequence?) {
        // The hint is applied only when the input params explicitly ask for it.
        if (mFakeEditText == null || managerContext.param?.hint?.needHint != true) {
            return
        }
        mFakeEditText?.setHint(hint)
    }
}
