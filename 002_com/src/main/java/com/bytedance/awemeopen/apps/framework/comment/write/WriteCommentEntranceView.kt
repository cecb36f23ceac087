/*
 * Runs the one-line comment entry bar: it binds the bar's views, checks the current Aweme's
 * comment permission and login on each tap, and then asks the input manager proxy to open the text
 * keyboard or the emoji panel. setPageOwner must run before any tap, because it sets hostActivity,
 * both view models and the proxy that every click handler reads, while init only finds views and
 * attaches listeners. Draft text arrives through contentLiveData. The observer copies it into
 * cacheContentLiveData and shows it in the bar, and refreshData later rereads that cache and shows
 * a permission message or the hint over it. Keyboard, emoji and publish events coming back from
 * the proxy are turned into reportCommentEvent calls.
 */
package com.bytedance.awemeopen.apps.framework.comment.write

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.comment.api.param.ICmtInputMangerDependency
import com.bytedance.awemeopen.apps.framework.comment.api.services.OnCmtInputOnService
import com.bytedance.awemeopen.apps.framework.comment.api.services.OnKeyBoardService
import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.apps.framework.comment.util.doNeedLogin
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.interfaces.CommentInputManagerProxyFactory
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.interfaces.ICommentInputManagerProxy
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentCommonDataViewModel
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentInputContentViewModel
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.apps.framework.utils.DebounceOnClickListener
import com.bytedance.awemeopen.apps.framework.utils.emoji.EmojiViewHelper
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.comment.CommentCreateResult
import com.bytedance.awemeopen.bizmodels.emoji.Emoji
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.user.AOLoginType
import com.bytedance.awemeopen.common.service.follow.IFollowService
import com.bytedance.awemeopen.export.api.utils.kts.gone
import com.bytedance.awemeopen.export.api.utils.kts.visible
import com.bytedance.awemeopen.infra.util.ToastUtils

/**
 * parent must contain every view looked up by id in init and setPageOwner. callback is kept as
 * commentInterface and is only called after a successful publish.
 */
class WriteCommentEntranceView(
    val parent: ViewGroup,
    callback: IWriteCommentCallback
) :
    AbsWriteCommentEntranceView() {

    /**
     * Outer container of the bar. It is made visible in init and recoloured only in dark mode.
     */
    private var layoutWriteComment: ViewGroup? = null
    /**
     * Holds the draft as a Pair of an id string and an Editable. It stays null until setPageOwner,
     * and until then draft reads and writes are skipped.
     */
    private var mInputContentViewModel: CommentInputContentViewModel? = null
    /**
     * Created in setPageOwner. While it is null, the publish button and both keyboard requests do
     * nothing.
     */
    var mInputManagerProxy: ICommentInputManagerProxy? = null

    /**
     * Supplies currentAweme, sceneId and mHint, which the permission checks, the analytics
     * builders and the hint text all read.
     */
    var dataViewModel: CommentCommonDataViewModel? = null
    // view
    private var rlWriteComment: RelativeLayout? = null
    private var tvCommentContent: TextView? = null
    private var tvCommentPublish: TextView? = null
    private var ivCommentEmoji: ImageView? = null

    // listener
    val commentInterface = callback
    /**
     * Bound to the main looper, so the keyboard-opening code posted from the login callback runs
     * as a later main-thread message.
     */
    var mHandler = Handler(Looper.getMainLooper())

    /**
     * Resolved once when the object is built. isFollowed is called without an extra argument for
     * the follower-only rule and with 2 for the mutual rule.
     */
    private val followService: IFollowService = AoServiceManager.get(IFollowService::class.java)

    /**
     * The parent's layout must already be inflated. The listeners read dataViewModel, hostActivity
     * and the proxy only at click time, so init and setPageOwner may run in either order as long
     * as both come before a tap.
     */
    override fun init() {
        layoutWriteComment = parent.findViewById(R.id.layout_write_comment)
        layoutWriteComment?.visible()

        rlWriteComment = parent.findViewById<RelativeLayout>(R.id.rl_write_comment)
        ivCommentEmoji = parent.findViewById(R.id.iv_write_comment_emoji)
        tvCommentContent = parent.findViewById(R.id.tv_comment_content)
        // The debounced publish button hands off to the proxy, which sends whatever content it
        // holds.
        tvCommentPublish = parent.findViewById<TextView?>(R.id.tv_comment_publish)
            ?.also {
                it.setOnClickListener(object : DebounceOnClickListener() {
                    override fun doClick(v: View) {
                        mInputManagerProxy?.onClickPublish()
                    }
                })
            }
        // A text-bar tap runs the checks in order: canComment, follower-only, mutual, then login.
        // The first check that fails shows its toast and stops the tap.
        rlWriteComment?.setOnClickListener(object : DebounceOnClickListener() {
            override fun doClick(v: View?) {
                // canComment is nullable, so only an explicit false blocks. A missing view model
                // or Aweme yields null and passes this check.
                val canComment = dataViewModel?.currentAweme?.canComment()
                if (canComment == false) {
                    ToastUtils.showToast(
                        hostActivity!!,
                        R.string.aos_write_comment_publish_forbid
                    )
                    return
                }
                // 1: only followers may comment
                val needFans =
                    dataViewModel?.currentAweme?.commentPermissionInfo?.commentPermissionStatus == 1
                // needFans can only be true when the chain read status 1 from a non-null
                // currentAweme, which is why the !! on the same Aweme cannot fail here.
                if (needFans && !followService.isFollowed(dataViewModel?.currentAweme!!)) {
                    ToastUtils.showToast(
                        hostActivity!!,
                        R.string.aos_write_comment_publish_fans_limit
                    )
                    return
                }
                // 2: only mutual followers may comment
                val needMutual =
                    dataViewModel?.currentAweme?.commentPermissionInfo?.commentPermissionStatus == 2
                // Same pattern as the follower rule. Status 2 is the only case that calls
                // isFollowed with the extra argument 2.
                if (needMutual && !followService.isFollowed(dataViewModel?.currentAweme!!, 2)) {
                    ToastUtils.showToast(
                        hostActivity!!,
                        R.string.aos_write_comment_publish_mutual_limit
                    )
                    return
                }

                // The lambda handed to doNeedLogin is the only place the keyboard is opened for
                // this tap.
                doNeedLogin(
                    hostActivity!!,
                    AOLoginType.AOLoginType_COMMENT,
                    {
                        mHandler.post {
                            // false selects the text keyboard, unlike the emoji handler. The click
                            // type "click_text_bar" is the value onKeyboardViewShow checks before
                            // it reports enter_text.
                            mInputManagerProxy?.showKeyboard(
                                false, "click_text_bar", CommentMobParameters.Builder()
                                    .appendClickType("click_text_bar")
                                    .appendEnterFrom(dataViewModel?.sceneId)
                                    .appendGroupId(dataViewModel?.currentAweme?.aid)
                                    .appendAuthorOpenId(dataViewModel?.currentAweme?.author?.openId)
                                    .appendimprId(dataViewModel?.currentAweme?.logPb?.imprId)
                                    .appendCommentCategory("original")
                                    .build()
                            )
                        }
                    }
                )
            }
        })

        // Runs the same checks in the same order as the text-bar handler. Any change to the
        // permission rules has to be made here, in the text-bar handler and in refreshData.
        ivCommentEmoji?.setOnClickListener(object : DebounceOnClickListener() {
            override fun doClick(v: View?) {
                val canComment = dataViewModel?.currentAweme?.canComment()
                if (canComment == false) {
                    ToastUtils.showToast(
                        hostActivity!!,
                        R.string.aos_write_comment_publish_forbid
                    )
                    return
                }
                val needFans =
                    dataViewModel?.currentAweme?.commentPermissionInfo?.commentPermissionStatus == 1
                if (needFans && !followService.isFollowed(dataViewModel?.currentAweme!!)) {
                    ToastUtils.showToast(
                        hostActivity!!,
                        R.string.aos_write_comment_publish_fans_limit
                    )
                    return
                }
                val needMutual =
                    dataViewModel?.currentAweme?.commentPermissionInfo?.commentPermissionStatus == 2
                if (needMutual && !followService.isFollowed(dataViewModel?.currentAweme!!, 2)) {
                    ToastUtils.showToast(
                        hostActivity!!,
                        R.string.aos_write_comment_publish_mutual_limit
                    )
                    return
                }

                doNeedLogin(
                    hostActivity!!,
                    AOLoginType.AOLoginType_COMMENT,
                    {
                        mHandler.post {
                            // true opens the emoji panel. Because the click type is
                            // "click_emoji_icon", onKeyboardViewShow does not report enter_text
                            // for this open.
                            mInputManagerProxy?.showKeyboard(
                                true, "click_emoji_icon", CommentMobParameters.Builder()
                                    .appendClickType("click_emoji_icon")
                                    .appendEnterFrom(dataViewModel?.sceneId)
                                    .appendGroupId(dataViewModel?.currentAweme?.aid)
                                    .appendAuthorOpenId(dataViewModel?.currentAweme?.author?.openId)
                                    .appendimprId(dataViewModel?.currentAweme?.logPb?.imprId)
                                    .appendCommentCategory("original")
                                    .build()
                            )
                        }
                    }
                )
            }
        })
    }

    /**
     * Every toast and doNeedLogin call unwraps this with !!.
     */
    var hostActivity: Activity? = null

    /**
     * Both view models come from the owner's viewModelStoreOwner, so every view sharing that owner
     * shares the same draft and Aweme data. The method also creates the proxy, registers its
     * services, observes the draft and applies dark colours.
     */
    override fun setPageOwner(mPageOwner: AosPageOwner, darkMode: Boolean) {
        this.hostActivity = mPageOwner.getActivity()
        mInputContentViewModel =
            CommentInputContentViewModel.get(mPageOwner.viewModelStoreOwner)
        dataViewModel =
            CommentCommonDataViewModel.get(mPageOwner.viewModelStoreOwner)
        mInputManagerProxy = CommentInputManagerProxyFactory.getCommentInputManagerProxy(
            mPageOwner,
            object : ICmtInputMangerDependency {
                // One Aweme instance is reused for every call. getAweme only overwrites its aid,
                // so all other fields keep their defaults.
                var mAweme = Aweme()

                override fun getAweme(): Aweme {
                    // getAwemeId() is nullable here, and Kotlin's toString on a null value gives
                    // the text "null".
                    mAweme.aid = getAwemeId().toString()
                    return mAweme
                }

                override fun publishCommentSuccess(
                    commentMobParameters: CommentMobParameters?,
                    commentCreateResult: CommentCreateResult
                ) {
                    // The callback is notified first, and then the draft is cleared by writing
                    // (id, null) to both live data. The contentLiveData write fires the observer,
                    // which calls updateView, so the hint returns and the publish button is
                    // hidden.
                    commentInterface.onPublishSuccess(commentCreateResult)
                    getAwemeId().let {
                        // The !! requires getAwemeId() to be non-null when a publish succeeds.
                        val pair = Pair(it!!, null)
                        mInputContentViewModel?.cacheContentLiveData?.value = pair
                        mInputContentViewModel?.contentLiveData?.value = pair
                    }
                    // Each missing parameter becomes "" and emoji_times becomes 0, so the map
                    // holds no nulls, as its non-null value type requires.
                    val params = mutableMapOf<String, Any>()
                    params["enter_from"] = commentMobParameters?.enterFrom ?: ""
                    params["author_openid"] = commentMobParameters?.authorOpenId ?: ""
                    params["group_id"] = commentMobParameters?.groupId ?: ""
                    params["enter_method"] = commentMobParameters?.clickType ?: ""
                    params["impr_id"] = commentMobParameters?.imprId ?: ""
                    params["comment_category"] = commentMobParameters?.commentCategory ?: ""
                    params["emoji_times"] = commentMobParameters?.emojiTimes ?: 0
                    // This is "1" only when extraMap has is_card_mode set to exactly "1". For
                    // example, a missing key or the value "true" gives "0".
                    params["is_card_sdk"] =
                        if (mPageOwner.extraMap.containsKey("is_card_mode") &&
                            mPageOwner.extraMap["is_card_mode"] == "1"
                        ) "1" else "0"
                    AosEventReporter.reportCommentEvent("post_comment", params)
                }

                override fun getKeyboardView(): IKeyboardView? {
                    // Returns null when KeyboardDialogFactory holds no keyboardContainer.
                    return KeyboardDialogFactory.keyboardContainer?.get()
                }

                override fun getCommentInputViewType(): Int? {
                    // The fixed view type 1, the event type "write_comment" and the final
                    // "comment_list" argument are what this entrance passes to the proxy factory.
                    return 1
                }

                override fun getEventType(): String {
                    return "write_comment"
                }
            },
            "comment_list"
        )

        // Turns the proxy's keyboard and emoji callbacks into analytics events and does not change
        // the bar's views.
        mInputManagerProxy?.registerCmtInputManagerService(object : OnKeyBoardService() {
            override fun onKeyboardViewShow(
                hasFocus: Boolean,
                data: CommentMobParameters?,
            ) {
                // Only opens started from the text bar report enter_text here. A null data also
                // skips the report.
                if (data?.clickType == "click_text_bar") {
                    val params = mutableMapOf<String, Any>()
                    params["enter_from"] = data.enterFrom ?: ""
                    params["author_openid"] = data.authorOpenId ?: ""
                    params["group_id"] = data.groupId ?: ""
                    params["enter_method"] = data.clickType ?: ""
                    params["impr_id"] = data.imprId ?: ""
                    params["comment_category"] = data.commentCategory ?: ""
                    params["previous_page"] = data.previousPage ?: ""
                    AosEventReporter.reportCommentEvent("enter_text", params)
                }
            }

            override fun onKeyboardViewDismiss(
                text: String?,
                emoji: Emoji?,
                keepFocus: Boolean?,
                data: CommentMobParameters?,

                ) {
                // close_text is reported only for the close methods "click_space" and
                // "post_comment". Any other method, or null data, reports nothing, and inside the
                // branch data is smart-cast to non-null.
                if (data?.closeMethod == "click_space" || data?.closeMethod == "post_comment") {
                    // The value type is nullable because enter_method can be a null clickType.
                    val params = mutableMapOf<String, Any?>()
                    params["enter_from"] = data.enterFrom ?: ""
                    params["author_openid"] = data.authorOpenId ?: ""
                    params["group_id"] = data.groupId ?: ""
                    // A non-empty emojiToKeyboardMethod wins. For example, "" together with
                    // clickType "click_text_bar" gives "click_text_bar".
                    params["enter_method"] = if (data.emojiToKeyboardMethod.isNullOrEmpty()) {
                        data.clickType
                    } else {
                        data.emojiToKeyboardMethod!!
                    }
                    params["close_method"] = data.closeMethod ?: ""
                    params["impr_id"] = data.imprId ?: ""
                    params["comment_category"] = data.commentCategory ?: ""
                    params["previous_page"] = data.previousPage ?: ""
                    AosEventReporter.reportCommentEvent("close_text", params)
                }
            }

            // Reported on every emoji panel show. Null data produces empty strings for every
            // field.
            override fun onShowEmojiPanel(data: CommentMobParameters?) {
                val params = mutableMapOf<String, Any>()
                params["enter_from"] = data?.enterFrom ?: ""
                params["author_openid"] = data?.authorOpenId ?: ""
                params["group_id"] = data?.groupId ?: ""
                params["enter_method"] = data?.emojiToKeyboardMethod ?: ""
                params["impr_id"] = data?.imprId ?: ""
                params["comment_category"] = data?.commentCategory ?: ""
                params["previous_page"] = data?.previousPage ?: ""
                AosEventReporter.reportCommentEvent("show_emoji_board", params)
            }

            // Sends two events. enter_text uses the parameter fields, while emoji_to_keyboard
            // takes enter_from from dataViewModel.sceneId, fixes comment_category to "original"
            // and uses emojiViewShow, or "", as return_method.
            override fun onEmojiToKeyboard(commentMobParameters: CommentMobParameters?, emojiViewShow: String?) {
                val params = mutableMapOf<String, Any>()
                params["enter_from"] = commentMobParameters?.enterFrom ?: ""
                params["author_openid"] = commentMobParameters?.authorOpenId ?: ""
                params["group_id"] = commentMobParameters?.groupId ?: ""
                params["enter_method"] = commentMobParameters?.emojiToKeyboardMethod ?: ""
                params["impr_id"] = commentMobParameters?.imprId ?: ""
                params["comment_category"] = commentMobParameters?.commentCategory ?: ""
                params["previous_page"] = commentMobParameters?.previousPage ?: ""
                AosEventReporter.reportCommentEvent("enter_text", params)

                val paramsEmoji = mutableMapOf<String, Any>()
                paramsEmoji["enter_from"] = dataViewModel?.sceneId ?: ""
                paramsEmoji["author_openid"] = commentMobParameters?.authorOpenId ?: ""
                paramsEmoji["group_id"] = commentMobParameters?.groupId ?: ""
                paramsEmoji["enter_method"] = commentMobParameters?.emojiToKeyboardMethod ?: ""
                paramsEmoji["impr_id"] = commentMobParameters?.imprId ?: ""
                paramsEmoji["comment_category"] = "original"
                paramsEmoji["return_method"] = emojiViewShow.orEmpty()
                AosEventReporter.reportCommentEvent("emoji_to_keyboard", paramsEmoji)
            }
        })

        // The anonymous subclass overrides nothing, so only the base class behaviour is
        // registered.
        mInputManagerProxy?.registerCmtInputManagerService(object : OnCmtInputOnService() {
        })


        // The observer is tied to the owner's lifecycle. Null pairs are ignored, and each non-null
        // draft is copied to the cache so that refreshData can restore it later.
        mInputContentViewModel?.contentLiveData?.observe(
            mPageOwner.getLifecycleOwner(),
            Observer<Pair<String, Editable?>?> {
                it?.let {
                    mInputContentViewModel?.cacheContentLiveData?.value = it
                    updateView(it)
                }
            }
        )

        // Colours are only replaced when darkMode is true, and nothing switches them back. Light
        // mode keeps the colours set by the layout.
        if (darkMode) {
            layoutWriteComment?.setBackgroundColor(
                ContextCompat.getColor(
                    mPageOwner.getActivity(),
                    R.color.ao_bgsecondary3
                )
            )
            parent.findViewById<View>(R.id.view_divider)?.setBackgroundColor(
                ContextCompat.getColor(
                    mPageOwner.getActivity(),
                    R.color.aos_const_bg_container2
                )
            )
            rlWriteComment?.background =
                ContextCompat.getDrawable(
                    mPageOwner.getActivity(),
                    R.drawable.aos_write_comment_panel_shape_dark
                )
            tvCommentContent?.setTextColor(
                ContextCompat.getColor(
                    mPageOwner.getActivity(),
                    R.color.aos_const_text_inverse4
                )
            )
            ivCommentEmoji?.setImageResource(R.drawable.aos_write_comment_emoji_dark)
        }
    }

    /**
     * The cached draft is shown first. A blocking permission then replaces the text with its
     * message, but the publish button visibility chosen by updateView is left as it is.
     */
    override fun refreshData() {
        val pair = mInputContentViewModel?.cacheContentLiveData?.value
        updateView(pair)

        val canComment = dataViewModel?.currentAweme?.canComment()
        // The checks and their order match both click handlers, so the bar shows the same reason
        // the toast would give.
        if (canComment == false) {
            tvCommentContent?.setText(R.string.aos_write_comment_publish_forbid)
            return
        }
        val needFans =
            dataViewModel?.currentAweme?.commentPermissionInfo?.commentPermissionStatus == 1
        if (needFans && !followService.isFollowed(dataViewModel?.currentAweme!!)) {
            tvCommentContent?.setText(R.string.aos_write_comment_publish_fans_limit)
            return
        }
        val needMutual =
            dataViewModel?.currentAweme?.commentPermissionInfo?.commentPermissionStatus == 2
        if (needMutual && !followService.isFollowed(dataViewModel?.currentAweme!!, 2)) {
            tvCommentContent?.setText(R.string.aos_write_comment_publish_mutual_limit)
            return
        }

        // Covers both a null pair and an empty Editable, so the hint is shown whenever no draft
        // text exists and no permission message applies.
        if (pair?.second.isNullOrEmpty()) tvCommentContent?.text = dataViewModel?.mHint
    }

    /**
     * Non-empty text is shown with emoji rendering and the publish button visible. Anything else
     * shows the hint and hides the button, so for example ("42", empty Editable) shows the hint.
     */
    private fun updateView(pair: Pair<String, Editable?>?) {
        if (pair != null && !pair.second?.toString().isNullOrEmpty()) {
            tvCommentContent?.text = pair.second?.toString()
            // Runs after the text is set, so it processes the draft that was just shown.
            EmojiViewHelper.checkEmojiInner(tvCommentContent)
            tvCommentPublish?.visible()
        } else {
            tvCommentContent?.text = dataViewModel?.mHint
            tvCommentPublish?.gone()
        }
    }
}
