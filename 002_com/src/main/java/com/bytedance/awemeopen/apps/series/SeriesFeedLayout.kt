/*
 * A vertically paged feed of series episodes and ads, built on AosSeriesPagerListLayout, which
 * wires the pager, a shared player, seek bar, pre-render and auto-play helpers to a
 * SeriesFeedFeedViewModel. Page-change listeners and the user and auto-play observers are added in
 * onBind and removed in onUnBind, while play-state listeners are added in initView and removed in
 * onDestroy, so these pairs must stay matched. Selecting an item or a successful refresh updates
 * the bottom bar with album title and episode count. An episode list dialog lets users jump to an
 * episode, but never past the lock sequence, loading missing pages on demand.
 */
package com.bytedance.awemeopen.apps.series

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
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.base.view.toast.DmtToast
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEventSender
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.ContentShowReportHelper
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.FeedSeekBarLayoutCallback
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.IAosBottomSheetCallback
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerItemViewHolder
import com.bytedance.awemeopen.apps.framework.player.GlobalPlayerHelper
import com.bytedance.awemeopen.apps.framework.player.VideoPreRenderHelper
import com.bytedance.awemeopen.apps.framework.utils.immersion.ImmersionUtil
import com.bytedance.awemeopen.apps.series.utils.AosSeriesEventReporter
import com.bytedance.awemeopen.apps.series.utils.SeriesAutoPlayHelper
import com.bytedance.awemeopen.apps.series.utils.SeriesEventReportHelper
import com.bytedance.awemeopen.apps.series.utils.SeriesFeedSeekBarHelper
import com.bytedance.awemeopen.apps.series.utils.SeriesFuncitonPageConfig
import com.bytedance.awemeopen.apps.series.utils.SeriesItemViewHolderHelper
import com.bytedance.awemeopen.apps.series.view.AosPagerListLayoutForSeries
import com.bytedance.awemeopen.apps.series.view.AosSeriesPagerListLayout
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.ad.CsjAdScene
import com.bytedance.awemeopen.common.service.ad.ICsjAdService
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.common.service.user.IUserInfoService
import com.bytedance.awemeopen.domain.series.AlbumInfo
import com.bytedance.awemeopen.domain.series.SeriesAlbumLockInfo
import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.export.api.series.light.ISeriesFeedLayout
import com.bytedance.awemeopen.infra.base.context.AoContext
import com.bytedance.awemeopen.infra.base.live.AoLive
import com.bytedance.awemeopen.servicesapi.ServiceManager
import com.bytedance.awemeopen.servicesapi.context.AoHostService
import com.byted.saas.video.R
import kotlin.math.ceil
import kotlin.math.roundToInt

class SeriesFeedLayout(context: Context, listener: ISeriesUpdateSuccessListener?) :
    AosSeriesPagerListLayout(context), FeedSeekBarLayoutCallback, ISeriesFeedLayout {
    companion object {
        private const val TAG = "AosRecommendFeedFragment"
        const val KEY_ARGUMENTS = "arguments_SeriesFeedLayout"
    }

    /**
     * Chooses the "enter_from" value of every page show, leave and cost report: "playlet_tab" when
     * true, otherwise "playlet".
     */
    var isSeriesTab = false
    private var debug = false

    private val isAutoPlayNextWhenLoadMoreShow = AosExtConfig.isAutoPlayNextWhenLoadMoreShow()

    /**
     * Unique per instance through the current time and hash code, so two layouts never share a
     * GlobalPlayerHelper registration or an ad init key.
     */
    private val pageKey = "${TAG}_${System.currentTimeMillis()}_${this.hashCode()}"
    private var chooseDialog: SeriesListChooseDialog? = null

    private val feedSeekBarHelper by lazy { SeriesFeedSeekBarHelper(context, this) }
    private val videoPreRenderHelper by lazy { VideoPreRenderHelper(getVm().getFeedPlayerHelper().sharedPlayer) }
    val autoPlayHelper by lazy { SeriesAutoPlayHelper(getVm()) }
    private val contentShowReportHelper by lazy { ContentShowReportHelper() }
    private val feedPageConfig:SeriesFuncitonPageConfig by lazy { SeriesFuncitonPageConfig() }
    private var isRefreshing = false

    /**
     * Receives the index chosen by SeriesAutoPlayHelper and scrolls the pager there with smooth
     * animation.
     */
    private var autoPlayObserver = Observer<Int> { integer ->
        getViewPager().setCurrentItem(integer, true)
    }

    var seriesUpdateSuccessListener:ISeriesUpdateSuccessListener ?= listener

    /**
     * When the logged-in user changes, items after the current one are dropped and a reload is
     * requested, so content fetched for the previous user is not kept ahead of the viewer.
     */
    private val userChangeListener = { _: String, _: String ->
        getVm().discardAfterCurrent()
        needRefreshData()
    }

    /**
     * Builds holders for the two types returned by aosItemViewType: type 1 becomes an episode
     * holder built by SeriesItemViewHolderHelper, which needs the context to be an Activity, and
     * type 5 becomes an ad holder. Type 5 with a null seriesDrawAd, and any other type, gets a
     * holder around an empty ImageView, so a bad item shows a blank page rather than crashing.
     */
    override fun aosCreateViewHolder(parent: ViewGroup, viewType: Int, data: SeriesItemEntity): AosPagerItemViewHolder<SeriesItemEntity> {
        val seriesAd = data.seriesDrawAd
        return when {
            viewType == 1 -> {
                SeriesItemViewHolderHelper.createViewHolder(parent,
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
            viewType == 5 && seriesAd != null ->
                SeriesDrawAdViewHolder(parent.context, data, seriesAd, vm)
            else -> object : AosPagerItemViewHolder<SeriesItemEntity>(ImageView(parent.context)) {}
        }
    }

    override fun getParentViewGroup(): RelativeLayout? {
        return findViewById<RelativeLayout>(R.id.series_root_layout)
    }

    override fun onViewModelCreated() {
        super.onViewModelCreated()
    }

    override fun onBind() {
        super.onBind()
        // While the view model reports loading, swiping is disabled and a transparent overlay is
        // shown, so the user cannot page through a list that is being replaced.
        vm.loading.observe(this) {
            if (it) {
                getViewPager().setDisableScroll(true)
                showTransparentLoading()
            } else {
                getViewPager().setDisableScroll(false)
                dismissTransparentLoading()
            }
        }
        AoServiceManager.get(IEventReportService::class.java).reportSDKOpen()

        feedSeekBarHelper.create()
        feedSeekBarHelper.setFeedSeekBarCallback(object : SeriesFeedSeekBarHelper.FeedSeekBarCallback {})
        // These three listeners are removed again in onUnBind; adding one here without removing it
        // there would leave it attached to the pager.
        getViewPager().addOnPageChangeListener(feedSeekBarHelper)
        getViewPager().addOnPageChangeListener(videoPreRenderHelper)
        getViewPager().addOnPageChangeListener(autoPlayHelper)

        AoServiceManager.get(IUserInfoService::class.java).addUserChangedListener(userChangeListener)
        autoPlayHelper.doAutoPlayLiveData.observe(this, autoPlayObserver)
        // Stored on the view model so onUnBind can remove autoPlayObserver through the same helper
        // instance.
        vm.autoPlayHelper = autoPlayHelper
    }

    override fun onUnBind() {
        super.onUnBind()
        getViewPager().removeOnPageChangeListener(feedSeekBarHelper)
        getViewPager().removeOnPageChangeListener(videoPreRenderHelper)
        getViewPager().removeOnPageChangeListener(autoPlayHelper)
        vm.autoPlayHelper?.doAutoPlayLiveData?.removeObserver(autoPlayObserver)
        AoServiceManager.get(IUserInfoService::class.java).removeUserChangedListener(userChangeListener)
    }

    override fun onStart() {
        super.onStart()
        // Marks the current index as visible again when the page starts.
        vm.updatePalpableIndex(vm.currentIndex, true)
    }

    override fun initView() {
        super.initView()
        // Posted so the seek bar is laid out after the root view has been measured;
        // getParentViewGroup must find series_root_layout by then, since the result is forced
        // non-null.
        getLayoutRootView().post {
            if (context == null) {
                return@post
            }
            feedSeekBarHelper.layout(getParentViewGroup()!!, getBottomMargin())
        }
        vm.getFeedPlayerHelper().addPlayStateListener(GlobalPlayerHelper)
        vm.getFeedPlayerHelper().addPlayStateListener(videoPreRenderHelper)
        // Registers this page's player under pageKey; onDestroy releases it with pageDestroy using
        // the same key.
        GlobalPlayerHelper.pageCreate(pageKey, vm.getFeedPlayerHelper())
    }

    override fun onResume() {
        super.onResume()
        reportSeriesFeedShow()
        SeriesEventReportHelper.onFeedPageResume()
        videoPreRenderHelper.couldVideoPreRender()
        contentShowReportHelper.onResume("playlet")
        // The view model may not exist yet when resume comes before creation, so feedVisible is
        // only written when it is initialized; onPause follows the same rule.
        if (this.vmIsInitialized()) {
            vm.feedVisible = true
        }
    }

    override fun onPause() {
        super.onPause()
        reportSeriesFeedLeave()
        videoPreRenderHelper.couldNotVideoPreRender()
        if (this.vmIsInitialized()) {
            vm.feedVisible = false
        }
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Undoes what initView set up: removes both play-state listeners, releases the
     * GlobalPlayerHelper page and destroys the seek bar and pre-render helpers.
     */
    override fun onDestroy() {
        super.onDestroy()
        vm.getFeedPlayerHelper().removePlayStateListener(GlobalPlayerHelper)
        GlobalPlayerHelper.pageDestroy(pageKey)
        feedSeekBarHelper.destroy()
        videoPreRenderHelper.run {
            vm.getFeedPlayerHelper().removePlayStateListener(this)
            destroy()
        }
    }

    /**
     * On each selected item the seek bar is refreshed, the outside listener is told about the new
     * model and the bottom bar is rebuilt for it.
     */
    override fun onFeedSelected(index: Int, model: SeriesItemEntity) {
        feedSeekBarHelper.onFeedUpdate()
        seriesUpdateSuccessListener?.onSeriesUpdateSuccess(model)
        handleOnSeriesUpdate(model)
    }

    /**
     * Ads get type 5 and everything else type 1, matching the branches of aosCreateViewHolder.
     */
    override fun aosItemViewType(
            position: Int,
            data: SeriesItemEntity
    ): Int {
        if (data.isAd) {
            return 5
        }
        return 1
    }

    /**
     * When live previews may be reused, no type is excluded from view caching; otherwise type 2
     * holders are never cached.
     */
    override fun aosNotAllowedCachedViewType(): List<Int> {
        return if (AoLive.allowReuseLivePreView()) {
            mutableListOf()
        } else {
            listOf(
                    2
            )
        }

    }

    override fun onStartRefresh() {
        super.onStartRefresh()
        isRefreshing = true
    }

    /**
     * Pulling down loads earlier items rather than reloading from the start.
     */
    override fun getPullDownType(): AosPagerListLayoutForSeries.PullDownType {
        return AosPagerListLayoutForSeries.PullDownType.LOAD_FORWARD
    }

    /**
     * The first item of the refreshed list drives the listener and bottom bar; an empty list
     * passes null, which hides the bar in handleOnSeriesUpdate.
     */
    override fun onRefreshSuccess(list: List<SeriesItemEntity>, hasMore: Boolean, isFromCache: Boolean) {
        super.onRefreshSuccess(list, hasMore, isFromCache)
        seriesUpdateSuccessListener?.onSeriesUpdateSuccess(list.getOrNull(0))
        handleOnSeriesUpdate(list.getOrNull(0))
        isRefreshing = false
    }

    override fun onRefreshFail(isFirst: Boolean) {
        super.onRefreshFail(isFirst)
        isRefreshing = false
    }

    override fun onLaunchConfigReady() {
        super.onLaunchConfigReady()
        // Uses the root view's size at the moment the launch config arrives, so ads are prepared
        // to fit this container.
        AoServiceManager.get(ICsjAdService::class.java)
                .initAd(context, pageKey, CsjAdScene.FIT_CONTAINER_FEED, getLayoutRootView().width, getLayoutRootView().height)
    }

    /**
     * Treats hiding and showing like pause and resume for reporting, and shares the hidden flag
     * with the view model when it exists.
     */
    override fun deliverHiddenChanged(hidden: Boolean) {
        super.deliverHiddenChanged(hidden)
        if (this.vmIsInitialized()) {
            vm.getFeedHomeContainerDeliverHiddenState().value = hidden
        }
        if (hidden) {
            reportSeriesFeedLeave()
        } else {
            reportSeriesFeedShow()
            SeriesEventReportHelper.onFeedPageResume()
        }
    }

    override fun onLoadMoreSuccess(list: List<SeriesItemEntity>, hasMore: Boolean, hasNewData: Boolean) {
        super.onLoadMoreSuccess(list, hasMore, hasNewData)
        // With the config flag set and new data appended, the pager advances one page only if that
        // next index exists; e.g. currentIndex 4 moves to 5 when the list has a sixth item.
        if (isAutoPlayNextWhenLoadMoreShow && hasNewData) {
            val nextIndex = vm.currentIndex + 1
            if (vm.dataList.value?.data?.getOrNull(nextIndex) != null) {
                getViewPager().setCurrentItem(nextIndex, true)
            }
        }
    }


    /**
     * The page config can turn padding off entirely; otherwise an Activity host pads only when its
     * window is immersive.
     */
    override fun shouldPaddingStatusBarHeight(): Boolean {
            if (!getVm().getPageConfig().getShouldPaddingStatusBarHeight()) {
                return false
            }
            return if (context is Activity) {
                ImmersionUtil.isImmersionWindow(context as Activity)
            } else {
                super.shouldPaddingStatusBarHeight()
            }
        }

    override fun reportSeriesFeedCost() {
        val map = mutableMapOf<String, String>()
        map["enter_from"] = if (isSeriesTab) "playlet_tab" else "playlet"
        AosEventReporter.reportCommentEvent("page_cost", map)
    }

    /**
     * Picks the start page from lock info: the watched index, replaced by initSeq when positive,
     * capped at the lock sequence and raised to at least 1. E.g. lockSeq 5, watched 8, initSeq 0
     * gives episode 5; initSeq 3 gives episode 3; no lock info gives episode 1. Items with no seq
     * count as 0. Returns the episode's position in the full list, or 0 when no episode of the
     * current series matches.
     */
    override fun initScrollToPointItem(): Int {
        val lockSeq  = (getVm().getSeriesLockInfoUpdateLiveData().value?.get(vm.getCurrentSeriesId()) as? SeriesAlbumLockInfo)?.getLockSeq() ?: 1
        var watchedIndex = (getVm().getSeriesLockInfoUpdateLiveData().value?.get(vm.getCurrentSeriesId()) as? SeriesAlbumLockInfo)?.getWathchedIndex() ?: 1
        val initSeq = getVm().getInitSeq()
        if (initSeq > 0) {
            watchedIndex = initSeq
        }
        val realLockSeq = if(watchedIndex > lockSeq) lockSeq else watchedIndex
        val guaranteedLockSeq = if (realLockSeq < 1) {
            1
        } else {
            realLockSeq
        }

        val targetData = getVm().listOfCurrentSeries().find { data ->
            data.episodeInfoPack.episodeInfo?.seq ?: 0 == guaranteedLockSeq
        }

        val destinationIndex = targetData?.let {
            getVm().dataList.value?.data?.indexOf(targetData) ?: vm.currentIndex
        } ?: 0
        return destinationIndex
    }

    /**
     * The click is reported before the already-showing check, so a second tap is still reported
     * but opens no second dialog.
     */
    fun showChooseListDialog() {
        AosSeriesEventReporter.reportPlayletVideoButtonClick(getVm())
        if (chooseDialog?.isShowing == true) return
        chooseDialog = SeriesListChooseDialog(context as Activity, getVm(), this, object : IAosBottomSheetCallback {}, object : SeriesListChooseDialog.OnItemClickListener {
            override fun onItemClick(seriesItemEntity: SeriesItemEntity) {
                chooseDialog?.dismiss()
                // With no lock info lockSeq is 0, so any episode with a positive seq counts as a
                // skip.
                val lockSeq = (getVm().getSeriesLockInfoUpdateLiveData().value?.get(vm.getCurrentSeriesId()) as? SeriesAlbumLockInfo)?.getLockSeq() ?: 0
                val targetSeq = seriesItemEntity.episodeInfoPack.episodeInfo?.seq ?: 0
                val currentIndex = vm.currentIndex
                // Choosing past the lock redirects to the lock episode: with lockSeq 4 and a tap
                // on episode 7, seq becomes 4, a toast asks to unlock in order and the pager jumps
                // to episode 4.
                val isSkip = lockSeq < targetSeq
                val seq = if (isSkip) lockSeq else targetSeq
                val targetData = getVm().listOfCurrentSeries().find { data ->
                    data.episodeInfoPack.episodeInfo?.seq ?: 0 == seq
                }
                AosSeriesEventReporter.reportPlayletVideoClick(getVm(), seriesItemEntity)
                if (targetData != null) {
                    val destinationIndex = if (isSkip) {
                        val unlockdData = getVm().listOfCurrentSeries().find { data ->
                            data.episodeInfoPack.episodeInfo?.seq ?: 0 == lockSeq
                        }
                        // Falls back to the current position when the lock episode is not in the
                        // loaded list.
                        unlockdData?.let {
                            getVm().dataList.value?.data?.indexOf(unlockdData) ?: vm.currentIndex
                        } ?: currentIndex
                    } else {
                        getVm().dataList.value?.data?.indexOf(seriesItemEntity) ?: vm.currentIndex
                    }

                    if (isSkip) {
                        DmtToast.makeNeutralToast(
                            AoContext.getApplication(), String.format(context.getString(R.string.aos_unlock_in_order)),
                            Toast.LENGTH_SHORT
                        )
                          .show()
                        AosSeriesEventReporter.reportUnlockInOrder(getVm())
                    }
                    // Tells the view model this move came from the panel; onMyPageScrolled sets
                    // "slide_up" for swipes.
                    vm.lockViewShowEnterMethod = "click_panel"
                    vm.isClickToChooseSeries = true
                    // Jumps without animation because the target may be many pages away.
                    getViewPager().setCurrentItem(destinationIndex, false)
                } else {
                    // When the chosen episode is not loaded, its page number is found from
                    // latestSeq in pages of 30: latestSeq 45 gives page 2, latestSeq 30 gives page
                    // 1.
                    val pageIndex = ceil(seriesItemEntity.latestSeq / 30.0).toInt()
                    val nextList = getVm().getContinuousDataForFeed(seriesItemEntity.belongToPage, pageIndex)
                    if (nextList.isNotEmpty()) {
                        // indexOfFirst returns -1 when no fetched item has the chosen episodeSeq,
                        // and that value is passed on as the insert index.
                        var seriesInsertIndex = nextList.indexOfFirst { data ->
                            data.episodeSeq == seriesItemEntity.episodeSeq
                        }
                        val nextPagerMin = nextList.first().belongToPage
                        val nextPagerMax = nextList.last().belongToPage
                        val seriesIdMin = nextList.first().seriesId
                        val seriesIdMax = nextList.last().seriesId
                        // The page bounds handed over are one before the first fetched page and
                        // one after the last, with the flag set whenever the first fetched page is
                        // not page 0.
                        getVm().updateDataList(nextList, seriesInsertIndex, nextPagerMin - 1, nextPagerMax + 1, nextPagerMin != 0, true, seriesIdMin, seriesIdMax)

                    }
                }
            }
        })
        chooseDialog?.show()
        // Auto-play is stopped while the dialog is open and re-enabled by the dismiss listener
        // below.
        AutoPlayEventSender.postStopSeriesEvent()
        chooseDialog?.setOnDismissListener {
            AutoPlayEventSender.postOpenSeriesEvent()
        }
        AosSeriesEventReporter.reportPlayletListShow(getVm())
    }

    override fun isSeriesForbidden(): Boolean {
        // Read from the first loaded item; an empty or missing list counts as not forbidden.
        return vm.dataList.value?.data?.firstOrNull()?.isSeriesDisplayForbidden ?: false
    }

    override fun onMyPageScrolled(position: Int, offset: Float, scrollState: Int) {
        if (scrollState != 0) {
            vm.lockViewShowEnterMethod = "slide_up"
        }
    }

    /**
     * Looks at the last loaded item: true only for a charged series whose currentSeq has reached
     * the locked sequence of the current series; no data gives false.
     */
    override fun isChargeAndCurrentPageLocker(): Boolean {
        val currentData = vm.dataList.value?.data?.lastOrNull() ?: return false
        return currentData.isChargeSeries && currentData.currentSeq >= vm.getLockedSeq(vm.getCurrentSeriesId())
    }

    /**
     * A null item or an item without album info hides the bottom bar and stops, so the later steps
     * always have an AlbumInfo.
     */
    private fun handleOnSeriesUpdate(seriesItemEntity: SeriesItemEntity?) {
        val albumInfo = seriesItemEntity?.openAlbumInfo?.albumInfo ?: run {
            findViewById<FrameLayout>(R.id.series_bottom_bar)?.visibility = View.GONE
            return
        }
        // Ads swap the normal bar for the ad bar; INVISIBLE keeps the hidden bar's space so the
        // layout does not jump between items.
        if (seriesItemEntity?.isAd == true) {
            findViewById<FrameLayout>(R.id.series_bottom_bar)?.visibility = View.INVISIBLE
            findViewById<ConstraintLayout>(R.id.series_ad_bottom_bar)?.visibility = View.VISIBLE
        } else {
            findViewById<FrameLayout>(R.id.series_bottom_bar)?.visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.series_ad_bottom_bar)?.visibility = View.INVISIBLE
        }

        showEpisodeCount(albumInfo)

        //剧名
        findViewById<TextView>(R.id.series_name)?.apply {
            text = albumInfo.title ?: ""
        }

        findViewById<FrameLayout>(R.id.series_bottom_bar)?.setOnClickListener {
            showChooseListDialog()
        }

        // Posted until after layout so widths are real: the title may take what the wrapper leaves
        // beside the episode text, e.g. 300 px wide with an 80 px count gives a 220 px max; a zero
        // or negative result leaves the max width unchanged.
        findViewById<LinearLayout>(R.id.title_wrap)?.post {
            findViewById<LinearLayout>(R.id.title_wrap)?.run {
                val wrapWidth = width
                val updatedEpisodeTextWidth = this@SeriesFeedLayout.findViewById<TextView>(R.id.series_updated_episode)?.width
                        ?: 0
                val nameMaxWidth = wrapWidth - updatedEpisodeTextWidth
                if (nameMaxWidth > 0) {
                    this@SeriesFeedLayout.findViewById<TextView>(R.id.series_name)?.maxWidth = nameMaxWidth
                }
            }
        }
    }

    /**
     * A count of 0 hides the label; when the latest episode count is below the total, the "updated
     * to" text shows latestSeqsCount, otherwise the total text shows seqsCount.
     */
    private fun showEpisodeCount(info: AlbumInfo) {
        if (info.seqsCount == 0) {
            findViewById<TextView>(R.id.series_updated_episode)?.visibility = View.GONE
            return
        }
        findViewById<TextView>(R.id.series_updated_episode)?.visibility = View.VISIBLE
        if (info.latestSeqsCount < info.seqsCount) {
            findViewById<TextView>(R.id.series_updated_episode)?.apply {
                text = String.format(context.getString(R.string.aos_series_update_to_episode_with_dot), info.latestSeqsCount)
            }
        } else {
            findViewById<TextView>(R.id.series_updated_episode)?.apply {
            text = String.format(context.getString(R.string.aos_series_total_episode_with_dot), info.seqsCount)
            }
        }
    }

    /**
     * The bottom bar height minus 2 dp in pixels from the system display metrics; at density 3
     * that subtracts 6 px.
     */
    override fun getBottomMargin(): Int {
        return resources.getDimensionPixelOffset(R.dimen.aos_mix_activity_bottom_bar_height) - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics).roundToInt()
    }

    private fun reportSeriesFeedShow() {
        val map = mutableMapOf<String, String>()
        map["enter_from"] = if (isSeriesTab) "playlet_tab" else "playlet"
        AosEventReporter.reportCommentEvent("page_show", map)
    }

    /**
     * Leave reports go through SeriesEventReportHelper, paired with its onFeedPageResume call on
     * show.
     */
    private fun reportSeriesFeedLeave() {
        val map = mutableMapOf<String, String>()
        map["enter_from"] = if (isSeriesTab) "playlet_tab" else "playlet"
        SeriesEventReportHelper.onFeedPageStop(map)
    }

    override fun viewModelClass(): Class<SeriesFeedFeedViewModel> {
        return SeriesFeedFeedViewModel::class.java
    }

}
