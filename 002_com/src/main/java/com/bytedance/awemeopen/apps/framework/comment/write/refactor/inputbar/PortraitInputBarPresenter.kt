/*
 * Configures the portrait comment input bar on top of BaseInputBarPresenter and keeps the edit
 * field's line limit, ellipsis, height and overflow counter in step with its text. onBind styles
 * the field, sets a paste listener and the hint, and hides the publish control until
 * updatePublishViewInner shows it. afterTextChanged switches the field between a one-line,
 * ellipsized state when empty and a multi-line state once text exists. refreshCountView shows a
 * negative remaining count once text exceeds inputContext.maxLength. While over the limit it may
 * enlarge the field, saving the old height in inputContext.mOriginETHeight so the field can shrink
 * back later.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.refactor.inputbar

import android.content.res.Resources
import android.text.Editable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.comment.api.constants.CommentColorMode
import com.bytedance.awemeopen.apps.framework.comment.util.CommentEmojiHelper
import com.bytedance.awemeopen.apps.framework.comment.widget.view.CommentMentionEditText
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ui.IViewFinder
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.CmtInputContext
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.IInputViewFinder
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentCommonDataViewModel
import com.volcengine.zeus.transform.ZeusTransformUtils
import kotlin.math.roundToInt

class PortraitInputBarPresenter(inputContext: CmtInputContext) :
    BaseInputBarPresenter(inputContext) {

    companion object {
        private const val DEFAULT_EDIT_TEXT_MAX_LINE = 3
    }

    /**
     * Line cap used whenever the field has text; an empty field is held to one line so the hint
     * stays on a single ellipsized row.
     */
    private val editTextMaxLine: Int = DEFAULT_EDIT_TEXT_MAX_LINE

    private var mPublishParent: ViewGroup? = null
    private var needRestoreHint = false

    override fun onBind(finder: IViewFinder) {
        // The finder must be an IInputViewFinder; the cast sends the call to the overload below.
        onBind(finder as IInputViewFinder)
    }

    override fun onBind(finder: IInputViewFinder) {
        super.onBind(finder)
        mCommentControlView?.visibility = View.GONE
        updateCommentEditLayoutStyle()
        mEditText?.setOnClipPasteListener(object : CommentMentionEditText.OnClipPasteListener {
            override fun onPaste() {
                // The paste flag stays set until afterTextChanged sees the field emptied.
                inputContext.mCommentInputManager?.setHasPasteText(true)
            }
        })

        CommentEmojiHelper.checkEmoji(mEditText, CommentColorMode.MODE_LIGHT)

        mEditText?.let { editText ->
            val viewModel = CommentCommonDataViewModel.get(inputContext.pageOwner.viewModelStoreOwner)
            // A hint held in the shared view model takes priority; otherwise the configured
            // default hint is used.
            editText.hint = if (viewModel?.mHint != null) {
                viewModel.mHint
            } else {
                AosExtConfig.getCommentConfig().writeCommentHint
            }
        }

        mPublishParent = mRootView?.findViewById(R.id.comment_content_container) as ViewGroup?
    }

    override fun updateView() {
        needRestoreHint = false
        super.updateView()
    }

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
        super.beforeTextChanged(s, start, count, after)
    }

    override fun afterTextChanged(editable: Editable?) {
        super.afterTextChanged(editable)
        if (mEditText != null) {
            // For example, an empty field gets one line and typing the first character raises the
            // limit to three.
            mEditText?.maxLines = if (editable.isNullOrEmpty()) {
                1
            } else {
                editTextMaxLine
            }
        }
        if (mEditText != null) {
            mEditText?.ellipsize = if (editable.isNullOrEmpty()) {
                TextUtils.TruncateAt.END
            } else {
                // 有文字时不使用省略号
                null
            }
        }
        // Emptying the field also clears the paste flag set by the paste listener in onBind.
        if (editable.isNullOrEmpty()) {
            inputContext.mCommentInputManager?.setHasPasteText(false)
        }
    }

    override fun updatePublishViewInner(isShow: Boolean) {
        // Toggles the publish control that onBind hid.
        mCommentControlView?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun getEditContainer(): ViewGroup? {
        return mEditContainer
    }


    private fun updateCommentEditLayoutStyle() {
        // Top gravity keeps the field pinned to the top as it grows to several lines.
        if (mEditContainer is LinearLayout) {
            (mEditContainer as LinearLayout).gravity = Gravity.TOP
        }

        // Converts 24 dp with system metrics; at density 3.0 this gives a 72 px minimum height.
        val inputHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            24f, Resources.getSystem().displayMetrics
        ).roundToInt()
        mEditText?.minHeight = inputHeight
        mEditText?.maxLines = if (mEditText?.text.isNullOrEmpty()) {
            1
        } else {
            editTextMaxLine
        }
        mEditText?.ellipsize = TextUtils.TruncateAt.END
        mEditText?.isVerticalFadingEdgeEnabled = true
        mEditText?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mEditText?.requestLayout()
    }

    /**
     * The remaining count is maxLength minus text length; with a maximum of 100 and 105
     * characters, showCount is -5 and "-5" is shown.
     */
    override fun refreshCountView() {
        mWordsCount?.let { wordsCount ->
            mEditText?.text?.also {
                val tvMaxLength = inputContext.maxLength
                val edtLength = mEditText?.text?.length ?: 0
                val showCount = tvMaxLength - edtLength
                if (showCount >= 0) {
                    wordsCount.visibility = View.GONE
                    if (mEditText?.text.isNullOrEmpty()) {
                        mEditText?.let {
                            it.setPadding(it.paddingLeft, 0, it.paddingRight, 0)
                        }
                    }
                    // Restores the height saved by the over-limit branch, then zeroes it so the
                    // restore happens only once.
                    if (inputContext.mOriginETHeight > 0) {
                        mEditText?.height = inputContext.mOriginETHeight
                        inputContext.mOriginETHeight = 0
                    }
                } else {
                    wordsCount.visibility = View.VISIBLE
                    wordsCount.text = showCount.toString()
                    // Posted so height and lineCount are read after layout. A field shorter than
                    // 56 dp with at most two lines is raised to 56 dp, keeping its previous height
                    // for the restore above.
                    mEditText?.post {
                        val defaultInputHeight =
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                56f,
                                Resources.getSystem().displayMetrics
                            ).roundToInt()
                        val realInputHeight = mEditText?.height ?: 0
                        if (realInputHeight < defaultInputHeight && (mEditText?.lineCount
                                ?: 0) <= 2
                        ) {
                            inputContext.mOriginETHeight = mEditText?.height ?: 0
                            mEditText?.height = defaultInputHeight
                        }
                    }
                }
            }
        }
    }
}
