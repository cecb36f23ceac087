/*
 * Drives the emoji side of the comment input bar: a horizontal strip of recommended emojis, a
 * button that switches between the soft keyboard and a full emoji choose panel, and clearing of a
 * GIF emoji preview. The constructor registers this presenter as the IEmojiGifAbility for the
 * page's lifecycle. onBind looks up the views, builds the strip, wires the toggle button and
 * watches the panel container. The full CommentEmojiChoosePanel is built lazily the first time
 * that container becomes visible. Both panels share one EmojiInputViewImpl, and
 * inputContext.showEmojiPanel is the shared flag that updateView, the click handler and
 * setPanelVisibility read.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.refactor.emoji

import android.animation.ValueAnimator
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.comment.adapter.CommentMiniPanelItemDecoration
import com.bytedance.awemeopen.apps.framework.comment.adapter.minichoose.CommentMiniPanelAdapter
import com.bytedance.awemeopen.apps.framework.comment.adapter.minichoose.EmojiBaseAdapter
import com.bytedance.awemeopen.apps.framework.comment.api.interfaces.IEmojiChoosePanel
import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.apps.framework.comment.emoji.OnlineSmallEmojiResManager
import com.bytedance.awemeopen.apps.framework.comment.widget.view.CommentMentionEditText
import com.bytedance.awemeopen.apps.framework.comment.widget.view.WatchedView
import com.bytedance.awemeopen.apps.framework.comment.widget.view.emoji.EmojiInputViewImpl
import com.bytedance.awemeopen.apps.framework.comment.widget.view.emoji.OnEmojiInputListener
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.CmtAbilityManager
import com.bytedance.awemeopen.apps.framework.comment.write.emojichoose.CommentEmojiChoosePanel
import com.bytedance.awemeopen.apps.framework.comment.write.emojichoose.IInputViewBridge
import com.bytedance.awemeopen.apps.framework.comment.write.emojichoose.choose.EmojiChooseParamsBuild
import com.bytedance.awemeopen.apps.framework.comment.write.emojichoose.choose.EmojiExtParams
import com.bytedance.awemeopen.apps.framework.comment.write.keyboard.OnInputGifEmojiChangeLisenter
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.BaseCmtInputPresenter
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.CmtInputContext
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.IInputPanelAbility
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.IInputViewFinder
import com.bytedance.awemeopen.apps.framework.feed.follow.util.DuxTextView
import com.bytedance.awemeopen.apps.framework.utils.emoji.EmojiResHelper
import com.bytedance.awemeopen.bizmodels.emoji.Emoji
import com.bytedance.awemeopen.emoji.api.base.BaseEmoji
import com.bytedance.awemeopen.emoji.api.base.IMiniPanelModel
import com.bytedance.awemeopen.infra.base.context.AoContext
import com.bytedance.awemeopen.infra.base.image.AoImageView

/**
 * Also acts as the OnEmojiInputListener handed to EmojiInputViewImpl, so emoji clicks and send
 * clicks from either panel come back to interceptEmojiClick, onEmojiClick and onSendButtonClick.
 */
class EmojiGifPresenter(val inputContext: CmtInputContext) : BaseCmtInputPresenter(inputContext),
        OnEmojiInputListener, IEmojiGifAbility {
    var mContentLayout: View? = null
    private var mInputLayout: View? = null

    private var mChoosePanel: IEmojiChoosePanel? = null
    private var mPanelContainer: LinearLayout? = null
    private var mPanelContainerWatchedView: WatchedView? = null

    private var mEmojiView: ImageView? = null
    private var mGifEmoji: AoImageView? = null
    private var mGifEmojiDrawingCache: ImageView? = null
    private var mGifEmojiClear: View? = null

    private var gifEmojiDuration: DuxTextView? = null
    private val DURATION_SEARCH_GIF_LAYOUT_ANIMATOR = 300L
    private val DURATION_INPUT_GIF_EMOJI_ANIMATOR = 300L
    val EMOJI_BUTTON_END_MARGIN_TO_EDGE = 64
    private val HEIGHT_GIF_EMOJI = 60F
    private var mTransitionAnim: ValueAnimator? = null

    private var mPanelEmojiList: List<IMiniPanelModel>? = null
    private var mMiniPanelContainer: ViewGroup? = null
    private var mMiniPanel: RecyclerView? = null
    private var mMiniPanelAdapter: EmojiBaseAdapter<IMiniPanelModel>? = null
    /**
     * Filled once in init from the recommended list and never reassigned, so the mini strip and
     * logEmojiShow always use the list as it was at construction.
     */
    private var mMiniEmojiList: List<IMiniPanelModel>

    private var emojiInputView: EmojiInputViewImpl? = null

    /**
     * A lazy delegate caches its first result, including null, so this must first be read after
     * mInputBarAbility is available or it stays null for this presenter's lifetime.
     */
    private val mEditText: CommentMentionEditText? by lazy { mInputBarAbility?.getEditText() }

    // Same instance is used for add and remove so the listener can be unregistered
    private val mInputGifEmojiChangeListener = object : OnInputGifEmojiChangeLisenter {
        override fun onInputGifEmoji(emoji: Emoji?) {
            // Forwards to the presenter's own method so that the listener object registered in
            // updateView stays the same.
            this@EmojiGifPresenter.onInputGifEmoji(emoji)
        }
    }

    init {
        mMiniEmojiList = EmojiResHelper.getInstance(AoContext.application).recEmojiList
        // Registration is tied to the page's lifecycle owner, so other components can look up this
        // presenter by the IEmojiGifAbility type.
        CmtAbilityManager.registerAbility(IEmojiGifAbility::class.java, this, inputContext.pageOwner.getLifecycleOwner())
    }

    override fun onBind(viewProvider: IInputViewFinder) {
        super.onBind(viewProvider)
        // Runs before iv_emoji is looked up, so the shared emojiInputView may already exist when
        // addEmojiPanel later runs.
        addMiniEmojiPanel()

        mEmojiView = mRootView?.findViewById(R.id.iv_emoji)
        mEmojiView?.setOnClickListener() {
            if (inputContext.showEmojiPanel) {
                // 键盘Icon
                inputContext.mCommentMobParameters?.emojiToKeyboardMethod = "click_keyboard_icon"
                inputContext.mListener?.onEmojiToKeyboard(inputContext.mCommentMobParameters,"icon")
            } else {
                // 出现表情面板
                onEmojiPanelShow(inputContext.mCommentMobParameters)
                inputContext.mListener?.onClickEmoji(inputContext.mCommentMobParameters)
            }
            // The flag is read before it is flipped on the next line, so openKeyboard receives the
            // state from before the click. For example, if the panel is showing (true),
            // openKeyboard(true, 0L) is called and the flag then becomes false.
            IInputPanelAbility.get(inputContext)?.openKeyboard(inputContext.showEmojiPanel,0L)
            inputContext.showEmojiPanel = !inputContext.showEmojiPanel
        }

        mContentLayout = mRootView?.findViewById(R.id.layout_content)
        mInputLayout = mRootView?.findViewById(R.id.layout_input)
        mPanelContainer = mRootView?.findViewById(R.id.panel_container)
        mPanelContainer?.let {
            // WatchedView reports visibility changes of the panel container, and this is the only
            // place that triggers the lazy creation of the choose panel.
            mPanelContainerWatchedView = WatchedView(it).apply {
                setListener(object : WatchedView.Listener {
                    override fun onVisibilityChanged(visibility: Int) {
                        if (visibility == View.VISIBLE) {
                            if (mChoosePanel == null) {
                                addEmojiPanel()
                            }
                            // On a show, the panel is created if needed before onGifEmojiShow and
                            // the publish-button refresh run, so these calls see a non-null panel
                            // whenever creation succeeded.
                            mChoosePanel?.onGifEmojiShow()
                            mInputBarAbility?.updatePublishViewEnable()
                        }
                        // This runs for both show and hide. The force-landing key is copied and
                        // then cleared, so it applies only to the first panel change after it is
                        // set.
                        mChoosePanel?.panelChangeStart(visibility == View.VISIBLE, EmojiExtParams().apply {
                            awemeId = inputContext.getGroupIdOrEmpty()
                            enterFrom = inputContext.mEnterFrom?:""
                            if (!inputContext.mEmojiForceLandingTypeKey.isNullOrEmpty()) {
                                forceLandingTypeKey = inputContext.mEmojiForceLandingTypeKey
                                inputContext.mEmojiForceLandingTypeKey = ""
                            }
                        })
                    }
                })
            }
        }
    }

    override fun updateView() {
        super.updateView()
        setImageVisibility()
        // Makes the container and icon match the current showEmojiPanel flag each time the view is
        // refreshed.
        setPanelVisibility(inputContext.showEmojiPanel)

        // Paired with the removal in onInputHide, which uses the same listener instance.
        inputContext.mCommentInputManager?.addOnInputGifEmojiChangeLisenter(mInputGifEmojiChangeListener)
    }

    private fun setImageVisibility() {
        mEmojiView?.visibility = View.VISIBLE
    }

    override fun onInputHide() {
        // Local emoji data is refreshed before the GIF preview is cleared and the layout is reset.
        EmojiListStrategyFactory.getEmojiListStrategy().updateLocalData()
        onKeyboardHide()
        reset()

        inputContext.mCommentInputManager?.removeOnInputGifEmojiChangeLisenter(mInputGifEmojiChangeListener)
    }


    override fun onResume() {
        mChoosePanel?.onResume()
    }

    override fun onDestroy() {
        mChoosePanel?.onDestroy()
    }

    override fun checkEmojiIconCanVisible(): Boolean {
        return true
    }

    /**
     * Showing swaps the button to the keyboard icon, which means "tap to return to typing". Hiding
     * uses INVISIBLE, so the container keeps its layout space, while reset() uses GONE.
     */
    override fun setPanelVisibility(visible: Boolean) {
        if (visible) {
            mPanelContainerWatchedView?.setVisibility(View.VISIBLE)
            mEmojiView?.setImageResource(getKeyboardIconResource())
            // Asks the choose panel to recompute its height on every show. Nothing happens if the
            // panel has not been built yet.
            mChoosePanel?.modifyPanelHeight()
        } else {
            mPanelContainerWatchedView?.setVisibility(View.INVISIBLE)
            mEmojiView?.setImageResource(getEmojiIconResource())
        }
    }

    override fun getChoosePanel(): IEmojiChoosePanel? {
        return mChoosePanel
    }

    private fun getEmojiIconResource(): Int {
        return R.drawable.aos_write_comment_eomji
    }

    private fun getKeyboardIconResource(): Int {
        return R.drawable.aos_write_comment_input
    }

    /**
     * Does nothing if the panel already exists or the container is missing. It reuses the
     * emojiInputView built by addMiniEmojiPanel when one exists.
     */
    private fun addEmojiPanel() {
        if (mChoosePanel != null) return

        mPanelContainer ?: return

        if (emojiInputView == null) {
            emojiInputView = mEditText?.let { editText ->
                EmojiInputViewImpl(editText, inputContext.maxLength, this)
            }
        }
        // The online emoji list is fetched once. If it is null or empty, the recommended list is
        // used instead, so the panel never gets an empty list when the recommended list has
        // entries.
        if (mPanelEmojiList == null) {
            mPanelEmojiList = OnlineSmallEmojiResManager.inst().allOnlineEmoji
        }
        if (mPanelEmojiList.isNullOrEmpty()) {
            mPanelEmojiList = EmojiResHelper.getInstance(AoContext.application).recEmojiList
        }

        val build = EmojiChooseParamsBuild().buildSmallEmojis()
        build.setSmallEmojiSendBtnEnable(true)
        build.buildSelfEmojis()
        build.setLandscape(inputContext.isLandscape)
        build.setCommentRecEmoji(mPanelEmojiList)
        val params = build.build()
        // The non-null assertions require that mEditText was available, so that emojiInputView
        // could be built, and that mPanelContainer is set, which the earlier guard checks.
        mChoosePanel = CommentEmojiChoosePanel(
                emojiInputView!!,
                mPanelContainer!!,
                object : IInputViewBridge {
                    override fun getEditText(): String {
                        // If the edit text is null, toString() on the null text gives the string
                        // "null", not an empty string.
                        return mEditText?.text.toString()
                    }

                    override fun inputSmallEmoji(emoji: BaseEmoji) {
                    }

                    override fun sendSmallEmoji() {
                        // The string passed here is the source tag for a publish triggered from
                        // the panel's own send button. onSendButtonClick passes "send_icon".
                        mInputBarAbility?.tryPublishComment("emoji_panel_send_btn")
                    }

                    override fun deleteSmallEmoji() {
                        // Deleting from the panel is routed as a DEL key event through the shared
                        // input view, so it behaves like a backspace in the edit text.
                        emojiInputView?.onKeyCode(KeyEvent.KEYCODE_DEL)
                    }
                },
                params)

        // Attaches the new panel's view as a child of the container. Together with the null check
        // at the top, this means the container receives this view only once.
        mPanelContainer?.addView(mChoosePanel?.view)
    }

    /**
     * Returns false in both orientations, so every emoji click goes on to the normal input
     * handling.
     */
    override fun interceptEmojiClick(emojiText: String, index: Int): Boolean {
        if (inputContext.isLandscape) {
        }
        return false
    }

    override fun onEmojiClick(emojiText: String, index: Int) {
        // Reports the emoji text and its position in the list to the page listener.
        inputContext.mListener?.onEmojiInput(emojiText, index)
    }

    private fun onEmojiPanelShow(parameters: CommentMobParameters?) {
        inputContext.mEmojiActionListener?.onShowEmojiPanel(parameters)
    }

    override fun onSendButtonClick() {
        mInputBarAbility?.tryPublishComment("send_icon")
    }

    /**
     * Clears the GIF preview and its duration and clear controls, then re-evaluates whether
     * publishing is allowed now that the preview is gone.
     */
    override fun clearInput() {
        mGifEmojiClear?.visibility = View.GONE
        gifEmojiDuration?.visibility = View.GONE
        mGifEmoji?.setImageBitmap(null)
        mInputBarAbility?.updatePublishViewEnable()
    }

    /**
     * 输入法隐藏
     */
    fun onKeyboardHide() {
        // A running transition is cancelled before the preview views are hidden, so an animation
        // in progress cannot leave them half-visible.
        mTransitionAnim?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }

        mGifEmojiDrawingCache?.visibility = View.GONE
        mGifEmoji?.setImageBitmap(null)
        mGifEmojiClear?.visibility = View.GONE
        gifEmojiDuration?.visibility = View.GONE
    }


    /**
     * Returns early if the layout has no mini strip container. In that case emojiInputView is left
     * to be built by addEmojiPanel.
     */
    fun addMiniEmojiPanel() {
        mMiniPanelContainer = mRootView?.findViewById(R.id.mini_emoji_panel_container)
        if (mMiniPanelContainer == null) {
            return
        }
        if (emojiInputView == null) {
            emojiInputView = mEditText?.let { editText ->
                EmojiInputViewImpl(editText, inputContext.maxLength, this)
            }
        }

        initMiniPanel()
    }

    override fun logEmojiShow() {
        inputContext.mCommentInputManager?.logAilabEmojiShow(mMiniEmojiList, false, 0)
    }

    private fun initMiniPanel() {
        mMiniPanel = mMiniPanelContainer?.findViewById(R.id.emoji_recyclerview)
        // The adapter receives the same emojiInputView as the full panel, so strip taps are
        // inserted through the same input path.
        mMiniPanelAdapter = CommentMiniPanelAdapter(mMiniPanel, emojiInputView, null, -1, false, false)
        val emojiItemDecoration = CommentMiniPanelItemDecoration(false)
        mMiniPanel?.adapter = mMiniPanelAdapter
        // Horizontal and not reversed, so the list order of mMiniEmojiList runs from left to
        // right.
        mMiniPanel?.layoutManager = LinearLayoutManager(inputContext.context, LinearLayoutManager.HORIZONTAL, false)
        mMiniPanel?.addItemDecoration(emojiItemDecoration)
        mMiniPanelAdapter?.setData(mMiniEmojiList)
    }

    private fun onInputGifEmoji(emoji: Emoji?) {
    }


    private fun getEmojiUri(emoji: Emoji?): String {
        // Returns an empty string when the emoji, its animated URL or that URL's uri is null.
        return emoji?.animateUrl?.uri ?: ""
    }

    /**
     * Restores the input row and fully removes the panel container from layout (GONE). This is
     * called from onInputHide after the GIF preview is cleared.
     */
    fun reset() {
        mInputLayout?.visibility = View.VISIBLE
        mPanelContainerWatchedView?.setVisibility(View.GONE)
    }


}
