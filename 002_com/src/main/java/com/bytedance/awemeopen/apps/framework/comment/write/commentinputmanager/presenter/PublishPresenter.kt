/*
 * Publishes a comment typed in the input panel. onBind registers a keyboard service that forwards
 * publish clicks to processClickPublishInternal, which validates the text, sends it through
 * WriteCommentModel and reports the outcome. That method and the request callbacks share the
 * isPublishing flag, which stops a second tap from starting another request while one is in
 * flight. On success the keyboard is hidden and the page dependency receives the created comment;
 * on failure a toast is shown. onBind must run first, because the model and the keyboard
 * registration are only created there.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.presenter

import android.os.Handler
import android.os.Looper

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.comment.api.services.OnKeyBoardService
import com.bytedance.awemeopen.apps.framework.comment.api.services.OnPublishService
import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.apps.framework.comment.model.WriteCommentModel
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.BaseInputManagerPresenter
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.ManagerContext
import com.bytedance.awemeopen.apps.framework.comment.write.model.TextExtraStruct
import com.bytedance.awemeopen.apps.framework.comment.write.utils.KeyBoardInputUtil
import com.bytedance.awemeopen.apps.framework.utils.emoji.EmojiViewHelper
import com.bytedance.awemeopen.bizmodels.comment.CommentCreateResult
import com.bytedance.awemeopen.bizmodels.user.AOLoginType
import com.bytedance.awemeopen.bizmodels.user.LoginConfig
import com.bytedance.awemeopen.common.service.comment.CommentPublishCallback
import com.bytedance.awemeopen.infra.util.ToastUtils

class PublishPresenter(managerContext: ManagerContext, tag: String) :
    BaseInputManagerPresenter<OnPublishService>(managerContext, tag), PublishAbility {

    /**
     * Set from the moment a request is sent until it fails, or until 500 ms after it succeeds.
     */
    private var isPublishing = false
    private var writeCommentModel: WriteCommentModel? = null
    /**
     * Uses the main looper, so the delayed reset of isPublishing runs on the UI thread.
     */
    val mHandler = Handler(Looper.getMainLooper())
    private var mKeyBoardService: OnKeyBoardService? = null

    init {
        managerContext.publishAbility = registerCmtInputAbility(PublishAbility::class.java, this)
    }

    override fun onBind() {
        writeCommentModel = WriteCommentModel()
        mKeyBoardService = object : OnKeyBoardService() {
            override fun onClickPublishInternal(
                contentText: CharSequence?,
                emojiData: List<TextExtraStruct>?,
                action: String?,
                mobParameter: CommentMobParameters?) {
                processClickPublishInternal(contentText, emojiData, mobParameter)
            }
        }.apply {
            // The service receives nothing until it is registered here. If the keyboard ability is
            // absent, publish clicks never reach this presenter.
            managerContext.keyBoardAbility?.registerKeyBoardServices(this)
        }
    }

    fun isPublishing() = isPublishing

    fun setPublishing(isPublish: Boolean) {
        isPublishing = isPublish
    }

    override fun processClickPublishInternal(
        contentText: CharSequence?,
        emojiData: List<TextExtraStruct>?,
        mobParameter: CommentMobParameters?
    ) {
        // Null or whitespace-only text is rejected with a toast. For example, "  \n" trims to
        // empty.
        if ((contentText?.toString() ?: "").trim().isEmpty()) {
            ToastUtils.showToast(managerContext.mContext, R.string.aos_write_comment_publish_content_empty)
            return
        }
        // The limit is checked against the untrimmed length in UTF-16 chars, so leading and
        // trailing spaces count toward it.
        if (contentText.toString().length > KeyBoardInputUtil.getWhiteAccountMaxWordCount()) {
            ToastUtils.showToast(managerContext.mContext, R.string.aos_write_comment_publish_count_out_of_limit)
            return
        }
        // Validation toasts still appear while a request is in flight; only the send itself is
        // skipped.
        if (isPublishing) return
        isPublishing = true
        // Card mode applies only when extraMap holds exactly "1", and it is then passed on through
        // the login config's extra map.
        val isCardMode =
            managerContext.pageOwner.extraMap.containsKey("is_card_mode") && managerContext.pageOwner.extraMap["is_card_mode"] == "1"
        // A missing aweme id is sent as an empty string.
        writeCommentModel?.publishComment(
            managerContext.param?.dependency?.aweme?.aid ?: "",
            contentText.toString(),
            LoginConfig(
                managerContext.pageOwner.getActivity(),
                AOLoginType.AOLoginType_COMMENT,
                if (isCardMode) mapOf("is_card_mode" to "1") else mutableMapOf()
            ),
            object : CommentPublishCallback {
                override fun onSuccess(data: CommentCreateResult) {
                    // Copies the caller's statistics fields and adds post_comment as the close
                    // method, plus the number of emojis in the sent text.
                    val parameter = CommentMobParameters.Builder()
                        .appendAuthorOpenId(mobParameter?.authorOpenId)
                        .appendEnterFrom(mobParameter?.enterFrom)
                        .appendPreviousPage(mobParameter?.previousPage)
                        .appendGroupId(mobParameter?.groupId)
                        .appendimprId(mobParameter?.imprId)
                        .appendClickType(mobParameter?.clickType ?: "")
                        .appendCloseMethod("post_comment")
                        .appendEmojiTimes(EmojiViewHelper.getEmojiNum(contentText.toString()))
                        .build()
                    managerContext.keyBoardAbility?.hideKeyBoardView(parameter)
                    managerContext.param?.dependency?.publishCommentSuccess(parameter, data)
                    // The flag stays set for 500 ms after success, so a repeated tap just after
                    // posting does not publish the same text again.
                    mHandler.postDelayed({
                        isPublishing = false
                    }, 500)
                }

                override fun onFail(throwable: Exception?) {
                    // Cleared at once on failure, so the user can retry immediately.
                    isPublishing = false
                    ToastUtils.showToast(managerContext.mContext,R.string.aos_write_comment_publish_failed)
                }
            }
        )
    }
}
