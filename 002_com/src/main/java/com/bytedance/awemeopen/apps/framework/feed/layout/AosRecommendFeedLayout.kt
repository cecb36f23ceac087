/*
 * Runs the recommend feed page: a pager of FeedItemEntity items whose data and indexes live in
 * AosRecomendFeedViewModel. The page wires seek bar, pre-render, slide-report and auto-play
 * helpers into the pager and the shared player. Setup and teardown come in pairs: onBind/onUnBind
 * add and remove pager and user-change listeners, and initView/onDestroy add and remove play-state
 * listeners and the GlobalPlayerHelper entry keyed by pageKey. Callbacks from the recommend feed
 * service insert, patch or remove items around currentIndex, or forward side-profile scrolling to
 * recommendFeedListener. While a refresh runs, requests to allow profile scrolling are held in a
 * field and handed over once the refresh succeeds or fails.
 */
package com.bytedance.awemeopen.apps.framework.feed.layout

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.core.view.isVisible
import androidx.lifecycle.Observer

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.base.view.toast.DmtToast
import com.bytedance.awemeopen.apps.framework.card.CardJumpToFeedCache
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentInputContentViewModel
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.layout.layout.AosFeedPagerListLayout
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.AosRecomendFeedViewModel
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AdFeedItemViewHolderHelper
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.ContentShowReportHelper
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.FeedItemViewHolderHelper
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.RecommendPageTimeEventRecoder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.SlideEventReportHelper
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.VideoEventReportHelper
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.holder.FeedDrawAdViewHolder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.apps.framework.feed.ui.FeedBottomMarginHelper
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig
import com.bytedance.awemeopen.apps.framework.feed.ui.pendant.PendantHelper
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.FeedSeekBarHelper
import com.bytedance.awemeopen.apps.framework.framework.datawithstate.ListState
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerItemViewHolder
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerListViewModel
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.apps.framework.player.AutoPlayHelper
import com.bytedance.awemeopen.apps.framework.player.GlobalPlayerHelper
import com.bytedance.awemeopen.apps.framework.player.VideoPreRenderHelper
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.ad.CsjAdScene
import com.bytedance.awemeopen.common.service.ad.ICsjAdService
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.common.service.feed.recommend.IRecFeedService
import com.bytedance.awemeopen.common.service.feed.type.IFeedItemTypeService
import com.bytedance.awemeopen.common.service.pendant.IPendantService
import com.bytedance.awemeopen.common.service.user.IUserInfoService
import com.bytedance.awemeopen.export.api.duplicateremoval.RefreshSwipeChangeListener
import com.bytedance.awemeopen.infra.base.live.AoLive
import com.bytedance.awemeopen.infra.base.settings.AoSettings

import com.bytedance.awemeopen.appservice.helper.LiveStatusDetectScheduleHelper
import java.lang.ref.WeakReference

class AosRecommendFeedLayout(context: Context) : AosFeedPagerListLayout<FeedPagerListViewModel>(context) {
    companion object {
        private const val TAG = "AosRecommendFeedFragment"
    }

    /**
     * Read once, when the layout is built; onLoadMoreSuccess uses it to decide whether to move to
     * the next item by itself.
     */
    private val isAutoPlayNextWhenLoadMoreShow = AosExtConfig.isAutoPlayNextWhenLoadMoreShow()

    override fun viewModelClass(): Class<AosRecomendFeedViewModel> {
        return AosRecomendFeedViewModel::class.java
    }

    /**
     * Gives the view model the same pageKey that the player, ad init and view holders use, so
     * every part of the page shares one key.
     */
    override fun onViewModelCreated() {
        super.onViewModelCreated()
        vm<AosRecomendFeedViewModel>().pageKey = pageKey
    }

    var recommendFeedListener: IFeedListener? = null
        set(listener) {
            field = listener
        }

    /**
     * Passed only to FeedItemViewHolderHelper.createViewHolder.
     */
    private var debug = false
    /**
     * Copied into every AosPageOwner built in aosCreateViewHolder.
     */
    private var isMultiTab = false

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    fun setMultiTab(isMultiTab: Boolean) {
        this.isMultiTab = isMultiTab
    }

    /**
     * True between onStartRefresh and onRefreshSuccess or onRefreshFail; while it is true,
     * setCanScroll2Profile stores its value instead of sending it.
     */
    private var isRefreshing = false
    /**
     * Profile-scroll value to send to the listener when the refresh ends. It starts true, and
     * onStartRefresh sets it to the listener's answer, or true when there is no listener.
     */
    private var isRtlViewPagerScrollableAfterRefresh = true

    override fun shouldPaddingStatusBarHeight(): Boolean {
        return false
    }

    /**
     * Built from the current time and this instance's hash, so two layouts created in the same
     * millisecond still differ by hash. It keys the GlobalPlayerHelper entry, ad init and ad view
     * holders.
     */
    private val pageKey = "AosRecommendFeedFragment_${System.currentTimeMillis()}_${hashCode()}"

    /**
     * The lazy helpers below read the view model only on first use, which happens in onBind or
     * initView, after the view model exists.
     */
    private val feedSeekBarHelper: FeedSeekBarHelper by lazy {
        FeedSeekBarHelper(WeakReference(context), vm<AosRecomendFeedViewModel>().feedPlayerHelper)
    }

    private val videoPreRenderHelper by lazy {
        VideoPreRenderHelper(vm<AosRecomendFeedViewModel>().feedPlayerHelper.sharedPlayer)
    }

    private val videoSlideEventReportHelper by lazy {
        SlideEventReportHelper(vm<FeedPagerListViewModel>())
    }

    private val contentShowReportHelper: ContentShowReportHelper by lazy(ContentShowReportHelperFactory)

    val autoPlayHelper: AutoPlayHelper by lazy {
        AutoPlayHelper(vm<AosPagerListViewModel<FeedItemEntity>>(), AosExtConfig.getAutoPlayConfig())
    }

    private val recommendPageTimeEventRecoder = RecommendPageTimeEventRecoder()

    private val feedPageConfig: FeedPageConfig by lazy(RecommendFeedPageConfigFactory)

    private val liveStatusDetectScheduler: LiveStatusDetectScheduleHelper by lazy {
        RecommendLiveStatusDetectSchedulerFactory(this@AosRecommendFeedLayout).invoke()
    }

    /**
     * Kept in a field so that onUnBind removes the same lambda instance that onBind added. On a
     * user change it drops items after the current one and asks for fresh data.
     */
    private val userChangeListener = { preToken: String, curToken: String ->
        vm<AosRecomendFeedViewModel>().discardAfterCurrent()
        needRefreshData()
    }

    private var pendantHelper: PendantHelper? = null

    /**
     * Adds the four helpers as page-change listeners; onUnBind removes the same four. The seek bar
     * must be created before it is added as a listener and handed to the view model.
     */
    override fun onBind() {
        super.onBind()
        VideoEventReportHelper.reset()
        AoServiceManager.get(IEventReportService::class.java).reportSDKOpen()
        feedSeekBarHelper.create()
        feedSeekBarHelper.setFeedSeekBarCallback(SeekBarAutoPlayCallback())
        viewPager.addOnPageChangeListener(feedSeekBarHelper)
        viewPager.addOnPageChangeListener(videoPreRenderHelper)
        viewPager.addOnPageChangeListener(videoSlideEventReportHelper)
        viewPager.addOnPageChangeListener(autoPlayHelper)
        vm<AosRecomendFeedViewModel>().setFeedSeekBarHelper(feedSeekBarHelper)
        // The follow channel is on only if the global follow-feed config allows it and this page's
        // config does not mark it useless.
        vm<AosRecomendFeedViewModel>().enableFollowChannel =
            AosExtConfig.getFollowFeedConfig().isEnableFollowFeed && !vm<AosRecomendFeedViewModel>().pageConfig.uselessFollowChannel
        AoServiceManager.get(IUserInfoService::class.java).addUserChangedListener(userChangeListener)
        recommendFeedListener?.onBind()
        autoPlayHelper.doAutoPlayLiveData.observe(this@AosRecommendFeedLayout, autoPlayObserver)
        // onUnBind removes the auto-play observer through this view-model field, so it must be set
        // here.
        vm<AosRecomendFeedViewModel>().autoPlayHelper = autoPlayHelper
        vm<AosRecomendFeedViewModel>().enterCleanMode.observe(this@AosRecommendFeedLayout, object : Observer<Boolean> {
            override fun onChanged(byUser: Boolean) {
                // Clean mode hides the back container; a false value shows it again.
                rootView.findViewById<RelativeLayout>(R.id.feed_back_container)?.isVisible = !byUser
            }
        })
    }

    /**
     * Each index that auto-play emits becomes a smooth scroll to that page.
     */
    private var autoPlayObserver = Observer<Int> { integer ->
        viewPager.setCurrentItem(integer, true)
    }

    override fun onUnBind() {
        super.onUnBind()
        viewPager.removeOnPageChangeListener(feedSeekBarHelper)
        viewPager.removeOnPageChangeListener(videoPreRenderHelper)
        viewPager.removeOnPageChangeListener(videoSlideEventReportHelper)
        viewPager.removeOnPageChangeListener(autoPlayHelper)
        vm<AosRecomendFeedViewModel>().autoPlayHelper?.doAutoPlayLiveData?.removeObserver(autoPlayObserver)
        AoServiceManager.get(IUserInfoService::class.java).removeUserChangedListener(userChangeListener)
        recommendFeedListener?.onUnBind()
    }

    override fun onStart() {
        super.onStart()
        recommendPageTimeEventRecoder.onPageShow()
        // Re-marks the current index as visible each time the page starts.
        vm<AosRecomendFeedViewModel>().updatePalpableIndex(vm<AosRecomendFeedViewModel>().currentIndex, true)
    }

    override fun initView() {
        super.initView()

        // Posted so the seek bar is laid out after the root view has been measured; the posted
        // block returns early if the context is gone by then.
        layoutRootView.post {
            context ?: return@post
            feedSeekBarHelper.layout(
                layoutRootView as ViewGroup, FeedBottomMarginHelper.getBottomMargin(
                    context as Activity,
                    vm<AosRecomendFeedViewModel>().pageConfig.fullScreen,
                    vm<AosRecomendFeedViewModel>().pageConfig.bottomMarginPxIfNotFullScreen
                )
            )
        }

        // A pendant helper exists only when the pendant service returns a pendant; onDestroy
        // removes it from the player and destroys it only in that case.
        AoServiceManager.get(IPendantService::class.java).createPendant()?.let {
            pendantHelper = PendantHelper(it, this@AosRecommendFeedLayout, this@AosRecommendFeedLayout) {
                aweme
            }
            pendantHelper?.create()

            vm<AosRecomendFeedViewModel>().feedPlayerHelper.addPlayStateListener(pendantHelper!!)
        }
        // GlobalPlayerHelper and the pre-render helper listen to this page's player; onDestroy
        // removes both and calls pageDestroy with the same pageKey.
        vm<AosRecomendFeedViewModel>().feedPlayerHelper.addPlayStateListener(GlobalPlayerHelper)

        vm<AosRecomendFeedViewModel>().feedPlayerHelper.addPlayStateListener(videoPreRenderHelper)
        GlobalPlayerHelper.pageCreate(pageKey, vm<AosRecomendFeedViewModel>().feedPlayerHelper)
        addHostListener()
    }

    private fun addHostListener() {
        AoServiceManager
            .get(IRecFeedService::class.java)
            .addFeedInsertListener {
                val feedList = vm<AosRecomendFeedViewModel>().dataList.value?.data
                if (!feedList.isNullOrEmpty()) {
                    val aweme = feedList[0].aweme.clone()
                    aweme.isHostVideo = true
                    aweme.hostRawData = it
                    val newIndex = vm<AosRecomendFeedViewModel>().currentIndex + 1
                    feedList.add(
                        newIndex,
                        FeedItemEntity(
                            aweme = aweme
                        )
                    )
                    // The full adapter refresh is needed because the list was changed in place,
                    // not through the view model.
                    viewPager.adapter?.notifyDataSetChanged()
                    viewPager.setCurrentItem(newIndex, true)
                }
            }
        AoServiceManager
            .get(IRecFeedService::class.java)
            .addHostVideoDataUpdateListener {
                val feedList = vm<AosRecomendFeedViewModel>().dataList.value?.data
                if (!feedList.isNullOrEmpty()) {
                    // Host data goes onto the item at currentIndex, which must be a valid index
                    // into the list.
                    val feedItem = feedList[vm<AosRecomendFeedViewModel>().currentIndex]
                    feedItem.aweme.hostRawData = it
                }
            }
        AoServiceManager
            .get(IRecFeedService::class.java)
            .addHostDislikeListener {
                // Removes the current item and stays at the same index, so the item that followed
                // it slides into view. Example: with currentIndex 2, item 3 becomes the new item
                // 2.
                val feedList = vm<AosRecomendFeedViewModel>().dataList.value?.data
                if (!feedList.isNullOrEmpty()) {
                    val index = vm<AosRecomendFeedViewModel>().currentIndex
                    feedList.removeAt(index)
                    viewPager.adapter?.notifyDataSetChanged()
                    viewPager.setCurrentItem(index, true)
                }
            }
        AoServiceManager
            .get(IRecFeedService::class.java)
            .addHostOpenSideProfileListener {
                recommendFeedListener?.scroll2Profile()
            }
        AoServiceManager
            .get(IRecFeedService::class.java)
            .addHostCloseSideProfileListener {
                recommendFeedListener?.profileScroll2Feed()
            }
        AoServiceManager.get(IRecFeedService::class.java).addHostReportAosEventListener(HostEventForwarder)
    }

    override fun onResume() {
        super.onResume()
        pendantHelper?.resume()
        VideoEventReportHelper.onFeedPageResume()
        videoPreRenderHelper.couldVideoPreRender()
        liveStatusDetectScheduler.scheduleDetectLiveStatus(true)
        contentShowReportHelper.onResume("homepage_hot")
        // onResume and onPause can run before the view model exists, so its visibility flag is
        // written only once it is initialized.
        if (vmIsInitialized()) {
            vm<AosRecomendFeedViewModel>().isFeedVisible = true
        }
    }

    override fun onPause() {
        super.onPause()
        pendantHelper?.pause()
        videoPreRenderHelper.couldNotVideoPreRender()
        if (vmIsInitialized()) {
            vm<AosRecomendFeedViewModel>().isFeedVisible = false
        }
    }

    override fun onStop() {
        super.onStop()
        // The leave event is reported on stop only while the event service says the recommend page
        // is the current one.
        if (AoServiceManager.get(IEventReportService::class.java).isAtFeedRecommendPage()) {
            reportFeedPageLeave()
        }
    }

    /**
     * Counts items already attached, plus one if the current aweme is a video type, then reports
     * only the increase since the last report. Example: 7 attached plus a current video gives 8;
     * if hasConsumeCount was 5, vv_num is 3 and hasConsumeCount becomes 8. With no list, the count
     * stays 0.
     */
    private fun reportFeedPageLeave() {
        val extra: MutableMap<String, Any> = mutableMapOf()
        extra["enter_from"] = vm<AosRecomendFeedViewModel>().sceneId()
        var vvNum = 0
        val feedList = vm<AosRecomendFeedViewModel>().dataList.value?.data
        feedList?.let {
            for (item in it) {
                if (item.isAlreadyBeenAttached) {
                    vvNum++
                }
            }

            if (aweme?.let { current -> AoServiceManager.get(IFeedItemTypeService::class.java).isVideoType(current) } == true) {
                vvNum++
            }
        }
        extra["vv_num"] = vvNum - VideoEventReportHelper.hasConsumeCount
        VideoEventReportHelper.hasConsumeCount = vvNum
        VideoEventReportHelper.onFeedPageStop(extra)
    }

    override fun onDestroy() {
        super.onDestroy()
        pendantHelper?.let {
            vm<AosRecomendFeedViewModel>().feedPlayerHelper.removePlayStateListener(it)
            it.destroy()
        }
        vm<AosRecomendFeedViewModel>().feedPlayerHelper.removePlayStateListener(GlobalPlayerHelper)
        GlobalPlayerHelper.pageDestroy(pageKey)
        feedSeekBarHelper.destroy()
        videoPreRenderHelper.apply {
            vm<AosRecomendFeedViewModel>().feedPlayerHelper.removePlayStateListener(this)
            destroy()
        }
        // Counts auto-played items at indexes 0 through playCountLimit inclusive, because the loop
        // breaks only once i exceeds the limit. Example: a limit of 3 checks indexes 0 to 3.
        val feedList = vm<AosRecomendFeedViewModel>().dataList.value?.data
        var autoCount = 0
        feedList?.let {
            for (i in 0 until it.size) {
                if (i > AosExtConfig.getAutoPlayConfig().playCountLimit()) {
                    break
                }
                if (feedList[i].aweme.isAutoplay) {
                    autoCount++
                }
            }
        }
        recommendPageTimeEventRecoder.onPageDisappear(
            context,
            vm<AosRecomendFeedViewModel>().sceneId(),
            if (vm<AosRecomendFeedViewModel>().pageConfig.enterAid == aweme?.aid) {
                vm<AosRecomendFeedViewModel>().pageConfig.enterHostGid
            } else {
                ""
            },
            aweme,
            autoCount
        )

        liveStatusDetectScheduler.unscheduleDetectLiveStatus()
        vm<AosRecomendFeedViewModel>().onDestroy()
    }

    override fun onMyPageSelected(position: Int) {
        super.onMyPageSelected(position)

        // If isNoAction is still true from the previous selection, the streak count goes up; if
        // something set it to false in between, the count resets to 0. It is then set to true
        // again, ready for the next selection.
        if (vm<AosRecomendFeedViewModel>().isNoAction) {
            vm<AosRecomendFeedViewModel>().noActionAccount++
        } else {
            vm<AosRecomendFeedViewModel>().noActionAccount = 0
        }
        vm<AosRecomendFeedViewModel>().isNoAction = true

        // Compared with the view model's selected index, which falls back to 0 when unset.
        // Example: moving from 4 to 5 reports "up", and moving from 5 to 4 reports "down".
        val isUp = position > vm<AosRecomendFeedViewModel>().selectedIndex.value ?: 0
        AosEventReporter
            .reportAutoSlideStatus(
                vm<AosRecomendFeedViewModel>().sceneId(),
                vm<AosRecomendFeedViewModel>().pageConfig,
                vm<AosRecomendFeedViewModel>().dataList.value?.data?.getOrNull(position),
                autoPlayHelper.autoPlayState,
                vm<AosRecomendFeedViewModel>().noActionAccount,
                vm<AosRecomendFeedViewModel>().dataList.value?.data?.getOrNull(position)?.aweme?.isAutoplay ?: false,
                if (isUp) "up" else "down"
            )
    }

    override fun onFeedSelected(position: Int, model: FeedItemEntity) {
        feedSeekBarHelper.onFeedUpdate(model.aweme)
        pendantHelper?.videoSelect(model.aweme.aid)
        recommendPageTimeEventRecoder.onSelectNewVideo(model.aweme)

        GlobalPlayerHelper.videoSelect(pageKey, model.aweme)
        liveStatusDetectScheduler.scheduleDetectLiveStatus(true)

        // Teenager mode blocks profile scrolling again on every new item.
        if (vm<AosRecomendFeedViewModel>().pageConfig.isTeenagerModel) setCanScroll2Profile(false)

        if (AosExtConfig.getCommentConfig().isEnableWriteComment) {
            // Clears any half-written comment when the item changes, but only if comment writing
            // is enabled.
            CommentInputContentViewModel.get(this).clearContents()
        }
    }

    override fun aosItemViewType(position: Int, data: FeedItemEntity): Int {
        return when {
            // An item with an empty aweme and a draw ad gets type 5, which aosCreateViewHolder
            // turns into a FeedDrawAdViewHolder. Other items go to the ad helper first, then the
            // feed helper.
            data.aweme.isEmpty && data.feedDrawAd != null -> {
                5
            }
            else -> {
                AdFeedItemViewHolderHelper.itemViewType(data.aweme) ?: FeedItemViewHolderHelper.itemViewType(data.aweme)
            }
        }
    }

    override fun aosNotAllowedCachedViewType(): List<Int> {
        // Type 5 is never cached for reuse; type 2 is also left out unless AoLive allows reuse.
        return if (AoLive.allowReuseLivePreView()) {
            listOf(5)
        } else {
            listOf(2, 5)
        }
    }

    override fun aosCreateViewHolder(
        parent: ViewGroup,
        position: Int,
        data: FeedItemEntity
    ): AosPagerItemViewHolder<FeedItemEntity> {
        // When the value is 5, the holder needs feedDrawAd to be non-null, as aosItemViewType
        // ensures for that type.
        return if (position == 5) {
            FeedDrawAdViewHolder(
                parent.context,
                data.feedDrawAd!!,
                vm<AosRecomendFeedViewModel>()
            )
        } else {
            // This map reaches both helpers through AosPageOwner and carries the comment bottom
            // margin from the page config.
            val extra = mutableMapOf<String, Any>()
            val commentBottomMargin = vm<AosRecomendFeedViewModel>().pageConfig.commentBottomMargin
            extra["comment_bottom_margin"] = commentBottomMargin
            // The ad helper gets the first try and returns null for types it does not handle; the
            // feed helper then builds the holder. Only the ad path receives pageKey, and only the
            // feed path receives debug.
            AdFeedItemViewHolderHelper.createViewHolder(
                parent,
                position,
                vm<FeedPagerListViewModel>(),
                this@AosRecommendFeedLayout.context as Activity,
                AosPageOwner(
                    activity = this@AosRecommendFeedLayout.context as Activity,
                    pageView = layoutRootView,
                    videoContainer = parent,
                    lifecycleOwner = this,
                    storeOwner = this,
                    isMultiTab = isMultiTab,
                    extra = extra
                ),
                feedSeekBarHelper,
                videoPreRenderHelper,
                feedPageConfig,
                pageKey
            ) ?: FeedItemViewHolderHelper.createViewHolder(
                parent,
                position,
                vm<FeedPagerListViewModel>(),
                this@AosRecommendFeedLayout.context as Activity,
                AosPageOwner(
                    activity = this@AosRecommendFeedLayout.context as Activity,
                    pageView = layoutRootView,
                    videoContainer = parent,
                    lifecycleOwner = this,
                    storeOwner = this,
                    isMultiTab = isMultiTab,
                    extra = extra
                ),
                feedSeekBarHelper,
                videoPreRenderHelper,
                feedPageConfig,
                debug
            )
        }
    }

    override fun onStartRefresh() {
        super.onStartRefresh()
        isRefreshing = true
        // The listener decides the profile-scroll state to restore after the refresh;
        // setCanScroll2Profile may overwrite it while the refresh runs.
        isRtlViewPagerScrollableAfterRefresh = recommendFeedListener?.onStartRefresh() ?: true
    }

    override fun onRefreshSuccess(
        list: List<FeedItemEntity>,
        isSyncLoad: Boolean,
        isFirstLoad: Boolean
    ) {
        super.onRefreshSuccess(list, isSyncLoad, isFirstLoad)
        isRefreshing = false
        // Hands over the profile-scroll value that was held during the refresh.
        recommendFeedListener?.onRefreshSuccess(isRtlViewPagerScrollableAfterRefresh)
        // The first load tells the host's page listener, as the series layout does.
        if (vm<AosRecomendFeedViewModel>().dataList.value?.state == ListState.State.INITIAL_SUCCESS) {
            feedPageListener?.onLoadSuccess()
        }
    }

    /**
     * Uses the default start item unless an entry aid or host gid is set and a host sequence or
     * aid list is also given. In that case it starts at the first item whose aid matches either
     * id. Example: a match at the third item returns 2; no match falls back to the default.
     */
    override fun initScrollToPointItem(data: List<FeedItemEntity>): Int {
        return if (vm<AosRecomendFeedViewModel>().pageConfig.enterAid.isNullOrEmpty() &&
            vm<AosRecomendFeedViewModel>().pageConfig.enterHostGid.isNullOrEmpty()) {
            super.initScrollToPointItem(data)
        } else if (vm<AosRecomendFeedViewModel>().pageConfig.enterHostVideoSequence.isNullOrEmpty() &&
                vm<AosRecomendFeedViewModel>().pageConfig.enterAids.isNullOrEmpty()) {
            super.initScrollToPointItem(data)
        } else {
            var index = 0
            for (model in data) {
                if (model.aweme.aid == vm<AosRecomendFeedViewModel>().pageConfig.enterAid ||
                    model.aweme.aid == vm<AosRecomendFeedViewModel>().pageConfig.enterHostGid) {
                    return index
                } else {
                    index++
                }
            }
            super.initScrollToPointItem(data)
        }
    }

    override fun onRefreshFail(isEmpty: Boolean) {
        super.onRefreshFail(isEmpty)
        isRefreshing = false
        // Teenager mode always sends false here, whatever was stored during the refresh.
        recommendFeedListener?.onRefreshFail((if (vm<AosRecomendFeedViewModel>().pageConfig.isTeenagerModel) false else isRtlViewPagerScrollableAfterRefresh))
        if (isEmpty) {
            // Only an empty failure goes to the page listener, with -1 and an empty message when
            // the list holds no error details.
            feedPageListener?.onLoadError(vm<AosRecomendFeedViewModel>().dataList.value?.errorCode ?: -1,
                vm<AosRecomendFeedViewModel>().dataList.value?.errorMsg ?: "")
        }
    }

    /**
     * Teenager mode forces false. During a refresh the value is only stored and is sent when the
     * refresh ends, so a request made mid-refresh is not lost.
     */
    fun setCanScroll2Profile(optValue: Boolean) {
        var value = optValue
        if (vm<AosRecomendFeedViewModel>().pageConfig.isTeenagerModel) {
            value = false
        }

        if (isRefreshing) {
            isRtlViewPagerScrollableAfterRefresh = value
        } else {
            recommendFeedListener?.setCanScroll2Profile(value)
        }
    }

    override fun onLaunchConfigReady() {
        super.onLaunchConfigReady()
        AoServiceManager
            .get(ICsjAdService::class.java)
            .initAd(context, pageKey, CsjAdScene.FIT_CONTAINER_FEED, layoutRootView.width, layoutRootView.height)
    }

    override fun deliverHiddenChanged(hide: Boolean) {
        super.deliverHiddenChanged(hide)
        if (vmIsInitialized()) {
            vm<AosRecomendFeedViewModel>().feedHomeContainerDeliverHiddenState.value = hide
        }
        if (hide) {
            // Hiding the page counts as leaving it; showing it resumes reporting and checks for a
            // pending card jump.
            reportFeedPageLeave()
        } else {
            VideoEventReportHelper.onFeedPageResume()
            refreshStdCardData()
        }
    }

    /**
     * Takes a pending jump from a card: it copies the aid and card type into the view model, then
     * resets the cache so the jump is used once.
     */
    fun refreshStdCardData() {
        if (CardJumpToFeedCache.fromCardEntrance) {
            vm<AosRecomendFeedViewModel>().waitToConsumeEnterAid =
                CardJumpToFeedCache.cardJumpAid
            vm<AosRecomendFeedViewModel>().pageConfig.previousPage =
                CardJumpToFeedCache.cardType
            CardJumpToFeedCache.reset()
            // Reloads only when an aid is waiting and the list is not still in its first load or
            // in a running request. A failed first load is retried; any other settled state gets a
            // normal refresh.
            if (!vm<AosRecomendFeedViewModel>().waitToConsumeEnterAid.isNullOrEmpty() &&
                vm<AosRecomendFeedViewModel>().dataList.value?.state != ListState.State.NEW &&
                vm<AosRecomendFeedViewModel>().dataList.value?.state != ListState.State.REQUEST_LAUNCH_CONFIG &&
                vm<AosRecomendFeedViewModel>().dataList.value?.state != ListState.State.REQUEST_LAUNCH_CONFIG_SUCCESS &&
                vm<AosRecomendFeedViewModel>().dataList.value?.state != ListState.State.REQUEST_LAUNCH_CONFIG_FAIL &&
                vm<AosRecomendFeedViewModel>().dataList.value?.state != ListState.State.INITIAL_LOAD &&
                vm<AosRecomendFeedViewModel>().dataList.value?.state != ListState.State.START_REFRESH &&
                vm<AosRecomendFeedViewModel>().dataList.value?.state != ListState.State.START_LOAD_MORE &&
                vm<AosRecomendFeedViewModel>().dataList.value?.state != ListState.State.START_LOAD_FORWARD) {
                if (vm<AosRecomendFeedViewModel>().dataList.value?.state == ListState.State.INITIAL_FAIL) {
                    vm<AosRecomendFeedViewModel>().retry()
                } else {
                    onRefresh()
                }
            }
        }
    }

    override fun onLoadMoreSuccess(list: List<FeedItemEntity>, isSyncLoad: Boolean, hasMore: Boolean) {
        super.onLoadMoreSuccess(list, isSyncLoad, hasMore)
        // Moves on to the next item after a load-more only when the feature is on, more pages
        // exist, and the next index already holds an item.
        if (isAutoPlayNextWhenLoadMoreShow && hasMore) {
            val newIndex = vm<AosRecomendFeedViewModel>().currentIndex + 1
            if (vm<AosRecomendFeedViewModel>().dataList.value?.data?.getOrNull(newIndex) != null) {
                viewPager.setCurrentItem(newIndex, true)
            }
        }
    }

    /**
     * An open comment panel takes the back press first. Otherwise the page marks the next item
     * with isExitKeepVideo, scrolls to it, shows the exit hint and logs it. It always reports the
     * press as handled.
     */
    override fun onBackPressed(): Boolean {
        if (isCommentPannelNeedBack()) {
            return true
        }
        val newIndex = vm<AosRecomendFeedViewModel>().currentIndex + 1
        vm<AosRecomendFeedViewModel>().dataList.value?.data?.getOrNull(newIndex)?.isExitKeepVideo = true
        viewPager.setCurrentItem(newIndex, true)
        DmtToast.makeNeutralToast(context, R.string.back_pressed_continuous_tip, 0).show()
        logExitToastShow()
        return true
    }

    private var lastBackPressTime: Long = 0

    /**
     * Returns false, letting the activity handle back, when the settings flag is false or when the
     * press comes within 2000 ms of the last press this method handled. Example: presses at t and
     * t+1500 ms give true, then false. A missing setting gives null, which does not stop the
     * check.
     */
    override fun onActivityBackPressed(): Boolean {
        if (isCommentPannelNeedBack()) {
            return true
        }
        if (interruptBack() == false) {
            return false
        }
        return if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            onBackPressed()
            lastBackPressTime = System.currentTimeMillis()
            true
        } else {
            false
        }
    }

    // 通知页面监听者滑动方向与当前选中视频的 aid
    override fun feedSelected(position: Int, model: FeedItemEntity) {
        super.feedSelected(position, model)
        val curIndex = vm<AosRecomendFeedViewModel>().currentSelectedIndex
        val lastIndex = vm<AosRecomendFeedViewModel>().lastSelectedIndex
        feedPageListener?.let {
            // True when the newly selected index is greater than the last one, e.g. 3 after 2. The
            // aid is empty when the index is outside the list.
            val value = curIndex > lastIndex
            val toAid = vm<AosRecomendFeedViewModel>().dataList.value?.data?.getOrNull(curIndex)
                ?.aweme?.aid ?: ""
            it.notifyFeedChange(value, toAid)
        }
    }

    /**
     * Null when no page listener is set.
     */
    override val swipeChangeListener: RefreshSwipeChangeListener?
        get() = feedPageListener?.getSwipeChangeListener()
    
    private fun interruptBack(): Boolean? {
        // Null when the settings key is absent; enable_config defaults to false when the key
        // exists but the field does not.
        return AoSettings.getSettings("ao_back_detain_config")?.optBoolean("enable_config", false)
    }

    private fun logExitToastShow() {
        AoServiceManager.get(IEventReportService::class.java)
            .reportExitToastShow(
                getCurrentEnterFrom()
            )
    }

    private fun getCurrentEnterFrom(): String {
        // Same value that onResume passes to contentShowReportHelper.
        return "homepage_hot"
    }

    /**
     * Pull-to-refresh and load-more both follow the page config.
     */
    override fun isRefreshEnable(): Boolean {
        return vm<AosRecomendFeedViewModel>().pageConfig.needRefresh
    }

    override fun isLoadMoreEnable(): Boolean {
        return vm<AosRecomendFeedViewModel>().pageConfig.needLoadMore
    }
}
