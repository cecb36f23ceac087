/*
 * Provides the comment entry bar for picture posts. Tapping the text view checks whether the
 * current post takes comments and whether follow rules let the user comment, and after the login
 * step it opens the keyboard with tracking parameters. setPageOwner must run before a tap or
 * refreshData can do real work: it fills hostActivity, the two view models and the input manager
 * proxy, and until then the safe calls skip their work. Drafts move through
 * CommentInputContentViewModel, where each contentLiveData value is copied into
 * cacheContentLiveData and drawn by updateView. The keyboard, emoji and publish callbacks each
 * build a map of tracking fields and report it through AosEventReporter.
 */
package com.bytedance.awemeopen.apps.photo.view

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
import com.bytedance.awemeopen.apps.framework.comment.write.AbsWriteCommentEntranceView
import com.bytedance.awemeopen.apps.framework.comment.write.IKeyboardView
import com.bytedance.awemeopen.apps.framework.comment.write.IWriteCommentCallback
import com.bytedance.awemeopen.apps.framework.comment.write.KeyboardDialogFactory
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
 * parent must contain a TextView with id et_input, which init looks up. commentInterface is told
 * about each successful publish before the draft is cleared.
 */
class WriteCommentEntranceViewForPicture(val parent: ViewGroup, val commentInterface: IWriteCommentCallback): AbsWriteCommentEntranceView() {
    /**
     * Stays null until init finds the view, and every write to it uses a safe call, so drawing
     * before init does nothing.
     */
    private var tvCommentContent : TextView? = null
    /**
     * Bound to the main looper so the keyboard opens on the UI thread, whichever thread runs the
     * login callback.
     */
    private var mHandler = Handler(Looper.getMainLooper())

    override fun init() {
        tvCommentContent = parent.findViewById<TextView>(R.id.et_input)
        // The checks below run in order, and the first one that fails shows a toast and stops.
        // Each toast needs a non-null hostActivity.
        tvCommentContent?.setOnClickListener(object : DebounceOnClickListener(){
            override fun doClick(v: View?) {
                // Only an explicit false blocks the tap. A null dataViewModel or currentAweme
                // gives null, so the tap continues.
                if(this@WriteCommentEntranceViewForPicture.dataViewModel?.currentAweme?.canComment() == false) {
                    ToastUtils.showToast(this@WriteCommentEntranceViewForPicture.hostActivity!!, R.string.aos_write_comment_publish_forbid)
                    return
                }
                // permission status 1: only followers may comment
                val comment = this@WriteCommentEntranceViewForPicture.dataViewModel?.currentAweme?.commentPermissionInfo
                // Blocks the tap when status is 1 and isFollowed returns false. This line is only
                // reached when commentPermissionInfo was read from a non-null currentAweme.
                if(comment?.commentPermissionStatus == 1 &&
                    followService.isFollowed(dataViewModel?.currentAweme!!) == false){
                    ToastUtils.showToast(this@WriteCommentEntranceViewForPicture.hostActivity!!, R.string.aos_write_comment_publish_fans_limit)
                    return
                }

                // permission status 2: only mutual follows may comment
                val commentInfo = this@WriteCommentEntranceViewForPicture.dataViewModel?.currentAweme?.commentPermissionInfo
                // Same check for status 2, with 2 passed to isFollowed. A null result from
                // isFollowed does not block the tap, because only false does.
                if(commentInfo?.commentPermissionStatus == 2 &&
                    followService.isFollowed(dataViewModel?.currentAweme!!, 2) == false){
                    ToastUtils.showToast(this@WriteCommentEntranceViewForPicture.hostActivity!!, R.string.aos_write_comment_publish_mutual_limit)
                    return
                }

                // The keyboard is opened only from inside the lambda given to doNeedLogin, with
                // the comment login type.
                doNeedLogin(this@WriteCommentEntranceViewForPicture.hostActivity!!, AOLoginType.AOLoginType_COMMENT, {
                    mHandler.post{
                        // The click type "click_text_bar" is what onKeyboardViewShow matches
                        // before it reports enter_text, so changing it here stops that event.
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
                })
            }

        })
    }
    /**
     * Read with !! for toasts and login, so it must be set, by setPageOwner or the setter, before
     * the bar is tapped.
     */
    private var hostActivity: Activity? = null
    fun getHostActivity() = hostActivity
    fun setHostActivity(activity: Activity?) {
      hostActivity = activity
    }

    private var mInputManagerProxy: ICommentInputManagerProxy? = null
    private var dataViewModel: CommentCommonDataViewModel? = null
    private var mInputContentViewModel: CommentInputContentViewModel? = null
    /**
     * Resolved once, when the view is constructed. The tap checks and refreshData both use it.
     */
    private val followService: IFollowService = AoServiceManager.get(IFollowService::class.java)
    /**
     * Both view models come from the same viewModelStoreOwner, so this view shares draft and post
     * data with other views on that page.
     */
    override fun setPageOwner(mPageOwner: AosPageOwner, fragmentPage: Boolean) {
        hostActivity = mPageOwner.getActivity()
        mInputContentViewModel = CommentInputContentViewModel.get(mPageOwner.viewModelStoreOwner)
        dataViewModel = CommentCommonDataViewModel.get(mPageOwner.viewModelStoreOwner)
        mInputManagerProxy = CommentInputManagerProxyFactory.getCommentInputManagerProxy(
            mPageOwner,
            object : ICmtInputMangerDependency {
                // Returns the same Aweme instance on every call, with its aid overwritten from
                // awemeId each time, so callers always see the current id.
                override fun getAweme(): Aweme {
                    return mAweme.apply { this.aid = this@WriteCommentEntranceViewForPicture.awemeId.toString() }
                }
                // Initialized when the object is created, so it is set before getAweme can be
                // called, even though it is declared below it.
                var mAweme: Aweme = Aweme()

                override fun getEventType(): String {
                    return "write_comment"
                }

                override fun getCommentInputViewType(): Int? {
                    return 1
                }
                override fun publishCommentSuccess(
                    parameters: CommentMobParameters?,
                    result: CommentCreateResult
                ) {
                    // The callback is notified first. Then both LiveData fields are set to a pair
                    // with a null Editable, and the observer below turns that into the hint text.
                    // awemeId!! throws if awemeId is null.
                    commentInterface.onPublishSuccess(result)
                    val pair = Pair<String, Editable?>(awemeId!!, null)
                    mInputContentViewModel?.cacheContentLiveData?.value = pair
                    mInputContentViewModel?.contentLiveData?.value= pair
                    // Missing parameters are sent as empty strings, and emoji_times is sent as 0.
                    val map = mutableMapOf<String, Any>()
                    map["enter_from"] = parameters?.enterFrom ?: ""
                    map["author_openid"] = parameters?.authorOpenId ?: ""
                    map["group_id"] = parameters?.groupId ?: ""
                    map["enter_method"] = parameters?.clickType ?: ""
                    map["impr_id"] = parameters?.imprId ?: ""
                    map["comment_category"] = parameters?.commentCategory ?: ""
                    map["emoji_times"] = parameters?.emojiTimes ?: 0
                    map["previous_page"] = parameters?.previousPage ?: ""
                    AosEventReporter.reportCommentEvent("post_comment", map)

                }

                override fun getKeyboardView(): IKeyboardView? {
                    // Returns null when the factory holds no keyboard container.
                    return KeyboardDialogFactory.keyboardContainer?.get() as IKeyboardView?
                }

            },
            "comment_list")

        mInputManagerProxy?.registerCmtInputManagerService(object : OnKeyBoardService() {
            override fun onKeyboardViewShow(initKeyboard: Boolean, parameters: CommentMobParameters?) {
                // Only keyboard opens started from the text bar are reported as enter_text. Other
                // click types produce no event here.
                if (parameters?.clickType == "click_text_bar") {
                    val map = mutableMapOf<String, Any>()
                    map["enter_from"] = parameters?.enterFrom ?: ""
                    map["author_openid"] = parameters?.authorOpenId ?: ""
                    map["group_id"] = parameters?.groupId ?: ""
                    map["enter_method"] = parameters?.clickType ?: ""
                    map["impr_id"] = parameters?.imprId ?: ""
                    map["comment_category"] = parameters?.commentCategory ?: ""
                    map["previous_page"] = parameters?.previousPage ?: ""
                    AosEventReporter.reportCommentEvent("enter_text", map)
                }
            }

            override fun onKeyboardViewDismiss(
                clickType: String?,
                emoji: Emoji?,
                isPublished: Boolean?,
                parameters: CommentMobParameters?
            ) {
                // close_text is reported only for the close methods click_space and post_comment.
                // Any other way of closing sends nothing.
                if (parameters?.closeMethod == "click_space" || parameters?.closeMethod == "post_comment") {
                    val map = mutableMapOf<String, Any>()
                    map["enter_from"] = parameters?.enterFrom ?: ""
                    map["author_openid"] = parameters?.authorOpenId ?: ""
                    map["group_id"] = parameters?.groupId ?: ""
                    // The emoji-to-keyboard method is preferred when it is non-empty. For example,
                    // "click_emoji" would win over "click_text_bar". Otherwise the click type is
                    // used, and parameters is known to be non-null because its closeMethod matched
                    // above.
                    map["enter_method"] = if (!parameters.emojiToKeyboardMethod.isNullOrEmpty()) parameters.emojiToKeyboardMethod!! else parameters.clickType
                    map["close_method"] = parameters?.closeMethod ?: ""
                    map["impr_id"] = parameters?.imprId ?: ""
                    map["comment_category"] = parameters?.commentCategory ?: ""
                    map["previous_page"] = parameters?.previousPage ?: ""
                    AosEventReporter.reportCommentEvent("close_text", map)
                }


            }

            // enter_method here comes from emojiToKeyboardMethod, not clickType, and falls back to
            // an empty string.
            override fun onShowEmojiPanel(parameters: CommentMobParameters?) {
                val map = mutableMapOf<String, Any>()
                map["enter_from"] = parameters?.enterFrom ?: ""
                map["author_openid"] = parameters?.authorOpenId ?: ""
                map["group_id"] = parameters?.groupId ?: ""
                map["enter_method"] = parameters?.emojiToKeyboardMethod ?: ""
                map["impr_id"] = parameters?.imprId ?: ""
                map["comment_category"] = parameters?.commentCategory ?: ""
                map["previous_page"] = parameters?.previousPage ?: ""
                AosEventReporter.reportCommentEvent("show_emoji_board", map)
            }

            // Sends two events in a row: enter_text, then emoji_to_keyboard. The second takes
            // enter_from from dataViewModel.sceneId instead of the parameters, fixes
            // comment_category to "original", and puts closeMethod into return_method.
            override fun onEmojiToKeyboard(parameters: CommentMobParameters?, closeMethod: String?) {
                val map = mutableMapOf<String, Any>()
                map["enter_from"] = parameters?.enterFrom ?: ""
                map["author_openid"] = parameters?.authorOpenId ?: ""
                map["group_id"] = parameters?.groupId ?: ""
                map["enter_method"] = parameters?.emojiToKeyboardMethod ?: ""
                map["impr_id"] = parameters?.imprId ?: ""
                map["comment_category"] = parameters?.commentCategory ?: ""
                map["previous_page"] = parameters?.previousPage ?: ""
                AosEventReporter.reportCommentEvent("enter_text", map)

                val map2 = mutableMapOf<String, Any>()
                map2["enter_from"] = dataViewModel?.sceneId ?: ""
                map2["author_openid"] = parameters?.authorOpenId ?: ""
                map2["group_id"] = parameters?.groupId ?: ""
                map2["enter_method"] = parameters?.emojiToKeyboardMethod ?: ""
                map2["impr_id"] = parameters?.imprId ?: ""
                map2["comment_category"] = "original"
                map2["return_method"] = closeMethod ?: ""
                map2["previous_page"] = parameters?.previousPage ?: ""
                AosEventReporter.reportCommentEvent("emoji_to_keyboard", map2)
            }

        })
        // Registers an OnEmojiService with no overrides, so only its inherited behavior applies.
        mInputManagerProxy?.registerCmtInputManagerService(object : OnEmojiService() {
        })

        // Tied to lifecycleOwner, so updates stop when that lifecycle ends. Null values are
        // ignored, and each non-null value is cached first so refreshData can draw it again later.
        mInputContentViewModel?.contentLiveData?.observe(mPageOwner.lifecycleOwner, Observer {
           it?.let{
               mInputContentViewModel?.cacheContentLiveData?.value = it
               updateView(it)
           }
        })
    }

    /**
     * The cached draft is drawn first, then the permission checks may replace it with a
     * restriction message. If every check passes, the cached draft, or the hint when there is none, is shown.
     */
    override fun refreshData() {
       // Uses the cached value rather than contentLiveData, because the observer keeps the cache
       // up to date with the latest non-null draft.
       val pair = mInputContentViewModel?.cacheContentLiveData?.value
        updateView(pair)

        if(dataViewModel?.currentAweme?.canComment() == false) {
           tvCommentContent?.setText(R.string.aos_write_comment_publish_forbid)
            return
        }
        val comment = dataViewModel?.currentAweme?.commentPermissionInfo
        // Same follower rule as the tap handler, but here the result replaces the bar text instead
        // of showing a toast.
        if(comment?.commentPermissionStatus == 1 &&
            followService.isFollowed(dataViewModel?.currentAweme!!) == false){
            tvCommentContent?.setText(R.string.aos_write_comment_publish_fans_limit)
            return
        }
        val commentInfo = this@WriteCommentEntranceViewForPicture.dataViewModel?.currentAweme?.commentPermissionInfo
        if(commentInfo?.commentPermissionStatus == 2 &&
            followService.isFollowed(dataViewModel?.currentAweme!!, 2) == false){
            tvCommentContent?.setText(R.string.aos_write_comment_publish_mutual_limit)
           return
        }
        // Draws the pair read at the start again, so a restriction message from an earlier refresh
        // is replaced once the checks pass.
        updateView(pair)
    }

    /**
     * The first element of the pair, the post id, is not compared with the current post, so any
     * cached draft is drawn. For example, Pair("7", null) shows the hint, while a pair whose
     * Editable holds "hi" shows "hi".
     */
    private fun updateView(pair: Pair<String, Editable?>?) {
        if(pair != null && pair.second?.toString()?.isNullOrEmpty() == false){
            tvCommentContent?.text = pair.second?.toString()
            // Runs only for real draft text, never for the hint.
            EmojiViewHelper.checkEmojiInner(tvCommentContent)
        }else{
            tvCommentContent?.text = parent.context.resources.getString(R.string.slides_comment_input_bar_hint)
        }
    }
}
