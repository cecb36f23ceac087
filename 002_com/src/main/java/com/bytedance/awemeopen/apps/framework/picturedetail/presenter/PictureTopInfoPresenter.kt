/*
 * Runs the top bar of a picture detail page. It has a back button that finishes the activity, and
 * it fills the author avatar, name, icon and follow button from pgParameters.aweme. onBind shows
 * these views, registers a follow-status listener and observes the view model's follow status.
 * updateFollow works out a status and pushes it into the view model, and the observer then
 * restyles the button, so no click handler changes the button directly. Follow and unfollow taps
 * pass through a login wrapper and then followService, while the isFollowing and isUnFollowing
 * flags drop repeat requests until the pending one ends. onUnBind must run to remove the listener
 * that onBind added.
 */
package com.bytedance.awemeopen.apps.framework.picturedetail.presenter

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.base.view.toast.DmtToast
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.follow.util.DuxTextView
import com.bytedance.awemeopen.apps.framework.feed.ui.AuthorPageHelper
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.avatar.AvatarModel
import com.bytedance.awemeopen.apps.framework.framework.presenter.AosBasePresenter
import com.bytedance.awemeopen.apps.framework.picturedetail.config.PictureDetailParameters
import com.bytedance.awemeopen.apps.framework.utils.NoDoubleClickUtils
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils
import com.bytedance.awemeopen.apps.framework.utils.ToastUtilDmt
import com.bytedance.awemeopen.apps.framework.utils.UserLoginUtil
import com.bytedance.awemeopen.apps.framework.utils.UserUtils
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

/**
 * The bound model is Unit, because every value shown comes from pgParameters, which the
 * constructor captures.
 */
class PictureTopInfoPresenter(private val pgParameters: PictureDetailParameters) :
    AosBasePresenter<Unit>(pgParameters.rootView) {

    private val TAG = "HeaderInfoPresenter"

    private val topReturn = (findViewById<View>(R.id.picture_top_return) as AoImageView)
    private val avatar = (findViewById<View>(R.id.picture_top_avatar) as AoImageView)
    private val icon = (findViewById<View>(R.id.picture_douyin_icon) as AoImageView)
    private val userName = (findViewById<View>(R.id.picture_top_user_name) as DuxTextView)
    private val followButton = (findViewById<View>(R.id.picture_top_follow) as DuxTextView)

    /**
     * Set to true when a follow request is sent. It goes back to false on a failure callback, or
     * on success only when the returned openId matches this author. While it is true, further
     * follow taps are ignored.
     */
    internal var isFollowing = false
    internal var isUnFollowing = false
    internal val followService = AoServiceManager.get(IFollowService::class.java)
    /**
     * Refreshes the status only for changes about this post's author. If both openIds are null,
     * the equality check still passes and a refresh runs.
     */
    private val followStatusListener = object : FollowStatusListener {
        override fun onChange(openId: String?, followStatus: Int) {
            if (openId == pgParameters.aweme.author?.openId) {
                updateFollow()
            }
        }
    }

    init {
        topReturn.setOnClickListener {
            // When activity is null, tapping back does nothing.
            pgParameters.activity?.let { it.finish() }
        }
    }

    override fun onBind(model: Unit) {
        avatar.visible()
        icon.visible()
        userName.visible()
        followButton.visible()
        // Registered on every bind and removed in onUnBind. This keeps the button in sync when the
        // follow state changes elsewhere.
        followService.addFollowStatusListener(followStatusListener)
        // Sets a width cap so a long nickname cannot push the follow button off screen. It is
        // recomputed on each bind from the current screen width.
        userName.maxWidth = getMaxWidth()
        userName.text = pgParameters.aweme.author?.nickname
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

        // This observer is the only place the button's look is set. Follow results reach it
        // indirectly, through updateFollow and the view model.
        pgParameters.viewModel.observeFollowStatus(
            Observer { followStatus ->
                when (followStatus) {
                    AvatarModel.FollowStatus.UNSHOWFOLLOW -> {
                        followButton.inVisible()
                    }
                    // 不展示关注按钮
                    AvatarModel.FollowStatus.MYSELF -> {
                        followButton.inVisible()
                    }
                    else -> {
                        followButton.visible()
                        // Only UNFOLLOWED gets the selected, accent-coloured follow label.
                        // FOLLOWED, and any other status that reaches this branch, gets the
                        // unselected followed label.
                        if (followStatus == AvatarModel.FollowStatus.UNFOLLOWED) {
                            followButton.isSelected = true
                            followButton.text = "关注"
                            followButton.setTextColor(
                                followButton.resources.getColor(
                                    R.color.aos_s1
                                )
                            )
                        } else {
                            followButton.isSelected = false
                            followButton.text = "已关注"
                            followButton.setTextColor(
                                followButton.resources.getColor(
                                    R.color.TextPrimary_Light
                                )
                            )
                        }
                    }
                }
            }
        )
        followButton.setOnClickListener { onFollowClick() }
        avatar.setOnClickListener { onAvatarClick(it, true) }
        userName.setOnClickListener { onAvatarClick(it, false) }
        icon.setOnClickListener { onAvatarClick(it, false) }
        // Publishes an initial status so the button is correct right after binding, before any
        // follow change event arrives.
        updateFollow()
    }

    private fun onAvatarClick(view: View, fromAvatar: Boolean) {
        // Drops rapid repeat taps on the same view, so only one author page opens.
        if (NoDoubleClickUtils.isDoubleClick(view)) {
            return
        }
        // "click" for the post the page was opened with, "draw" once the user has moved on.
        val enterMethod = if (pgParameters.aweme.aid == pgParameters.viewModel.pageConfig?.enterAid) "click" else "draw"
        // The avatar tap passes true for fromAvatar, while taps on the name and icon pass false.
        AuthorPageHelper.forwardToAuthorPageForPictureDetail(
            pgParameters.activity, pgParameters.aweme, pgParameters.viewModel.sceneId(),
            pgParameters.viewModel.pageConfig?.previousPage, fromAvatar, enterMethod
        )
    }

    private fun getMaxWidth(): Int {
        // Subtracts 252dp, converted with the system display density, from the screen width. For
        // example, a 1080px screen at density 3.0 gives 1080 - 756 = 324px. A screen narrower than
        // 252dp gives a negative value.
        return ScreenUtils.getScreenWidth(pgParameters.activity)-
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 252f, Resources.getSystem().getDisplayMetrics()).roundToInt()
    }

    fun updateFollow() {
        pgParameters.viewModel.updateFollowStatus(
            when {
                !AosExtConfig.getFollowConfig().isEnableFollow -> {
                    AvatarModel.FollowStatus.UNSHOWFOLLOW
                }
                // This self check reads aweme.extra.open_id, while the follow calls use
                // author.openId.
                UserUtils.isSelf(pgParameters.aweme.extra.open_id) -> {
                    AvatarModel.FollowStatus.MYSELF
                }
                !followService.isFollowed(pgParameters.aweme) -> {
                    AvatarModel.FollowStatus.UNFOLLOWED
                }
                else -> {
                    AvatarModel.FollowStatus.FOLLOWED
                }
            }
        )
    }

    private fun onFollowClick() {
        // When follow is disabled, a tap only shows a toast and sends no request.
        if (!AosExtConfig.getFollowConfig().isEnableFollow) {
            ToastUtilDmt.customShowToast(
                context,
                R.string.aos_goto_douyin
            )
        } else {
            // The direction is chosen from followService's current answer, not from the button's
            // selected state. The matching in-flight flag makes a second tap return early.
            if (followService.isFollowed(pgParameters.aweme)) {
                if (isUnFollowing) {
                    return
                }
                doUnFollow()
            } else {
                if (isFollowing) {
                    return
                }
                doFollow()
            }
        }
    }

    private fun doUnFollow() {
        // Checks the state again, since it may have changed between the tap and this call.
        if (!followService.isFollowed(pgParameters.aweme)) {
            return
        }
        // The flag is checked and set inside the block, so it guards the moment the request is
        // actually sent.
        UserLoginUtil.doActionWithLogin(
            pgParameters.activity!!, AOLoginType.AOLoginType_PROFILE_FOLLOW
        ) {
            if (isUnFollowing) {
                return@doActionWithLogin
            }
            isUnFollowing = true
            // If the author or their openId is missing, the request is sent with an empty openId
            // and a follow status of 0.
            followService.unFollowByOpenId(
                context,
                pgParameters.aweme.author?.openId?:"",
                pgParameters.aweme.author?.followStatus?:0,
                LoginConfig(pgParameters.activity, AOLoginType.AOLoginType_PROFILE_FOLLOW),
                object : FollowCallback {
                    override fun onAutoLogin() {
                        super.onAutoLogin()
                    }

                    override fun onSuccess(openId: String) {
                        super.onSuccess(openId)
                        // The flag is cleared only for a success about this author. A success for
                        // another openId leaves it set, and unfollow taps stay blocked.
                        if (openId == getOpenId()) {
                            isUnFollowing = false
                        }
                        // Reports the cancel with the current post's aid and the view model's
                        // aweme aid. It also sends logPb both as its impression id and as JSON.
                        AosEventReporter.reportFollowCancel(
                            pgParameters.viewModel.sceneId(),
                            pgParameters.aweme.logPb?.imprId ?: "",
                            getOpenId(),
                            pgParameters.aweme.aid,
                            pgParameters.viewModel.aweme?.aid ?: "",
                            GsonHolder.gson.toJson(pgParameters.aweme.logPb),
                            false,
                            followType = AosEventReporter.FollowType.from_graphic,
                            previousPage = pgParameters.viewModel.pageConfig?.previousPage ?: ""
                        )
                    }

                    // A network failure shows a toast and clears the flag, so the user can tap
                    // again.
                    override fun onNetworkFail() {
                        super.onNetworkFail()
                        DmtToast.makeNegativeToast(
                            context,
                            R.string.aos_network_unavailable,
                            Toast.LENGTH_SHORT
                        ).show()
                        isUnFollowing = false
                    }

                    // The failure code is not shown to the user. It only selects this generic
                    // unfollow-failed toast.
                    override fun onFail(code: Int) {
                        super.onFail(code)
                        DmtToast.makeNegativeToast(
                            context,
                            R.string.aos_unfollow_failed,
                            Toast.LENGTH_SHORT
                        ).show()
                        isUnFollowing = false
                    }
                })
        }
    }

    private fun doFollow() {
        // Checks again for the same reason as in doUnFollow. Here the activity is passed to login
        // without a non-null assertion.
        if (followService.isFollowed(pgParameters.aweme)) {
            return
        }
        val activity = pgParameters.activity
        UserLoginUtil.doActionWithLogin(activity, AOLoginType.AOLoginType_GROUP_FOLLOW){
            if(isFollowing) return@doActionWithLogin
            isFollowing = true
            followService.followByOpenId(activity,pgParameters.aweme.author?.openId?:"",pgParameters.aweme.author?.followStatus?:0,
                FollowExtra().apply {
                    pgParameters.viewModel.pageConfig?.feedFollowExtra?.let {
                        this.fromPre = it.fromPre
                        this.fromLabel = it.fromLabel
                        this.fromAction = it.fromAction
                    }
                }, LoginConfig(activity, AOLoginType.AOLoginType_GROUP_FOLLOW),object : FollowCallback {
                    override fun onAutoLogin() {
                        super.onAutoLogin()
                    }

                    override fun onSuccess(openId: String) {
                        super.onSuccess(openId)
                        // This matches doUnFollow: only a success for this author's openId clears
                        // isFollowing.
                        if (openId == getOpenId()) {
                            isFollowing = false
                        }
                        // Reports the follow against the view model's aweme, with no impression
                        // id.
                        AosEventReporter.reportFollow(
                            pgParameters.viewModel.sceneId(),
                            null,
                            pgParameters.viewModel.aweme?.aid ?: "",
                            pgParameters.viewModel.aweme,
                            AosEventReporter.FollowType.from_graphic,
                            pgParameters.viewModel.pageConfig?.previousPage ?: ""
                        )
                    }

                    override fun onNetworkFail() {
                        super.onNetworkFail()
                        DmtToast.makeNegativeToast(
                            activity,
                            R.string.aos_network_unavailable,
                            Toast.LENGTH_SHORT
                        ).show()
                        isFollowing = false
                    }

                    override fun onFail(code: Int) {
                        super.onFail(code)
                        // Passes the failure code to a helper that shows a toast only for the
                        // codes it checks.
                        UserLoginUtil.tryToastCanNotFollowYourself(activity, code)
                        isFollowing = false
                    }
                })
        }
    }

    /**
     * Returns an empty string when the author or openId is null. A callback openId can then match
     * only an empty id.
     */
    internal fun getOpenId(): String {
        return pgParameters.aweme.author?.openId ?: ""
    }

    override fun onUnBind() {
        // Pairs with the registration in onBind, so the listener does not stay attached after
        // unbinding.
        followService.removeFollowStatusListener(followStatusListener)
    }
}
