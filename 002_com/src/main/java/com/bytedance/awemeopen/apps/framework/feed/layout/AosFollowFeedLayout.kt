/*
 * Drives the follow-tab video feed page: a pager of feed items backed by AosFollowFeedViewModel, a
 * live-room skylight panel above it, and a hint layer for the login, no-follow and end-of-list
 * states. Binding registers page-change helpers and the user, follow and event-report hooks, and
 * unbinding removes the same ones; initView then finds the views, starts login when needed and
 * builds the skylight. Refresh and load-more callbacks from the base layout decide which hint view
 * shows, append a flagged copy of the first item as an end marker when a load adds nothing, and
 * pass scroll permission to recommendFeedListener. Unfollow events are queued and applied to the
 * list when the page resumes or becomes visible again.
 */
package com.bytedance.awemeopen.apps.framework.feed.layout

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.feed.follow.FollowLiveSkyLightHelper
import com.bytedance.awemeopen.apps.framework.feed.home.AosHomeFeedActivity
import com.bytedance.awemeopen.apps.framework.feed.layout.layout.AosFeedPagerListLayout
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.AosFollowFeedViewModel
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AdFeedItemViewHolderHelper
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.ContentShowReportHelper
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.FeedItemViewHolderHelper
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.RecommendPageTimeEventRecoder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.SlideEventReportHelper
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.apps.framework.feed.ui.FeedBottomMarginHelper
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig
import com.bytedance.awemeopen.apps.framework.feed.ui.pendant.PendantHelper
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.FeedSeekBarHelper
import com.bytedance.awemeopen.apps.framework.feed.widget.LiveSkyLightTouchLayout
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerItemViewHolder
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.apps.framework.player.AutoPlayHelper
import com.bytedance.awemeopen.apps.framework.player.GlobalPlayerHelper
import com.bytedance.awemeopen.apps.framework.player.VideoPreRenderHelper
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.ad.CsjAdScene
import com.bytedance.awemeopen.bizmodels.user.AOLoginType
import com.bytedance.awemeopen.bizmodels.user.AccessTokenCallback
import com.bytedance.awemeopen.bizmodels.user.AccessTokenResult
import com.bytedance.awemeopen.bizmodels.user.LoginConfig
import com.bytedance.awemeopen.common.service.ad.ICsjAdService
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.common.service.follow.FollowStatusListener
import com.bytedance.awemeopen.common.service.follow.IFollowService
import com.bytedance.awemeopen.common.service.pendant.IPendantService
import com.bytedance.awemeopen.common.service.user.IUserInfoService
import com.bytedance.awemeopen.infra.base.event.ParamsProvider
import com.bytedance.awemeopen.infra.base.live.AoLive
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.infra.base.net.AoNet
import com.bytedance.awemeopen.infra.base.task.AoPool
import com.bytedance.awemeopen.servicesapi.livefollow.IAoLiveSkylightView
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * Its lateinit views are found in initView, so onClick, the refresh callbacks and the skylight
 * code need initView to have run first; iFeedsHomeLayout is only used to jump to the recommend tab
 * from the hint pages.
 */
class AosFollowFeedLayout(context: Context, var iFeedsHomeLayout: IFeedsHomeLayout) :
    AosFeedPagerListLayout<AosFollowFeedViewModel>(context), View.OnClickListener {
    companion object {
        private const val TAG = "AosFollowFeedLayout"
        /**
         * Stored as vm.contentScene in onBind.
         */
        private const val FEED_SCENCE = "follow"
    }

    /**
     * Read once at construction; when true, a load-more that adds items and reports hasMore moves
     * the pager to the next item.
     */
    private val isAutoPlayNextWhenLoadMoreShow: Boolean =
        AosExtConfig.isAutoPlayNextWhenLoadMoreShow()
    /**
     * Per-instance key built from the construction time and this object's hash code; the same key
     * goes to the view model, GlobalPlayerHelper pageCreate, videoSelect and pageDestroy, the ad
     * service init and the ad view holders, so it must stay fixed for the page's lifetime.
     */
    private val pageKey = "AosRecommendFeedFragment_" + System.currentTimeMillis() + "_" + this.hashCode()

    private var isRefreshing: Boolean = false
    /**
     * Scroll permission handed to recommendFeedListener when a refresh ends; set from the listener
     * at refresh start and overwritten by setCanScroll2Profile while isRefreshing is true.
     */
    private var isRtlViewPagerScrollableAfterRefresh = true
    /**
     * Lets the first global layout pass of the skylight move the feed even though the skylight is
     * not yet marked as showing; cleared after that first move.
     */
    private var isInit = true //天窗是否需要初始化
    /**
     * Item count after the last refresh or load; onLoadMoreSuccess compares it with vm.dataSize()
     * to tell whether a load added anything. Starting at -1 means no comparison matches before a
     * refresh has set it.
     */
    private var preItemCount = -1 // 加载更多前总数
    private val followService = AoServiceManager.get(IFollowService::class.java)

    /**
     * Record which hint view is in the shared stub; the authing flag also stops showNoDataPageView
     * and hideHintDefaultPageView from covering or hiding the login page.
     */
    private var isShowNoMorePageView = false
    private var isShowNoDataPageView = false
    private var isShowAuthingPageView = false

    private val recommendPageTimeEventRecoder = RecommendPageTimeEventRecoder()
    /**
     * These helpers are built on first use and several read vm, so they must not be touched before
     * the view model exists; feedSeekBarHelper is first used in onBind.
     */
    private val feedSeekBarHelper by lazy { FeedSeekBarHelper(WeakReference(context), vm.feedPlayerHelper) }
    private val videoPreRenderHelper by lazy { VideoPreRenderHelper(vm.feedPlayerHelper.sharedPlayer) }
    private val videoSlideEventReportHelper by lazy { SlideEventReportHelper(vm) }
    private val contentShowReportHelper by lazy { ContentShowReportHelper() }
    private val autoPlayHelper by lazy { AutoPlayHelper(vm, AosExtConfig.getAutoPlayConfig()) }
    private val feedPageConfig by lazy { FeedPageConfig() }
    /**
     * Scheduled with true on resume and on each selected item, and unscheduled in onDestroy.
     */
    private val liveStatusDetectScheduler by lazy { LiveStatusDetectScheduler(this) }
    private var pendantHelper: PendantHelper? = null
    private var liveSkylightView: IAoLiveSkylightView? = null
    /**
     * Live room count last reported by the skylight view; it stays 0 when live is unsupported, so
     * the skylight auto-open in onRefreshSuccess never runs then.
     */
    private var followLiveCount = 0

    var recommendFeedListener: IFeedListener? = null

    /**
     * Follows autoPlayHelper's LiveData and smooth-scrolls the pager to the posted index; observed
     * with this layout as lifecycle owner in onBind and removed in onUnBind.
     */
    private val autoPlayObserver = Observer<Int> { integer ->
        viewPager.setCurrentItem(integer, true)
    }
    /**
     * On account change, drops the items after the current one and appends the new user's token to
     * SDK requests; a null token is skipped by reFreshToken.
     */
    private val userChangeListener = { _: String, _: String ->
        vm.discardAfterCurrent()
        val accessToken = AoServiceManager.get(IUserInfoService::class.java).accessToken
        reFreshToken(accessToken?.accessToken)
    }

    /**
     * Adds action_type=draw to events only while the view model is in the feed page and the
     * lifecycle is at least STARTED; otherwise it supplies an empty object. Registered in onBind
     * and removed in onUnBind.
     */
    private val actionTypeKvProvider = ParamsProvider {
        JSONObject().also {
            if (vm.isInFeedPage() && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                it.put("action_type", "draw")
            }
        }
    }

    /**
     * Only records changes; the work happens later. Status 1 with a non-empty id marks a new
     * follow, status 0 queues that author's currently loaded items for removal by
     * checkAndUpdateVideoFollowStatus, and other statuses or an empty id are ignored.
     */
    private val followStatusListener = object : FollowStatusListener {
        override fun onChange(changedOpenId: String?, changedStatus: Int) {
            if (!changedOpenId.isNullOrEmpty() && changedStatus == 1) {
                // 新关注，恢复页面时若处于无数据页则重新拉取
                hasNewFollow = true
            } else if (!changedOpenId.isNullOrEmpty() && changedStatus == 0) {
                // 取消关注，记下该作者的视频，稍后从列表中移除
                hasNewUnfollow = true
                // Appends to any entries still pending, so several unfollows before the next
                // resume or show are all removed together.
                unfollowEntities = unfollowEntities.orEmpty() + vm.dataList.value?.data?.filter {
                    it.aweme.author?.openId == changedOpenId
                }.orEmpty()
            }
        }
    }

    /**
     * Declared after the listener but only read when events arrive, by which time every field is
     * initialized.
     */
    private var hasNewFollow = false
    private var hasNewUnfollow = false
    private var unfollowEntities: List<FeedItemEntity>? = null

    override fun layoutRes(): Int {
        return R.layout.aos_layout_feed_follow
    }

    override fun viewModelClass(): Class<AosFollowFeedViewModel> {
        return AosFollowFeedViewModel::class.java
    }

    override fun shouldPaddingStatusBarHeight(): Boolean {
        return false
    }

    /**
     * Hands the page key to the view model as soon as it exists, so view-model work carries the
     * same key as the player and ad code.
     */
    override fun onViewModelCreated() {
        super.onViewModelCreated()
        vm.pageKey = this.pageKey
    }

    /**
     * Each pager listener, service listener, provider and observer added here has a matching
     * removal in onUnBind.
     */
    override fun onBind() {
        super.onBind()
        vm.contentScene = FEED_SCENCE
        AoServiceManager.get(IEventReportService::class.java).addOtherParamsProvider(actionTypeKvProvider)
        AoServiceManager.get(IEventReportService::class.java).reportSDKOpen()

        feedSeekBarHelper.create()
        feedSeekBarHelper.setFeedSeekBarCallback(SeekBarAutoPlayCallback())
        viewPager.addOnPageChangeListener(feedSeekBarHelper)
        viewPager.addOnPageChangeListener(videoPreRenderHelper)
        viewPager.addOnPageChangeListener(videoSlideEventReportHelper)
        viewPager.addOnPageChangeListener(autoPlayHelper)

        vm.setFeedSeekBarHelper(feedSeekBarHelper)
        // The follow channel is on only when the global config enables it and this page's config
        // does not set uselessFollowChannel.
        vm.enableFollowChannel = AosExtConfig.getFollowFeedConfig().isEnableFollowFeed && !vm.pageConfig.uselessFollowChannel
        AoServiceManager.get(IUserInfoService::class.java).addUserChangedListener(userChangeListener)
        followService.addFollowStatusListener(followStatusListener)
        autoPlayHelper.doAutoPlayLiveData.observe(this, autoPlayObserver)
        vm.autoPlayHelper = autoPlayHelper

        if (context is AosHomeFeedActivity) {
        }
        // The outer listener is told last, after all hooks are in place.
        recommendFeedListener?.onBind()
    }

    /**
     * Reverses onBind; the observer is removed through vm.autoPlayHelper, which onBind set to this
     * same autoPlayHelper.
     */
    override fun onUnBind() {
        super.onUnBind()
        viewPager.removeOnPageChangeListener(feedSeekBarHelper)
        viewPager.removeOnPageChangeListener(videoPreRenderHelper)
        viewPager.removeOnPageChangeListener(videoSlideEventReportHelper)
        viewPager.removeOnPageChangeListener(autoPlayHelper)
        vm.autoPlayHelper?.doAutoPlayLiveData?.removeObserver(autoPlayObserver)
        AoServiceManager.get(IUserInfoService::class.java).removeUserChangedListener(userChangeListener)
        followService.removeFollowStatusListener(followStatusListener)
        recommendFeedListener?.onUnBind()
        AoServiceManager.get(IEventReportService::class.java).removeOtherParamsProvider(actionTypeKvProvider)
    }

    override fun onCreate() {
        super.onCreate()
    }

    /**
     * Starts page timing and marks the current index as palpable each time the page becomes
     * visible.
     */
    override fun onStart() {
        super.onStart()
        recommendPageTimeEventRecoder.onPageShow()
        vm.updatePalpableIndex(vm.currentIndex, true)
    }

    override fun initView() {
        super.initView()
        // Posted, so the seek bar is laid out later on the UI thread after initView returns; the
        // bottom margin depends on full-screen mode and the configured non-full-screen margin.
        layoutRootView.post {
            feedSeekBarHelper.layout(
                layoutRootView as ViewGroup,
                FeedBottomMarginHelper.getBottomMargin(
                    context as Activity,
                    vm.pageConfig.fullScreen,
                    vm.pageConfig.bottomMarginPxIfNotFullScreen
                )
            )
        }

        // The pendant exists only if the service returns one; it then becomes a play-state
        // listener and reads the current aweme through the lambda whenever it needs it.
        AoServiceManager.get(IPendantService::class.java).createPendant()
            ?.let {
                pendantHelper =
                    PendantHelper(it, this, this) { aweme }.also { pendantHelper ->
                        pendantHelper.create()
                        vm.feedPlayerHelper.addPlayStateListener(pendantHelper)
                    }
            }
        // GlobalPlayerHelper is registered as a listener and told of page creation under pageKey;
        // onDestroy undoes both.
        vm.feedPlayerHelper.addPlayStateListener(GlobalPlayerHelper)
        vm.feedPlayerHelper.addPlayStateListener(videoPreRenderHelper)
        vm.feedPlayerHelper.let { GlobalPlayerHelper.pageCreate(pageKey, it) }

        // These lookups fill the lateinit fields, so any method that touches them before initView
        // throws.
        mSkyLightTopContainer = rootView.findViewById(R.id.fl_follow_page_skylight_layer)
        mFeedScrollableContainer = rootView.findViewById(R.id.fl_feed_container_stub)
        mFlContentContainer = rootView.findViewById(R.id.fl_follow_page_feed_layer)
        buttonContainer = rootView.findViewById(R.id.ll_skylight_button_container)
        skylightBtn = rootView.findViewById(R.id.tv_skylight_style_b_btn)
        stubHintFollowPageView = rootView.findViewById(R.id.stub_hint_for_follow_page)

        // Clicks on the feed container and the pager also reach onClick, where only the skylight
        // button id has a branch.
        mFeedScrollableContainer.setOnClickListener(this)
        viewPager.setOnClickListener(this)
        buttonContainer.setOnClickListener(this)

        mFlContentContainer.setScrollPredicate { _, _ -> true }

        // 天窗展开时，滑动内容区域收起天窗
        mFlContentContainer.setCallBack { _: Float, _: Float ->
            if (mSkyLightHelper.isLiveSkyLightShowing) {
                // Slides the feed from the skylight's height back to 0, then marks the skylight
                // closed, shows the count button again and stops intercepting touches.
                mSkyLightHelper.toggleSkyLightTopContainer(
                    mFeedScrollableContainer,
                    mSkyLightTopContainer.height.toFloat(),
                    0f,
                    true
                )
                mSkyLightHelper.setLiveSkyLightShowing(false)
                buttonContainer.visibility = View.VISIBLE
                mFlContentContainer.setNeedIntercept(false)
                AoServiceManager.get(IEventReportService::class.java).reportSkylightClose("homepage_follow")
            }
        }
        val userService = AoServiceManager.get(IUserInfoService::class.java)
        // Logged-out users get the authing hint and the login flow; onSuccess later reloads data
        // and onFail swaps in the auth-fail view.
        if (!userService.isLogin) {
            showAuthingPageView()
            gotoLogin()
            reFreshToken("null")
        } else {
            // Logged-in users get the stored token appended to SDK request params right away.
            reFreshToken(userService.accessToken?.accessToken)
        }

        // The skylight view, and with it mSkyLightHelper, is only created when live is supported.
        if (AoLive.supportLive()) {
            setupLiveSkyLightView()
        }
    }

    /**
     * mFeedScrollableContainer is the view whose translationY moves to reveal the skylight in
     * mSkyLightTopContainer.
     */
    private lateinit var mSkyLightTopContainer: FrameLayout
    private lateinit var mFlContentContainer: LiveSkyLightTouchLayout

    private lateinit var buttonContainer: ViewGroup
    private lateinit var mFeedScrollableContainer: ViewGroup
    private lateinit var stubHintFollowPageView: FrameLayout
    private lateinit var skylightBtn: TextView

    /**
     * Created at the end of setupLiveSkyLightView, so it exists only when AoLive supports live; it
     * tracks whether the skylight is expanded.
     */
    private lateinit var mSkyLightHelper: FollowLiveSkyLightHelper

    /**
     * Builds the skylight view from a bundle of style options and then reacts to the live room
     * counts it reports.
     */
    private fun setupLiveSkyLightView() {
        val bundle = Bundle()
        bundle.putInt("background_color", Color.parseColor("#161616"))
        bundle.putString("enter_from_merge", "homepage_follow")
        bundle.putInt("live_nick_name_color", Color.parseColor("#E6FFFFFF"))
        bundle.putInt("live_use_new_style", 1)
        liveSkylightView = AoLive.createLiveSkylightView(context, bundle)
        liveSkylightView?.apply {
            refresh()
            // A count of 0 or less hides the skylight and its button and puts the feed back at the
            // top; a positive count labels the button, shows the container and waits for a layout
            // pass to slide the feed down.
            setRoomCountListener {
                followLiveCount = it
                if (followLiveCount <= 0) {
                    mSkyLightTopContainer.visibility = View.GONE
                    buttonContainer.visibility = View.GONE
                    mFeedScrollableContainer.translationY = 0f
                } else {
                    skylightBtn.text = "$followLiveCount" + "个直播"

                    mSkyLightTopContainer.visibility = View.VISIBLE
                    // The height is not known until layout, so the move happens in
                    // onSkylightHeightChangedListener rather than here.
                    mSkyLightTopContainer.viewTreeObserver.addOnGlobalLayoutListener(
                        onSkylightHeightChangedListener
                    )
                    AoServiceManager.get(IEventReportService::class.java)
                        .reportSkylightOpen("homepage_follow", "auto_show", followLiveCount)
                }
            }
        }

        // The view is attached and the helper built after the count listener is set.
        mSkyLightTopContainer.addView(liveSkylightView?.view)
        mSkyLightHelper = FollowLiveSkyLightHelper(mSkyLightTopContainer)
    }

    /**
     * Starts the login flow with the current activity; both callbacks clear the authing flag and
     * move view work to the UI thread.
     */
    private fun gotoLogin() {
        AoServiceManager.get(IUserInfoService::class.java).login(
            LoginConfig(context as Activity, AOLoginType.AOLoginType_CLICK_REPORT),
            object : AccessTokenCallback {
                override fun onSuccess(result: AccessTokenResult) {
                    // The new token is appended before the reload is posted, so the retried
                    // requests carry it.
                    reFreshToken(result.accessToken)

                    isShowAuthingPageView = false
                    AoPool.runOnUIThread {
                        refreshData()
                    }
                }

                override fun onFail(exception: Exception) {
                    AoLogger.w(TAG, "refreshToken fail:")
                    isShowAuthingPageView = false
                    AoPool.runOnUIThread {
                        showAuthFailPageView()
                    }
                }
            }
        )
        // Reported each time login starts, including retries from the auth-fail view.
        AoServiceManager.get(IEventReportService::class.java)
            .reportPlanBFollowPageClick("unauth", "immediate_relevance")
    }

    private fun refreshData() {
        vm.retry()
    }

    /**
     * Shown when the end-marker item is selected; replaces whatever hint was in the stub, sends
     * its button to the recommend tab and marks the load-more footer empty.
     */
    private fun showNoMorePageView() {
        isShowNoMorePageView = true
        val view = LayoutInflater.from(context)
            .inflate(
                R.layout.aos_follow_feed_hint_for_no_more_page,
                null
            )
        stubHintFollowPageView.removeAllViews()
        stubHintFollowPageView.addView(view)
        stubHintFollowPageView.visibility = View.VISIBLE
        stubHintFollowPageView.findViewById<View>(R.id.last_read_back_layout)?.setOnClickListener {
            iFeedsHomeLayout.gotoRecommend()
            AoServiceManager.get(IEventReportService::class.java)
                .reportPlanBFollowPageClick("play_finish_30", "go_homepage_hot")
        }
        AoServiceManager.get(IEventReportService::class.java).reportPlanBFollowPageShow("play_finish_30")
        loadMoreLayout.showLoadMoreEmpty()
    }

    /**
     * Does nothing while the login hint is up, so a refresh that returns no data cannot cover it.
     * Otherwise shows the no-follow hint, whose button goes to the recommend tab, and hides the
     * seek bar until hideHintDefaultPageView shows it again.
     */
    private fun showNoDataPageView() {
        if (isShowAuthingPageView) {
            return
        }
        isShowNoDataPageView = true
        val view = LayoutInflater.from(context)
            .inflate(R.layout.aos_follow_feed_hint_for_no_follow_page, null)
        stubHintFollowPageView.removeAllViews()
        stubHintFollowPageView.addView(view)
        stubHintFollowPageView.visibility = View.VISIBLE
        stubHintFollowPageView.findViewById<View>(R.id.no_follow_back_layout).setOnClickListener {
            iFeedsHomeLayout.gotoRecommend()
            AoServiceManager.get(IEventReportService::class.java)
                .reportPlanBFollowPageClick("no_following", "go_homepage_hot")
        }
        AoServiceManager.get(IEventReportService::class.java).reportPlanBFollowPageShow("no_following")
        feedSeekBarHelper.hideSeekBar()
    }

    /**
     * Sets no flag; its button restarts login, which shows no authing view of its own.
     */
    private fun showAuthFailPageView() {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.aos_follow_feed_hint_for_auth_fail_page, null)
        stubHintFollowPageView.removeAllViews()
        stubHintFollowPageView.addView(view)
        stubHintFollowPageView.visibility = View.VISIBLE
        stubHintFollowPageView.findViewById<View>(R.id.follow_feed_to_auth)?.setOnClickListener {
            gotoLogin()
        }
    }

    /**
     * Sets the flag that makes showNoDataPageView and hideHintDefaultPageView leave this view
     * alone until a login callback clears it.
     */
    private fun showAuthingPageView() {
        isShowAuthingPageView = true
        val view = LayoutInflater.from(context)
            .inflate(R.layout.aos_follow_feed_hint_for_authing_page, null)
        stubHintFollowPageView.removeAllViews()
        stubHintFollowPageView.addView(view)
        stubHintFollowPageView.visibility = View.VISIBLE
        AoServiceManager.get(IEventReportService::class.java).reportPlanBFollowPageShow("unauth")
    }

    /**
     * Runs on every global layout of the skylight container once a positive room count has
     * attached it. It goes on only if the skylight is expanded with a non-zero height, or on the
     * first pass; it skips when the feed's translationY already equals the target or the feed's
     * tag is that same Float, and otherwise animates to the target and marks the skylight
     * expanded.
     */
    private val onSkylightHeightChangedListener = ViewTreeObserver.OnGlobalLayoutListener {
        // Guards against a layout pass before initView has found the container.
        if (!this::mSkyLightTopContainer.isInitialized) {
            return@OnGlobalLayoutListener
        }
        val measuredHeight: Int = mSkyLightTopContainer.height
        // 仅在天窗展开且已有高度，或首次初始化时调整内容位置
        if (!(mSkyLightHelper.isLiveSkyLightShowing && measuredHeight != 0 || isInit)) {
            return@OnGlobalLayoutListener
        }
        // Example: a first pass with height 300 asks the helper for the offset between 0 and 300;
        // if the feed sits elsewhere it animates there and clears isInit, so later passes need the
        // expanded flag.
        val currentY: Float = mSkyLightHelper.getLiveSkyLightHeight(
            0,
            mSkyLightTopContainer.height
        )
        if (currentY == mFeedScrollableContainer.translationY) {
            return@OnGlobalLayoutListener
        }
        val tag = mFeedScrollableContainer.tag
        if (tag is Float && tag == currentY) {
            return@OnGlobalLayoutListener
        }
        mSkyLightHelper.toggleSkyLightTopContainer(
            mFeedScrollableContainer, mFeedScrollableContainer.translationY, currentY, true
        )
        // After the first move only an expanded skylight with a real height can trigger another
        // one.
        isInit = false
        mSkyLightHelper.setLiveSkyLightShowing(true)
        mFlContentContainer.setNeedIntercept(true)
    }

    /**
     * Only the skylight button acts here: it opens the skylight and reports a manual open with the
     * current room count.
     */
    override fun onClick(view: View?) {
        if (view?.id == R.id.ll_skylight_button_container) {
            openSkyLightWindow()
            AoServiceManager.get(IEventReportService::class.java).reportSkylightOpen(
                "homepage_follow", "manual_click", followLiveCount
            )
        }
    }

    /**
     * Slides the feed from 0 down to the skylight's full height, hides the count button and makes
     * the content layer intercept touches so a swipe can close it.
     */
    private fun openSkyLightWindow() {
        mSkyLightHelper.toggleSkyLightTopContainer(
            mFeedScrollableContainer,
            0f,
            mSkyLightTopContainer.height.toFloat(),
            true
        )
        mSkyLightHelper.setLiveSkyLightShowing(true)
        buttonContainer.visibility = View.GONE
        mFlContentContainer.setNeedIntercept(true)
    }

    /**
     * Applies queued unfollows first, then resumes the pendant, preloading, live detection and
     * reporting; a page showing the no-follow hint reloads if a follow happened meanwhile.
     */
    override fun onResume() {
        super.onResume()

        checkAndUpdateVideoFollowStatus()

        pendantHelper?.resume()
        videoPreRenderHelper.couldVideoPreRender()
        liveStatusDetectScheduler.scheduleDetectLiveStatus(true)
        contentShowReportHelper.onResume("homepage_hot")

        // Only set once the view model exists.
        if (vmIsInitialized()) {
            vm.isFeedVisible = true
        }

        if (isShowNoDataPageView && hasNewFollow) {
            vm.retry()
        }
    }

    /**
     * Mirrors onResume: the pendant pauses, and preloading stops and the feed is marked hidden
     * only when the view model exists.
     */
    override fun onPause() {
        super.onPause()
        pendantHelper?.pause()
        if (vmIsInitialized()) {
            videoPreRenderHelper.couldNotVideoPreRender()
            vm.isFeedVisible = false
        }
    }

    /**
     * Removes and destroys the play-state listeners added in initView, ends the global player page
     * under pageKey, then reports page time.
     */
    override fun onDestroy() {
        super.onDestroy()
        pendantHelper?.let {
            vm.feedPlayerHelper.removePlayStateListener(it)
            it.destroy()
        }
        vm.feedPlayerHelper.removePlayStateListener(GlobalPlayerHelper)
        GlobalPlayerHelper.pageDestroy(pageKey)
        feedSeekBarHelper.destroy()
        val playStateListener = videoPreRenderHelper
        vm.feedPlayerHelper.removePlayStateListener(playStateListener)
        playStateListener.destroy()

        // Counts auto-play items among indices 0 through min(size - 1, playCountLimit()), both
        // ends included. Example: 3 items and a limit of 5 check indices 0..2; an empty list gives
        // the empty range 0..-1 and a count of 0.
        var autoPlayCount = 0
        vm.dataList.value?.data?.let {
            for (i in 0..minOf(it.size - 1, AosExtConfig.getAutoPlayConfig().playCountLimit())) {
                if (it[i].aweme.isAutoplay) {
                    autoPlayCount++
                }
            }
        }
        recommendPageTimeEventRecoder.onPageDisappear(
            context,
            vm.sceneId(),
            if (vm.pageConfig.enterAid == aweme?.aid) vm.pageConfig.enterHostGid else "",
            aweme,
            autoPlayCount
        )
        liveStatusDetectScheduler.unscheduleDetectLiveStatus()
    }

    /**
     * Runs for each newly selected item: updates the seek bar, pendant, timing and global player,
     * and re-arms live status detection.
     */
    override fun onFeedSelected(currentIndex: Int, model: FeedItemEntity) {
        feedSeekBarHelper.onFeedUpdate(model.aweme)
        pendantHelper?.videoSelect(model.aweme.aid)
        recommendPageTimeEventRecoder.onSelectNewVideo(model.aweme)
        GlobalPlayerHelper.videoSelect(pageKey, model.aweme)
        liveStatusDetectScheduler.scheduleDetectLiveStatus(true)

        // 青少年模式不可左右滑动
        if (vm.pageConfig.isTeenagerModel) {
            setCanScroll2Profile(false)
        }

        // The end-marker item added by onLoadMoreSuccess shows the no-more hint; moving back to a
        // real item clears the flag and hides the hint.
        if (model.isHideVideoInteraction) {
            showNoMorePageView()
        } else if (isShowNoMorePageView) {
            isShowNoMorePageView = false
            hideHintDefaultPageView()
        }
    }

    /**
     * Asks the ad helper first; a null result means it does not handle the item and the normal
     * helper picks the type.
     */
    override fun aosItemViewType(currentIndex: Int, data: FeedItemEntity): Int {
        return AdFeedItemViewHolderHelper.itemViewType(data.aweme)
            ?: FeedItemViewHolderHelper.itemViewType(data.aweme)
    }

    /**
     * View type 2 is kept out of the cache unless AoLive allows reuse of the live preview.
     */
    override fun aosNotAllowedCachedViewType(): List<Int> {
        return if (AoLive.allowReuseLivePreView()) mutableListOf() else listOf(2)
    }

    /**
     * Same fallback as aosItemViewType: an ad holder if the ad helper builds one, else a normal
     * one. Both get the same extra map holding the comment bottom margin; only the ad path gets
     * pageKey.
     */
    override fun aosCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
        data: FeedItemEntity
    ): AosPagerItemViewHolder<FeedItemEntity> {
        val extra = mutableMapOf<String, Any?>()
        extra["comment_bottom_margin"] = vm.pageConfig.commentBottomMargin
        return AdFeedItemViewHolderHelper.createViewHolder(
            parent,
            viewType,
            vm as FeedPagerListViewModel,
            context as Activity,
            AosPageOwner(
                context as Activity,
                layoutRootView,
                parent,
                this,
                this,
                isInFollow = false,
                extra
            ),
            feedSeekBarHelper,
            videoPreRenderHelper,
            feedPageConfig,
            pageKey
        ) ?: FeedItemViewHolderHelper.createViewHolder(
            parent,
            viewType,
            vm as FeedPagerListViewModel,
            context as Activity,
            AosPageOwner(
                context as Activity,
                layoutRootView,
                parent,
                this,
                this,
                isInFollow = false,
                extra
            ),
            feedSeekBarHelper,
            videoPreRenderHelper,
            feedPageConfig
        )
    }

    /**
     * Saves the scroll permission the listener returns, or true when there is no listener, for the
     * refresh callbacks to pass back.
     */
    override fun onStartRefresh() {
        super.onStartRefresh()
        isRefreshing = true
        // 刷新时同步刷新直播天窗
        liveSkylightView?.refresh()
        isRtlViewPagerScrollableAfterRefresh = recommendFeedListener?.onStartRefresh() ?: true
    }

    /**
     * Resets the load-more baseline to the new size and chooses between the no-follow hint and the
     * feed.
     */
    override fun onRefreshSuccess(
        data: List<FeedItemEntity>,
        isFirstRefresh: Boolean,
        hasMore: Boolean
    ) {
        super.onRefreshSuccess(data, isFirstRefresh, hasMore)
        isRefreshing = false
        vm.setShouldOpenPreLoad(true)
        preItemCount = vm.dataSize()


        if (data.isEmpty()) {
            // 没有视频
            showNoDataPageView()
        } else {
            // 隐藏无视频提示页
            if (isShowNoDataPageView) {
                isShowNoDataPageView = false
                hideHintDefaultPageView()
            }
        }

        // When live rooms were reported, the skylight is shown again and, if only the collapsed
        // button was visible, opened automatically and reported as an auto show.
        if (followLiveCount > 0) {
            mSkyLightTopContainer.visibility = View.VISIBLE
        }
        if (buttonContainer.visibility == View.VISIBLE && followLiveCount > 0) {
            openSkyLightWindow()
            AoServiceManager.get(IEventReportService::class.java).reportSkylightOpen(
                "homepage_follow", "auto_show", followLiveCount
            )
        }

        // Passes the permission stored during the refresh, which setCanScroll2Profile may have
        // changed.
        recommendFeedListener?.onRefreshSuccess(isRtlViewPagerScrollableAfterRefresh)
    }

    override fun onRefreshFail(isFirstRefresh: Boolean) {
        super.onRefreshFail(isFirstRefresh)
        isRefreshing = false
        // Teenager mode always passes false; otherwise the stored permission.
        recommendFeedListener?.onRefreshFail(if (vm.pageConfig.isTeenagerModel) false else isRtlViewPagerScrollableAfterRefresh)
    }

    /**
     * Teenager mode forces false. While a refresh runs the value is saved for the refresh
     * callbacks to deliver; otherwise it goes to the listener at once.
     */
    private fun setCanScroll2Profile(boolean: Boolean) {
        // 青少年模式不可左右滑动
        var canScroll = boolean
        if (vm.pageConfig.isTeenagerModel) {
            canScroll = false
        }
        if (isRefreshing) {
            isRtlViewPagerScrollableAfterRefresh = canScroll
        } else {
            recommendFeedListener?.setCanScroll2Profile(canScroll)
        }
    }

    override fun onLaunchConfigReady() {
        super.onLaunchConfigReady()
        // Initializes ads for the follow container scene keyed by pageKey, using the root view's
        // width and height at this moment.
        AoServiceManager.get(ICsjAdService::class.java).initAd(
            context,
            this.pageKey,
            CsjAdScene.FIT_CONTAINER_FOLLOW,
            layoutRootView.width,
            layoutRootView.height
        )
    }

    /**
     * Pushes the hidden state into the view model; when the page comes back, queued unfollows are
     * applied.
     */
    override fun deliverHiddenChanged(hidden: Boolean) {
        super.deliverHiddenChanged(hidden)
        if (vmIsInitialized()) {
            vm.feedHomeContainerDeliverHiddenState.value = hidden
            if (!hidden) {
                checkAndUpdateVideoFollowStatus()
            }
        }
    }

    private fun checkAndUpdateVideoFollowStatus() {
        // Runs only when an unfollow was recorded and entries are queued; both are cleared before
        // the list checks. Example: 4 loaded items, 2 by the unfollowed author, leave 2; if both
        // are ads the list is cleared and the no-follow hint shows, and if one is a video the
        // adapter is told and the current index corrected.
        if (hasNewUnfollow && !unfollowEntities.isNullOrEmpty()) {
            vm.dataList.value?.data?.let {
                unfollowEntities?.apply { it.removeAll(this) }
            }
            hasNewUnfollow = false
            unfollowEntities = null

            // An empty list after removal shows the no-follow hint and returns before the adapter
            // is notified.
            if (vm.dataList.value?.data?.isEmpty() == true) {
                showNoDataPageView()
                return
            }
            // 判断是否全部都是广告，如果都是广告也需要走出现无视频的表现
            var onlyAd = true
            vm.dataList.value?.data?.forEach {
                if (!it.aweme.isAd) {
                    onlyAd = false
                }
            }
            if (onlyAd) {
                vm.dataList.value?.data?.clear()
                viewPager.adapter?.notifyDataSetChanged()
                showNoDataPageView()
                return
            }

            // The baseline follows the shrunken list so the next load-more comparison counts only
            // new items.
            preItemCount = vm.dataSize()
            viewPager.adapter?.notifyDataSetChanged()
            // 数据变化后校正当前index
            vm.updateCurrentIndex(vm.currentIndex, true)
        }
    }

    override fun onLoadMoreSuccess(
        data: List<FeedItemEntity>,
        isFirstLoad: Boolean,
        hasMore: Boolean
    ) {
        // An unchanged size after load-more means nothing new arrived; then a copy of the first
        // item flagged isHideVideoInteraction is appended as an end marker and preloading stops.
        // Example: preItemCount 10 and size 10 give size 11 with the marker last, and preItemCount
        // becomes 11.
        super.onLoadMoreSuccess(data, isFirstLoad, hasMore)
        if (preItemCount == vm.dataSize()) {
            // Returns early when this load's last item already carries the flag or the no-more
            // hint is up, so repeated empty loads do not stack markers.
            if ((data.isNotEmpty() && data.last().isHideVideoInteraction) || isShowNoMorePageView) {
                return
            }
            // With an empty list getOrNull(0) is null, so no marker is added, though the adapter
            // is still notified.
            val item = vm.dataList.value?.data?.getOrNull(0)?.aweme?.clone()?.let {
                FeedItemEntity(it)
            }
            item?.isHideVideoInteraction = true
            item?.let { vm.dataList.value?.data?.add(it) }
            viewPager.adapter?.notifyDataSetChanged()
            preItemCount = vm.dataSize()
            vm.setShouldOpenPreLoad(false)
        } else {
            // New items arrived: the hint layer is hidden unless the login hint is up.
            if (data.isNotEmpty() && !isShowAuthingPageView) {
                stubHintFollowPageView.visibility = View.GONE
            }
            preItemCount = vm.dataSize()
            // Example: with current index 4, the config on and hasMore true, the pager moves to 5
            // only if item 5 exists.
            if (isAutoPlayNextWhenLoadMoreShow && hasMore) {
                val nextIndex = vm.currentIndex + 1
                if (vm.dataList.value?.data?.getOrNull(nextIndex) != null) {
                    viewPager.setCurrentItem(nextIndex, true)
                }
            }
        }
    }

    override fun onLoadForwardFail() {
        super.onLoadForwardFail()
        // A failed forward load clears both hint flags and hides the hint layer.
        resetHintPageStatus()
    }

    override fun onLoadMoreFail(isFirstLoad: Boolean) {
        super.onLoadMoreFail(isFirstLoad)
        // Hides the hint layer but leaves the hint flags as they are.
        hideHintDefaultPageView()
    }

    private fun hideHintDefaultPageView() {
        // The login hint is never hidden from here; otherwise the stub is hidden and the seek bar
        // shown if it was hidden.
        if (!isShowAuthingPageView) {
            stubHintFollowPageView.visibility = View.GONE
            if (!feedSeekBarHelper.isShowSeekBar()) {
                feedSeekBarHelper.showSeekBar()
            }
        }
    }

    private fun resetHintPageStatus() {
        if (isShowNoMorePageView) {
            isShowNoMorePageView = false
        }
        if (isShowNoDataPageView) {
            isShowNoDataPageView = false
        }

        hideHintDefaultPageView()
    }

    private fun reFreshToken(token: String?) {
        // 将token追加到SDK请求的公共参数中
        if (!token.isNullOrEmpty()) {
            val headers = HashMap<String, () -> String>()
            headers["access-token"] = { token }
            headers["Content-Type"] = { "application/json;charset=utf-8" }
            AoNet.appendSdkExtraParams(headers)
        }
    }

}
