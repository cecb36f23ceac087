/*
 * Builds a tappable follow/unfollow control for the account given by openId, inflating a small
 * layout whose icon and label show the follow state. A tap asks the follow service what to do. If
 * a request for this openId is already pending, it only shows a toast. If the account counts as
 * followed, it unfollows, first asking for confirmation when the config supplies a dialog.
 * Otherwise it follows. Only on a successful request does the callback refresh the icon and label
 * through updateFollow and report an analytics event. Callers embed the view from getView and may
 * call updateFollow themselves to match the display to the service state.
 */
package com.bytedance.awemeopen.apps.framework.story.view.follow

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.byted.saas.video.R
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.user.LoginConfig
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.common.service.follow.FollowCallback
import com.bytedance.awemeopen.common.service.follow.FollowExtra
import com.bytedance.awemeopen.common.service.follow.IFollowService
import com.bytedance.awemeopen.export.api.story.IStoryFollowDialogCallback
import com.bytedance.awemeopen.export.api.story.StoryFeedConfig
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.volcengine.zeus.transform.ZeusTransformUtils

class BottomFollowView(activity: Activity, val openId: String, val config: StoryFeedConfig) {
    /**
     * Root of the inflated layout; getView returns it and it carries the click listener, so the
     * whole control is the tap target.
     */
    private val rootView: View
    private val followIconView: AoImageView
    private val followTv: TextView

    init {
        // The wrapped activity is kept as mActivity and captured by the click listener, so toasts,
        // the dialog flow and follow requests all use it rather than the raw parameter.
        val mActivity = ZeusTransformUtils.wrapperContextForParams(
                activity,
                Activity::class.java,
                "com.byted.saas.video"
        ) as Activity
        // Inflated with a null parent, so the view has no layout params until the caller adds it
        // to a container.
        rootView = ZeusTransformUtils.inflate(
                LayoutInflater.from(ZeusTransformUtils.preCheckCast(mActivity, Context::class.java, "com.byted.saas.video")),
                ZeusTransformUtils.mapRes(R.layout.story_bottom_follow, "layout", "story_bottom_follow"),
                null,
                "com.byted.saas.video"
        )
        followIconView = ZeusTransformUtils.preCheckCast((rootView.findViewById(ZeusTransformUtils.mapRes(R.id.story_follow_icon, "id", "story_follow_icon"))), AoImageView::class.java, "com.byted.saas.video")
        followTv = ZeusTransformUtils.preCheckCast((rootView.findViewById(ZeusTransformUtils.mapRes(R.id.story_follow_tv, "id", "story_follow_tv"))), TextView::class.java, "com.byted.saas.video")
        // The first icon comes from the follow-state fields, with a configured drawable taking
        // priority over the resource id; the label keeps the layout's text until updateFollow
        // runs.
        if (config.followIconDrawable != null) {
            followIconView.setImageDrawable(config.followIconDrawable)
        } else {
            followIconView.setImageResource(config.followIconRes)
        }
        rootView.setOnClickListener { view ->
            val followService = ZeusTransformUtils.preCheckCast((AoServiceManager.get(IFollowService::class.java)), IFollowService::class.java, "com.byted.saas.video")
            // Both request kinds, 0 and 1, are checked, so a tap while either call is pending
            // returns after the toast and starts no second request from this view.
            if (followService.isFollowRequesting(openId, 0) || followService.isFollowRequesting(openId, 1)) {
                Toast.makeText(ZeusTransformUtils.preCheckCast(mActivity, Context::class.java, "com.byted.saas.video"), ZeusTransformUtils.preCheckCast("正在请求中", CharSequence::class.java, "com.byted.saas.video"), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (followService.isFollowed(openId, 1)) {
                // With a followDialog configured, the unfollow starts only from onClickConfirm,
                // and onClickCancel does nothing; with none, the unfollow starts at once.
                config.followDialog?.run {
                    showStoryFollowDialog(
                            ZeusTransformUtils.preCheckCast(object : IStoryFollowDialogCallback {
                                override fun onClickCancel() {
                                }

                                override fun onClickConfirm() {
                                    doUnFollow(mActivity, openId)
                                }
                            }, IStoryFollowDialogCallback::class.java, "com.byted.saas.video")
                    )
                } ?: run {
                    doUnFollow(mActivity, openId)
                }
            } else {
                doFollow(mActivity, openId)
            }
        }
    }

    fun getView(): View {
        return rootView
    }

    /**
     * Fetches the follow service on every call and passes the current followType for this openId
     * with kind 1. This view refreshes and reports only in onSuccess, so any other outcome leaves
     * the label and icon as they were.
     */
    private fun doUnFollow(activity: Activity, openId: String) {
        val followService = ZeusTransformUtils.preCheckCast((AoServiceManager.get(IFollowService::class.java)), IFollowService::class.java, "com.byted.saas.video")
        followService.unFollowByOpenId(
                ZeusTransformUtils.preCheckCast(activity, Context::class.java, "com.byted.saas.video"),
                openId,
                followService.followType(openId, 1),
                LoginConfig(activity, "story"),
                ZeusTransformUtils.preCheckCast(object : FollowCallback {
                    override fun onSuccess(openId: String) {
                        updateFollow()
                        reportStoryUnFollow()
                    }
                }, FollowCallback::class.java, "com.byted.saas.video")
        )
    }

    /**
     * Mirrors doUnFollow but uses kind 0 and an empty FollowExtra; success runs updateFollow and
     * then reportStoryFollow.
     */
    private fun doFollow(activity: Activity, openId: String) {
        val followService = ZeusTransformUtils.preCheckCast((AoServiceManager.get(IFollowService::class.java)), IFollowService::class.java, "com.byted.saas.video")
        followService.followByOpenId(
                ZeusTransformUtils.preCheckCast(activity, Context::class.java, "com.byted.saas.video"),
                openId,
                followService.followType(openId, 0),
                FollowExtra(),
                LoginConfig(activity, "story"),
                ZeusTransformUtils.preCheckCast(object : FollowCallback {
                    override fun onSuccess(openId: String) {
                        updateFollow()
                        reportStoryFollow()
                    }
                }, FollowCallback::class.java, "com.byted.saas.video")
        )
    }

    /**
     * Chooses the label, drawable and resource id from the follow or unfollow fields of config,
     * based on isFollow. For both states, followIconDrawable alone decides whether the drawable or
     * the resource id is applied.
     */
    fun updateFollow() {
        var mIcon: Drawable? = null
        var iconResId: Int
        if (isFollow()) {
            followTv.text = ZeusTransformUtils.preCheckCast("已关注", CharSequence::class.java, "com.byted.saas.video")
            mIcon = config.followIconDrawable
            iconResId = config.followIconRes
        } else {
            followTv.text = ZeusTransformUtils.preCheckCast("关注", CharSequence::class.java, "com.byted.saas.video")
            mIcon = config.unFollowIconDrawable
            iconResId = config.unFollowIconRes
        }
        if (config.followIconDrawable != null) {
            followIconView.setImageDrawable(mIcon)
        } else {
            followIconView.setImageResource(iconResId)
        }
    }

    /**
     * Sends a follow event with the fixed page name "others_story_page" and this openId; every
     * other argument is an empty string or a fixed flag.
     */
    private fun reportStoryFollow() {
        val eventService: IEventReportService = ZeusTransformUtils.preCheckCast((AoServiceManager.get(IEventReportService::class.java)), IEventReportService::class.java, "com.byted.saas.video")
        eventService.reportFollow("others_story_page", openId, "", "", "", "", true, "", false)
    }

    private fun reportStoryUnFollow() {
        // Same page name as reportStoryFollow; here the openId goes in a later argument position
        // of reportFollowCancel.
        val eventService: IEventReportService = ZeusTransformUtils.preCheckCast((AoServiceManager.get(IEventReportService::class.java)), IEventReportService::class.java, "com.byted.saas.video")
        eventService.reportFollowCancel("others_story_page", "", "", "", "", false, "", false, false, null, openId, "", "", "")
    }

    /**
     * Asks the service on each call instead of caching, so the result reflects the state after the
     * latest request. Only a followType of exactly 1 (kind 1) counts as followed; any other value
     * gives the unfollowed look.
     */
    private fun isFollow(): Boolean {
        val followService: IFollowService = ZeusTransformUtils.preCheckCast((AoServiceManager.get(IFollowService::class.java)), IFollowService::class.java, "com.byted.saas.video")
        return followService.followType(openId, 1) == 1
    }

}
