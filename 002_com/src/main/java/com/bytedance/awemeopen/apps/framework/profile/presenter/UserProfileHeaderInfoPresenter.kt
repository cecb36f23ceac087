/*
 * Binds the profile header views to the view model's LiveData and keeps the avatar switching
 * between a normal border and an animated live border. onBind must run first. It loads the looping
 * animation from an asset, registers with the live-status service and subscribes each observer to
 * the lifecycle owner; onUnBind reverses this. The live avatar is driven by two paths: server user
 * info, which also parses room data and starts periodic detection, and pushed live-status changes,
 * which can only turn it on while onShow has set isShowing. Tapping the live border opens the room
 * using the same room-id lookup and the stored room data.
 */
package com.bytedance.awemeopen.apps.framework.profile.presenter

import android.animation.ValueAnimator
import android.content.res.Resources
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.PaddingImageSpan
import com.bytedance.awemeopen.apps.framework.base.view.ProfileSignatureView
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.framework.presenter.AosBasePresenter
import com.bytedance.awemeopen.apps.framework.profile.UserProfilePGParameters
import com.bytedance.awemeopen.apps.framework.profile.model.UserVerifyInfo
import com.bytedance.awemeopen.apps.framework.utils.UserUtils
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.feed.UserRoomData
import com.bytedance.awemeopen.bizmodels.live.LiveStatus
import com.bytedance.awemeopen.bizmodels.profile.User
import com.bytedance.awemeopen.common.service.livehead.ILiveStatusService
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.export.api.utils.kts.gone
import com.bytedance.awemeopen.export.api.utils.kts.visible
import com.bytedance.awemeopen.infra.base.anim.lottie.AoAnimConfig
import com.bytedance.awemeopen.infra.base.anim.lottie.AoAnimationLottieView
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.AoLoadImageOptions
import com.bytedance.awemeopen.infra.base.live.AoLive
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.infra.util.IOUtils
import kotlin.math.roundToInt

class UserProfileHeaderInfoPresenter(val pgParameters: UserProfilePGParameters)
    : AosBasePresenter<Unit>(pgParameters.fragmentView) {

    private val TAG = "HeaderInfoPresenter"

    /**
     * Set only by onShow and onHide. It gates only the pushed live-status path; server user info
     * can show the live avatar while hidden.
     */
    private var isShowing = false

    /**
     * Assigned only when server user info reports a live, unblocked user. Otherwise it keeps the
     * value from an earlier parse, and the live-room bundle and show report read appId and xgUid
     * from it.
     */
    private var userRoomData: UserRoomData? = null

    /**
     * All views are looked up at construction, so the presenter must be created after the fragment
     * view contains these ids.
     */
    private val userInfoCl: ConstraintLayout =
        findViewById(R.id.user_info_cl)
    private val userNameTv: DmtTextView =
        findViewById(R.id.user_name_tv)
    private val userVerifyTv: DmtTextView =
        findViewById(R.id.user_verify_tv)
    private val benefitInfoTv: DmtTextView =
        findViewById(R.id.benefit_info_tv)
    private val userDescTv: ProfileSignatureView =
        findViewById(R.id.user_desc_tv)

    private val headerImage: AoImageView =
        findViewById(R.id.header_image)
    private val headerNormalBorder: View =
        findViewById(R.id.header_normal_border)
    private val headerLiveHeadBorder: FrameLayout =
        findViewById(R.id.header_livehead_border)
    private val headerLiveHeadAnim: AoAnimationLottieView =
        findViewById(R.id.header_livehead_anim)

    private val headerLinearLayout: LinearLayout =
        findViewById(R.id.profile_header_linear_layout)

    private val userNameObserver = Observer<String?> {
        updateUserName(it)
    }

    private val userDescObserver = Observer<String?> {
        updateUserDesc(it)
    }

    /**
     * A null list is ignored, so the avatar keeps whatever image it last loaded.
     */
    private val headerImageObserver = Observer<List<String>?> {
        it?.let { urls ->
            updateHeaderImage(urls)
        }
    }

    private val userVerifyInfoObserver = Observer<UserVerifyInfo?> {
        updateUserVerifyInfo(it)
    }
    private val liveStatusService: ILiveStatusService =
        AoServiceManager.get(ILiveStatusService::class.java)

    /**
     * Created on first use, which is either a server user info delivery or onUnBind.
     */
    private val liveStatusDetectScheduler: LiveStatusDetectScheduler by lazy {
        LiveStatusDetectScheduler(this)
    }

    /**
     * Pushes for other users are ignored. Each branch acts only when the local border visibility
     * disagrees, so repeated "living" pushes do not report the show event again. While hidden, any
     * push for this user, living or not, falls into the else branch and drops back to the normal
     * avatar.
     */
    private val liveStatusObserver = Observer<LiveStatus>{
        //判断是否为当前主页用户的直播状态
        if (it.openId == pgParameters.viewModel.profileIds.userOpenId) {
            //页面展示中且用户直播中
            if (isShowing && it.isLiving) {
                //服务端状态为直播中，本地头像状态为非直播中
                if (headerLiveHeadBorder.visibility != View.VISIBLE) {
                    //更新头像为直播头像
                    reportLiveSDKLiveShow()
                    // The report runs before the switch. It does nothing unless getRealtimeRoomId
                    // finds a nonzero room id.
                    setLiveHeadVisible(true)
                }
            } else {
                //页面未展示或直播已结束，本地头像状态为直播中
                if (headerLiveHeadBorder.visibility == View.VISIBLE) {
                    //更新头像为普通头像
                    setLiveHeadVisible(false)
                }
            }
        }
    }
    /**
     * A null user stops the detection scheduler. A non-null user always (re)schedules it after
     * updating the avatar. Unlike the push path, every live delivery reports a show event even if
     * the live border is already visible.
     */
    private val serverUserInfoObserver = Observer<User?> {user ->
        if (user != null) {
            //判断是否直播间开关打开，以及服务端返回user信息，是否正在开播
            if (AoLive.supportLive() && !user.isBlock && user.isLive) {
                //更新直播间数据；更新头像为直播头像
                this.userRoomData = GsonHolder.gson.fromJson(user.roomData, UserRoomData::class.java)
                // userRoomData is assigned first so the report carries this user's appId and
                // xgUid.
                reportLiveSDKLiveShow()
                setLiveHeadVisible(true)
            } else {
                //服务端返回用户没有开播时，更新头像为普通头像
                setLiveHeadVisible(false)
            }
            //启动定时直播状态更新
            liveStatusDetectScheduler.scheduleDetectLiveStatus(false)
        } else {
            //停止定时直播状态更新
            liveStatusDetectScheduler.unscheduleDetectLiveStatus()
            //更新头像为普通头像
            setLiveHeadVisible(false)
        }
    }
    /**
     * initLiveHead runs before the observers are attached, so the animation and the click listener
     * exist by the time serverUserInfo delivers a value.
     */
    override fun onBind(data: Unit) {
        initLiveHead()
        pgParameters.viewModel.userName.observe(pgParameters.lifecycleOwner, userNameObserver)
        pgParameters.viewModel.userVerifyInfo.observe(pgParameters.lifecycleOwner, userVerifyInfoObserver)
        pgParameters.viewModel.userDesc.observe(pgParameters.lifecycleOwner, userDescObserver)
        pgParameters.viewModel.headerImage.observe(pgParameters.lifecycleOwner, headerImageObserver)
        pgParameters.viewModel.serverUserInfo.observe(pgParameters.lifecycleOwner, serverUserInfoObserver)
    }
    //初始化直播头像
    private fun initLiveHead() {
        //初始化lottie动画
        val remoteRes = pgParameters.fragmentView.context.assets.open("aos_anim_profile_live_head.json")
        // The whole animation JSON is read into a string and handed over in JSON_STRING mode.
        val remoteResStr = IOUtils.fromInputStream(remoteRes)
        // The animation loops endlessly from the start; setLiveHeadVisible's start and stop calls
        // are what actually control playback.
        headerLiveHeadAnim.repeatCount = ValueAnimator.INFINITE
        headerLiveHeadAnim.repeatMode = ValueAnimator.RESTART
        headerLiveHeadAnim.setAnimationConfigAndStartLoad(
            AoAnimConfig(AoAnimConfig.ResMode.JSON_STRING, remoteResStr) {
                // Animation load failures are only logged.
                AoLogger.e(TAG, it)
            }
        )
        // Paired with removeLiveStatusChangeObserver in onUnBind.
        liveStatusService.addLiveStatusChangeObserver(liveStatusObserver)
        headerLiveHeadBorder.setOnClickListener {
            // The room id is looked up at tap time, so it reflects the newest cached status. It
            // can be 0 when live is unsupported, the user is blocked or there is no server info,
            // and openLiveRoom is still called with it.
            val realtimeRoomId = getRealtimeRoomId()
            AoLogger.i(TAG, "open live room from profile header, roomId: $realtimeRoomId")
            AoLive.openLiveRoom(pgParameters.fragmentView.context, realtimeRoomId, buildSdkLiveExtraBundle(realtimeRoomId))
        }
    }

    //更新用户昵称
    private fun updateUserName(userName: String?) {
        if (userName.isNullOrEmpty()) {
            // An empty name clears the text at once and leaves the view's width as it was.
            userNameTv.text = ""
        } else {
            // This is deferred so headerLinearLayout has been laid out and its width is real, not
            // 0.
            rootView.post {
                // The available width is the container width minus 160dp. For example, with a
                // 1080px container and density 3, 160dp is 480px, so maxWidth is 600. A name
                // measuring 700px is clamped to 600; one measuring 400px gets 400.
                val maxWidth = headerLinearLayout.width - TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 160F, Resources.getSystem().displayMetrics
                ).roundToInt()
                val width = userNameTv.paint.measureText(userName)
                if (maxWidth < width) {
                    val layoutParamsTv = userNameTv.layoutParams
                    layoutParamsTv.width = maxWidth

                    userNameTv.layoutParams = layoutParamsTv
                } else {
                    val layoutParamsTv = userNameTv.layoutParams
                    // The measured float width is truncated toward zero.
                    layoutParamsTv.width = width.toInt()

                    userNameTv.layoutParams = layoutParamsTv
                }
                userNameTv.text = userName
            }
        }
    }

    //更新用户简介
    private fun updateUserDesc(userDesc: String?) {
        if (userDesc.isNullOrEmpty()) {
            // Null or empty signatures hide the view entirely instead of showing blank text.
            userDescTv.gone()
            return
        }
        userDescTv.reset()
        userDescTv.setSignature(userDesc)
        userDescTv.visible()
    }

    //更新用户头像
    private fun updateHeaderImage(headerImageUrl: List<String?>?) {
        // The whole URL list is passed to the loader; the default avatar drawable is the
        // placeholder, and the image is cropped round.
        headerImage.loadImage(
            AoLoadImageOptions(headerImageUrl).apply {
                placeHolder(R.drawable.aos_ic_img_signin_defaultavatar)
                round(true)
                centerCrop()
            }
        )
    }

    //更新实名认证信息
    private fun updateUserVerifyInfo(userVerifyInfo: UserVerifyInfo?) {
        // Text is chosen by priority: enterprise, then personal, then the weibo text, even if that
        // is null or empty. Only the enterprise case picks the blue icon. For example, an empty
        // enterprise text with personal text "X" shows "X" with the yellow icon.
        var verifyText: String? = null
        var isEnterPrise = false
        //更新实名认证信息
        if (!userVerifyInfo?.enterpriseVerifyText.isNullOrEmpty()) {
            //如果企业认证信息存在，显示企业认证
            isEnterPrise = true
            verifyText = userVerifyInfo?.enterpriseVerifyText
        } else if (!userVerifyInfo?.userPersonalText.isNullOrEmpty()) {
            //个人认证信息
            verifyText = userVerifyInfo?.userPersonalText
        } else {
            //微博认证信息
            verifyText = userVerifyInfo?.weiboVerifyText
        }

        // A banned user gets no badge, even when verification text exists.
        if (!verifyText.isNullOrEmpty() && !UserUtils.isUserBanned(userVerifyInfo)) {
            // The icon is 14dp square; Resources.getSystem() means the system display metrics are
            // used, not the view's context.
            val userVerifyIconSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 14F, Resources.getSystem().displayMetrics
            ).roundToInt()
            val userVerifyDrawable = ContextCompat.getDrawable(context,
                if (isEnterPrise) R.drawable.aos_profile_verify_bluev else R.drawable.aos_profile_verify_yellowv)
                ?.apply {
                    setBounds(0, 0, userVerifyIconSize, userVerifyIconSize)
                }
            // 制造空格的效果
            val verifySpan = PaddingImageSpan(
                userVerifyDrawable, TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 4F, Resources.getSystem().displayMetrics
                ).roundToInt()
            )
            // The leading space is a placeholder character. The image span covers index 0 to 1, so
            // the icon replaces it and the text follows.
            val spnt = SpannableString(" $verifyText")
            spnt.setSpan(verifySpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            userVerifyTv.text = spnt
            userVerifyTv.visible()
        } else if (userVerifyInfo?.benefitInfo.isNullOrEmpty()) {
            userVerifyTv.gone()
        }
        // 显示权益
        showBenefitInfo(userVerifyInfo?.benefitInfo)
    }

    /**
     * Builds the same icon-plus-text span as the verification badge, using the benefit drawable,
     * or hides the view when there is nothing to show.
     */
    private fun showBenefitInfo(benefitInfo: String?) {
        if (benefitInfo.isNullOrEmpty()) {
            benefitInfoTv.gone()
            return
        }
        val userVerifyIconSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 14F, Resources.getSystem().displayMetrics
        ).roundToInt()
        val userVerifyDrawable = ContextCompat.getDrawable(context, R.drawable.aos_profile_benefit_info)?.apply {
            setBounds(0, 0, userVerifyIconSize, userVerifyIconSize)
        }
        // 制造空格的效果
        val verifySpan = PaddingImageSpan(
            userVerifyDrawable, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4F, Resources.getSystem().displayMetrics
            ).roundToInt()
        )
        val spnt = SpannableString(" $benefitInfo")
        spnt.setSpan(verifySpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        benefitInfoTv.text = spnt
        benefitInfoTv.visible()
    }
    /**
     * INVISIBLE rather than GONE keeps both borders occupying their layout space while they swap.
     * The live border's visibility is the state that onShow and the live-status observer read
     * back.
     */
    private fun setLiveHeadVisible(isShowLive:Boolean) {
        if (isShowLive) {
            headerNormalBorder.visibility = View.INVISIBLE
            headerLiveHeadBorder.visibility = View.VISIBLE
            headerLiveHeadAnim.start()
        } else {
            headerNormalBorder.visibility = View.VISIBLE
            headerLiveHeadBorder.visibility = View.INVISIBLE
            headerLiveHeadAnim.stop()
        }
    }

    /**
     * This is the bottom edge in the parent's coordinates, so it is 0 until the header has been
     * laid out.
     */
    fun getHeaderViewBottom(): Int {
        return userInfoCl.bottom
    }

    /**
     * Undoes every subscription made in onBind and stops periodic detection. isShowing and the
     * current avatar state are left unchanged.
     */
    override fun onUnBind() {
        pgParameters.viewModel.userName.removeObserver(userNameObserver)
        pgParameters.viewModel.userDesc.removeObserver(userDescObserver)
        pgParameters.viewModel.headerImage.removeObserver(headerImageObserver)
        pgParameters.viewModel.serverUserInfo.removeObserver(serverUserInfoObserver)
        pgParameters.viewModel.userVerifyInfo.removeObserver(userVerifyInfoObserver)
        liveStatusDetectScheduler.unscheduleDetectLiveStatus()
        liveStatusService.removeLiveStatusChangeObserver(liveStatusObserver)
    }

    /**
     * Returns 0 when live is unsupported, there is no server user info or the user is blocked.
     * Otherwise the cached realtime status for the open id wins, with the server user's roomId as
     * the fallback.
     */
    private fun getRealtimeRoomId(): Long {
        val serverUserInfo = pgParameters.viewModel.serverUserInfo.value
        if (AoLive.supportLive() && serverUserInfo != null && !serverUserInfo.isBlock) {
            val openId = pgParameters.viewModel.profileIds.userOpenId
            if (!openId.isNullOrEmpty()) {
                // 优先使用缓存的实时直播状态
                val serverLiveStatus = liveStatusService.getLiveStatusCacheSync(openId)
                if (serverLiveStatus != null) {
                    return serverLiveStatus.roomId
                }
            }
            return serverUserInfo.roomId
        }
        return 0L
    }

    /**
     * Any exception is caught after logging its stack trace, and the bundle is returned as filled
     * so far.
     */
    private fun buildSdkLiveExtraBundle(roomId: Long): Bundle {
        val extraBundle = Bundle()
        try {
            val openId = pgParameters.viewModel.profileIds.userOpenId
            val userInfo = pgParameters.viewModel.serverUserInfo.value
            // Orientation is always 1, and the impression id is sent both as impr_id and as the
            // nested request_id.
            val orientation = 1
            val imprId = userInfo?.logPb?.imprId
            extraBundle.putString("impr_id", imprId)
            extraBundle.putInt("orientation", orientation)
            extraBundle.putString("user_open_id", openId)
            // Missing room data yields empty strings rather than absent keys.
            extraBundle.putString("app_id", userRoomData?.appId?.toString() ?: "")
            extraBundle.putString("xg_uid", userRoomData?.extra?.xgUid?.toString() ?: "")
            // The nested entry bundle carries the source, method, anchor and room id under the
            // live SDK's enter-extra key.
            val enter = Bundle()
            enter.putString("enter_from_merge", "others_homepage")
            enter.putString("enter_method", "others_photo")
            enter.putString("action_type", "click")
            enter.putString("request_id", imprId)
            enter.putString("anchor_id", openId)
            enter.putLong("room_id", roomId)
            extraBundle.putBundle(
                "live.intent.extra.ENTER_LIVE_EXTRA",
                enter)
            AoLogger.i(TAG, "enterLiveRoom, $openId, $roomId")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return extraBundle
    }

    private fun reportLiveSDKLiveShow() {
        val roomId = getRealtimeRoomId()
        // No event is sent unless a nonzero room id is found.
        if (roomId != 0L) {
            val openId = pgParameters.viewModel.profileIds.userOpenId ?: ""
            // This shadows the Long room id with its string form for the report arguments.
            val roomId = roomId.toString()
            val imprId = pgParameters.viewModel.serverUserInfo.value?.logPb?.imprId ?: ""
            val appId = userRoomData?.appId?.toString() ?: ""
            val xgUid = userRoomData?.extra?.xgUid?.toString() ?: ""
            AosEventReporter.reportLiveSDKLiveShow(
                "others_homepage",
                "others_photo",
                "click",
                "others_homepage",
                "others_photo",
                "click",
                openId,
                roomId,
                "",
                imprId,
                appId,
                xgUid,
                "sdk_video"
            )
        }
    }

    /**
     * Showing does not itself switch to the live avatar; that waits for the next server info or
     * live-status push.
     */
    fun onShow() {
        AoLogger.i(TAG, "onShow")
        isShowing = true
        // A show reports a live-show event again while the live avatar is shown, as long as a
        // room id is available.
        if (headerLiveHeadBorder.visibility == View.VISIBLE) {
            reportLiveSDKLiveShow()
        }
    }

    /**
     * From now on, any pushed status for this user, even a living one, hides the live avatar.
     */
    fun onHide() {
        AoLogger.i(TAG, "onHide")
        isShowing = false
    }
}
