/*
 * Drives the follow button and the message (IM) button on a user profile page. In onBind it
 * observes the view model's followModel LiveData, registers a listener with IFollowService and
 * wires both click handlers; onUnBind removes the observer and the listener. Each model or status
 * change goes through updateFollow, which picks the hidden, follow or unfollow look and sizes the
 * IM button either at once or with width animators. Clicks pass a login gate, call the follow
 * service and report analytics events. The follow button's clickable flag is shared state that
 * blocks a second request while one is in flight.
 */
package com.bytedance.awemeopen.apps.framework.profile.presenter

import android.animation.ValueAnimator
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.base.view.toast.DmtToast
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.framework.presenter.AosBasePresenter
import com.bytedance.awemeopen.apps.framework.profile.UserProfilePGParameters
import com.bytedance.awemeopen.apps.framework.profile.model.AosUserProfileFollowModel
import com.bytedance.awemeopen.apps.framework.utils.DebounceOnClickListener
import com.bytedance.awemeopen.apps.framework.utils.ToastUtilDmt
import com.bytedance.awemeopen.apps.framework.utils.UIUtils
import com.bytedance.awemeopen.apps.framework.utils.UserLoginUtil
import com.bytedance.awemeopen.apps.framework.utils.UserUtils
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.profile.User
import com.bytedance.awemeopen.bizmodels.user.AOLoginType
import com.bytedance.awemeopen.bizmodels.user.LoginConfig
import com.bytedance.awemeopen.common.service.follow.FollowCallback
import com.bytedance.awemeopen.common.service.follow.FollowExtra
import com.bytedance.awemeopen.common.service.follow.FollowStatusListener
import com.bytedance.awemeopen.common.service.follow.IFollowService
import com.bytedance.awemeopen.common.service.im.IImService
import com.bytedance.awemeopen.export.api.utils.kts.gone
import com.bytedance.awemeopen.export.api.utils.kts.visible

import java.util.HashMap

import kotlin.math.roundToInt

/**
 * Presenter bound with Unit; all its inputs come from pgParameters (views, view model, lifecycle
 * owner, activity).
 */
class UserProfileFollowPresenter(
    private val pgParameters: UserProfilePGParameters
) : AosBasePresenter<Unit>(pgParameters.fragmentView) {
    private val TAG = "ProfileFollowPresenter"

    private val profileBtnFollowLL = findViewById<LinearLayout>(R.id.profile_btn_follow_ll)
    private val profileBtnFollowAddIv = findViewById<ImageView>(R.id.profile_btn_follow_add_iv)
    private val profileBtnFollowAddTv = findViewById<DmtTextView>(R.id.profile_btn_follow_tv)
    private val profileBtnImTv = findViewById<DmtTextView>(R.id.profile_btn_im_tv)
    /**
     * Cached lookup of the sibling presenter that shows follower counts; filled on the first
     * matching status change.
     */
    private var countInfoPresenter: UserProfileCountInfoPresenter? = null

    private val followService: IFollowService =
        AoServiceManager.get(IFollowService::class.java)

    /**
     * Latest value pushed by the followModel LiveData; while it is null, updateFollow hides the
     * follow button and collapses the IM button.
     */
    private var followModel: AosUserProfileFollowModel? = null

    /**
     * A value pushed by the model is drawn with isUpdate false, so the view is set in a posted
     * runnable without any width animation.
     */
    private val followModelObserver = Observer<AosUserProfileFollowModel?> {
        followModel = it
        updateFollow(false)
    }

    /**
     * The service calls this for any user's status change, so it acts only when the id matches the
     * profile shown; the redraw then uses isUpdate true, which allows the animated IM transition.
     */
    private val followStatusListener = object : FollowStatusListener {
        override fun onChange(openUserId: String?, followStatus: Int) {
            followModel?.let {
                if (it.openId == openUserId) {
                    updateFollow(true)
                    // If the lookup returns null the field stays null and the lookup is tried
                    // again on the next matching change.
                    if (countInfoPresenter == null) {
                        countInfoPresenter =
                            findOtherPresenter(UserProfileCountInfoPresenter::class.java)
                    }
                    countInfoPresenter?.updateFollowerCount()
                }
            }
        }
    }

    override fun onBind(unit: Unit) {
        // Starts unlocked; doFollow and doUnFollow clear this flag while a request runs.
        followBtnClickable(true)
        pgParameters.viewModel.followModel.observe(
            pgParameters.lifecycleOwner, followModelObserver
        )
        // Debounced so quick repeated taps do not start several follow or unfollow flows.
        profileBtnFollowLL.setOnClickListener(object : DebounceOnClickListener() {
            override fun doClick(v: View?) {
                performClickFollow()
            }
        })

        // Does nothing unless the host activity is a FragmentActivity.
        profileBtnImTv.setOnClickListener {
            val activity: FragmentActivity =
                (pgParameters.activity as? FragmentActivity) ?: return@setOnClickListener
            val pageConfig = pgParameters.viewModel.pageConfig
            val params = HashMap<String, String>().apply {
                put("anchor_id", (pgParameters.viewModel.serverUserInfo.value as? User)?.openId ?: "")
                // user_id prefers the page config's openId and falls back to the loaded server
                // user, then to an empty string; anchor_id uses only the server user.
                put("user_id", pageConfig.openId ?: (pgParameters.viewModel.serverUserInfo.value as? User)?.openId ?: "")
                put("enter_from", pageConfig.hostEventParameters?.enterFrom ?: "")
                put("action_type", "click")
                put("enter_method", pageConfig.hostEventParameters?.enterMethod ?: "")
                put("enter_from_merge", pageConfig.hostEventParameters?.enterFromMerge ?: "")
                put("room_id", pageConfig.hostEventParameters?.roomId ?: "")
            }
            AoServiceManager.get(IImService::class.java).openIm(activity, params)
        }

        // Paired with removeFollowStatusListener in onUnBind; without that call the service would
        // keep a reference to this presenter.
        followService.addFollowStatusListener(followStatusListener)
    }

    /**
     * The clickable flag also acts as the in-flight guard checked inside the login callbacks.
     */
    internal fun followBtnClickable(isEnable: Boolean) {
        profileBtnFollowLL.isClickable = isEnable
    }

    private fun updateFollow(isUpdate: Boolean) {
        // With following turned off in the config, the button always shows the red filled style
        // and a fixed label, whatever the model says; performClickFollow then only shows a toast.
        if (!AosExtConfig.getFollowConfig().isEnableFollow) {
            profileBtnFollowLL.visible()
            profileBtnFollowAddIv.visible()
            profileBtnFollowAddTv.setTextColor(context.resources.getColor(R.color.aos_const_text_inverse))
            profileBtnFollowAddTv.text = context.getText(R.string.aos_goto_douyin)
            profileBtnFollowLL.setBackgroundResource(R.drawable.aos_profile_bg_red_full_rectangular_with_padding)
            return
        }

        // Own profile hides the button; otherwise followService.isFollowed decides between the
        // unfollow and follow looks. First draws are posted to rootView, so updateIm reads
        // rootView.width later on the UI queue rather than during the observer call.
        followModel?.let {
            if (UserUtils.isSelf(it.openId)) {
                profileBtnFollowLL.gone()
            } else if (followService.isFollowed(it.openId, it.followStatus)) {
                if (isUpdate) {
                    showUnFollowView(it, isUpdate)
                } else {
                    rootView.post {
                        showUnFollowView(it, isUpdate)
                    }
                }
            } else {
                if (isUpdate) {
                    showFollowView(it, isUpdate)
                } else {
                    rootView.post {
                        showFollowView(it, isUpdate)
                    }
                }
            }
        } ?: rootView.post {
            updateIm(false)
            profileBtnFollowLL.gone()
        }
    }

    /**
     * Fixed widths in pixels: 32dp plus 6dp are taken off the root width and the rest is split
     * evenly. On a 1080px root at density 3, 38dp is 114px, so 966 gives 483px for each button;
     * with showIm false the follow button gets 1080 minus 96 = 984px and the IM button 0. The dp
     * values are converted with system display metrics, not the context's.
     */
    private fun updateIm(showIm: Boolean) {
        if (showIm) {
            reportImShow()
            val width = rootView.width - TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                32 + 6f,
                Resources.getSystem().displayMetrics
            ).roundToInt()
            setFollowViewWidth(profileBtnFollowLL, width / 2)
            setFollowViewWidth(profileBtnImTv, width / 2)
            profileBtnImTv.text = context.getText(R.string.aos_im).toString()
            if (UIUtils.isNightMode(context)) {
                profileBtnImTv.setTextColor(context.resources.getColor(R.color.aos_const_text_inverse2))
                profileBtnImTv.setBackgroundResource(R.drawable.aos_profile_bg_black_full_rectangular_with_padding)
            } else {
                profileBtnImTv.setTextColor(context.resources.getColor(R.color.aos_uikit_t_primary_light))
                profileBtnImTv.setBackgroundResource(R.drawable.aos_profile_bg_light_full_rectangular_with_padding)
            }
        } else {
            setFollowViewWidth(
                profileBtnFollowLL,
                rootView.width - TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    32f,
                    Resources.getSystem().displayMetrics
                ).roundToInt()
            )
            profileBtnImTv.text = ""
            setFollowViewWidth(profileBtnImTv, 0)
        }
    }

    /**
     * Chooses follow or unfollow from the current model; nothing happens while the model is null.
     */
    private fun performClickFollow() {
        if (!AosExtConfig.getFollowConfig().isEnableFollow) {
            ToastUtilDmt.customShowToast(
                context,
                R.string.aos_goto_douyin
            )
            return
        }

        followModel?.let {
            if (followService.isFollowed(it.openId, it.followStatus)) {
                doUnFollow()
            } else {
                doFollow()
            }
        }
    }

    /**
     * Re-checks the state so an already followed user is never sent a follow request. The action
     * runs inside the login gate; the clickable check drops the request if another is still in
     * flight.
     */
    private fun doFollow() {
        followModel?.let { followModel ->
            if (followService.isFollowed(followModel.openId, followModel.followStatus)) {
                return
            }

            // Throws if the presenter has no activity.
            val activity = pgParameters.activity!!
            UserLoginUtil.doActionWithLogin(
                activity,
                AOLoginType.AOLoginType_PROFILE_FOLLOW
            ) {
                if (!profileBtnFollowLL.isClickable) {
                    return@doActionWithLogin
                }
                followBtnClickable(false)
                val followExtra =
                    FollowExtra()
                // Only the three source fields are copied, and only when the page config has
                // profileFollowExtra; otherwise a default FollowExtra is sent.
                pgParameters.viewModel.pageConfig.profileFollowExtra?.let {
                    followExtra.fromPre = it.fromPre
                    followExtra.fromLabel = it.fromLabel
                    followExtra.fromAction = it.fromAction
                }
                followService.followByOpenId(
                    context, followModel.openId,
                    followModel.followStatus, followExtra,
                    LoginConfig(
                        pgParameters.activity,
                        AOLoginType.AOLoginType_PROFILE_FOLLOW
                    ),
                    object : FollowCallback {
                        override fun onSuccess() {
                            performFollowSuccess(followModel)
                        }

                        // A failure only unlocks the button; the model and the look are left as
                        // they were.
                        override fun onFailure(errorCode: Int, errorMsg: String?) {
                            followBtnClickable(true)
                        }
                    }
                )
            }
        }
    }

    /**
     * Mirror of doFollow: proceeds only when the user is currently followed, uses the same login
     * gate and in-flight lock, and sends no extras.
     */
    private fun doUnFollow() {
        followModel?.let { followModel ->
            if (!followService.isFollowed(followModel.openId, followModel.followStatus)) {
                return
            }

            val activity = pgParameters.activity!!
            UserLoginUtil.doActionWithLogin(
                activity,
                AOLoginType.AOLoginType_PROFILE_FOLLOW
            ) {
                if (!profileBtnFollowLL.isClickable) {
                    return@doActionWithLogin
                }
                followBtnClickable(false)
                followService.unFollowByOpenId(
                    context, followModel.openId,
                    followModel.followStatus,
                    LoginConfig(
                        pgParameters.activity,
                        AOLoginType.AOLoginType_PROFILE_FOLLOW
                    ),
                    object : FollowCallback {
                        override fun onSuccess() {
                            performUnFollowSuccess(followModel)
                        }

                        override fun onFailure(errorCode: Int, errorMsg: String?) {
                            followBtnClickable(true)
                        }
                    }
                )
            }
        }
    }

    /**
     * Shows a short "requested" toast when the service reports the follow as still pending, then
     * unlocks and reports. The button look is not changed here; redraws come from the observer and
     * the status listener.
     */
    internal fun performFollowSuccess(followModel: AosUserProfileFollowModel) {
        if (followService.isFollowRequesting(followModel.openId, followModel.followStatus)) {
            DmtToast.makeNeutralToast(
                context,
                R.string.aos_requested,
                Toast.LENGTH_SHORT
            ).show()
        }

        followBtnClickable(true)
        reportFollowEvent()
    }

    /**
     * For a private account the current server user info is pushed again through
     * updateServerUserInfo, so the page redraws from that same value.
     */
    internal fun performUnFollowSuccess(followModel: AosUserProfileFollowModel) {
        if (UserUtils.isPrivateAccount(
                followModel.openId, followModel.followStatus,
                followModel.isSecret
            )
        ) {
            pgParameters.viewModel.updateServerUserInfo(pgParameters.viewModel.serverUserInfo.value)
        }
        followBtnClickable(true)
        reportUnFollowEvent()
    }

    /**
     * Without a cached feed item the event is built from the server user's openId; with one, the
     * feed item's aweme is passed instead.
     */
    private fun reportFollowEvent() {
        if (pgParameters.viewModel.cachedFeedItemEntity == null) {
            AosEventReporter.reportFollow(
                "others_homepage", "",
                pgParameters.viewModel.serverUserInfo.value?.openId,
                "", "", "",
                false,
                pgParameters.viewModel.pageConfig.isCardMode,
                false,
                AosEventReporter.FollowType.from_profile,
                ""
            )
        } else {
            AosEventReporter.reportFollow(
                "others_homepage",
                null,
                "",
                pgParameters.viewModel.cachedFeedItemEntity?.aweme,
                AosEventReporter.FollowType.from_profile,
                "",
                pgParameters.viewModel.pageConfig.isCardMode
            )
        }
    }

    /**
     * Same split as reportFollowEvent, for unfollow events.
     */
    private fun reportUnFollowEvent() {
        if (pgParameters.viewModel.cachedFeedItemEntity == null) {
            AosEventReporter.reportFollowCancel(
                "others_homepage",
                "",
                pgParameters.viewModel.serverUserInfo.value?.openId,
                "", "", "",
                false,
                pgParameters.viewModel.pageConfig.isCardMode,
                AosEventReporter.FollowType.from_profile
            )
        } else {
            AosEventReporter.reportFollowCancel(
                "others_homepage",
                pgParameters.viewModel.cachedFeedItemEntity?.aweme,
                AosEventReporter.FollowType.from_profile,
                pgParameters.viewModel.pageConfig.isCardMode,
                ""
            )
        }
    }

    /**
     * Undoes both registrations made in onBind; the click listeners stay on the views.
     */
    override fun onUnBind() {
        followService.removeFollowStatusListener(followStatusListener)
        pgParameters.viewModel.followModel.removeObserver(followModelObserver)
    }

    /**
     * Animates from the full-width follow button to the split layout: both buttons move from their
     * current widths to half of the 38dp-reduced width over ANIMATION_DURATION.
     */
    private fun followWithAnimation() {
        val end = rootView.width - TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            32 + 6f,
            Resources.getSystem().displayMetrics
        ).roundToInt()
        val va = ValueAnimator.ofInt(profileBtnFollowLL.width, end / 2)
        va.duration = ANIMATION_DURATION
        va.addUpdateListener { animation ->
            setFollowViewWidth(
                profileBtnFollowLL,
                animation.animatedValue as Int
            )
        }
        va.start()

        val vaImTv = ValueAnimator.ofInt(profileBtnImTv.width, end / 2)
        vaImTv.duration = ANIMATION_DURATION
        // The IM label is set once, on the first frame where the width exceeds the measured label
        // width, so the text never shows in a box too narrow for it.
        var isSet = false
        vaImTv.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            val imTxt = context.getText(R.string.aos_im).toString()
            val imWidth = profileBtnImTv.paint.measureText(imTxt)
            if (!isSet && value > imWidth) {
                profileBtnImTv.text = imTxt
                isSet = true
            }
            setFollowViewWidth(
                profileBtnImTv,
                value
            )
        }
        vaImTv.start()
    }

    /**
     * Reverse of followWithAnimation: the follow button grows to the width minus 32dp and the IM
     * button shrinks to 0.
     */
    private fun unFollowWithAnimation() {
        val end = rootView.width - TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            32f,
            Resources.getSystem().displayMetrics
        ).roundToInt()
        val va = ValueAnimator.ofInt(profileBtnFollowLL.width, end)
        va.duration = ANIMATION_DURATION
        va.addUpdateListener { animation ->
            setFollowViewWidth(
                profileBtnFollowLL,
                animation.animatedValue as Int
            )
        }
        va.start()

        val vaImTv = ValueAnimator.ofInt(profileBtnImTv.width, 0)
        vaImTv.duration = ANIMATION_DURATION
        var isSet = false
        vaImTv.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            val imTxt = context.getText(R.string.aos_im).toString()
            val imWidth = profileBtnImTv.paint.measureText(imTxt)
            // The label is cleared once, on the first frame narrower than its measured width.
            if (!isSet && value < imWidth) {
                profileBtnImTv.text = ""
                isSet = true
            }
            setFollowViewWidth(
                profileBtnImTv,
                value
            )
        }
        vaImTv.start()
    }

    /**
     * Assumes the view sits in a ConstraintLayout; any other parent's params make this cast throw.
     * Setting layoutParams again makes the new width take effect.
     */
    private fun setFollowViewWidth(view: View, width: Int) {
        val params = view.layoutParams as ConstraintLayout.LayoutParams
        params.width = width
        view.layoutParams = params
    }

    private fun showUnFollowView(
        followModel: AosUserProfileFollowModel,
        isUpdateFollow: Boolean
    ) {
        // The animation runs only for a live status change on an account that is not enterprise
        // verified. On a first draw with showIm, updateIm(true) sets the split layout directly,
        // verified or not.
        val showImAnimation =
            followModel.showIm && isUpdateFollow && !followModel.isEnterpriseVerified
        if (followModel.showIm && !isUpdateFollow) {
            updateIm(true)
        }
        profileBtnFollowLL.visible()
        profileBtnFollowAddIv.gone()
        val isNightMode = UIUtils.isNightMode(context)
        profileBtnFollowAddTv.setText(
            R.string.aos_cancel_followed
        )
        // In night mode both buttons get the dark background and the inverse text color; otherwise
        // they get the light background and the primary text color.
        if (isNightMode) {
            profileBtnFollowAddTv.setTextColor(context.resources.getColor(R.color.aos_const_text_inverse2))
            profileBtnFollowLL.setBackgroundResource(R.drawable.aos_profile_bg_black_full_rectangular_with_padding)
            profileBtnImTv.setTextColor(context.resources.getColor(R.color.aos_const_text_inverse2))
            profileBtnImTv.setBackgroundResource(R.drawable.aos_profile_bg_black_full_rectangular_with_padding)
        } else {
            profileBtnFollowAddTv.setTextColor(context.resources.getColor(R.color.aos_uikit_t_primary_light))
            profileBtnFollowLL.setBackgroundResource(R.drawable.aos_profile_bg_light_full_rectangular_with_padding)
            profileBtnImTv.setTextColor(context.resources.getColor(R.color.aos_uikit_t_primary_light))
            profileBtnImTv.setBackgroundResource(R.drawable.aos_profile_bg_light_full_rectangular_with_padding)
        }
        if (showImAnimation) {
            followWithAnimation()
            // The IM show event is reported here only for the animated case; the direct case
            // reports it inside updateIm.
            reportImShow()
        }
    }

    private fun showFollowView(
        followModel: AosUserProfileFollowModel,
        isUpdateFollow: Boolean
    ) {
        // Cases: a first draw with showIm and enterprise verified keeps the split layout through
        // updateIm(true). A live change with showIm on a non-verified account animates the IM
        // button closed. Every other case leaves the widths as they are.
        val showImAnimation =
            followModel.showIm && isUpdateFollow && !followModel.isEnterpriseVerified
        if (followModel.showIm && !isUpdateFollow && followModel.isEnterpriseVerified) {
            updateIm(true)
        }
        profileBtnFollowLL.visible()
        profileBtnFollowAddIv.visible()
        profileBtnFollowAddTv.setTextColor(context.resources.getColor(R.color.aos_const_text_inverse))
        profileBtnFollowAddTv.text = context.getText(R.string.aos_follow)
        profileBtnFollowLL.setBackgroundResource(R.drawable.aos_profile_bg_red_full_rectangular_with_padding)
        if (showImAnimation) {
            unFollowWithAnimation()
        }
        // Reported on every follow-look draw, including redraws from the observer.
        AosEventReporter.reportFollowShow(
            "others_homepage",
            "",
            pgParameters.viewModel.cachedFeedItemEntity?.aweme,
            AosEventReporter.FollowType.from_profile,
            ""
        )
    }

    /**
     * Missing host parameters or server user are reported as empty strings.
     */
    private fun reportImShow() {
        val pageConfig = pgParameters.viewModel.pageConfig
        AosEventReporter.reportImShow(
            enterFromMerge = pageConfig.hostEventParameters?.enterFromMerge ?: "",
            enterMethod = pageConfig.hostEventParameters?.enterMethod ?: "",
            anchorId = (pgParameters.viewModel.serverUserInfo.value as? User)?.openId ?: ""
        )
    }

    companion object {
        /**
         * Length in milliseconds of each width animator in both transitions.
         */
        private const val ANIMATION_DURATION = 300L
    }
}
