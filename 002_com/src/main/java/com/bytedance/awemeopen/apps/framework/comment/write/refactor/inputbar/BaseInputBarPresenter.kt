/*
 * Runs the comment input bar: it finds the bar's views under the root view, wires the edit text's
 * listeners and registers the edit text with the input manager. Edits flow through this presenter
 * acting as the text watcher, which checks emoji, refreshes the word count, notifies the input
 * manager and recomputes the publish button state. Subclasses decide how the publish view and the
 * counter look. The canReportTextType flag links onTextChanged and onInputHide so that typing is
 * reported at most once each time the input is shown. onDestroy undoes the edit text registration
 * made in onBind and updateView.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.refactor.inputbar

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.comment.util.CommentEmojiHelper
import com.bytedance.awemeopen.apps.framework.comment.util.WRITE_COMMENT_TAG
import com.bytedance.awemeopen.apps.framework.comment.widget.view.CommentMentionEditText
import com.bytedance.awemeopen.apps.framework.comment.widget.view.MentionEditText
import com.bytedance.awemeopen.apps.framework.comment.write.KeyboardParam
import com.bytedance.awemeopen.apps.framework.comment.write.arch.CmtContext
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.CmtAbilityManager
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.ICmtAbility
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ui.IViewFinder
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.BaseCmtInputPresenter
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.CmtInputContext
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.IInputPanelAbility
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.IInputViewFinder
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.emoji.IEmojiGifAbility
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentCommonDataViewModel
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.utils.DebounceOnClickListener
import com.bytedance.awemeopen.infra.base.context.AoContext
import com.bytedance.awemeopen.infra.base.log.AoLogger

/**
 * Subclasses must supply updatePublishViewInner and refreshCountView; the instance itself is the
 * TextWatcher added to the edit text in onBind, so every edit lands in the three watcher methods
 * below.
 */
abstract class BaseInputBarPresenter(val inputContext: CmtInputContext) : BaseCmtInputPresenter(inputContext.cast() as CmtContext),
    TextWatcher,
    IInputBarAbility {

    private var mCommentInputLayoutContainer: ViewGroup? = null
    var mEditContainer: ViewGroup? = null

    var mCommentControlView: ViewGroup? = null
    var mPublishTextView: TextView? = null
    var mWordsCount: DmtTextView? = null
    var mEditText: CommentMentionEditText? = null

    /**
     * Gate for the "text_typing" event: it is cleared on the first non-empty change and set back
     * only in onInputHide.
     */
    private var canReportTextType = true

    init {
        val lifecycleOwner: LifecycleOwner = inputContext.pageOwner.lifecycleOwner
        // Registers this instance under IInputBarAbility with the page's lifecycle owner in the
        // constructor, before any view is bound.
        CmtAbilityManager.registerAbility(IInputBarAbility::class.java, this.cast() as ICmtAbility, lifecycleOwner)
    }

    override fun onBind(finder: IInputViewFinder) {
        super.onBind(finder.wrapperContextForParams() as IInputViewFinder)

        // All view fields are looked up under mRootView; when it is null each field stays null and
        // the safe calls below do nothing.
        mCommentInputLayoutContainer = mRootView?.findViewById(R.id.comment_input_layout_container.from("comment_input_layout_container"))
        mEditContainer = mRootView?.findViewById(R.id.edit_container.from("edit_container"))
        mCommentControlView = mRootView?.findViewById(R.id.comment_publish_container.from("comment_publish_container"))
        mPublishTextView =
            mRootView?.findViewById(R.id.comment_publish_text_button.from("comment_publish_text_button"))

        mWordsCount = mRootView?.findViewById(R.id.words_count.from("words_count"))

        mEditText = mRootView?.findViewById(R.id.comment_edit.from("comment_edit"))

        mEditText?.apply {
            isFocusable = true
        }
        mEditText?.setOnFocusChangeListener { v, hasFocus ->
            AoLogger.d(WRITE_COMMENT_TAG, "BaseKeyboardPanel: editText focus changed: $hasFocus")
        }
        // The autofill opt-out property exists only from Android Q, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mEditText?.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
        }

        // Only the IME send action publishes, with method "keyboard_send"; returning false for
        // other actions leaves them to the default handling.
        mEditText?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                tryPublishComment("keyboard_send")
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        // A paste only sets a flag on the input manager; the pasted text itself still arrives
        // through the text watcher.
        mEditText?.setOnPasteListener(object : CommentMentionEditText.OnPasteListener {
            override fun onPasteMenuItemClicked() {
                inputContext.mCommentInputManager?.setHasPasteText(true)
            }
        }.cast() as CommentMentionEditText.OnPasteListener)
        mEditText?.setMentionTextColor(
            ContextCompat.getColor(AoContext.getApplication().cast<Context>(), R.color.aos_link3.from("aos_link3"))
        )
        mEditText?.setOnMentionInputListener(MentionInputListener().cast() as MentionEditText.OnMentionInputListener)

        //在输入框点击，直接切换为文本键盘模式
        mEditText?.setOnClickListener {
            // When the emoji panel is showing, the switch is reported with source "box" and method
            // "click_keyboard_icon"; in every case the keyboard is then opened with zero delay and
            // the panel flag cleared.
            if (inputContext.showEmojiPanel) {
                inputContext.mCommentMobParameters?.emojiToKeyboardMethod = "click_keyboard_icon"
                inputContext.mListener?.onEmojiToKeyboard(
                    inputContext.mCommentMobParameters,
                    "box"
                )
            }

            inputContext.get<IInputPanelAbility>()?.openKeyboard(true, 0L)
            inputContext.showEmojiPanel = false
        }

        mEditText?.addTextChangedListener(this.cast())
        mEditText?.setOnSelectionChangedListener(SelectionChangedListener().cast() as CommentMentionEditText.OnSelectionChangedListener)

        mEditText?.run {
            highlightColor = cmtContext.context
                .cast<Context>()
                .resources.getColor(R.color.aos_bg_brand2.from("aos_bg_brand2"))
        }

        // The same view is added again in updateView and removed in onDestroy.
        inputContext.mCommentInputManager?.addEditTextView(mEditText.cast())

        mPublishTextView?.setOnClickListener(object : DebounceOnClickListener() {
            override fun doClick(v: View) {
                // Publishes with method "send_btn" through mInputBarAbility, not by calling
                // tryPublishComment directly.
                mInputBarAbility?.tryPublishComment( "send_btn")
            }
        }.cast() as View.OnClickListener)

        // The hint falls back to the configured write-comment hint when the view model or its
        // mHint is null.
        mEditText?.hint =
            CommentCommonDataViewModel.get(inputContext.pageOwner.viewModelStoreOwner)?.mHint.cast<CharSequence>()
                ?: AosExtConfig.getCommentConfig().writeCommentHint.cast<CharSequence>()
    }

    override fun onBind(finder: IViewFinder) {
        // The generic finder overload forwards to the IInputViewFinder version, so both binding
        // paths run the same setup.
        onBind(finder.wrapperContextForParams() as IInputViewFinder)
    }

    override fun parseData(param: KeyboardParam) {
        super.parseData(param)
    }

    override fun onInputHide() {
        // Re-arms the typing report for the next time the input shows.
        this.canReportTextType = true
    }

    override fun afterTextChanged(s: Editable?) {
        s.wrapperContextForParams()
        // Runs on every edit: emoji check, then count refresh, then notifying the input manager
        // with false, then the publish state from the current text.
        try {
            CommentEmojiHelper.checkEmoji(mEditText?.cast())
        } catch (exception: ArrayStoreException) {
        }

        refreshCountView()
        inputContext.mCommentInputManager
            ?.notifyTextContentChange(mEditText?.cast<EditText>(), false)
        updatePublishViewEnable()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        s?.wrapperContextForParams()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        s?.wrapperContextForParams().apply {
            // The gate is cleared before the position test, so the first change decides alone:
            // typing "a" into an empty field gives start 0 and before 0 and reports, while a first
            // insert at position 3 clears the gate without reporting.
            if (this != null && this.isNotEmpty() && canReportTextType) {
                canReportTextType = false
                if (start == 0 && before == 0) {
                    val params = mutableMapOf<String, String>()
                    // A missing enterFrom is sent as an empty string.
                    params.put("enter_from", inputContext.mCommentMobParameters?.enterFrom ?: "")
                    params.put("comment_category", "original")
                    AosEventReporter.reportCommentEvent("text_typing", params)
                }
            }
        }
    }

    override fun updateView() {
        super.updateView()

        inputContext.mCommentInputManager?.addEditTextView(mEditText.cast())
        // setText fires this watcher, so afterTextChanged runs as well; a null mInputContent or
        // content gives an empty field.
        mEditText?.setText(inputContext.mInputContent?.content ?: "")
        updatePublishViewEnable()
        refreshCountView()
    }

    override fun updatePublishViewEnable() {
        // A null edit text counts the same as empty text, so publish is then shown as unavailable.
        val hasText: Boolean = !mEditText?.text.isNullOrEmpty()
        updatePublishViewInner(hasText)

        // Also tells the emoji and GIF choose panel whether text exists, when that ability is
        // registered.
        inputContext.get<IEmojiGifAbility>()?.getChoosePanel()?.onInputTextChanged(hasText)
    }

    abstract fun updatePublishViewInner(hasText: Boolean)

    abstract fun refreshCountView()

    override fun getEditText(): CommentMentionEditText? {
        return mEditText
    }

    /**
     * Hands the Editable and the edit text's mention structures to the listener as they are;
     * nothing is checked here, so empty or null text is still passed on.
     */
    override fun tryPublishComment(method: String) {
        AoLogger.d(WRITE_COMMENT_TAG, "tryPublishComment: $method")
        val content = mEditText?.text
        inputContext.mListener?.onClickPublish(
            content,
            mEditText?.getTextExtraStructList(),
            method,
            inputContext.mCommentMobParameters
        )
    }

    override fun onDestroy() {
        // Matches the addEditTextView calls in onBind and updateView.
        inputContext.mCommentInputManager?.removeEditTextView(mEditText.cast())
    }

}
