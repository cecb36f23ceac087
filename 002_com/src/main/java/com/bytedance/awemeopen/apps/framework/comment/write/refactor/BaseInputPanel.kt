/*
 * Implements the shared behaviour of a comment input panel: it builds one CmtInputContext per
 * panel, keeps the soft keyboard and emoji panel state in step, and tells observers when data is
 * parsed, the view is updated and the panel hides. Construction registers three live-data
 * abilities and the panel itself with CmtAbilityManager against the page lifecycle owner. A
 * typical run is setArguments, which stores the param and builds the context, then init, which
 * binds views, copies flags from the param and opens the keyboard or emoji state. Every setter
 * writes both to the context and to InputContextDataWrapper, so values given before the context
 * exists are replayed into it when it is built. Keyboard events arrive through
 * updateSoftKeyboardState, and MyHandler holds the delayed callbacks that those events and
 * onDestroy clear.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.refactor

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.comment.api.root.CommentRoot
import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.apps.framework.comment.util.CommentKeyboardUtils
import com.bytedance.awemeopen.apps.framework.comment.util.WRITE_COMMENT_TAG
import com.bytedance.awemeopen.apps.framework.comment.util.getTypeContent
import com.bytedance.awemeopen.apps.framework.comment.widget.view.CommentMentionEditText
import com.bytedance.awemeopen.apps.framework.comment.write.IKeyboardInterface
import com.bytedance.awemeopen.apps.framework.comment.write.IKeyboardView
import com.bytedance.awemeopen.apps.framework.comment.write.KeyboardParam
import com.bytedance.awemeopen.apps.framework.comment.write.OnEmojiActionListener
import com.bytedance.awemeopen.apps.framework.comment.write.OnKeyboardActionListener
import com.bytedance.awemeopen.apps.framework.comment.write.OnKeyboardViewStatusListener
import com.bytedance.awemeopen.apps.framework.comment.write.arch.CmtContext
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.CmtAbilityManager
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.ICmtAbility
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.ICmtLiveDataAbility
import com.bytedance.awemeopen.apps.framework.comment.write.arch.panel.BasePanel
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.interfaces.ICommentInputManagerProxy
import com.bytedance.awemeopen.apps.framework.comment.write.keyboard.KeyBoardObserver
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.inputbar.IInputBarAbility
import com.bytedance.awemeopen.apps.framework.comment.write.utils.CommentKeyboardWorkaround
import com.bytedance.awemeopen.apps.framework.comment.write.utils.KeyboardUtils
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentContent
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentInputContentViewModel
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.bizmodels.emoji.Emoji
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.volcengine.zeus.transform.ZeusTransformUtils

abstract class BaseInputPanel constructor(
    cxt: Context,
    keyboardView: IKeyboardView,
    pageOwner: AosPageOwner
) : BasePanel(pageOwner.lifecycleOwner), IKeyboardInterface, KeyBoardObserver, IInputPanelAbility {

    /**
     * Set by setRootView or by init; getRootView asserts it is non-null, so a root view must be
     * supplied before init runs.
     */
    var mRootView: View? = null
    var inputContext: CmtInputContext? = null

    /**
     * Context passed through two ZeusTransformUtils wrappers; it is used to create the
     * CmtInputContext and to dismiss the keyboard in hide.
     */
    val mContext: Context = ZeusTransformUtils.wrapperContext(
        ZeusTransformUtils.wrapperContextForParams(cxt, Context::class.java, "com.byted.saas.video") as Context,
        "com.byted.saas.video"
    )

    var pageOwner = pageOwner
    /**
     * Looked up once from the input bar ability of inputContext; lazy also caches a null, so a
     * first read before the context or its input bar ability exists leaves this null for the
     * panel's lifetime.
     */
    val mEditText: CommentMentionEditText? by lazy {
        IInputBarAbility[ZeusTransformUtils.preCheckCast(inputContext, CmtContext::class.java, "com.byted.saas.video") as CmtContext?]?.getEditText()
    }

    /**
     * Property initializers and init blocks run in declaration order, so these three abilities are
     * registered before the panel registers itself below.
     */
    private val parseDataAbility = CmtInputParseDataAbility().also {
        CmtAbilityManager.registerDataAbility(
            CmtInputParseDataAbility::class.java,
            ZeusTransformUtils.preCheckCast(it, ICmtLiveDataAbility::class.java, "com.byted.saas.video") as ICmtLiveDataAbility, pageOwner.lifecycleOwner)
    }

    private val updateViewAbility = CmtInputUpdateViewAbility().also {
        CmtAbilityManager.registerDataAbility(
            CmtInputUpdateViewAbility::class.java,
            ZeusTransformUtils.preCheckCast(it, ICmtLiveDataAbility::class.java, "com.byted.saas.video") as ICmtLiveDataAbility, pageOwner.lifecycleOwner)
    }

    private val inputHideAbility = CmtInputHideAbility().also {
        CmtAbilityManager.registerDataAbility(
            CmtInputHideAbility::class.java,
            ZeusTransformUtils.preCheckCast(it, ICmtLiveDataAbility::class.java, "com.byted.saas.video") as ICmtLiveDataAbility, pageOwner.lifecycleOwner)
    }

    /**
     * Registers this panel as the IInputPanelAbility, tied to the page lifecycle owner given to
     * the constructor.
     */
    init {
        CmtAbilityManager.registerAbility(IInputPanelAbility::class.java,
            ZeusTransformUtils.preCheckCast(this, ICmtAbility::class.java, "com.byted.saas.video") as ICmtAbility, pageOwner.lifecycleOwner)
    }

    /**
     * Holds every value passed to the setters so that buildCmtContext can copy them into a context
     * created later.
     */
    private val inputContextDataWrapper = InputContextDataWrapper()

    private var mInputType: Int = 0
    private var mIsPad: Boolean = false
    var mOutView: View? = null
    var mOutWrapper: LinearLayout? = null
    var panelHolder: View? = null
    val keyboardView: IKeyboardView = ZeusTransformUtils.wrapperContextForParams(keyboardView, IKeyboardView::class.java, "com.byted.saas.video") as IKeyboardView
    var param: KeyboardParam? = null
    /**
     * Receives the delayed keyboard-state fallback and the dismiss message; onDestroy clears and
     * nulls it, which turns later posts into no-ops.
     */
    private var mMyHandler: MyHandler? = MyHandler(ZeusTransformUtils.preCheckCast(this, IKeyboardInterface::class.java, "com.byted.saas.video") as IKeyboardInterface)

    /**
     * Delegates to the IInputPanelAbility default; the two overrides below pick one inherited
     * default in the same way.
     */
    override fun getOperationLayout(): View? {
        return super<IInputPanelAbility>.getOperationLayout()
    }

    override fun resetParam() {
        super<IKeyboardInterface>.resetParam()
    }

    override fun abilityMessage(): String {
        return super<IInputPanelAbility>.abilityMessage()
    }

    /**
     * Builds the context on first use; the mob parameters are replaced on every call and become
     * null when param is null.
     */
    override fun setArguments(param: KeyboardParam?) {
        this.param = param
        if (inputContext == null) {
            buildCmtContext()
        }
        inputContext?.mCommentMobParameters = param?.mobParams
    }

    /**
     * Order matters: initView needs the root view, and updateView reads the showEmojiPanel flag
     * that parseData has just copied into the context.
     */
    override fun init() {
        super.init()
        AoLogger.d(WRITE_COMMENT_TAG, "onViewCreated")
        mRootView = getRootView()
        initView()
        parseData()
        updateView()
    }

    override fun setRootView(view: View) {
        mRootView = view
    }

    override fun getRootView(): View {
        return mRootView!!
    }

    /**
     * With no param the emoji panel flag falls back to false and the view type to -1; the param,
     * even a null one, is then published to observers of parseDataAbility.
     */
    open fun parseData() {
        inputContext?.run {
            showEmojiPanel = param?.showEmojiPanel ?: false
        }
        inputContext?.run {
            mViewType = param?.viewType ?: -1
        }
        AoLogger.d(WRITE_COMMENT_TAG, "base parseData")
        parseDataAbility.value = param
    }

    /**
     * Views are looked up by mapped resource ids, and any of them is null if the root lacks it, in
     * which case the outside-tap handler is simply not installed.
     */
    open fun initView() {
        mOutWrapper = mRootView?.findViewById(
            ZeusTransformUtils.mapRes(
                R.id.out_wrapper,
                "id",
                "out_wrapper"
            )
        )
        mOutView = mRootView?.findViewById(
            ZeusTransformUtils.mapRes(
                R.id.out_view,
                "id",
                "out_view"
            )
        )
        panelHolder = mRootView?.findViewById(
            ZeusTransformUtils.mapRes(
                R.id.panel_holder,
                "id",
                "panel_holder"
            )
        )
        // A tap on the area outside the panel hides it and reports the close method "click_space"
        // along with the current mob parameters.
        mOutView?.setOnClickListener {
            hide(
                CommentMobParameters.Builder()
                    .appendAuthorOpenId(inputContext?.mCommentMobParameters?.authorOpenId)
                    .appendEnterFrom(inputContext?.mCommentMobParameters?.enterFrom)
                    .appendPreviousPage(inputContext?.mCommentMobParameters?.previousPage)
                    .appendGroupId(inputContext?.mCommentMobParameters?.groupId)
                    .appendimprId(inputContext?.mCommentMobParameters?.imprId)
                    .appendClickType(inputContext?.mCommentMobParameters?.clickType?: "")
                    .appendReturnFromEmoji(inputContext?.mCommentMobParameters?.emojiToKeyboardMethod?: "")
                    .appendCloseMethod("click_space")
                    .appendTypeContent(mEditText?.run {
                        // The type content is derived from the edit text's string and its extra
                        // struct list; it is null when there is no edit text.
                        getTypeContent(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "com.byted.saas.video"), Context::class.java, "com.byted.saas.video") as Context, text?.toString(), textExtraStructList)
                    }).build()
            )
        }
    }

    /**
     * Restores the stored input text, or an empty one, then either reports the keyboard as hidden
     * so the emoji panel stays up, or opens the keyboard with no delay, and finally publishes true
     * to updateViewAbility.
     */
    open fun updateView() {
        CommentKeyboardWorkaround.startTimer()
        mEditText?.run {
            setText(inputContext?.mInputContent?.content ?: ZeusTransformUtils.preCheckCast("", CharSequence::class.java, "com.byted.saas.video") as CharSequence)
        }
        if (inputContext?.showEmojiPanel == true) {
            onKeyboardVisibleStateChanged(false)
        } else {
            openKeyboard(true, 0)
        }
        AoLogger.d(WRITE_COMMENT_TAG, "base updateView")
        updateViewAbility.value = true
    }

    /**
     * Idempotent: a second call returns the existing context. The first call replays the wrapper
     * through the setters, so for example setPublishScene("x") made before any context existed
     * ends up in the new context's mPublishScene.
     */
    override fun buildCmtContext(): CmtInputContext {
        if (inputContext != null) {
            return inputContext as CmtInputContext
        }
        inputContext = CmtInputContext(mContext,pageOwner)
        inputContext?.setKeyboardView(keyboardView)
        setGroup(inputContextDataWrapper.mCommentRoot)
        setPublishScene(inputContextDataWrapper.mPublishScene)
        setInputEmoji(inputContextDataWrapper.mInputEmoji)
        setInputText(inputContextDataWrapper.mInputContent)
        setOnEmojiActionListener(inputContextDataWrapper.mEmojiActionListener)
        setOnKeyboardActionListener(inputContextDataWrapper.mListener)
        setOnViewDismissListener(inputContextDataWrapper.mOnStatusListener)
        setEnterFrom(inputContextDataWrapper.mEnterFrom)
        setFromDuoshan(inputContextDataWrapper.mFromDuoshan)
        setCommentInputManager(inputContextDataWrapper.mCommentInputManager)
        return inputContext!!
    }

    /**
     * All the work is posted on the edit text, so nothing happens when it is null. The
     * showKeyboard comparison is made when the post runs, and not 500 ms later: show=true with
     * showKeyboard false queues onKeyboardVisibleStateChanged(true, true), which runs only if no
     * keyboard event clears the handler first.
     */
    override fun openKeyboard(show: Boolean, delayMillis: Long) {
        AoLogger.d(WRITE_COMMENT_TAG, "openKeyboard, show=$show, delay=$delayMillis")
        mEditText?.postDelayed({
            if (show) {
                requestEditFocus()
                CommentKeyboardUtils.openKeyboardImplicit(
                    ZeusTransformUtils.preCheckCast(mEditText, View::class.java, "com.byted.saas.video") as View,
                    inputContext?.run { ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "com.byted.saas.video"), Context::class.java, "com.byted.saas.video") as Context }
                )
            } else {
                CommentKeyboardUtils.dismissKeyboard(
                    ZeusTransformUtils.preCheckCast(mEditText, View::class.java, "com.byted.saas.video") as View,
                    inputContext?.run { ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "com.byted.saas.video"), Context::class.java, "com.byted.saas.video") as Context }
                )
            }
            if (inputContext?.showKeyboard != show) {
                mMyHandler?.postDelayed({
                    onKeyboardVisibleStateChanged(show, true)
                }, 500)
            }
        }, delayMillis)
    }

    /**
     * Called with the measured keyboard state; every call cancels whatever MyHandler still holds,
     * including the openKeyboard fallback.
     */
    override fun updateSoftKeyboardState(keyBoardVisible: Boolean, keyBoardHeight: Int) {
        AoLogger.d(
            WRITE_COMMENT_TAG,
            "updateSoftKeyboardState, keyBoardVisible=$keyBoardVisible, keyBoardHeight=$keyBoardHeight"
        )
        // Without this, a stale 500 ms fallback could report a state that this real event has
        // already superseded.
        mMyHandler?.removeCallbacksAndMessages(null)
        if (keyBoardVisible) {
            // 保存键盘高度信息
            KeyboardUtils.saveKeyBoardHeightInPx(keyBoardHeight)
            // The height is also saved per orientation: portrait is assumed when no context
            // exists, and the bottom margin comes from the page's extraMap, or 0 when it is absent
            // or not an Int.
            CommentKeyboardUtils.saveKeyboardHeight(inputContext?.run {
                ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.wrapperContext(
                        context,
                        "com.byted.saas.video"
                    ),
                    Context::class.java,
                    "com.byted.saas.video"
                ) as Context
            }, keyBoardHeight,
                inputContext?.run { !isLandscape } ?: true, true, pageOwner.extraMap["comment_bottom_margin"] as? Int ?: 0)
        } else {
            // With the emoji panel open, a hidden keyboard is passed on as a state change.
            // Otherwise the dismiss workaround runs first, and both branches report the hidden
            // state and return before the final state change.
            if (inputContext?.showEmojiPanel == true) {
                onKeyboardVisibleStateChanged(keyBoardVisible)
                return
            } else if (CommentKeyboardWorkaround.getCanDismissByNetwork()) {
                CommentKeyboardWorkaround.triggerDismiss()
                if (CommentKeyboardWorkaround.getCanDismissByLocal()) {
                    mMyHandler?.sendDismissMessage()
                    AoLogger.d(WRITE_COMMENT_TAG, "sendDismissMessage")
                }
            }
            // Hiding without the emoji panel runs the dismiss workaround, then reports the state
            onKeyboardVisibleStateChanged(keyBoardVisible)
            return
        }
        // Reached only when the keyboard is visible.
        onKeyboardVisibleStateChanged(keyBoardVisible)
    }

    /**
     * Notifies the status listener, focuses the edit text and sets the shared isKeyboardPanelShow
     * flag, which other users of the same ViewModelStoreOwner can observe.
     */
    fun onShow() {
        AoLogger.d(
            WRITE_COMMENT_TAG,
            "BaseKeyboardPanel#onShow"
        )
        inputContext?.mOnStatusListener?.onKeyboardViewShow(inputContext?.mCommentMobParameters)
        requestEditFocus()
        CommentInputContentViewModel.get(pageOwner.viewModelStoreOwner).isKeyboardPanelShow
            .setValue(true)
    }

    /**
     * The view is made focusable first, because Android's requestFocus returns false for a view
     * that is not focusable.
     */
    private fun requestEditFocus() {
        mEditText?.isFocusableInTouchMode = true
        mEditText?.isFocusable = true
        if (mEditText?.requestFocus() != true) {
            StringBuilder().append("input request edit focus failed, visible=")
                .append(mEditText?.visibility)
                .append(", enable=")
                .append(mEditText?.isEnabled)
                .append(", focusable=")
                .append(mEditText?.isFocusable)
                .append(", focusableInTouch=")
                .append(mEditText?.isFocusableInTouchMode)
                .toString()
        }
    }

    /**
     * After this, openKeyboard's inner post still runs but queues no fallback, because the handler
     * is null.
     */
    override fun onDestroy() {
        mMyHandler?.removeCallbacksAndMessages(null)
        mMyHandler = null
    }

    /**
     * Each setter follows the same pattern: the context write is skipped while no context exists,
     * but the wrapper keeps the value for buildCmtContext.
     */
    override fun setGroup(root: CommentRoot<*>?) {
        inputContext?.commentRoot = root
        inputContextDataWrapper.mCommentRoot = root
    }

    override fun setPublishScene(scene: String) {
        inputContext?.mPublishScene = scene
        inputContextDataWrapper.mPublishScene = scene
    }

    override fun setInputEmoji(emoji: Emoji?) {
        inputContext?.mInputEmoji = emoji
        inputContextDataWrapper.mInputEmoji = emoji
    }

    override fun setInputText(content: CommentContent?) {
        inputContext?.mInputContent = content
        inputContextDataWrapper.mInputContent = content
    }

    override fun setOnEmojiActionListener(listener: OnEmojiActionListener?) {
        // The listener is wrapped once, and that same wrapped instance is stored in both places;
        // the next two setters do the same.
        val real = ZeusTransformUtils.wrapperContextForParams(listener, OnEmojiActionListener::class.java, "com.byted.saas.video") as OnEmojiActionListener?
        inputContext?.mEmojiActionListener = real
        inputContextDataWrapper.mEmojiActionListener = real
    }

    override fun setOnKeyboardActionListener(listener: OnKeyboardActionListener?) {
        val real = ZeusTransformUtils.wrapperContextForParams(listener, OnKeyboardActionListener::class.java, "com.byted.saas.video") as OnKeyboardActionListener?
        inputContext?.mListener = real
        inputContextDataWrapper.mListener = real
    }

    override fun setOnViewDismissListener(listener: OnKeyboardViewStatusListener?) {
        val real = ZeusTransformUtils.wrapperContextForParams(listener, OnKeyboardViewStatusListener::class.java, "com.byted.saas.video") as OnKeyboardViewStatusListener?
        inputContext?.mOnStatusListener = real
        inputContextDataWrapper.mOnStatusListener = real
    }

    override fun setEnterFrom(enterFrom: String?) {
        inputContext?.mEnterFrom = enterFrom
        inputContextDataWrapper.mEnterFrom = enterFrom
    }

    override fun setFromDuoshan(isFromDuoshan: Boolean) {
        inputContext?.mFromDuoshan = isFromDuoshan
        inputContextDataWrapper.mFromDuoshan = isFromDuoshan
    }

    override fun setCommentInputManager(commentInputManager: ICommentInputManagerProxy?) {
        val real = ZeusTransformUtils.wrapperContextForParams(commentInputManager, ICommentInputManagerProxy::class.java, "com.byted.saas.video") as ICommentInputManagerProxy?
        inputContext?.mCommentInputManager = real
        inputContextDataWrapper.mCommentInputManager = real
    }

    /**
     * Publishing goes through the input bar ability found for this context, with source
     * "outer_send"; nothing happens when there is none.
     */
    override fun onClickPublish() {
        IInputBarAbility[
                ZeusTransformUtils.preCheckCast(
                    inputContext,
                    CmtContext::class.java,
                    "com.byted.saas.video"
                ) as CmtContext?
        ]?.tryPublishComment("outer_send")
    }

    override fun bindContext(activity: Activity?, fragment: Fragment) {
        ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "com.byted.saas.video")
    }

    /**
     * Showing is left entirely to the keyboard view; keyboard opening follows from the panel's own
     * init or openKeyboard.
     */
    override fun show(source: String) {
        keyboardView.showView(source)
    }

    /**
     * Hides in a fixed order: dismiss the soft keyboard, hide the view, notify the status
     * listener, clear showKeyboard, reset the shared panel flag, then publish true to
     * inputHideAbility.
     */
    override fun hide(mobParameters: CommentMobParameters?) {
        AoLogger.d(
            WRITE_COMMENT_TAG,
            "BaseKeyboardPanel#hide"
        )
        CommentKeyboardUtils.dismissKeyboard(ZeusTransformUtils.preCheckCast(mEditText, View::class.java, "com.byted.saas.video") as View, mContext)
        keyboardView.hideView()
        inputContext?.mOnStatusListener?.onKeyboardViewDismiss(
            null,
            mobParameters
        )
        inputContext?.showKeyboard = false
        CommentInputContentViewModel.get(pageOwner.viewModelStoreOwner).isKeyboardPanelShow
            .setValue(false)
        AoLogger.d(WRITE_COMMENT_TAG, "base onInputHide")
        inputHideAbility.value = true
    }
}
