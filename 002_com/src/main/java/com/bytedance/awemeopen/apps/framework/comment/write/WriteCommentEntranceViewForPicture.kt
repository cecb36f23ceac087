/*
 * Drives the tap-to-comment text bar under a picture post and connects it to a shared comment
 * input manager. setPageOwner supplies the activity, two page-scoped view models and the input
 * manager proxy, and init finds the bar and installs its click handler. The click handler
 * dereferences hostActivity with !!, so setPageOwner must run before the first tap. A tap checks
 * the current post's comment permission, asks for login, and then posts a showKeyboard request to
 * the main thread. Keyboard, emoji and publish callbacks from the proxy become analytics events,
 * and draft text flows from the content LiveData into the cache LiveData and onto the bar through
 * updateView.
 */
package com.bytedance.awemeopen.apps.framework.comment.write

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Observer

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.comment.api.param.ICmtInputMangerDependency
import com.bytedance.awemeopen.apps.framework.comment.api.services.OnEmojiService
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
import com.bytedance.awemeopen.infra.util.ToastUtils

/**
 * Picture-post version of the comment entrance; parent is the container searched for the input bar
 * view, and callback is told about successful publishes.
 */
class WriteCommentEntranceViewForPicture(val parent: ViewGroup,
                                         callback: IWriteCommentCallback): AbsWriteCommentEntranceView() {
    private var mInputContentViewModel: CommentInputContentViewModel? = null
    private var tvCommentContent: TextView? = null
    val commentInterface: IWriteCommentCallback
    /**
     * Handler bound to the main looper, so the keyboard request runs on the main thread whichever
     * thread invokes the login lambda.
     */
    private var mHandler: Handler
    private var dataViewModel: CommentCommonDataViewModel? = null
    var hostActivity: Activity? = null
    private var mInputManagerProxy: ICommentInputManagerProxy? = null
    /**
     * Resolved once at construction from AoServiceManager and reused for every follow check in the
     * click handler and in refreshData.
     */
    private val followService: IFollowService = AoServiceManager.get(
        IFollowService::class.java)

    init {
        commentInterface = callback
        mHandler = Handler(Looper.getMainLooper())
    }


    /**
     * If parent has no R.id.et_input view, tvCommentContent stays null and every later text update
     * becomes a no-op through the safe calls.
     */
    override fun init() {
        tvCommentContent = parent.findViewById(R.id.et_input)
        tvCommentContent?.setOnClickListener(object : DebounceOnClickListener() {
            override fun doClick(v: View) {
                // A missing view model or post makes this comparison null rather than false, so a
                // tap without a current post is not blocked here.
                if (dataViewModel?.currentAweme?.canComment() == false) {
                    ToastUtils.showToast(hostActivity!!, R.string.aos_write_comment_publish_forbid)
                    return
                }
                // The !! on currentAweme is only reached once the status equals 1, which already
                // implies a non-null post, so it cannot throw at this point.
                if ((dataViewModel?.currentAweme?.commentPermissionInfo?.commentPermissionStatus == 1) && !followService.isFollowed(dataViewModel?.currentAweme!!)) {
                    ToastUtils.showToast(hostActivity!!, R.string.aos_write_comment_publish_fans_limit)
                    return
                }
                // Same check as above for status 2, except that isFollowed is called with the
                // extra argument 2 and a different toast is shown.
                if ((dataViewModel?.currentAweme?.commentPermissionInfo?.commentPermissionStatus == 2) && !followService.isFollowed(dataViewModel?.currentAweme!!, 2)) {
                    ToastUtils.showToast(hostActivity!!, R.string.aos_write_comment_publish_mutual_limit)
                    return
                }
                // The keyboard request is passed to doNeedLogin as a lambda under the comment
                // login type rather than being run directly.
                doNeedLogin(hostActivity!!, AOLoginType.AOLoginType_COMMENT) {
                    mHandler.post {
                        // The click type "click_text_bar" is the value onKeyboardViewShow matches
                        // before it reports enter_text, so both must stay in step.
                        mInputManagerProxy?.showKeyboard(
                            false,
                            "click_text_bar",
                            CommentMobParameters.Builder()
                                .appendClickType("click_text_bar")
                                .appendEnterFrom(dataViewModel?.sceneId)
                                .appendPreviousPage(dataViewModel?.previousPage)
                                .appendGroupId(dataViewModel?.currentAweme?.aid)
                                .appendAuthorOpenId(dataViewModel?.currentAweme?.author?.openId)
                                .appendimprId(dataViewModel?.currentAweme?.logPb?.imprId)
                                .appendCommentCategory("original")
                                .build()
                        )
                    }
                }
            }
        })
    }

    /**
     * Must run before init's click handler is used, because that handler relies on hostActivity,
     * dataViewModel and mInputManagerProxy set here.
     */
    override fun setPageOwner(pageOwner: AosPageOwner, isDaynamicView: Boolean) {
        hostActivity = pageOwner.getActivity()
        mInputContentViewModel = CommentInputContentViewModel.get(pageOwner.getViewModelStoreOwner())
        dataViewModel = CommentCommonDataViewModel.get(pageOwner.getViewModelStoreOwner())
        mInputManagerProxy = CommentInputManagerProxyFactory.getCommentInputManagerProxy(pageOwner
            , object : ICmtInputMangerDependency {
            // One Aweme per dependency object; getAweme only rewrites its aid from awemeId on each
            // call, and its other fields keep their defaults.
            var mAweme: Aweme = Aweme()

            override fun getAweme(): Aweme {
                mAweme.aid = awemeId.toString()
                return mAweme
            }

            // Clears the cache first and then the content. Setting the content triggers the
            // observer below, which copies the (awemeId, null) pair into the cache and redraws the
            // hint.
            override fun publishCommentSuccess(mobParameters: CommentMobParameters?, commentCreateResult: CommentCreateResult) {
                commentInterface.onPublishSuccess(commentCreateResult)
                mInputContentViewModel?.cacheContentLiveData?.value = Pair(awemeId!!,
                    null)
                mInputContentViewModel?.contentLiveData?.value = Pair(awemeId!!,
                    null)
                // Missing parameters fall back to empty strings, and emoji_times falls back to 0,
                // so every map value is non-null as Map<String, Any> requires.
                val map = mutableMapOf<String, Any>()
                map["enter_from"] = mobParameters?.enterFrom ?: ""
                map["author_openid"] = mobParameters?.authorOpenId ?: ""
                map["group_id"] = mobParameters?.groupId ?: ""
                map["enter_method"] = mobParameters?.clickType ?: ""
                map["impr_id"] = mobParameters?.imprId ?: ""
                map["comment_category"] = mobParameters?.commentCategory ?: ""
                map["emoji_times"] = mobParameters?.emojiTimes ?: 0
                map["previous_page"] = mobParameters?.previousPage ?: ""
                AosEventReporter.reportCommentEvent("post_comment", map)
            }

            override fun getEventType(): String {
                return "write_comment"
            }

            override fun getKeyboardView(): IKeyboardView? {
                // Returns null when keyboardContainer is null or its get yields nothing; a
                // non-IKeyboardView value would fail the cast.
                return KeyboardDialogFactory.keyboardContainer?.get() as IKeyboardView?
            }

            override fun getCommentInputViewType(): Int? {
                return 1
            }
        }, "comment_list")
        mInputManagerProxy?.registerCmtInputManagerService(
            object : OnKeyBoardService() {
                // Reports enter_text only when the keyboard was opened from the bar tap; other
                // click types report nothing here.
                override fun onKeyboardViewShow(isEmojiPanel: Boolean, mobParameters: CommentMobParameters?) {
                    if (mobParameters?.clickType == "click_text_bar") {
                        val map = mutableMapOf<String, Any>()
                        map["enter_from"] = mobParameters.enterFrom ?: ""
                        map["author_openid"] = mobParameters.authorOpenId ?: ""
                        map["group_id"] = mobParameters.groupId ?: ""
                        map["enter_method"] = mobParameters.clickType
                        map["impr_id"] = mobParameters.imprId ?: ""
                        map["comment_category"] = mobParameters.commentCategory ?: ""
                        map["previous_page"] = mobParameters.previousPage ?: ""
                        AosEventReporter.reportCommentEvent("enter_text", map)
                    }
                }

                override fun onKeyboardViewDismiss(text: String?, emoji: Emoji?,
                    isFromOutSide: Boolean?,
                    mobParameters: CommentMobParameters?,) {
                    // Only closes by "click_space" or "post_comment" report close_text; other
                    // close methods, or missing parameters, are ignored.
                    if ((mobParameters?.closeMethod == "click_space") || (mobParameters?.closeMethod == "post_comment")) {
                        val map = mutableMapOf<String, Any>()
                        map["enter_from"] = mobParameters.enterFrom ?: ""
                        map["author_openid"] = mobParameters.authorOpenId ?: ""
                        map["group_id"] = mobParameters.groupId ?: ""
                        // Prefers the emoji-to-keyboard method when it is non-empty. For example,
                        // an empty string falls back to clickType, giving "click_text_bar" after a
                        // bar tap.
                        map["enter_method"] = if (mobParameters.emojiToKeyboardMethod?.isNotEmpty() == true) {
                            mobParameters.emojiToKeyboardMethod!!
                        } else {
                            mobParameters.clickType
                        }
                        map["close_method"] = mobParameters.closeMethod ?: ""
                        map["impr_id"] = mobParameters.imprId ?: ""
                        map["comment_category"] = mobParameters.commentCategory ?: ""
                        map["previous_page"] = mobParameters.previousPage ?: ""
                        AosEventReporter.reportCommentEvent("close_text", map)
                    }
                }

                // Reports on every emoji panel show, using the emoji-to-keyboard method as
                // enter_method and empty strings for any missing parameters.
                override fun onShowEmojiPanel(mobParameters: CommentMobParameters?) {
                    val map = mutableMapOf<String, Any>()
                    map["enter_from"] = mobParameters?.enterFrom ?: ""
                    map["author_openid"] = mobParameters?.authorOpenId ?: ""
                    map["group_id"] = mobParameters?.groupId ?: ""
                    map["enter_method"] = mobParameters?.emojiToKeyboardMethod ?: ""
                    map["impr_id"] = mobParameters?.imprId ?: ""
                    map["comment_category"] = mobParameters?.commentCategory ?: ""
                    map["previous_page"] = mobParameters?.previousPage ?: ""
                    AosEventReporter.reportCommentEvent("show_emoji_board", map)
                }

                // Sends two events: enter_text, built from the parameters, and emoji_to_keyboard,
                // which takes enter_from from dataViewModel.sceneId, fixes comment_category to
                // "original" and adds the return method.
                override fun onEmojiToKeyboard(mobParameters: CommentMobParameters?, method: String?) {
                    val map = mutableMapOf<String, Any>()
                    map["enter_from"] = mobParameters?.enterFrom ?: ""
                    map["author_openid"] = mobParameters?.authorOpenId ?: ""
                    map["group_id"] = mobParameters?.groupId ?: ""
                    map["enter_method"] = mobParameters?.emojiToKeyboardMethod ?: ""
                    map["impr_id"] = mobParameters?.imprId ?: ""
                    map["comment_category"] = mobParameters?.commentCategory ?: ""
                    map["previous_page"] = mobParameters?.previousPage ?: ""
                    AosEventReporter.reportCommentEvent("enter_text", map)

                    val mapEmoji = mutableMapOf<String, Any>()
                    mapEmoji["enter_from"] = dataViewModel?.sceneId ?: ""
                    mapEmoji["author_openid"] = mobParameters?.authorOpenId ?: ""
                    mapEmoji["group_id"] = mobParameters?.groupId ?: ""
                    mapEmoji["enter_method"] = mobParameters?.emojiToKeyboardMethod ?: ""
                    mapEmoji["impr_id"] = mobParameters?.imprId ?: ""
                    mapEmoji["comment_category"] = "original"
                    mapEmoji["return_method"] = method ?: ""
                    mapEmoji["previous_page"] = mobParameters?.previousPage ?: ""
                    AosEventReporter.reportCommentEvent("emoji_to_keyboard", mapEmoji)
                }
            })
        // Registers an OnEmojiService that overrides nothing, so only its default behaviour
        // applies.
        mInputManagerProxy?.registerCmtInputManagerService(
            object : OnEmojiService() {})
        // The observer is tied to the page's lifecycle owner. Each non-null pair is copied into
        // the cache before drawing, so refreshData can redraw the same draft later; null pairs are
        // ignored.
        mInputContentViewModel?.contentLiveData?.observe(pageOwner.getLifecycleOwner(),
            object : Observer<Pair<String,
                Editable?>?> {

                override fun onChanged(t: Pair<String, Editable?>?) {
                    t?.let {
                        mInputContentViewModel?.cacheContentLiveData?.value = it
                        updateView(it)
                    }
                }
            })
    }


    /**
     * A null pair, a null Editable or empty text all show the hint string; any other text is set
     * on the bar and then passed to EmojiViewHelper.checkEmojiInner.
     */
    private fun updateView(it: Pair<String, Editable?>?) {
        val editable = it?.second
        val content = editable?.toString()
        if (content.isNullOrEmpty()) {
            tvCommentContent?.text = parent.context.resources.getString(
                R.string.slides_comment_input_bar_hint)
        } else {
            tvCommentContent?.text = it?.second?.toString()
            EmojiViewHelper.checkEmojiInner(tvCommentContent)
        }
    }

    /**
     * Draws the cached draft first, then runs the same three permission checks as the click
     * handler. A failing check replaces the bar text with its message instead of showing a toast.
     */
    override fun refreshData() {
        var tempData: Pair<String, Editable?>? = null
        mInputContentViewModel?.let {
            // A null cache LiveData, or a missing view model, leaves tempData null, and updateView
            // then shows the hint.
            if (it.cacheContentLiveData != null) {
                tempData = it.cacheContentLiveData!!.value
            }
        }
        updateView(tempData)
            // As in the click handler, a missing post yields null here, so the refresh goes on to
            // the follow checks instead of showing the forbidden message.
            if (dataViewModel?.currentAweme?.canComment() == false) {
                tvCommentContent?.setText(R.string.aos_write_comment_publish_forbid)
                return
            }
            if ((dataViewModel?.currentAweme?.commentPermissionInfo?.commentPermissionStatus == 1) && !followService.isFollowed(dataViewModel?.currentAweme!!)) {
                tvCommentContent?.setText(R.string.aos_write_comment_publish_fans_limit)
                return
            }
            if ((dataViewModel?.currentAweme?.commentPermissionInfo?.commentPermissionStatus == 2) && !followService.isFollowed(dataViewModel?.currentAweme!!, 2)) {
                tvCommentContent?.setText(R.string.aos_write_comment_publish_mutual_limit)
                return
            }
            // When every check passes, the bar shows the cached draft, or the hint when there is none.
            updateView(tempData)
    }
}
