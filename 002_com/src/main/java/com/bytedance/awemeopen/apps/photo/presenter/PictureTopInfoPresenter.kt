/*
 * Drives the top bar of a picture detail page: the back button, the author avatar, an icon, the
 * nickname and a follow button. onBind registers a follow-status listener on the shared
 * IFollowService, loads the avatar, observes the view model's follow status to draw the button,
 * wires the clicks, and ends with updateFollow, which works out a status and pushes it into the
 * view model so the observer redraws. Follow taps run through onFollowClick to doFollow or
 * doUnFollow, which set a pending flag, wrap the request in a login step and clear the flag in the
 * callbacks. The listener re-runs updateFollow when this author's status changes, and onUnBind
 * must remove it for each onBind that added it.
 */
package com.bytedance.awemeopen.apps.photo.presenter

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.base.view.toast.DmtToast
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.follow.util.DuxTextView
import com.bytedance.awemeopen.apps.framework.feed.ui.AuthorPageHelper
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.avatar.AvatarModel
import com.bytedance.awemeopen.apps.framework.framework.presenter.AosBasePresenter
import com.bytedance.awemeopen.apps.framework.utils.NoDoubleClickUtils
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils
import com.bytedance.awemeopen.apps.framework.utils.ToastUtilDmt
import com.bytedance.awemeopen.apps.framework.utils.UserLoginUtil
import com.bytedance.awemeopen.apps.framework.utils.UserUtils
import com.bytedance.awemeopen.apps.photo.config.PictureDetailParameters
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.user.AOLoginType
import com.bytedance.awemeopen.bizmodels.user.LoginConfig
import com.bytedance.awemeopen.common.service.follow.FollowCallback
import com.bytedance.awemeopen.common.service.follow.FollowExtra
import com.bytedance.awemeopen.common.service.follow.FollowStatusListener
import com.bytedance.awemeopen.common.service.follow.IFollowService
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.export.api.utils.kts.inVisible
import com.bytedance.awemeopen.export.api.utils.kts.visible
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.AoLoadImageOptions
import kotlin.math.roundToInt

class PictureTopInfoPresenter(private val pgParameters: PictureDetailParameters) : AosBasePresenter<Unit>(pgParameters.rootView) {
    private val TAG: String = "HeaderInfoPresenter"

    private val topReturn = findViewById(R.id.picture_top_return) as AoImageView
    private val avatar = findViewById(R.id.picture_top_avatar) as AoImageView
    private val icon = findViewById(R.id.picture_douyin_icon) as AoImageView
    private val userName = findViewById(R.id.picture_top_user_name) as DuxTextView
    private val followButton = findViewById(R.id.picture_top_follow) as DuxTextView
    /**
     * Shared service that answers isFollowed, performs follow and unfollow requests and broadcasts
     * status changes to registered listeners.
     */
    private val followService = AoServiceManager.get(IFollowService::class.java)
    /**
     * Pending-request guards for each direction. They are set just before a request and cleared in
     * its callbacks, so repeat taps are dropped while a request is in flight.
     */
    private var isFollowing = false
    private var isUnFollowing = false

    /**
     * Reacts only when the changed openId equals this page's author openId, so status changes for
     * other users leave the button alone.
     */
    private val followStatusListener = object : FollowStatusListener {
        override fun onChange(openId: String?, followStatus: Int) {
            if (openId == pgParameters.aweme.author?.openId) {
                updateFollow()
            }
        }
    }

    init {
        // Finishes the hosting activity; when the parameters hold no activity the tap does
        // nothing.
        topReturn.setOnClickListener {
            pgParameters.activity?.let {
                it.finish()
            }
        }
    }

    /**
     * Falls back to an empty string when the aweme has no author. The follow callbacks compare
     * their returned openId against this value.
     */
    private val openId: String
        get() = pgParameters.aweme.author?.openId ?: ""

    /**
     * Recomputed on each read: screen width in pixels minus 252 dp converted with the system
     * display metrics and rounded. For example, at density 3 on a 1080 px screen, 252 dp is 756
     * px, leaving 324 px.
     */
    private val maxWidth: Int
        get() {
            val activity = pgParameters.activity
            return ScreenUtils.getScreenWidth(activity) - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 252f, Resources.getSystem().displayMetrics).roundToInt()
        }

    override fun onBind(unit: Unit) {
        visible(avatar)
        visible(icon)
        visible(userName)
        visible(followButton)
        // Each bind adds the listener again, so onUnBind has to run before the next onBind to keep
        // a single registration.
        followService.addFollowStatusListener(followStatusListener)
        // Caps the nickname width so a long name cannot push the avatar, icon and follow button
        // out of the bar.
        userName.maxWidth = maxWidth
        userName.text = pgParameters.aweme.author?.nickname
        // 设置头像
        pgParameters.aweme.author?.avatarThumb?.urlList?.let {
            avatar.loadImage(
                    AoLoadImageOptions(it).apply {
                        centerCrop()
                        round(true)
                        centerCrop()
                        placeHolder(R.drawable.aos_pd_avatar_default)
                    }
            )
        }
        // Maps the view model's status onto the button. UNSHOWFOLLOW and MYSELF hide it,
        // UNFOLLOWED shows the selected follow label in aos_s1, and any other value shows the
        // unselected followed label.
        pgParameters.viewModel.observeFollowStatus() {
            when (it) {
                AvatarModel.FollowStatus.UNSHOWFOLLOW,
                AvatarModel.FollowStatus.MYSELF -> inVisible(followButton as View)
                else -> {
                    visible(followButton as View)
                    // 设置关注状态
                    if (it == AvatarModel.FollowStatus.UNFOLLOWED) {
                        followButton.isSelected = true
                        followButton.setText("关注")
                        followButton.setTextColor(followButton.resources.getColor(R.color.aos_s1))
                    } else {
                        followButton.isSelected = false
                        followButton.setText("已关注")
                        followButton.setTextColor(followButton.resources.getColor(R.color.TextPrimary_Light))
                    }
                }
            }
        }

        followButton.setOnClickListener {
            onFollowClick()
        }

        avatar.setOnClickListener {
            onAvatarClick(it, true)
        }
        userName.setOnClickListener {
            onAvatarClick(it, false)
        }
        icon.setOnClickListener {
            onAvatarClick(it, false)
        }

        // Runs after the observer is attached, so the status it computes reaches the button on the
        // first bind.
        updateFollow()
    }

    /**
     * Avatar, nickname and icon all open the author page, but only the avatar passes true.
     * Repeated taps on the same view are dropped by NoDoubleClickUtils.
     */
    private fun onAvatarClick(view: View, isCLickOnAvatar: Boolean) {
        if (NoDoubleClickUtils.isDoubleClick(view)) {
            return
        }
        val currentAid = pgParameters.aweme?.aid
        val enterAid = pgParameters.viewModel.pageConfig?.enterAid
        // "click" when the shown aweme is the one the page was entered with, otherwise "draw". For
        // example, entering on aid A and still showing A gives "click".
        val enterMethod = if (currentAid == enterAid) "click" else "draw"
        AuthorPageHelper.forwardToAuthorPageForPictureDetail(
                pgParameters.activity,
                pgParameters.aweme,
                pgParameters.viewModel.sceneId(),
                pgParameters.viewModel.pageConfig?.previousPage,
                isCLickOnAvatar,
                enterMethod
        )
    }

    fun updateFollow() {
        // Checked in order: follow disabled, then the viewer is the author (checked through
        // extra.open_id), then the service's follow state. The first match wins.
        val newStatus = if (!AosExtConfig.followConfig.isEnableFollow) {
            AvatarModel.FollowStatus.UNSHOWFOLLOW
        } else if (UserUtils.isSelf(pgParameters.aweme.extra.open_id)) {
            AvatarModel.FollowStatus.MYSELF
        } else if (!followService.isFollowed(pgParameters.aweme)) {
            AvatarModel.FollowStatus.UNFOLLOWED
        } else {
            AvatarModel.FollowStatus.FOLLOWED
        }
        pgParameters.viewModel.updateFollowStatus(newStatus)
    }

    private fun onFollowClick() {

        // With follow disabled, a tap only shows the aos_goto_douyin toast and sends no request.
        if (!AosExtConfig.followConfig.isEnableFollow) {
            ToastUtilDmt.customShowToast(context,R.string.aos_goto_douyin)
            return
        }

        // 已关注，点击取关
        if (followService.isFollowed(pgParameters.aweme)) {
            // 取关
            if (isUnFollowing) {
                return
            }
            doUnFollow()
        } else { // 执行关注动作
            if (isFollowing) {
                return
            }
            doFollow()
        }
    }

    /**
     * Checks the followed state again before starting. The activity must be non-null here, because
     * the !! throws otherwise.
     */
    private fun doUnFollow() {
        if (!followService.isFollowed(pgParameters.aweme)) {
            return
        }
        val activity = pgParameters.activity!!
        UserLoginUtil.doActionWithLogin(activity, AOLoginType.AOLoginType_PROFILE_FOLLOW
        ) {
            // The flag is checked again inside the block because the login step can delay it, and
            // a second tap may have started a request in the meantime.
            if (isUnFollowing) {
                return@doActionWithLogin
            }
            isUnFollowing = true
            // Missing author fields fall back to an empty openId and a follow status of 0.
            followService.unFollowByOpenId(
                    context, pgParameters.aweme.author?.openId ?: "",
                    pgParameters.aweme.author?.followStatus ?: 0,
                    LoginConfig(pgParameters.activity, AOLoginType.AOLoginType_PROFILE_FOLLOW),
                    object : FollowCallback {

                        override fun onSuccess(openId: String) {
                            super.onSuccess(openId)
                            // The flag is cleared only when the confirmed openId matches this
                            // author, and then the unfollow-cancel event is reported with the
                            // page's scene, log and aid data.
                            if (openId == this@PictureTopInfoPresenter.openId) {
                                isUnFollowing = false
                            }
                            AosEventReporter.reportFollowCancel(
                                    pgParameters.viewModel.sceneId(),
                                    pgParameters.aweme.logPb?.imprId ?: "",
                                    this@PictureTopInfoPresenter.openId,
                                    pgParameters.aweme.aid,
                                    pgParameters.viewModel.aweme?.aid ?: "",
                                    GsonHolder.gson.toJson(pgParameters.aweme.logPb),
                                    false,
                                    followType = AosEventReporter.FollowType.from_graphic,
                                    previousPage = pgParameters.viewModel.pageConfig?.previousPage ?: ""
                            )
                        }

                        // Both failure paths show a negative toast and clear the flag so the user
                        // can retry.
                        override fun onFail(statusCode: Int) {
                            super.onFail(statusCode)
                            DmtToast.makeNegativeToast(context, R.string.aos_unfollow_failed, 0).show()
                            isUnFollowing = false
                        }

                        override fun onNetworkFail() {
                            super.onNetworkFail()
                            DmtToast.makeNegativeToast(context, R.string.aos_network_unavailable, 0).show()
                            isUnFollowing = false
                        }
                    })
        }
    }

    /**
     * Mirror of doUnFollow, except that a null activity is passed on as is to the login helper and
     * to the request.
     */
    private fun doFollow() {
        if (followService.isFollowed(pgParameters.aweme)) {
            return
        }
        val activity = pgParameters.activity
        UserLoginUtil.doActionWithLogin(activity, AOLoginType.AOLoginType_GROUP_FOLLOW
        ) {
            if (isFollowing) {
                return@doActionWithLogin
            }
            isFollowing = true
            followService.followByOpenId(activity, pgParameters.aweme.author?.openId
                    ?: "", pgParameters.aweme.author?.followStatus
                    ?: 0, FollowExtra().apply {
                // Copies the origin fields from the page config's feed follow extra when one
                // exists; otherwise the FollowExtra keeps its defaults.
                pgParameters.viewModel.pageConfig?.feedFollowExtra?.let {
                    fromPre = it.fromPre
                    fromLabel = it.fromLabel
                    fromAction = it.fromAction
                }
            }, LoginConfig(activity, AOLoginType.AOLoginType_GROUP_FOLLOW), object : FollowCallback {
                override fun onSuccess(openId: String) {
                    super.onSuccess(openId)
                    if (openId == this@PictureTopInfoPresenter.openId) {
                        isFollowing = false
                    }
                    AosEventReporter.reportFollow(
                            pgParameters.viewModel.sceneId(),
                            null,
                            pgParameters.viewModel.aweme?.aid ?: "",
                            pgParameters.viewModel.aweme,
                            AosEventReporter.FollowType.from_graphic,
                            pgParameters.viewModel.pageConfig?.previousPage ?: "")
                }

                // Hands the status code to tryToastCanNotFollowYourself, then clears the flag.
                override fun onFail(statusCode: Int) {
                    super.onFail(statusCode)
                    UserLoginUtil.tryToastCanNotFollowYourself(activity, statusCode)
                    isFollowing = false
                }

                override fun onNetworkFail() {
                    super.onNetworkFail()
                    DmtToast.makeNegativeToast(activity, R.string.aos_network_unavailable, 0).show()
                    isFollowing = false
                }
            })
        }
    }

    /**
     * Must pair with onBind, or the service keeps calling a listener that points at this
     * presenter.
     */
    override fun onUnBind() {
        followService.removeFollowStatusListener(followStatusListener)
    }
}
