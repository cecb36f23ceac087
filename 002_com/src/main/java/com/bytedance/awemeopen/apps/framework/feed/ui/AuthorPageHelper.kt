/*
 * Sends a tap on a feed card's author avatar or name to that author's profile, picking per scene
 * whether to open a profile activity, switch the home container's tab, or just finish the current
 * page. Each entry point builds a ProfilePageConfig from the Aweme (open id, aid, host profile
 * JSON, live flag, action type) and, on most paths, reports an enter-personal-detail event before
 * or after navigating. forwardToAuthorActivity is the shared gate that refuses a config whose
 * openId is null. forwardToCollectPage separately opens the collect page for the open id of the
 * current access token.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.collect.AosUserCollectActivity
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter.EnterPersonalDetail
import com.bytedance.awemeopen.apps.framework.feed.home.AosFeedsHomeFragment
import com.bytedance.awemeopen.apps.framework.feed.home.FeedHomeContainerViewModel
import com.bytedance.awemeopen.apps.framework.feed.profile.AosUserProfileFeedFragmentViewModel
import com.bytedance.awemeopen.apps.framework.framework.extension.ViewModelProviderFactory
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedCardVMInterface
import com.bytedance.awemeopen.apps.framework.profile.AosUserProfileActivity
import com.bytedance.awemeopen.apps.framework.story.profile.StoryUserProfileFeedFragmentViewModel
import com.bytedance.awemeopen.apps.framework.utils.BuildVersionUtils
import com.bytedance.awemeopen.apps.framework.utils.LiveUtil
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.user.IUserInfoService
import com.bytedance.awemeopen.export.api.pageconfig.collect.CollectPageConfigBuilder
import com.bytedance.awemeopen.export.api.pageconfig.profile.ProfilePageConfig
import com.bytedance.awemeopen.export.api.pageconfig.profile.ProfilePageConfigBuilder
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig
import com.bytedance.awemeopen.infra.base.log.AoLogger

import org.json.JSONObject

object AuthorPageHelper {

    private const val TAG: String = "AuthorPageHelper"

    /**
     * 跳转到用户的主页
     * @param activity
     * @param vm source fragment的viewmodel
     * @param aweme 作者所属的Aweme
     * @param isClickAvatarEnter 是否点击头像进入
     */
    fun forwardToAuthorPage(
        activity: Activity,
        vm: FeedCardVMInterface,
        aweme: Aweme,
        isClickAvatarEnter: Boolean
    ) {
        val sceneId = vm.sceneId()
        // enterHostGid is passed on only for the card the page was entered with; any card reached
        // by swiping afterwards reports it as an empty string.
        val enterHostGid = if (vm.pageConfig.enterAid == aweme.aid){
            vm.pageConfig.enterHostGid
        }else{
            ""
        }

        // With no author there is nothing to report or open, so the method stops after the error
        // log.
        if (aweme.author == null) {
            AoLogger.e(TAG, "forwardToAuthorPage author null")
            return
        }
        // Prefers extra.open_id; when that is null or empty it falls back to author.openId, which
        // may still be null and then becomes "" in the builder.
        val secUid = aweme.extra.open_id.let{
            if (it.isNullOrEmpty()){
                aweme.author?.openId
            }else{
                aweme.extra.open_id
            }
        }
        // Null or empty hostRawData leaves profile null (later ""); otherwise the text is parsed
        // as JSON and optString yields "" when host_user_profile is absent.
        val profile = aweme.hostRawData?.takeIf { it.isNotEmpty() }?.let {
            val jsonObject = JSONObject(it)
            jsonObject.optString("host_user_profile")
        }
        //进入时的作品为click，滑动到的其他作品为draw
        val actionType = if (vm.pageConfig.enterAid == aweme.aid){
            "click"
        }else{
            "draw"
        }

        // The config is built up front for every branch, although the others_homepage finish path
        // and the home tab-switch path never use it.
        val config = ProfilePageConfigBuilder.obtain()
            .withSceneId(sceneId)
            .withOpenId(secUid ?: "")
            .withAid(aweme.aid)
            .withUserProfile(profile ?: "")
            .withIsLiveType(LiveUtil.isLive(aweme))
            .withHideLongPressTab(vm.pageConfig.hideLongPressTab)
            .withHostCommonParams(JSONObject().apply {
                this.put("host_enter_from", vm.pageConfig.hostEnterFrom)
            })
            .withCardMode(vm.pageConfig.isCardMode)
            .withActionType(actionType)
            .build()

        // Collection feeds and story profile feeds always report the event and then open a new
        // profile activity.
        if (sceneId == "collection_feed" || isStory(vm)) {
            AosEventReporter.reportEnterPersonalDetail(
                vm.sceneId(),
                vm.pageConfig.hostEnterFrom,
                aweme,
                enterHostGid,
                if (isClickAvatarEnter) "click_head" else "click_name",
                aweme.author?.openId ?: "",
                if (isClickAvatarEnter) EnterPersonalDetail.click_avatar else EnterPersonalDetail.click_name,
                vm.pageConfig.previousPage,
                vm.pageConfig.isCardMode,
                actionType
            )
            // If the built config still has no open id, author.openId is tried again; if that is
            // null too, forwardToAuthorActivity rejects the config.
            if (config.openId.isNullOrEmpty()){
                config.openId = aweme.author?.openId
            }
            forwardToAuthorActivity(activity, config)
        } else if (sceneId == "others_homepage") {
            //他人主页，不需要跳转自己的主页再返回
            var otherHomepageVm = if (vm is AosUserProfileFeedFragmentViewModel) {
                vm
            } else {
                null
            }
            if (otherHomepageVm != null) {
                // Tapping the author whose profile feed is already showing finishes this activity
                // to return to that profile rather than stacking a second copy.
                if (otherHomepageVm.fromUserOpenId == secUid) {
                    activity.finish()
                } else {
                    forwardToAuthorActivity(
                        activity,
                        config,
                        Bundle().apply {
                            // The entry method is handed to the new profile page through the extra
                            // bundle, since this branch reports no event itself.
                            putString("user_profile_feed_enter_method", if(isClickAvatarEnter) "click_head" else "click_name")
                        })
                }
            }

        } else if(sceneId == "compilation_play") {
            //合辑
            forwardToAuthorActivity(activity, config)
        }  else if (sceneId == "homepage_hot"
            ||sceneId == "homepage_follow"
            ||sceneId == "video_channel") {
            //首页场景下切换到作者页Tab，否则打开作者页面
            var isoldFragmentForUser: AosFeedsHomeFragment? = null
            // Every fragment is scanned, so when several AosFeedsHomeFragment instances exist the
            // last one in the list is used.
            if (activity is FragmentActivity) {
                for (fragment in activity.supportFragmentManager.fragments) {
                    if (fragment is AosFeedsHomeFragment) {
                        isoldFragmentForUser = fragment
                    }
                }
            }
            if (isoldFragmentForUser != null) {
                // Only an explicit false blocks the tap, and then no event is reported either; a
                // null value lets the switch go ahead.
                if ((isoldFragmentForUser.vm as FeedHomeContainerViewModel).scrollable.value == false) {
                    //不能滑动，不响应点击
                    return
                }
                // The entry style is recorded on the container's view model before changePage, so
                // it is set by the time the page switch happens.
                AosEventReporter.reportEnterPersonalDetail(
                    vm.sceneId(),
                    vm.pageConfig.hostEnterFrom,
                    aweme,
                    enterHostGid,
                    if (isClickAvatarEnter) "click_head" else "click_name",
                    aweme.author?.openId ?: "",
                    if (isClickAvatarEnter) EnterPersonalDetail.click_avatar else EnterPersonalDetail.click_name,
                    vm.pageConfig.previousPage,
                    vm.pageConfig.isCardMode,
                    actionType
                )
                //切换Tab
                (ViewModelProvider(isoldFragmentForUser, ViewModelProviderFactory.default())
                    .get(isoldFragmentForUser.viewModelClass()) as FeedHomeContainerViewModel)
                    .updateStartEnteringToProfile(if (isClickAvatarEnter) FeedHomeContainerViewModel.EnterProfileStyle.ClickHeadToEnter else FeedHomeContainerViewModel.EnterProfileStyle.ClickUserNameToEnter)
                isoldFragmentForUser.changePage(1)


            } else {
                // With no home fragment, for example when the activity is not a FragmentActivity,
                // the tap falls back to opening a profile activity.
                AosEventReporter.reportEnterPersonalDetail(
                    vm.sceneId(),
                    vm.pageConfig.hostEnterFrom,
                    aweme,
                    enterHostGid,
                    if (isClickAvatarEnter) "click_head" else "click_name",
                    aweme.author?.openId ?: "",
                    if (isClickAvatarEnter) EnterPersonalDetail.click_avatar else EnterPersonalDetail.click_name,
                    vm.pageConfig.previousPage,
                    vm.pageConfig.isCardMode,
                    actionType
                )
                forwardToAuthorActivity(activity, config)
                // overridePendingTransition is called right after the activity is started so that
                // the custom enter animation applies to that transition.
                if (BuildVersionUtils.userPageTransitionAnim()) {
                    activity.overridePendingTransition(
                        AosExtConfig.overridePendingTransition().enterAnim,
                        R.anim.aos_slide_in_no
                    )
                }
            }
        }
    }

    /**
     * Picture-detail variant with no view model: scene, previous page and action type come from
     * the parameters, hideLongPressTab is false and no host params or card mode are set. It
     * navigates before reporting, and passes aweme.aid as enterHostGid with an empty
     * hostEnterFrom.
     */
    fun forwardToAuthorPageForPictureDetail(
        activity: Activity, aweme: Aweme, pageId: String?, previousPage: String?,
        fromHead: Boolean, actionType: String?) {
        if (aweme.author == null) {
            AoLogger.e(TAG, "forwardToAuthorPage author null")
            return
        }
        val secUid = aweme.extra.open_id.let{
            if (it.isNullOrEmpty()){
                aweme.author?.openId
            }else{
                aweme.extra.open_id
            }
        }
        val profile = aweme.hostRawData?.takeIf { it.isNotEmpty() }?.let{
            val jsonObject = JSONObject(it)
            jsonObject.optString("host_user_profile")
        }
        val config = ProfilePageConfigBuilder.obtain()
            .withSceneId(pageId ?: "")
            .withOpenId(secUid ?: "")
            .withAid(aweme.aid)
            .withUserProfile(profile ?: "")
            .withIsLiveType(LiveUtil.isLive(aweme))
            .withHideLongPressTab(false)
            .withActionType(actionType)
            .build()

        forwardToAuthorActivity(activity, config)
        AosEventReporter.reportEnterPersonalDetail(
            pageId ?: "", "", aweme, aweme.aid,
            fromHead.let { if (fromHead) "click_head" else "click_name" },
            aweme.author?.openId ?: "",
            fromHead.let { if (fromHead) EnterPersonalDetail.click_avatar else EnterPersonalDetail.click_name },
            previousPage ?: "", false, actionType)
    }

    /**
     * 创建跳转到用户主页的Intent并进行跳转
     * @param context 宿主activity
     * @param profileConfig
     * @param bundle
     */
    fun forwardToAuthorActivity(context: Context, profileConfig: ProfilePageConfig, bundle: Bundle? = null) {
        val ctx = context
        // Only null is rejected here; an empty openId still opens the profile activity.
        if (profileConfig.openId == null) {
            AoLogger.logOrThrow(TAG, "openId不能为空")
            return
        }
        AosUserProfileActivity.open(ctx, profileConfig, bundle)

    }

    fun forwardToCollectPage(context: Context, config: FeedPageConfig?, bundle: Bundle?){
        val ctx = context
        // A missing access token and a token without an open id both end in the same
        // log-and-return path.
        val id = AoServiceManager.get(IUserInfoService::class.java).accessToken?.openId
        if (id == null) {
            AoLogger.logOrThrow(TAG, "用户未授权，openId为空, 跳转收藏页面失败")
            return
        }
        // When no feed config or host params are given, an empty JSONObject is passed as the host
        // common params.
        val collectPageConfig = CollectPageConfigBuilder.obtain()
            .withOpenId(id).withHostCommonParams(config?.hostCommonParams?: JSONObject())
            .build()
        AosUserCollectActivity.open(ctx, collectPageConfig, bundle)


    }

    private fun isStory(fcvmi: FeedCardVMInterface): Boolean {
        return fcvmi is StoryUserProfileFeedFragmentViewModel
    }

}
