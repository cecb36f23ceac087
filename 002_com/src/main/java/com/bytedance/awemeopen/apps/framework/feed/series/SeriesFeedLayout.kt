/*
 * Shows a vertical pager of series episodes and draw ads, and keeps a bottom bar with the series
 * title and episode count in step with the selected item. onBind and onUnBind register and remove
 * the same page-change listeners (seek bar, pre-render, auto-play), the loading observer and the
 * user-change listener. initView and onDestroy pair play-state listeners with
 * GlobalPlayerHelper.pageCreate and pageDestroy under one pageKey. Refresh results and page
 * selection both go through handleOnSeriesUpdate. The choose dialog jumps to an episode, capped at
 * the series' locked sequence. Resume, pause and hidden changes report show and leave events
 * tagged by isSeriesTab.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.base.view.refresh.ISeriesUpdateSuccessListener
import com.bytedance.awemeopen.apps.framework.base.view.toast.DmtToast
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.layout.layout.AosPagerListLayout
import com.bytedance.awemeopen.apps.framework.feed.layout.layout.AosSeriesPagerListLayout
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.SeriesListChooseDialog
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEventSender
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.ContentShowReportHelper
import com.bytedance.awemeopen.apps.framework.feed.ui.SeriesFuncitonPageConfig
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.FeedSeekBarLayoutCallback
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.SeriesFeedSeekBarHelper
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.IAosBottomSheetCallback
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerItemViewHolder
import com.bytedance.awemeopen.apps.framework.player.GlobalPlayerHelper
import com.bytedance.awemeopen.apps.framework.player.SeriesAutoPlayHelper
import com.bytedance.awemeopen.apps.framework.player.VideoPreRenderHelper
import com.bytedance.awemeopen.apps.framework.series.SeriesEventReportHelper
import com.bytedance.awemeopen.apps.framework.utils.immersion.ImmersionUtil
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.ad.CsjAdScene
import com.bytedance.awemeopen.common.service.ad.ICsjAdService
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.common.service.user.IUserInfoService
import com.bytedance.awemeopen.domain.series.AlbumInfo
import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.export.api.series.light.ISeriesFeedLayout
import com.bytedance.awemeopen.infra.base.context.AoContext
import com.bytedance.awemeopen.infra.base.live.AoLive
import com.bytedance.awemeopen.servicesapi.ServiceManager
import com.bytedance.awemeopen.servicesapi.context.AoHostService
import kotlin.math.roundToInt

/**
 * The listener passed in becomes seriesUpdateSuccessListener. It can be replaced later, because
 * callers read the property, not the constructor argument.
 */
open class SeriesFeedLayout(context: Context, listener: ISeriesUpdateSuccessListener?) :
    AosSeriesPagerListLayout<SeriesFeedFeedViewModel>(context), FeedSeekBarLayoutCallback, ISeriesFeedLayout {

    /**
     * Picks the enter_from value for every page report in this class: "playlet_tab" when true,
     * "playlet" when false.
     */
    var isSeriesTab = false

    /**
     * Gets the first item of a non-empty refresh result and each item selected in the pager. Null
     * turns those calls into no-ops.
     */
    var seriesUpdateSuccessListener: ISeriesUpdateSuccessListener? = listener

    /**
     * Read once at construction. When true, a load-more that brings new data scrolls to the next
     * item (see onLoadMoreSuccess).
     */
    private val isAutoPlayNextWhenLoadMoreShow = AosExtConfig.isAutoPlayNextWhenLoadMoreShow()

    /**
     * Lazy, so vm.feedPlayerHelper is first read when onBind or initView first touches the helper.
     */
    private val feedSeekBarHelper by lazy {
        SeriesFeedSeekBarHelper(context, vm.feedPlayerHelper)
    }

    /**
     * Wraps the shared player of vm.feedPlayerHelper. It is both a page-change listener and a
     * play-state listener, so it is removed in onUnBind and onDestroy as well.
     */
    private val videoPreRenderHelper by lazy {
        VideoPreRenderHelper(vm.feedPlayerHelper.sharedPlayer)
    }

    /**
     * Public and lazy. onBind also stores it on vm.autoPlayHelper, which onUnBind uses to remove
     * autoPlayObserver.
     */
    val autoPlayHelper by lazy {
        SeriesAutoPlayHelper(vm)
    }

    private val contentShowReportHelper by lazy { ContentShowReportHelper() }

    private val feedPageConfig by lazy { SeriesFuncitonPageConfig() }
    private var debug: Boolean = false
    /**
     * Unique per instance because it joins the time and hashCode. The same key goes to
     * GlobalPlayerHelper.pageCreate, pageDestroy and the ad initAd call, so these must stay
     * matched.
     */
    private val pageKey =
        TAG + "_" + System.currentTimeMillis() + "_" + hashCode()
    /**
     * Held so showChooseListDialog can refuse to open a second dialog while one is showing, and so
     * item clicks can dismiss it.
     */
    private var chooseDialog: SeriesListChooseDialog? = null

    /**
     * Looked up by id on every access, not cached.
     */
    override val parentViewGroup: ViewGroup
        get() = findViewById<RelativeLayout>(R.id.series_root_layout)

    override fun viewModelClass(): Class<SeriesFeedFeedViewModel> {
        return SeriesFeedFeedViewModel::class.java
    }

    override fun onViewModelCreated() {
        super.onViewModelCreated()
    }

    override fun onBind() {
        super.onBind()
        // While loading is true, swiping is disabled and a transparent loading overlay covers the
        // page. False restores both.
        vm.loading.observe(this) {
            if (it) {
                viewPager.setDisableScroll(true)
                showTransparentLoading()
            } else {
                viewPager.setDisableScroll(false)
                dismissTransparentLoading()
            }
        }
        //sdk启动上报
        AoServiceManager.get(IEventReportService::class.java).reportSDKOpen()
        feedSeekBarHelper.create()
        // The anonymous object overrides nothing, so the callback's default methods apply.
        feedSeekBarHelper.setFeedSeekBarCallback(object : SeriesFeedSeekBarHelper.FeedSeekBarCallback {})
        // These three listeners must be removed in onUnBind in the same set, or a rebind would
        // register them twice.
        viewPager.addOnPageChangeListener(feedSeekBarHelper)
        viewPager.addOnPageChangeListener(videoPreRenderHelper)
        viewPager.addOnPageChangeListener(autoPlayHelper)
        AoServiceManager.get(IUserInfoService::class.java)
            .addUserChangedListener(userChangeListener)
        // 自动连播
        autoPlayHelper.doAutoPlayLiveData.observe(this, autoPlayObserver)
        // Stored so onUnBind can reach the auto-play LiveData through vm.
        vm.autoPlayHelper = autoPlayHelper
    }

    /**
     * Each index emitted by the auto-play LiveData is scrolled to with smooth animation.
     */
    private var autoPlayObserver = Observer<Int> {
        viewPager.setCurrentItem(it, true)
    }

    override fun onUnBind() {
        super.onUnBind()
        viewPager.removeOnPageChangeListener(feedSeekBarHelper)
        viewPager.removeOnPageChangeListener(videoPreRenderHelper)
        viewPager.removeOnPageChangeListener(autoPlayHelper)
        vm.autoPlayHelper?.doAutoPlayLiveData?.removeObserver(autoPlayObserver)
        AoServiceManager.get(IUserInfoService::class.java)
            .removeUserChangedListener(userChangeListener)
    }

    /**
     * On any user change, items after the current one are discarded and a refresh is requested.
     * The next pages are then loaded for the new user.
     */
    private val userChangeListener: (String?, String?) -> Unit = { _, _ ->
        vm.discardAfterCurrent()
        needRefreshData()
    }

    override fun onStart() {
        super.onStart()
        // Marks the current index palpable again each time the layout starts.
        vm.updatePalpableIndex(vm.currentIndex, true)
    }

    override fun initView() {
        super.initView()
        // Posted so the seek bar is laid out after the root has been measured. The null-context
        // check skips it if the view was torn down first.
        layoutRootView.post {
            if(this.context == null){
                return@post
            }
            feedSeekBarHelper.layout(parentViewGroup, bottomMargin)
        }
        vm.feedPlayerHelper.addPlayStateListener(GlobalPlayerHelper)
        vm.feedPlayerHelper.addPlayStateListener(videoPreRenderHelper)
        // Registers this page's player helper under pageKey. onDestroy releases it with the same
        // key.
        GlobalPlayerHelper.pageCreate(pageKey, vm.feedPlayerHelper)
    }

    override fun onResume() {
        super.onResume()
        reportSeriesFeedShow()
        SeriesEventReportHelper.onFeedPageResume()
        videoPreRenderHelper.couldVideoPreRender()
        contentShowReportHelper.onResume("playlet")
        // vm is touched only once it is initialized, so resuming before that does not fail.
        if (vmIsInitialized()) {
            vm.setFeedVisible(true)
        }
    }

    override fun onPause() {
        super.onPause()
        reportSeriesFeedLeave()
        videoPreRenderHelper.couldNotVideoPreRender()
        if (vmIsInitialized()) {
            vm.setFeedVisible(false)
        }
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Undoes initView's registrations and destroys the seek bar and pre-render helpers.
     */
    override fun onDestroy() {
        super.onDestroy()
        vm.feedPlayerHelper.removePlayStateListener(GlobalPlayerHelper)
        GlobalPlayerHelper.pageDestroy(pageKey)
        feedSeekBarHelper.destroy()
        vm.feedPlayerHelper.removePlayStateListener(videoPreRenderHelper)
        videoPreRenderHelper.destroy()
    }

    /**
     * Items where isAd() is true get view type 5 and all others get type 1. aosCreateViewHolder
     * builds holders for those two types.
     */
    override fun aosItemViewType(viewType: Int, data: SeriesItemEntity): Int {
        return if (data.isAd()) {
            5
        } else 1
    }

    /**
     * When live preview reuse is not allowed, type 2 is excluded from view caching. Otherwise no
     * type is excluded.
     */
    override fun aosNotAllowedCachedViewType(): List<Int> {
        val allowReuseLivePrePlay = AoLive.allowReuseLivePreView()
        return when (allowReuseLivePrePlay) {
            false -> {
                listOf(2)
            }
            true -> {
                mutableListOf()
            }
        }
    }

    override fun aosCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
        data: SeriesItemEntity
    ): AosPagerItemViewHolder<SeriesItemEntity> {
        val drawAd = data.seriesDrawAd
        // Type 1 casts context to Activity, so this layout must be hosted in an Activity. Type 5
        // with no seriesDrawAd, and any other type, fall back to a holder wrapping a blank
        // ImageView.
        var create: AosPagerItemViewHolder<SeriesItemEntity> = when (viewType) {
            1 -> {
                SeriesItemViewHolderHelper.createViewHolder(
                    parent,
                    viewType,
                    vm,
                    context as Activity,
                    this,
                    feedSeekBarHelper,
                    videoPreRenderHelper,
                    feedPageConfig,
                    ServiceManager.getService(AoHostService::class.java).hostIsDebug()
                )
            }
            5 -> {
                if (drawAd != null)
                    SeriesDrawAdViewHolder(parent.context, data, drawAd, vm)
                else
                    ImageView(parent.context).run {
                        object : AosPagerItemViewHolder<SeriesItemEntity>(parent, this) {}
                    }
            }
            else -> ImageView(parent.context).run {
                object : AosPagerItemViewHolder<SeriesItemEntity>(parent, this) {}
            }
        }
        return create
    }

    /**
     * Set true when a refresh starts. Cleared on both refresh success and refresh failure.
     */
    private var isRefreshing = false

    override fun onStartRefresh() {
        super.onStartRefresh()
        isRefreshing = true
    }

    /**
     * Tells the base list that pull-down uses LOAD_FORWARD.
     */
    override fun getPullDownType(): AosPagerListLayout.PullDownType {
        return AosPagerListLayout.PullDownType.LOAD_FORWARD
    }

    override fun onRefreshSuccess(list: List<SeriesItemEntity>, hasMore: Boolean, isFirstPage: Boolean) {
        super.onRefreshSuccess(list,hasMore,isFirstPage)
        // The listener hears only about the first item. An empty list passes null to
        // handleOnSeriesUpdate, which hides the bottom bar.
        list.firstOrNull()?.let { seriesUpdateSuccessListener?.onSeriesUpdateSuccess(it) }
        handleOnSeriesUpdate(if(list.isNotEmpty())list[0]else null)
        isRefreshing = false
    }

    override fun onRefreshFail(isFirstPage: Boolean) {
        super.onRefreshFail(isFirstPage)
        isRefreshing = false
    }

    /**
     * Each selection refreshes the seek bar, notifies the listener and redraws the bottom bar for
     * that item.
     */
    override fun onFeedSelected(position: Int, feed: SeriesItemEntity) {
        feedSeekBarHelper.onFeedUpdate()
        seriesUpdateSuccessListener?.onSeriesUpdateSuccess(feed)
        handleOnSeriesUpdate(feed)
    }

    override fun onLaunchConfigReady() {
        super.onLaunchConfigReady()
        // Ad setup uses the root view's current width and height, in pixels, as the container
        // size.
        AoServiceManager.get(ICsjAdService::class.java).initAd(
            context,
            pageKey,
            CsjAdScene.FIT_CONTAINER_FEED,
            layoutRootView.width,
            layoutRootView.height
        )
    }

    override fun deliverHiddenChanged(hidden: Boolean) {
        super.deliverHiddenChanged(hidden)
        // Forwards the hidden state to vm when it is initialized. Hiding reports a leave, and
        // showing reports a show plus a feed resume, mirroring onPause and onResume.
        if (vmIsInitialized()) { vm.feedHomeContainerDeliverHiddenState.setValue(hidden) }
        if (hidden) {
            reportSeriesFeedLeave()
        } else {
            reportSeriesFeedShow()
            SeriesEventReportHelper.onFeedPageResume()
        }
    }

    override fun onLoadMoreSuccess(list: List<SeriesItemEntity>, hasMore: Boolean, hasNewData: Boolean) {
        super.onLoadMoreSuccess(list,hasMore,hasNewData)
        // Example: currentIndex is 4 and the data now holds 6 items, so index 5 exists and the
        // pager scrolls smoothly to it. With only 5 items, getOrNull returns null and nothing
        // moves.
        if(isAutoPlayNextWhenLoadMoreShow && hasNewData) {
            val nextIndex = vm.currentIndex + 1
            val itemList = vm.dataList.value?.data
            val currentItemIndex = itemList?.getOrNull(nextIndex)
            if(currentItemIndex != null) {
                viewPager.setCurrentItem(nextIndex, true)
            }
        }
    }

    /**
     * The page config can veto status-bar padding. Otherwise an Activity host decides by whether
     * its window is immersive, and any other context defers to the base class.
     */
    override fun shouldPaddingStatusBarHeight(): Boolean {
        val pageConfig = vm.pageConfig
        if (!pageConfig.shouldPaddingStatusBarHeight) {
            return false
        }
        if (context is Activity) {
            return ImmersionUtil.isImmersionWindow(context as Activity)
        }
        return super.shouldPaddingStatusBarHeight()
    }

    /**
     * Missing lock info defaults both lockSeq and watched index to 1. A positive initSeq wins over
     * the watched index, the result is capped at lockSeq and raised to at least 1. Example:
     * initSeq 0, watched 7, lockSeq 5 gives 5. The episode with seq 5 is then looked up in
     * dataList. The result is 0 when that episode is not in the current series.
     */
    override fun initScrollToPointItem(): Int {
        val lockedSeq = vm.seriesLockInfoUpdateLiveData.value?.get(vm.currentSeriesId)?.lockSeq ?: 1
        val watchedSeq = vm.seriesLockInfoUpdateLiveData.value?.get(vm.currentSeriesId)?.wathchedIndex ?: 1
        val targetSeq = if(vm.initSeq > 0) vm.initSeq else watchedSeq
        val finalSeq = minOf(targetSeq, lockedSeq).takeIf { it >= 1 } ?: 1
        val finalSeries = vm.listOfCurrentSeries().find { it.episodeInfoPack.episodeInfo?.seq == finalSeq }
        return finalSeries?.let { series ->
            vm.dataList.value?.data?.indexOf(series) ?: vm.currentIndex
        } ?: 0
    }

    fun showChooseListDialog() {
        AosEventReporter.reportPlayletVideoButtonClick(vm)
        // A second tap while the dialog is showing is ignored.
        if (chooseDialog?.isShowing == true) {
            return
        }

        val context = context as Activity
        chooseDialog =
            SeriesListChooseDialog(context, vm, this, object : IAosBottomSheetCallback {},
                object : SeriesListChooseDialog.OnItemClickListener {
                    override fun onItemClick(seriesItemEntity: SeriesItemEntity) {
                        chooseDialog?.dismiss()
                        // Missing lock info defaults to 0 here, unlike the default of 1 in
                        // initScrollToPointItem.
                        val lockedSeq =
                            vm.seriesLockInfoUpdateLiveData.value?.get(vm.currentSeriesId)?.lockSeq
                                ?: 0
                        val itemSeq = seriesItemEntity.episodeInfoPack.episodeInfo?.seq ?: 0
                        var jumpIndex = vm.currentIndex

                        var isLockedEpisode = false
                        // A pick beyond the lock is clamped to it. Example: lockSeq 3 and the
                        // tapped seq 8 give finalSeq 3 and mark the pick as locked.
                        val finalSeq =
                            if (lockedSeq < itemSeq) {
                                isLockedEpisode = true
                                lockedSeq
                            } else itemSeq

                        // 寻找是否存在最终目标剧集
                        val finalSeries = vm.listOfCurrentSeries().find { (it.episodeInfoPack.episodeInfo?.seq ?: 0) == finalSeq }
                        AosEventReporter.reportPlayletVideoClick(vm, seriesItemEntity)
                        if (finalSeries == null) {
                            // 若过去不存在，计算需要拉取的剧集范围
                            val calPage = Math.ceil(seriesItemEntity.latestSeq.toDouble() / 30).toInt()
                            val curSeriesList = vm.getContinuousDataForFeed(
                                seriesItemEntity.belongToPage, calPage
                            )
                            if (curSeriesList.isNotEmpty()) {
                                // This is the tapped episode's position in the new list, or -1 if
                                // it is absent. It is handed to updateDataList instead of calling
                                // setCurrentItem.
                                jumpIndex =
                                    curSeriesList.indexOfFirst { it.episodeSeq == seriesItemEntity.episodeSeq }
                                val finalPage = curSeriesList.first().belongToPage
                                // Passes the page before the first item, the page after the last
                                // item, whether the first page is non-zero, and the first and last
                                // series ids.
                                vm.updateDataList(
                                    curSeriesList,
                                    jumpIndex,
                                    finalPage - 1,
                                    curSeriesList.last().belongToPage + 1,
                                    finalPage != 0,
                                    true,
                                    curSeriesList.first().seriesId,
                                    curSeriesList.last().seriesId
                                )
                            }
                        } else {
                            // A locked pick jumps to the last allowed episode and shows the
                            // "unlock in order" toast with an event report. An unlocked pick jumps
                            // to the tapped item.
                            if (isLockedEpisode) {
                                jumpIndex = vm.dataList.value?.data?.indexOf(finalSeries) ?: vm.currentIndex
                                DmtToast.makeNeutralToast(
                                    AoContext.getApplication(),
                                    String.format(
                                        context.getString(R.string.aos_unlock_in_order)
                                    ),
                                    0
                                ).show()
                                AosEventReporter.reportUnlockInOrder(vm)
                            } else {
                                // 加载目标剧集
                                jumpIndex = vm.dataList.value?.data?.indexOf(seriesItemEntity) ?: vm.currentIndex
                            }

                            // Records that the lock view was reached from the panel.
                            // onMyPageScrolled later overwrites this with "slide_up" once the user
                            // drags.
                            vm.lockViewShowEnterMethod = "click_panel"
                            vm.isClickToChooseSeries = true
                            // Jumps without animation.
                            viewPager.setCurrentItem(jumpIndex, false)
                        }
                    }

                })
        chooseDialog?.show()
        // Auto-play is stopped while the dialog is up and reopened when it is dismissed.
        AutoPlayEventSender.postStopSeriesEvent()
        chooseDialog?.setOnDismissListener {
            AutoPlayEventSender.postOpenSeriesEvent()
        }
        AosEventReporter.reportPlayletListShow(vm)
    }

    override fun isSeriesForbidden(): Boolean {
        // Only the first loaded item decides whether the whole series is forbidden.
        if (vm.dataList.value?.data?.firstOrNull()?.isSeriesDisplayForbidden() == true) {
            return true
        }
        return false
    }

    override fun onMyPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Any drag with a non-zero pixel offset counts as a slide-up entry to the lock view.
        if (positionOffsetPixels != 0) {
            vm.lockViewShowEnterMethod = "slide_up"
        }
    }

    /**
     * True when the last loaded item is a charge series and its currentSeq has reached the locked
     * sequence of the current series.
     */
    override fun isChargeAndCurrentPageLocker(): Boolean {
        val lastSeries: SeriesItemEntity? = vm.dataList.value?.data?.lastOrNull()
        if (lastSeries != null && lastSeries.isChargeSeries() == true && lastSeries.currentSeq >= vm.getLockedSeq(
                vm.currentSeriesId
            )
        ) {
            return true
        }
        return false
    }

    private fun handleOnSeriesUpdate(series: SeriesItemEntity?) {
        val albumInfo = series?.openAlbumInfo?.albumInfo
        // With no album info, the series bar is hidden and nothing else is updated.
        if (albumInfo == null) {
            findViewById<FrameLayout>(R.id.series_bottom_bar)?.visibility = View.GONE
            return
        }
        //广告和剧集都有的情况，广告优先展示
        if (series?.isAd() == true) {
            findViewById<FrameLayout>(R.id.series_bottom_bar)?.visibility = View.INVISIBLE
            findViewById<ConstraintLayout>(R.id.series_ad_bottom_bar)?.visibility = View.VISIBLE
        } else {
            findViewById<FrameLayout>(R.id.series_bottom_bar)?.visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.series_ad_bottom_bar)?.visibility = View.INVISIBLE
        }

        showEpisodeCount(albumInfo)
        findViewById<TextView>(R.id.series_name)?.text = albumInfo.title ?: ""


        // The click listener is set again on every update, replacing the previous one.
        findViewById<FrameLayout>(R.id.series_bottom_bar)?.setOnClickListener {
            showChooseListDialog()
        }

        // Posted so widths are measured first. The name's maxWidth is the wrap width minus the
        // episode label width. Example: 600 − 150 gives 450. If the result is not positive,
        // maxWidth is left unchanged.
        findViewById<LinearLayout>(R.id.title_wrap)?.post {
            findViewById<LinearLayout>(R.id.title_wrap)?.let { wrap ->
                val width = wrap.width

                val leftWidth = width - (findViewById<TextView>(R.id.series_updated_episode)?.width ?: 0)
                if (leftWidth > 0) {
                    findViewById<TextView>(R.id.series_name)?.maxWidth = leftWidth
                }

            }
        }

    }

    private fun showEpisodeCount(albumInfo: AlbumInfo) {
        // A seqsCount of zero hides the episode label.
        if (albumInfo.seqsCount == 0) {
            findViewById<TextView>(R.id.series_updated_episode)?.visibility =
                View.GONE
            return
        }
        findViewById<TextView>(R.id.series_updated_episode)?.visibility =
            View.VISIBLE

        // Still updating: for example, 12 of 40 episodes shows the "updated to" text with 12. When
        // the latest count reaches the total, the total-episode text shows 40 instead.
        if (albumInfo.latestSeqsCount < albumInfo.seqsCount) {
            val formatStr =
                context.getString(com.byted.saas.video.R.string.aos_series_update_to_episode_with_dot)
            findViewById<TextView>(R.id.series_updated_episode)?.text =
                String.format(formatStr, albumInfo.latestSeqsCount)
        } else {
            val formatStr =
                context.getString(com.byted.saas.video.R.string.aos_series_total_episode_with_dot)
            findViewById<TextView>(R.id.series_updated_episode)?.text =
                String.format(formatStr, albumInfo.seqsCount)
        }
    }

    /**
     * The bottom bar height minus 2dp, converted with the system display metrics rather than this
     * view's resources. Example: at density 3, 2dp is 6px.
     */
    override val bottomMargin: Int
        get() = resources
            .getDimensionPixelOffset(R.dimen.aos_mix_activity_bottom_bar_height) - TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics
        ).roundToInt()

    /**
     * Sends "page_show" with the same enter_from rule as the cost and leave reports.
     */
    private fun reportSeriesFeedShow() {
        val extMap = mutableMapOf<String, String>()
        extMap.put("enter_from", if (isSeriesTab) "playlet_tab" else "playlet")
        AosEventReporter.reportCommentEvent("page_show", extMap)
    }

    override fun reportSeriesFeedCost() {
        val extMap = mutableMapOf<String, String>()
        extMap.put("enter_from", if (isSeriesTab) "playlet_tab" else "playlet")
        AosEventReporter.reportCommentEvent("page_cost", extMap)
    }

    /**
     * Leave is reported through SeriesEventReportHelper.onFeedPageStop, not through
     * AosEventReporter.
     */
    private fun reportSeriesFeedLeave() {
        val extMap = mutableMapOf<String, String>()
        extMap.put("enter_from", if (isSeriesTab) "playlet_tab" else "playlet")
        SeriesEventReportHelper.onFeedPageStop(extMap)
    }

    companion object {
        const val KEY_ARGUMENTS = "arguments_SeriesFeedLayout"

        /**
         * Used as the prefix of pageKey.
         */
        private const val TAG = "AosRecommendFeedFragment"
    }
}
