/*
 * Drives the author avatar in a feed card's right bar, along with its follow control and live-room
 * head, and reacts to clicks on them. onBind stores the FeedItemEntity and computes the follow
 * state through updateFollow. It also registers follow, live-status and page-lifecycle listeners,
 * and decides from realtimeRoomId whether the live head shows; onUnBind removes those
 * registrations. onAttach and onDetach toggle isSelected and add or remove LiveData observers, so
 * live-show reports fire only while the card is selected and its container is visible. Follow
 * clicks pass a login gate into IFollowService, and isUserManualClickFollowing blocks duplicate
 * requests and listener-driven refreshes while one is in flight.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.avatar

import android.app.Activity
import android.os.Bundle

import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.base.view.toast.DmtToast
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEventSender
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.apps.framework.feed.profile.AosUserProfileFeedActivity
import com.bytedance.awemeopen.apps.framework.feed.profile.AosUserProfileFeedFragmentViewModel
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElement
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.IElementPriority
import com.bytedance.awemeopen.apps.framework.feed.ui.AuthorPageHelper
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.RightBarElementPriority
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.avatar.livehead.LiveHeadData
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedCardVMInterface
import com.bytedance.awemeopen.apps.framework.utils.UserLoginUtil
import com.bytedance.awemeopen.apps.framework.utils.UserUtils
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.ad.IVideoLeftBottomAd
import com.bytedance.awemeopen.bizmodels.feed.UserRoomData
import com.bytedance.awemeopen.bizmodels.live.LiveStatus
import com.bytedance.awemeopen.bizmodels.user.AOLoginType
import com.bytedance.awemeopen.bizmodels.user.LoginConfig
import com.bytedance.awemeopen.common.service.ad.IVideoLeftBottomAdService
import com.bytedance.awemeopen.common.service.follow.FollowCallback
import com.bytedance.awemeopen.common.service.follow.FollowExtra
import com.bytedance.awemeopen.common.service.follow.FollowStatusListener
import com.bytedance.awemeopen.common.service.follow.IFollowService
import com.bytedance.awemeopen.common.service.livehead.ILiveStatusService
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.infra.base.live.AoLive
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.byted.saas.video.R

class AvatarElement constructor(
    activity: Activity,
    pageOwner: AosPageOwner,
    fcvmi: FeedCardVMInterface,
    ad: IVideoLeftBottomAd?
) : BaseElement<AvatarEvent, AvatarModel, AvatarElementView, FeedItemEntity>(activity) {

    val activity: Activity
    val pageOwner: AosPageOwner
    val vm: FeedCardVMInterface = fcvmi
    /**
     * Assigned only in onBind, so any callback that runs before the first bind would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var data: FeedItemEntity
    /**
     * True only between onAttach and onDetach; onBind resets it to false so a rebound card starts
     * unselected.
     */
    private var isSelected = false
    /**
     * Recomputed on every bind by IVideoLeftBottomAdService.checkIsAd, and read by updateFollow
     * and the avatar click handler.
     */
    private var isAd: Boolean = false
    /**
     * Set just before followByOpenId runs. onFail, onNetworkFail and a matching onSuccess clear
     * it. While it is true, follow clicks are ignored and followStatusListener skips its refresh.
     */
    private var isUserManualClickFollowing = false

    /**
     * Falls back to an empty string when the aweme or author is missing; it is paired with
     * followStatus in isFollowed and isFollowRequesting checks.
     */
    private val openId: String
        get() = data.aweme?.author?.openId.orEmpty()

    /**
     * Defaults to 0 when there is no author, the same default doFollow passes to followByOpenId.
     */
    private val followStatus: Int
        get() = data.aweme?.author?.followStatus ?: 0

    /**
     * Picks up follow changes made anywhere else in the app, but only for this card's author.
     */
    private val followStatusListener = object : FollowStatusListener {
        override fun onChange(openId: String?, isFollowed: Int) {
            // Skipped during this element's own follow request, so the success path's follow
            // animation is not overwritten by a status refresh.
            if (openId == data.aweme?.author?.openId && !this@AvatarElement.isUserManualClickFollowing) {
                updateFollow()
            }
        }
    }

    private val followService = AoServiceManager.get(IFollowService::class.java)

    private val liveStatusService = AoServiceManager.get(ILiveStatusService::class.java)

    private var userRoomData: UserRoomData? = null

    /**
     * Recomputed on every read; 0 means no live room. With live support on, a blocked author gives
     * 0. Otherwise a cached live status for extra.open_id wins, and then author.roomId or 0 is
     * used. For example, with no cache entry and author.roomId 12345, the result is 12345.
     */
    private val realtimeRoomId: Long
        get() {
            var roomId: Long = 0
            if (AoLive.supportLive()) {
                if (data.aweme?.author?.isBlock == true) {
                    return 0
                }
                val openId = data.aweme?.extra?.open_id
                if (openId?.isNotEmpty() == true) {
                    // A cache hit returns its roomId even when it differs from the roomId stored
                    // on the author.
                    val liveStatus = liveStatusService.getLiveStatusCacheSync(openId)
                    if (liveStatus != null) {
                        return liveStatus.roomId
                    }
                }
                roomId = data.aweme?.author?.roomId ?: 0
            }
            return roomId

        }

    /**
     * Re-reports the live show when the page resumes, but only if this card is selected, in the
     * feed page, and its container is explicitly not hidden; a null hidden value counts as hidden.
     */
    private val lifecycleEventObserver = GenericLifecycleObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                if (isSelected && vm.isInFeedPage() && vm.feedHomeContainerDeliverHiddenState.value == false) {
                    reportLiveSDKLiveShow()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Fires when the home container's selected index becomes 0. A null index never matches.
     */
    private val homeSelectedIndexObserver: Observer<Int?> = Observer<Int?> { index ->
        if (isSelected && index == 0 && vm.feedHomeContainerDeliverHiddenState.value == false) {
            reportLiveSDKLiveShow()
        }
    }
    /**
     * Fires when the container stops being hidden, reporting the live show for the selected card
     * in the feed page.
     */
    private val deliverHiddenChangeObserver: Observer<Boolean> = Observer<Boolean> { hidden ->
        if (!hidden && isSelected && vm.isInFeedPage()) {
            reportLiveSDKLiveShow()
        }
    }

    /**
     * Matches on extra.open_id, the same key realtimeRoomId uses for the cache.
     */
    private val liveStatusObserver = Observer<LiveStatus> { liveStatus ->
        if (liveStatus.openId == data.aweme?.extra?.open_id) {
            if (liveStatus.isLiving) {
                val liveData = model.liveHeadData
                // Reports only on a switch from a hidden live head to a live one; a null
                // liveHeadData or one that is already visible produces no report.
                if (liveData != null && !liveData.visible) {
                    reportLiveSDKLiveShow()
                }
                model.liveHeadData = LiveHeadData(true)
            } else {
                model.liveHeadData = LiveHeadData(false)
            }
        }
    }

    val videoLeftBottomAd: IVideoLeftBottomAd?

    init {
        this.activity = activity
        this.pageOwner = pageOwner
        this.videoLeftBottomAd = ad
    }

    override fun createEvent(): AvatarEvent {
        return AvatarEvent()
    }

    override fun createModel(): AvatarModel {
        return AvatarModel()
    }

    override fun createView(): AvatarElementView {
        return AvatarElementView(context, event, model)
    }

    override fun elementPriority(): IElementPriority {
        return RightBarElementPriority.avatar
    }

    /**
     * Wires the event callbacks; every handler reads data, so it relies on onBind having run
     * before the events fire.
     */
    override fun onCreate() {
        event.observePlayFollowAnimationEnd {
            // Once the follow animation ends, a confirmed follow refreshes the icon to its final
            // state, and a request still pending shows the neutral toast instead.
            if (followService.isFollowed(openId, followStatus)) {
                updateFollow()
            } else if (followService.isFollowRequesting(openId, followStatus)) {
                DmtToast.makeNeutralToast(
                    context,
                    R.string.aos_requested,
                    0
                ).show()
            }
        }
        event.observeFollowClick {
            AutoPlayEventSender.postTryStopEvent()
            if (this@AvatarElement.isUserManualClickFollowing) {
                return@observeFollowClick
            }
            doFollow()
        }
        event.observeFollowShow {
            // enterHostGid is sent only when this card's aid equals the page's enterAid; for every
            // other card it is an empty string.
            AosEventReporter.reportFollowShow(
                vm.sceneId(),
                if (vm.pageConfig.enterAid == data.aweme?.aid) vm.pageConfig.enterHostGid else "",
                data.aweme,
                AosEventReporter.FollowType.from_group,
                vm.pageConfig.previousPage.orEmpty()
            )
        }
        event.observeAvatarClick {
            // Inside the profile feed activity, the activity is finished first. If that profile
            // was opened from this same author, the click stops there. Otherwise it goes on to
            // open the author page.
            val isAosUserProfileActivity = activity is AosUserProfileFeedActivity
            if (isAosUserProfileActivity) {
                activity.finish()
                if (vm is AosUserProfileFeedFragmentViewModel) {
                    val fromUserOpenId = vm.fromUserOpenId
                    if (!fromUserOpenId.isNullOrEmpty()) {
                        if (fromUserOpenId == data.aweme?.author?.openId) {
                            return@observeAvatarClick
                        }
                    }
                }
            }
            AutoPlayEventSender.postTryStopEvent()
            // For ads, the ad's interceptor may consume the avatar click before any report or
            // navigation happens.
            if (isAd && videoLeftBottomAd?.avatarClickInterceptor() == true) {
                return@observeAvatarClick
            }

            // In teenager mode the click neither reports nor navigates.
            if (!vm.pageConfig.isTeenagerModel) {
                AosEventReporter.reportClickAvatar(
                    vm.sceneId(),
                    if (vm.pageConfig.enterAid == data.aweme?.aid) vm.pageConfig.enterHostGid else "",
                    data
                )
                AuthorPageHelper.forwardToAuthorPage(activity, vm, data.aweme, true)
            }
        }

        event.observeLiveHeadClick {
            AutoPlayEventSender.postTryStopEvent()
            // roomId can be 0 here. reportLiveSDKRecLivePlay then reports nothing, but
            // openLiveRoom is still called with that value.
            realtimeRoomId.let { roomId ->
                // live_sdk_rec_live_play事件
                reportLiveSDKRecLivePlay(roomId)
                AoLogger.i(TAG, "open live room from avatar, roomId: $roomId")
                AoLive.openLiveRoom(activity, roomId, buildSdkLiveExtraBundle(roomId))

            }
        }
    }


    /**
     * Builds the extras passed to AoLive.openLiveRoom. Any exception is printed, and whatever keys
     * were already set are returned.
     */
    private fun buildSdkLiveExtraBundle(roomId: Long): Bundle {
        val bundle = Bundle()
        try {
            val logPb = data.aweme?.logPb
            val requestId = logPb?.imprId.orEmpty()
            val owner = data.aweme?.extra?.open_id.orEmpty()
            // log_pb is the logPb serialized to JSON, and impr_id is stored only alongside it;
            // impr_id is empty when imprId is null.
            if (logPb != null) {
                bundle.putString("log_pb", GsonHolder.gson.toJson(logPb))
                bundle.putString("impr_id", requestId)
            }
            bundle.putInt("orientation", 1)
            bundle.putString("group_id", data.aweme?.groupId)
            bundle.putString("user_open_id", owner)
            // appId and xgUid come from the userRoomData parsed in onBind, and are empty strings
            // when nothing was parsed.
            val appId: String = userRoomData?.appId?.toString().orEmpty()
            bundle.putString("app_id", appId)
            val xgUid: String = userRoomData?.extra?.xgUid?.toString().orEmpty()
            bundle.putString("xg_uid", xgUid)
            // The entry details go into a nested bundle rather than the top-level one.
            val enterLiveExtra = Bundle()
            enterLiveExtra.putString("enter_from_merge", vm.pageConfig.hostEnterFrom)
            enterLiveExtra.putString("enter_method", "video_head")
            enterLiveExtra.putString("action_type", "click")
            enterLiveExtra.putString("request_id", requestId)
            enterLiveExtra.putString("anchor_id", owner)
            enterLiveExtra.putLong("room_id", roomId)
            bundle.putBundle("live.intent.extra.ENTER_LIVE_EXTRA", enterLiveExtra)
            AoLogger.i(TAG, "enterLiveRoom, $owner, $roomId")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bundle
    }

    /**
     * tryShow runs before data is assigned. data must be set before updateFollow and
     * realtimeRoomId read it below.
     */
    override fun onBind(data: FeedItemEntity) {
        tryShow()
        this.data = data
        isSelected = false
        this@AvatarElement.isUserManualClickFollowing = false
        model.avatarUrl = data.aweme?.author?.avatarThumb?.urlList
        isAd = AoServiceManager.get(IVideoLeftBottomAdService::class.java).checkIsAd(data.aweme)
        updateFollow()
        // These registrations pair with the removals in onUnBind.
        followService.addFollowStatusListener(followStatusListener)
        liveStatusService.addLiveStatusChangeObserver(liveStatusObserver)
        // Cleared first so room data from a previously bound item cannot reach this card's reports
        // or bundle.
        userRoomData = null
        // The live head shows only with a nonzero room id outside teenager mode. A roomData JSON
        // parse failure is logged, and the head still shows with userRoomData left null.
        if (realtimeRoomId != 0L && !vm.pageConfig.isTeenagerModel) {
            try {
                userRoomData = GsonHolder.gson.fromJson(
                    data.aweme?.author?.roomData, UserRoomData::class.java
                )
            } catch (e: Exception) {
                AoLogger.e(TAG, e)
            }
            model.liveHeadData = LiveHeadData(true)
        } else {
            model.liveHeadData = LiveHeadData(false)
        }
        // Removed again in onUnBind; a null lifecycleOwner skips both steps.
        pageOwner.lifecycleOwner?.lifecycle?.addObserver(lifecycleEventObserver)
    }

    override fun onAttach() {
        isSelected = true
        super.onAttach()
        // LiveData delivers its current value when an active owner starts observing, so attaching
        // can report the live show at once if the index is already 0 and the container is not
        // hidden.
        val lifecycleOwner: LifecycleOwner? = pageOwner.lifecycleOwner
        if (lifecycleOwner != null) {
            vm.feedHomeContainerSelectedIndex.observe(lifecycleOwner, homeSelectedIndexObserver)
            vm.feedHomeContainerDeliverHiddenState.observe(
                lifecycleOwner, deliverHiddenChangeObserver
            )
        }
    }

    /**
     * Removal runs even when onAttach added nothing because lifecycleOwner was null; removing an
     * absent observer is harmless for LiveData.
     */
    override fun onDetach() {
        isSelected = false
        super.onDetach()
        vm.feedHomeContainerSelectedIndex.removeObserver(homeSelectedIndexObserver)
        vm.feedHomeContainerDeliverHiddenState.removeObserver(deliverHiddenChangeObserver)
    }

    override fun onUnBind() {
        liveStatusService.removeLiveStatusChangeObserver(liveStatusObserver)
        followService.removeFollowStatusListener(followStatusListener)
        pageOwner.lifecycleOwner?.lifecycle?.removeObserver(lifecycleEventObserver)
    }

    /**
     * Unlike the observers, this path does not check isSelected or the hidden state; only a zero
     * room id stops it.
     */
    override fun onShow() {
        reportLiveSDKLiveShow()
    }

    /**
     * Does nothing when realtimeRoomId is 0; otherwise it sends the fixed enter method, action and
     * source strings together with the bound room data.
     */
    private fun reportLiveSDKLiveShow() {
        realtimeRoomId.let { roomId ->
            if (roomId != 0L) {
                AosEventReporter.reportLiveSDKLiveShow(
                    vm.pageConfig.hostEnterFrom,
                    "video_head",
                    "click",
                    vm.sceneId(),
                    "video_head",
                    "click",
                    data.aweme?.extra?.open_id.orEmpty(),
                    roomId.toString(),
                    "",
                    data.aweme?.logPb?.imprId.orEmpty(),
                    userRoomData?.appId?.toString().orEmpty(),
                    userRoomData?.extra?.xgUid?.toString().orEmpty(),
                    "sdk_video"
                )
            }
        }
    }

    /**
     * The room id arrives from the caller and is not re-read, so it matches the id that
     * openLiveRoom receives.
     */
    private fun reportLiveSDKRecLivePlay(roomId: Long) {
        if (roomId == 0L) return
        AosEventReporter.reportLiveSDKRecLivePlay(
            vm.pageConfig.hostEnterFrom,
            "video_head",
            "click",
            data.aweme?.extra?.open_id.orEmpty(),
            roomId.toString(),
            "",
            data.aweme?.logPb?.imprId.orEmpty(),
            userRoomData?.appId?.toString().orEmpty(),
            userRoomData?.extra?.xgUid?.toString().orEmpty(),
            "sdk_video"
        )
    }

    /**
     * Stops without touching the model when tryShowLiveData is false; a null value proceeds. An ad
     * that hides its follow icon, or teenager mode, gives UNSHOWFOLLOW. Otherwise the checks run
     * in order: follow disabled in config gives UNSHOWFOLLOW, the viewer's own video gives MYSELF,
     * and an unfollowed author gives UNFOLLOWED. For example, a followed author with follow
     * enabled ends as FOLLOWED.
     */
    fun updateFollow() {
        if (tryShowLiveData.value == false) {
            return
        }
        if (isAd && videoLeftBottomAd?.showAvatarFollowIcon() == false) {
            model.updateFollowStatus(AvatarModel.FollowStatus.UNSHOWFOLLOW)
            return
        }
        if (!vm.pageConfig.isTeenagerModel) {
            model.updateFollowStatus(
                when {
                    !AosExtConfig.followConfig.isEnableFollow -> AvatarModel.FollowStatus.UNSHOWFOLLOW
                    UserUtils.isSelf(data.aweme?.extra?.open_id) -> AvatarModel.FollowStatus.MYSELF
                    !followService.isFollowed(data.aweme) -> AvatarModel.FollowStatus.UNFOLLOWED
                    else -> AvatarModel.FollowStatus.FOLLOWED
                }
            )
        } else {
            model.updateFollowStatus(AvatarModel.FollowStatus.UNSHOWFOLLOW)
        }
    }

    /**
     * An already-followed author makes a click do nothing.
     */
    private fun doFollow() {
        if (followService.isFollowed(data.aweme)) {
            return
        }
        if (vm.sceneId() == "others_homepage") {
            (vm as? AosUserProfileFeedFragmentViewModel)?.fromAweme?.aweme?.aid
        }
        // Runs the follow only after login succeeds; card mode adds is_card_mode=1 to both this
        // call and the LoginConfig.
        UserLoginUtil.doActionWithLogin(
            activity,
            AOLoginType.AOLoginType_GROUP_FOLLOW,
            if (vm.pageConfig.isCardMode) mapOf("is_card_mode" to "1") else mutableMapOf()
        ) {
            // Checked again inside the login action, because a second click can queue another
            // action before the first request starts.
            if (this@AvatarElement.isUserManualClickFollowing) {
                return@doActionWithLogin
            }
            this@AvatarElement.isUserManualClickFollowing = true
            followService.followByOpenId(
                context,
                data.aweme?.author?.openId.orEmpty(),
                data.aweme?.author?.followStatus ?: 0,
                FollowExtra().apply {
                    vm.pageConfig.feedFollowExtra?.let {
                        this.fromPre = it.fromPre
                        this.fromLabel = it.fromLabel
                        this.fromAction = it.fromAction
                    }
                },
                LoginConfig(
                    activity,
                    AOLoginType.AOLoginType_GROUP_FOLLOW,
                    if (vm.pageConfig.isCardMode) mapOf("is_card_mode" to "1") else mutableMapOf()
                ),
                object : FollowCallback {
                    // The animation, report and flag reset run only when the returned openId
                    // matches the currently bound author.
                    override fun onSuccess(openId: String) {
                        super.onSuccess(openId)
                        if (openId == this@AvatarElement.openId) {
                            model.doFollowAnim()
                            AosEventReporter.reportFollow(
                                vm.sceneId(),
                                vm.pageConfig.hostEnterFrom,
                                if (vm.pageConfig.enterAid == data.aweme?.aid) vm.pageConfig.enterHostGid else "",
                                data.aweme,
                                AosEventReporter.FollowType.from_group,
                                vm.pageConfig.previousPage,
                                vm.pageConfig.isCardMode
                            )
                            (this@AvatarElement).isUserManualClickFollowing = false
                        }
                    }


                    override fun onFail(errorCode: Int) {
                        super.onFail(errorCode)
                        UserLoginUtil.tryToastCanNotFollowYourself(
                            context,
                            errorCode
                        )

                        // Only error code -888 also refreshes the follow icon; every failure
                        // clears the in-flight flag.
                        if (errorCode == -888) {
                            updateFollow()
                        }
                        (this@AvatarElement).isUserManualClickFollowing = false
                    }

                    // A network failure shows the negative toast and clears the flag, so the user
                    // can tap follow again.
                    override fun onNetworkFail() {
                        super.onNetworkFail()
                        DmtToast.makeNegativeToast(
                            context,
                            R.string.aos_network_unavailable,
                            0
                        ).show()
                        (this@AvatarElement).isUserManualClickFollowing = false
                    }
                }
            )
        }
    }

    companion object {
        private const val TAG = "AvatarElement"
    }

}
