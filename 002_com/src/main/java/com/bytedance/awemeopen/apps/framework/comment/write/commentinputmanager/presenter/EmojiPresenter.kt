/*
 * Drives the comment input's emoji button: after binding, a tap asks the checker ability for
 * approval and then has the keyboard ability open the keyboard with the emoji panel showing. The
 * presenter registers itself on the shared ManagerContext as its emoji ability when constructed,
 * so other code can trigger the same action through managerContext.emojiAbility. Until onBind
 * runs, mEmoji is null and the checker is handed null.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.presenter

import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.comment.api.services.OnEmojiService
import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.apps.framework.comment.widget.view.FadeImageView
import com.bytedance.awemeopen.apps.framework.comment.write.KeyboardParam
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.BaseInputManagerPresenter
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.ICmtManagerViewFinder
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.ManagerContext
import com.bytedance.awemeopen.export.api.utils.kts.visible

class EmojiPresenter(managerContext: ManagerContext, tag: String) :
    BaseInputManagerPresenter<OnEmojiService>(managerContext, tag), EmojiAbility {

    init {
        // ManagerContext stores the value returned by registerCmtInputAbility, not this presenter
        // directly.
        managerContext.emojiAbility = registerCmtInputAbility(EmojiAbility::class.java, this)
    }

    var mEmoji: View? = null

    override fun onBind(finder: ICmtManagerViewFinder) {
        // This is null when the finder has no view for this tag, and every later step that uses
        // the view then does nothing.
        mEmoji = finder.getView(tag)

        mEmoji?.let {
            it.setOnClickListener {
                triggerEmojiAction()
            }
        }

        // The icon is replaced with the emoji drawable tinted to aos_text_reverse2 only in
        // portrait and only when the view is a FadeImageView. In landscape the view keeps whatever
        // image it already had.
        if (!cmtContext.isLandscape) {
            (mEmoji as? FadeImageView)?.apply {
                setImageResource(R.drawable.aos_write_comment_eomji)
                DrawableCompat.setTint(
                    this.drawable,
                    ContextCompat.getColor(
                        context,
                        R.color.aos_text_reverse2
                    )
                )
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
        }

        updateVisibility()
    }

    override fun onResetInput(isLandscape: Boolean) {
        updateVisibility()
    }

    /**
     * Shows the button unconditionally, both after binding and after every input reset.
     */
    private fun updateVisibility() {
        mEmoji?.visible()
    }

    override fun triggerEmojiAction() {
        val checker = managerContext.checkerAbility
        // A missing checker ability counts as a refusal, so the keyboard never opens without an
        // explicit approval.
        if (checker == null || !checker.checkCanEmojiClick(mEmoji)) {
            return
        }
        val parameter = CommentMobParameters.Builder().appendClickType("click_emoji_icon").build()
        val keyBoardParams = KeyboardParam.Builder().apply {
            // commentInputViewType falls back to 0 when unset.
            setLandscape(managerContext.isLandscape)
                .setViewType(managerContext.commentInputViewType ?: 0)
                .setShowEmojiPanel(true)
            setMobParameters(parameter)
        }
        managerContext.keyBoardAbility?.commonShowKeyboard(keyBoardParams.build())
    }
}
