/*
 * Shows the comment keyboard dialog and passes its emoji, show/dismiss and publish events on to
 * every registered OnKeyBoardService, in the order the services were registered. The init block
 * registers an IShowKeyBoardAbility on managerContext and builds the three listeners once.
 * commonShowKeyboard then creates a dialog through KeyboardDialogFactory, stores its container in
 * managerContext.keyboardView, restores cached text and attaches those same listeners.
 * keyboardView and keyboardPanel are read from managerContext on every access, so hide and get
 * calls always act on the most recently shown dialog. onDestroy drops the factory's container and
 * the service list, so no later dispatch reaches the old services.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.presenter

import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils

import com.bytedance.awemeopen.apps.framework.comment.api.services.OnKeyBoardService
import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.apps.framework.comment.util.WRITE_COMMENT_TAG
import com.bytedance.awemeopen.apps.framework.comment.write.IKeyboardInterface
import com.bytedance.awemeopen.apps.framework.comment.write.IKeyboardView
import com.bytedance.awemeopen.apps.framework.comment.write.KeyboardDialogFactory
import com.bytedance.awemeopen.apps.framework.comment.write.KeyboardParam
import com.bytedance.awemeopen.apps.framework.comment.write.OnEmojiActionListener
import com.bytedance.awemeopen.apps.framework.comment.write.OnKeyboardActionListener
import com.bytedance.awemeopen.apps.framework.comment.write.OnKeyboardViewStatusListener
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.BaseInputManagerPresenter
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.ManagerContext
import com.bytedance.awemeopen.apps.framework.comment.write.model.TextExtraStruct
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentContent
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentInputContentViewModel
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentSharkViewModel
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.bizmodels.emoji.Emoji
import com.bytedance.awemeopen.bizmodels.feed.LogPbBean
import com.bytedance.awemeopen.bizmodels.profile.User
import com.bytedance.awemeopen.infra.base.log.AoLogger

// CommentInputManager展示键盘的逻辑
class KeyBoardPresenter(managerContext: ManagerContext, tag: String)
    : BaseInputManagerPresenter<OnKeyBoardService>(managerContext, tag) {
    companion object {
        const val TAG = "input"
    }

    /**
     * Filled lazily by getCommentInputContentViewModel from managerContext.viewModelStoreOwner,
     * unlike mInputContentViewModel, which comes from pageOwner's store owner.
     */
    private var mCommentInputContentViewModel: CommentInputContentViewModel? = null

    // 键盘事件监听
    private var mEmojiActionListener: OnEmojiActionListener? = null
    /**
     * Created once in init and handed to every dialog built by commonShowKeyboard, so all dialogs
     * share these listener instances.
     */
    private var mKeyboardViewStatusListener: OnKeyboardViewStatusListener? = null
    private var mKeyboardActionListener: OnKeyboardActionListener? = null
    /**
     * Its cacheContentLiveData value is a pair, and its second component is the text restored into
     * each newly shown panel.
     */
    private var mInputContentViewModel: CommentInputContentViewModel? = null
    /**
     * Each keyboard event is dispatched to these services in list order. registerKeyBoardServices
     * keeps entries unique, so a service is never notified twice for one event.
     */
    internal var mKeyBoardServices: MutableList<OnKeyBoardService> = ArrayList()

    init {
        // Stored on managerContext as keyBoardAbility so other parts of the input manager can
        // show, hide or query the keyboard through this presenter.
        managerContext.keyBoardAbility = registerCmtInputAbility(
            IShowKeyBoardAbility::class.java, object : IShowKeyBoardAbility {
                override fun commonShowKeyboard(param: KeyboardParam) {
                    this@KeyBoardPresenter.commonShowKeyboard(param)
                }

                override fun unRegisterKeyBoardServices(keyBoardServices: OnKeyBoardService) {
                    mKeyBoardServices.remove(keyBoardServices)
                }

                override fun getKeyboardActionListener(): OnKeyboardActionListener? {
                    return mKeyboardActionListener
                }

                override fun registerKeyBoardServices(keyBoardServices: OnKeyBoardService) {
                    // contains compares with equals, so registering an equal service a second time
                    // leaves the list unchanged.
                    if (!mKeyBoardServices.contains(keyBoardServices)) {
                        mKeyBoardServices.add(keyBoardServices)
                    }
                }

                override fun hideKeyBoardView(parameters: CommentMobParameters?) {
                    // When the presenter's view is no longer valid, hiding is a no-op.
                    if (!isViewValid) {
                        return
                    }
                    val keyboardView = keyboardView
                    // A null keyboardView does not return here. It falls through to a null panel,
                    // and the safe call then does nothing.
                    if (keyboardView != null && !keyboardView.isShowing()) {
                        // 键盘弹框没有在展示，不需要处理
                        return
                    }
                    val panel = keyboardPanel
                    // An IllegalStateException thrown while hiding is only printed, so hiding at
                    // an unsuitable moment does not crash the caller.
                    try {
                        panel?.hide(parameters)
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }
                }

                override fun getKeyBoardView(): IKeyboardView? {
                    return keyboardView
                }

                override fun getKeyBoardPanel(): IKeyboardInterface? {
                    return keyboardPanel
                }
            })


        mEmojiActionListener = object : OnEmojiActionListener {
            override fun onClickEmoji(source: String?, emojiId: String?, position: Int, mLogPbBean: LogPbBean?) {
                // 点击表情
                showOrClickEmojiEvent(false, source, emojiId, position, mLogPbBean)
            }

            override fun onShowEmoji(source: String?, keyword: CharSequence?, emojiId: String?, position: Int, logPbBean: LogPbBean?) {
                // Only the sources "recommend" and "search" report a show event. Every other
                // source, including null, is ignored.
                if (TextUtils.equals(source, "recommend")
                    || TextUtils.equals(source, "search")
                ) {
                    showOrClickEmojiEvent(true, source, emojiId, position, logPbBean)
                }
            }

            override fun onShowEmojiPanel(parameters: CommentMobParameters?) {
                // 展示表情面板
                val builder = CommentMobParameters.Builder()
                    .appendAuthorOpenId(parameters?.authorOpenId)
                    .appendEnterFrom(parameters?.enterFrom)
                    .appendPreviousPage(parameters?.previousPage)
                    .appendGroupId(parameters?.groupId)
                    .appendimprId(parameters?.imprId)
                    .appendCommentCategory(parameters?.commentCategory)
                val mobParams = builder.build()
                for (service in mKeyBoardServices) {
                    service.onShowEmojiPanel(mobParams)
                }
            }
        }

        mKeyboardViewStatusListener = object : OnKeyboardViewStatusListener {
            override fun onKeyboardViewShow(parameters: CommentMobParameters?) {
                // 键盘弹起回调
                CommentSharkViewModel.get(managerContext.viewModelStoreOwner!!)
                    ?.onKeyboardPanelShowTime()
                for (service in mKeyBoardServices) {
                    // Services read fakeEditClick first, and it is reset only after all of them
                    // have run. The flag therefore applies to exactly one keyboard show.
                    service.onKeyboardViewShow(managerContext.fakeEditClick, parameters)
                }
                managerContext.fakeEditClick = false
            }

            override fun onKeyboardViewDismiss(emoji: Emoji?, parameters: CommentMobParameters?) {
                // 检查editText是否为空
                val str = managerContext.editTextAbility?.editText?.text?.toString()
                // The input is clean only when the edit text is null or empty and no emoji was
                // passed. Example: text "" with emoji null gives true and the input is reset. Text
                // "" with an emoji gives false and the emoji is kept.
                val cleanInput: Boolean = TextUtils.isEmpty(str) && emoji == null
                for (service in mKeyBoardServices) {
                    // Services receive the emoji passed to this dismiss, before
                    // managerContext.emoji is updated after the loop.
                    service.onKeyboardViewDismiss(managerContext.editTextAbility?.editText?.text?.toString(), emoji, cleanInput, parameters)
                }
                if (cleanInput) {
                    // On clean input, all input info is reset. Otherwise the emoji is remembered
                    // on managerContext for the next time the keyboard opens.
                    managerContext.cmtManagerProxy?.resetInputInfo(true)
                } else {
                    managerContext.emoji = emoji
                }
            }

        }

        mKeyboardActionListener = object : OnKeyboardActionListener {
            // 创建时读取一次评论区高度
            private val commentHeight: Int = managerContext.commentHeight ?: 0

            override fun onClickPublish(text: CharSequence?, extraList: List<TextExtraStruct>?, publishScene: String?, parameters: CommentMobParameters?) {
                // A missing checker allows publishing. Only an explicit false from checkCanPublish
                // blocks it.
                if (!(managerContext.checkerAbility?.checkCanPublish() ?: true)) {
                    // 不允许发布
                    return
                }
                for (service in mKeyBoardServices) {
                    service.onClickPublishInternal(text, extraList, publishScene, parameters)
                }
            }

            override fun onFastCommentClickPublish(text: String?, source: String?) {
                for (service in mKeyBoardServices) {
                    // The fixed scene "click_comment_template" marks template publishes, while
                    // quick comments use "send_icon". The source argument is not forwarded.
                    service.onClickPublishInternal(text, null, "click_comment_template", null)
                }
            }

            override fun onQuickCommentClickPublish(text: String?) {
                for (service in mKeyBoardServices) {
                    service.onClickPublishInternal(text, null, "send_icon", null)
                }
            }

            override fun onEmojiInput(emojiText: String?, position: Int) {
                for (service in mKeyBoardServices) {
                    service.onEmojiInput(emojiText, position)
                }
            }

            override fun onEmojiToKeyboard(parameters: CommentMobParameters?, inputMethod: String?) {
                for (service in mKeyBoardServices) {
                    service.onEmojiToKeyboard(parameters, inputMethod)
                }
            }

            override fun onClickEmoji(parameters: CommentMobParameters?) {
                // The close_text event is reported before the services are told about the emoji
                // click.
                sendCloseTextEvent(parameters)
                for (service in mKeyBoardServices) {
                    service.onClickEmoji(parameters)
                }
            }

            override fun onClickAt4I18n(authorId: String?) {
                managerContext.commentRoot
            }

            override fun onMentionInput4I18n(mentionText: String?, cursorPosition: Int, x: Int, y: Int, category: String?, user: User?,
                                             keyword: String?, source: Int) {
                managerContext.commentRoot
            }

            override fun getCommentHeight(): Int {
                return commentHeight
            }

            override fun afterHintChanged(hint: CharSequence?) {
            }

            override fun afterTextChanged(content: Editable?, extraList: List<TextExtraStruct>?, parcelable: Parcelable?) {
            }
        }

        // Taken from the page-level store owner, so the cached input text is shared at page scope.
        mInputContentViewModel = CommentInputContentViewModel.get(managerContext.pageOwner.viewModelStoreOwner)
    }

    private fun getCommentInputContentViewModel(): CommentInputContentViewModel {
        // Created on first use and reused after that. The !! throws if viewModelStoreOwner is null
        // on that first call.
        if (mCommentInputContentViewModel == null) {
            mCommentInputContentViewModel = CommentInputContentViewModel.get(managerContext.viewModelStoreOwner!!)
        }
        return mCommentInputContentViewModel!!
    }

    private fun commonShowKeyboard(param: KeyboardParam) {
        // Here a null checker or a null result blocks the keyboard, which is the opposite default
        // from the publish check.
        if (managerContext.checkerAbility?.checkCanShowKeyBoard() != true) {
            // 不允许键盘展示
            return
        }
        val keyboardDialog = KeyboardDialogFactory.createKeyboard(managerContext.pageOwner, param, managerContext.param?.customKeyBoardTag)
        // The container is read from the factory right after creation. This way keyboardPanel
        // resolves to the new dialog's panel before the text is restored below.
        managerContext.keyboardView = KeyboardDialogFactory.keyboardContainer?.get()

        // 恢复输入内容
        keyboardPanel?.setInputText(CommentContent(mInputContentViewModel?.cacheContentLiveData?.value?.second, null))

        keyboardDialog.setOnEmojiActionListener(mEmojiActionListener)
        keyboardDialog.setOnKeyboardActionListener(mKeyboardActionListener)
        keyboardDialog.setOnViewDismissListener(mKeyboardViewStatusListener)
        // 设置评论根容器
        keyboardDialog.setGroup(managerContext.commentRoot)
        // 设置publishScene
        keyboardDialog.setPublishScene(managerContext.param?.publishScene ?: "")
        keyboardDialog.setEnterFrom(managerContext.mobParam?.enterFrom)
        keyboardDialog.setCommentInputManager(managerContext.cmtManagerProxy)
        keyboardDialog.resetParam()
        try {
            // The dialog is shown under the tag derived from the custom keyboard tag. An
            // IllegalStateException is only logged, so the keyboard silently does not appear.
            keyboardDialog.show(KeyboardDialogFactory.getKeyTag(managerContext.param?.customKeyBoardTag))
        } catch (e: IllegalStateException) {
            AoLogger.e(WRITE_COMMENT_TAG, "commonShowKeyboard: " + e.message)
        }
    }

    private fun showOrClickEmojiEvent(show: Boolean, source: String?, emojiId: String?, position: Int, logPbBean: LogPbBean?) {
    }

    /**
     * Resolved through managerContext on each access rather than cached, so it follows whichever
     * dialog was created last.
     */
    private val keyboardView: IKeyboardView?
        get() = managerContext.keyboardView

    /**
     * Null whenever no keyboard view is set.
     */
    private val keyboardPanel: IKeyboardInterface?
        get() = keyboardView?.getPanel()

    override fun onDestroy() {
        // Clears the factory's shared container and drops every service, so keyboard callbacks
        // after destroy reach no service.
        KeyboardDialogFactory.keyboardContainer = null
        mKeyBoardServices.clear()
    }

    internal fun sendCloseTextEvent(parameters: CommentMobParameters?) {
        // LinkedHashMap keeps the keys in insertion order, and every value is non-null because a
        // missing field becomes "".
        val mobParams: MutableMap<String, String> = LinkedHashMap()
        mobParams["enter_from"] = parameters?.enterFrom ?: ""
        mobParams["author_openid"] = parameters?.authorOpenId ?: ""
        mobParams["group_id"] = parameters?.groupId ?: ""
        // Prefers a non-empty emojiToKeyboardMethod, then clickType, then "". Example:
        // emojiToKeyboardMethod "" with clickType "x" gives "x".
        mobParams["enter_method"] = parameters?.emojiToKeyboardMethod?.takeIf { it.isNotEmpty() }
            ?: parameters?.clickType ?: ""
        // The close method is fixed, because this event is sent only from onClickEmoji when
        // switching to the emoji board.
        mobParams["close_method"] = "enter_emoji_board"
        mobParams["impr_id"] = parameters?.imprId ?: ""
        mobParams["comment_category"] = parameters?.commentCategory ?: ""
        mobParams["previous_page"] = parameters?.previousPage ?: ""
        AosEventReporter.reportCommentEvent("close_text", mobParams)
    }

}
