/*
 * Hosts a vertically paged feed whose pages are built from a view model's list of data. The list's
 * state changes drive the first-screen loading cover, pull-down refresh or load-forward, bottom
 * load-more, error views and adapter refreshes, and the selected index drives selected/unSelected
 * calls on page holders. AosFeedItemAdapter creates or reuses subclass-made holders and keeps a
 * map from model to holder, so selection can reach the right page. Each manual load records a
 * start time, and the matching success or failure reports its duration once. initView must run
 * before onBind, because the observers use the pager, adapter and loading views it wires.
 */
package com.bytedance.awemeopen.apps.framework.feed.layout.layout

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtStatusView
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DoubleBallSwipeRefreshLayout
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DoubleColorBallAnimationView
import com.bytedance.awemeopen.apps.framework.base.view.refresh.FeedSwipeRefreshLayout
import com.bytedance.awemeopen.apps.framework.base.view.refresh.ILoadMoreListener
import com.bytedance.awemeopen.apps.framework.base.view.refresh.LoadMoreFrameLayout
import com.bytedance.awemeopen.apps.framework.base.view.refresh.MainLoadingAnimationHelper
import com.bytedance.awemeopen.apps.framework.base.view.verticalviewPager.MultiTypePagerAdapter
import com.bytedance.awemeopen.apps.framework.base.view.verticalviewPager.VerticalViewPager
import com.bytedance.awemeopen.apps.framework.base.view.verticalviewPager.ViewPagerOnTouchListener
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEventSender
import com.bytedance.awemeopen.apps.framework.framework.datawithstate.ListState
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosNoMoreFeedErrorView
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerItemViewHolder
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerListViewModel
import com.bytedance.awemeopen.apps.framework.player.report.FeedPerformanceReporter
import com.bytedance.awemeopen.apps.framework.player.resize.ScreenGeneralCrop
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils
import com.bytedance.awemeopen.apps.framework.utils.immersion.ImmersionUtil
import com.bytedance.awemeopen.export.api.duplicateremoval.RefreshSwipeChangeListener
import com.bytedance.awemeopen.export.api.fpsmonitor.IFpsMonitor
import com.bytedance.awemeopen.export.api.utils.kts.gone
import com.bytedance.awemeopen.export.api.utils.kts.visible
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.AoLoadImageOptions
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.infra.base.player.resize.ResizeResult
import com.bytedance.awemeopen.infra.base.task.AoPool

/**
 * Subclasses supply the holder factory, view types and model matching, and can override the open
 * hooks to react to refresh, load-more, load-forward and selection.
 */
abstract class AosPagerListLayout<Model, VM : AosPagerListViewModel<Model>>(context: Context) :
    AosBaseLayout<VM>(context),
    DoubleBallSwipeRefreshLayout.OnRefreshListener,
    ILoadMoreListener {

    companion object {
        /**
         * Used as the log tag for every AoLogger call in this layout.
         */
        private const val TAG = "AosPagerListFragment"
    }

    /**
     * 下拉行为，默认是支持下拉刷新的
     *
     * NONE:不支持
     * LOAD_FORWARD：下拉翻页
     * REFRESH: 下拉刷新
     */
    enum class PullDownType {
        NONE,
        REFRESH,
        LOAD_FORWARD,
    }

    /**
     * The pager, adapter, refresh, load-more and status views are all assigned in initView, so
     * touching them before it runs throws UninitializedPropertyAccessException.
     */
    lateinit var viewPager: VerticalViewPager
    lateinit var adapter: AosFeedItemAdapter
    private lateinit var refreshLayout: FeedSwipeRefreshLayout
    lateinit var loadMoreLayout: LoadMoreFrameLayout
    lateinit var statusView: DmtStatusView

    private lateinit var hostCover: AoImageView
    private lateinit var initLoadingFl: FrameLayout
    private lateinit var initLoadingDoubleBall: DoubleColorBallAnimationView
    private lateinit var loadingAnimationHelper: MainLoadingAnimationHelper
    /**
     * Copied from getPullDownType() in initRefreshLayout; onRefresh and refreshSuccess read this
     * copy rather than calling the method again.
     */
    private var pullDownType: PullDownType = PullDownType.REFRESH
    /**
     * Set true when the load-more UI reports onShow. It is cleared on START_LOAD_MORE and after a
     * load-more result, so the result callbacks still see whether the UI was showing.
     */
    private var isLoadMoreUiShow: Boolean = false
    /**
     * Stays null when AosExtConfig provides no monitor; every use goes through ?. and is then
     * skipped.
     */
    private var mMonitorFPS: IFpsMonitor? = null

    /**
     * Any touch on the pager tells the view model that user action happened, by calling
     * setNoAction(false).
     */
    private val viewPagerOnTouchListener = ViewPagerOnTouchListener {
        getVm().setNoAction(false)
    }

    override fun parseArguments() {}//ignore

    /**
     * With an Activity context, the status-bar padding depends on whether the window is immersive;
     * any other context falls back to the base rule.
     */
    override fun shouldPaddingStatusBarHeight(): Boolean {
        if (this.context is Activity) {
            return ImmersionUtil.isImmersionWindow(this.context as Activity)
        }
        return super.shouldPaddingStatusBarHeight()
    }

    override fun setArguments(arguments: Bundle?) {}//ignore

    open fun getPullDownType(): PullDownType {
        return PullDownType.REFRESH
    }

    /**
     * The data-list observer is registered before the selection observer, so list state handling
     * is set up before selection changes are applied to holders.
     */
    override fun onBind() {
        dispatchDataListState()
        dispatchViewHolderLifecycle()
    }

    override fun onUnBind() {
        // Unbinds every holder the adapter still tracks and clears its map, then detaches the
        // touch listener added in initViewPager.
        adapter.recycle()
        viewPager.removeViewPagerOnTouchListener(viewPagerOnTouchListener)
    }

    /**
     * Marks that the first data-list value has not yet arrived; it is used to treat an
     * already-loaded list differently from a fresh one.
     */
    var isDataListFirstChange = true
    private fun dispatchDataListState() {
        getVm().dataList.observe(this) {
            // Only the first value reaches this check. If it is already past NEW, it is not
            // replayed as a state change; instead the first selection is marked for a posted
            // selected() retry, because holders may not exist yet.
            if (isDataListFirstChange) {
                isDataListFirstChange = false
                if (it.state != ListState.State.NEW) {
                    needRecallOnSelectIfNeed = true
                    return@observe
                }
            }
            when (it.state) {
                ListState.State.NEW -> {
                    // A NEW list shows the first-screen loading UI and posts the launch-config
                    // request to the pager's message queue, so it starts after the current layout
                    // pass. Success then leads to onLaunchConfigReady and the first load.
                    showInitLoading()
                    viewPager.post {
                        getVm().startRequestInitConfig()
                    }
                }

                ListState.State.REQUEST_LAUNCH_CONFIG_SUCCESS -> {
                    onLaunchConfigReady()
                }

                ListState.State.REQUEST_LAUNCH_CONFIG_FAIL -> {
                    // A launch-config failure is handled like a failed first load, so the
                    // full-screen error view is shown.
                    refreshFail(true)
                }

                ListState.State.INITIAL_SUCCESS, ListState.State.REFRESH_SUCCESS -> refreshSuccess()
                ListState.State.REFRESH_FAIL -> refreshFail(false)

                ListState.State.INITIAL_FAIL -> refreshFail(true)

                // A new load-more round starts with the load-more UI marked hidden.
                ListState.State.START_LOAD_MORE -> isLoadMoreUiShow = false
                ListState.State.LOAD_MORE_SUCCESS -> {
                    loadMoreSuccess()
                    isLoadMoreUiShow = false
                }

                ListState.State.LOAD_MORE_FAIL -> {
                    loadMoreFail()
                    isLoadMoreUiShow = false
                }

                ListState.State.START_LOAD_FORWARD -> {
                    // The load-forward request itself is sent from here, when the view model
                    // reports this state, using the view model's own callback.
                    getVm().loadForwardData(getVm().loadForwardCallback)
                }

                ListState.State.LOAD_FORWARD_SUCCESS -> {
                    loadForwardSuccess()
                }

                ListState.State.LOAD_FORWARD_FAIL -> {
                    loadForwardFail()
                }

                ListState.State.DISLIKE_CURRENT -> {
                    disLikeCurrent()
                }

                ListState.State.DISCARD_AFTER_CURRENT -> {
                    discardAfterCurrent()
                }

                else -> {}
            }
        }
    }

    var isFirstEnter = true
    /**
     * Number of extra updateData calls that getItemPosition may still make. At -1 none are made;
     * needRefreshData sets it to 2.
     */
    var needUpdateCount = -1

    private fun dispatchViewHolderLifecycle() {
        getVm().selectedIndex.observe(this) {
            // A negative index means nothing is selected and is ignored entirely.
            if (it >= 0) {
                setCurrentItem(it)
                val lastIndex = getVm().lastSelectedIndex
                // Assumes dataList already holds a value; a selection event before the first list
                // value would throw here.
                val vmList = getVm().dataList.value!!.data
                // The previously selected page is told it lost selection only when its index is
                // still inside the current list and its holder is still mapped.
                if (lastIndex >= 0 && lastIndex < vmList.size) {
                    val lastHolder = adapter.getViewHolderByModel(vmList[lastIndex])
                    if (lastHolder != null) {
                        lastHolder.unSelected()
                    } else {
                        AoLogger.i(TAG, "lastSelectedHolder is null")
                    }
                }
                if (it >= 0 && it < vmList.size) {
                    val currentHolder = adapter.getViewHolderByModel(vmList[it])
                    if (currentHolder != null) {
                        currentHolder.selected()
                    } else {
                        // The holder is missing when the pager has not yet built that page. For
                        // the first selection after an already-loaded list, one posted retry runs
                        // after layout; the flag is cleared so later misses only log.
                        if (needRecallOnSelectIfNeed) {
                            viewPager.post {
                                val selectedViewHolder = adapter.getViewHolderByModel(vmList[it])
                                selectedViewHolder?.selected()
                            }
                            needRecallOnSelectIfNeed = false
                        }
                        AoLogger.i(TAG, "currentSelectedHolder is null")
                    }
                }
                // The subclass hook runs even when no holder was found, as long as the index is
                // inside the list.
                if (it < vmList.size) {
                    feedSelected(it, vmList[it])
                }
            }
        }
    }

    private fun initMonitor() {
        // The monitor is created and initialised only when the factory returns one.
        mMonitorFPS = AosExtConfig.createFpsMonitor()?.apply {
            initFpsMonitor("ao_short_video_detail")
        }
    }

    /**
     * Order matters: the pager must exist before the refresh layout (setViewPager) and the
     * load-more layout (bind). The loading animation helper must exist before the refresh layout's
     * swipe listener calls into it.
     */
    override fun initView() {
        initMonitor()
        initStatusView() //1. 初始化状态展示页面
        initFirstLoading() //2. 初始化首屏加载界面
        initViewPager() //3. 初始化ViewPager
        initMainLoadingAnimationHelper()
        initRefreshLayout() //4. 初始化SwipeRefreshLayout
        initLoadMoreLayout() //5. 初始化底部加载
    }

    private fun initStatusView() {
        statusView = findViewById(R.id.status_view)
        statusView.reset()
    }

    /**
     * Builds a new status builder on each failure. The first error view has a retry button wired
     * to the view model; the second is AosNoMoreFeedErrorView.
     */
    private fun addErrorViewToStatusView() {
        DmtStatusView.Builder.createDefaultBuilder(context).let { builder ->
            builder.setErrorView(
                statusView.defaultNetErrorLayout().apply {
                    findViewById<View>(R.id.retry_btn).setOnClickListener {
                        getVm().retry()
                    }
                    setForceDarkTheme()
                }
            )
            statusView.context.let {
                builder.setErrorView2(AosNoMoreFeedErrorView(it))
            }
            statusView.setBuilder(builder)
        }
    }

    private fun initFirstLoading() {
        initLoadingFl = findViewById(R.id.init_loading_fl)
        initLoadingDoubleBall = findViewById(R.id.init_loading_double_ball)
        this.hostCover = findViewById(R.id.init_cover_from_host)
    }

    /**
     * Clears any earlier error, then shows the first-screen loading frame. With a host cover URL,
     * the cover image loads at once and the double-ball animation is posted after
     * doubleBallLoadingDelay. Without one, the animation starts straight away.
     */
    private fun showInitLoading() {
        statusView.reset()
        initLoadingFl.visible()
        var showDoubleBallLoading = true
        val hostCoverParams = getVm().getHostCoverParams()
        hostCoverParams?.hostCoverUrl?.let {
            showDoubleBallLoading = false
            val result = fitSize(
                hostCoverParams.hostCoverWidth,
                hostCoverParams.hostCoverHeight,
                hostCoverParams.excludedHeight
            )
            hostCover.loadImage(AoLoadImageOptions(it).apply {
                scaleType(result.coverScaleType)
                errorHolder(context, R.drawable.aos_feed_loading_bg)
            })
            AoPool.postUIDelay({
                showDoubleBallLoading()
            }, hostCoverParams.doubleBallLoadingDelay)
        }
        if (showDoubleBallLoading) {
            showDoubleBallLoading()
        } else {
            // When a cover is shown, a running animation from an earlier load is stopped, so only
            // the delayed post restarts it.
            if (initLoadingDoubleBall.isAnimating()) {
                initLoadingDoubleBall.stopAnimate()
            }
        }
    }

    /**
     * Sizes and centres the host cover inside the target area and returns the crop result, whose
     * scale type is used for the image load.
     */
    private fun fitSize(coverWidth: Int, coverHeight: Int, excludedHeight: Int): ResizeResult {
        var targetWidth = hostCover.measuredWidth
        var targetHeight = hostCover.measuredHeight
        // Before layout the view measures 0, so screen width and screen height minus
        // excludedHeight are used instead. For example, a 1080x2340 screen with excludedHeight 200
        // gives a 1080x2140 target.
        if (targetWidth == 0) {
            targetWidth = ScreenUtils.getScreenWidth(context)
        }
        if (targetHeight == 0) {
            targetHeight = ScreenUtils.getScreenHeight(context) - excludedHeight
        }
        val rc = ScreenGeneralCrop(false, hostCover.context, null).resize(
            coverWidth,
            coverHeight,
            targetWidth,
            targetHeight
        )
        // The cover view takes exactly the crop's computed size, centred in its parent frame.
        val layoutParams = FrameLayout.LayoutParams(rc.size.width, rc.size.height).apply {
            gravity = Gravity.CENTER
        }
        hostCover.layoutParams = layoutParams
        return rc
    }

    private fun showDoubleBallLoading() {
        initLoadingDoubleBall.setVisibility(View.VISIBLE)
        initLoadingDoubleBall.startAnimate()
    }


    private fun hideInitLoading() {
        initLoadingFl.gone()
        if (initLoadingDoubleBall.isAnimating())
            initLoadingDoubleBall.stopAnimate()
    }

    private fun initViewPager() {
        viewPager = findViewById(R.id.feed_content_viewpager)
        // Keeps one page on each side of the current page alive, so neighbours are built ahead and
        // their holders can be found by model.
        viewPager.setOffscreenPageLimit(1)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                onMyPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            // The subclass hook runs first, then the view model's index is updated, which leads
            // the selection observer to call selected() on the new page and unSelected() on the
            // old one.
            override fun onPageSelected(position: Int) {
                onMyPageSelected(position)
                getVm().updateCurrentIndex(position)
                FeedPerformanceReporter.onEventStart("scroll_play")
                FeedPerformanceReporter.setPosition(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // The FPS monitor runs only while the pager is dragging or settling and stops once
                // it is idle again.
                if (state != ViewPager.SCROLL_STATE_IDLE) {
                    mMonitorFPS?.start()
                } else {
                    mMonitorFPS?.stop()
                }
            }
        })
        // The adapter is created here, so onUnBind and every notifyDataSetChanged call depend on
        // initView having run.
        adapter = AosFeedItemAdapter()
        viewPager.adapter = adapter
        viewPager.addViewPagerOnTouchListener(viewPagerOnTouchListener)
    }

    open fun onMyPageSelected(position: Int) {

    }

    open fun onMyPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {}

    private fun initMainLoadingAnimationHelper() {
        val mainLoadingFl = findViewById<FrameLayout>(R.id.fl_loading_view)
        val dmtTextView = findViewById<DmtTextView>(R.id.tv_pull_and_refresh)
        val animationView = findViewById<DoubleColorBallAnimationView>(R.id.loading_double_ball)
        // The trailing nulls leave the helper's other optional arguments unset; only the
        // animation, text and frame views are supplied.
        loadingAnimationHelper =
            MainLoadingAnimationHelper(animationView, dmtTextView, mainLoadingFl, null, null, null, null, null)
    }

    /**
     * The pull gesture is routed by pullDownType: REFRESH gets swipe callbacks that drive the
     * loading animation and auto-play stop/reopen events, while LOAD_FORWARD only enables the
     * gesture.
     */
    private fun initRefreshLayout() {
        refreshLayout = findViewById(R.id.feed_content_refresh)
        refreshLayout.setViewPager(viewPager)
        refreshLayout.setOnRefreshListener(this)
        pullDownType = getPullDownType()
        when (pullDownType) {
            PullDownType.NONE -> {
                refreshLayout.setEnabled(false)
            }
            PullDownType.REFRESH -> {
                refreshLayout.setOnSwipeChangeListener(object :
                    DoubleBallSwipeRefreshLayout.OnSwipeChangeListener {
                    override fun onOverScroll(percentCompleted: Float, fraction: Float) {
                        AutoPlayEventSender.postStopEvent()
                        loadingAnimationHelper.onOverScroll(percentCompleted, fraction)
                        // The optional external listener gets the same swipe events after the
                        // internal animation helper.
                        swipeChangeListener?.onOverScroll(percentCompleted, fraction)
                    }

                    override fun onReleaseAndRefresh() {
                        loadingAnimationHelper.onReleaseAndRefresh()
                        swipeChangeListener?.onReleaseAndRefresh()
                    }

                    override fun onReleaseAndScrollBack() {
                        AutoPlayEventSender.postReopenEvent()
                        loadingAnimationHelper.onReleaseAndScrollBack()
                        swipeChangeListener?.onReleaseAndScrollBack()
                    }

                    override fun onRefreshStartManually() {
                        loadingAnimationHelper.onRefreshStartManually()
                        swipeChangeListener?.onRefreshStartManually()
                    }

                    override fun onRefreshFinish() {
                        AutoPlayEventSender.postReopenEvent()
                        loadingAnimationHelper.onRefreshFinish()
                        swipeChangeListener?.onRefreshFinish()
                    }
                })
                refreshLayout.setEnabled(true)
            }
            PullDownType.LOAD_FORWARD -> {
                refreshLayout.setEnabled(true)
            }
            else -> {

            }
        }
        //最终是否可用以isRefreshEnable为准
        refreshLayout.setEnabled(isRefreshEnable())
    }

    private fun initLoadMoreLayout() {
        loadMoreLayout = findViewById(R.id.feed_content_load_more)
        // Binds to the pager and to the refresh layout, which is why initRefreshLayout must run
        // first.
        loadMoreLayout.bind(viewPager, refreshLayout)
        loadMoreLayout.setLabel("feed")
        loadMoreLayout.setLoadMoreListener(this)
        loadMoreLayout.setOnLoadMoreUiListener(object : LoadMoreFrameLayout.OnLoadMoreUiListener {
            override fun onShow() {
                isLoadMoreUiShow = true
                onLoadMoreUiShow()
            }

            override fun onHide() {
                onLoadMoreUiHide()
            }

        })
        //最终是否可用以isLoadMoreEnable为准
        loadMoreLayout.setEnabled(isLoadMoreEnable())
    }

    /**
     * Shows the refresh indicator first, then starts the same refresh path as a pull gesture,
     * including timing for the report.
     */
    fun manualRefresh() {
        refreshLayout.refreshing = true
        startRefresh()
    }

    open val swipeChangeListener: RefreshSwipeChangeListener? = null

    /**
     * Called by the refresh layout when a pull completes; with NONE the gesture does nothing even
     * if isRefreshEnable later enabled the layout.
     */
    override fun onRefresh() {
        when (pullDownType) {
            PullDownType.REFRESH -> startRefresh()
            PullDownType.LOAD_FORWARD -> startLoadForward()
            else -> {}
        }
    }

    override fun onLoadMore() {
        startLoadMore()
    }

    /**
     * 用于计算加载耗时
     */
    private var userManualInitLoadingStartTime: Long = 0

    /**
     * Starts the first data load through the view model's load-more request, after recording the
     * start time and showing the loading cover.
     */
    private fun startInitLoading() {
        AoLogger.i(TAG, "onStartInitLoading")
        userManualInitLoadingStartTime = SystemClock.elapsedRealtime()
        onStartInitLoading()
        showInitLoading()
        getVm().startLoadMore()
    }

    /**
     * 是否重置到初始位置
     */
    open fun resetCurrentWhenRefresh(): Boolean {
        return true
    }

    /**
     * 用于计算加载耗时
     */
    private var userManualRefreshStartTime: Long = 0

    private fun startRefresh() {
        AoLogger.i(TAG, "onStartRefresh")
        userManualRefreshStartTime = SystemClock.elapsedRealtime()
        onStartRefresh()
        getVm().startRefresh()
    }

    open fun initScrollToPointItem(data: List<Model>): Int {
        return 0
    }

    /**
     * Moves the fetched data into the list, restores the start position, updates the load-more and
     * load-forward availability, reports timing and then calls the subclass hook.
     */
    private fun refreshSuccess() {
        hideInitLoading()
        refreshLayout.refreshing = false
        statusView.reset()
        getVm().tempData2ListForRefresh() //更新列表数据
        // Whether this counts as the first load is read from the view model's current state, which
        // decides which timer is reported.
        val isInitLoading = getVm().currentState == ListState.State.INITIAL_SUCCESS
        val initPos = initScrollToPointItem(getVm().dataList.value!!.data)
        // With a positive start item, the pager's restored item is set before notifying, so the
        // rebuilt pages open at that item, and the view model index follows. For example, initPos
        // 5 opens on item 5.
        if (initPos > 0) {
            viewPager.setmRestoredCurItem(initPos)
            viewPager.adapter?.notifyDataSetChanged()
            //同步vm里面的index
            getVm().updateCurrentIndex(initPos, true)
        } else {
            viewPager.adapter?.notifyDataSetChanged()
        }
        // On a first load, or on a refresh when resetCurrentWhenRefresh() is true, selection is
        // reset to index 0 after layout. This happens only if no start item above 0 was chosen; a
        // refresh with reset disabled keeps the current page.
        if (getVm().dataList.value!!.state != ListState.State.REFRESH_SUCCESS || resetCurrentWhenRefresh()) {
            viewPager.post {
                if (initPos <= 0)
                    getVm().updateCurrentIndex(0, true) //设置当前选中的为第一个
            }
        }
        // In load-forward mode the pull gesture is disabled once the list has no earlier content.
        if (pullDownType == PullDownType.LOAD_FORWARD && getVm().dataList.value?.hasForward != true) {
            //无向前翻页的内容了
            refreshLayout.setEnabled(false)
        }
        if (getVm().dataList.value?.hasMore == true) {
            loadMoreLayout.resetLoadMoreState()
        } else {
            loadMoreLayout.showLoadMoreEmpty()
        }
        AoLogger.i(TAG, "onRefreshSuccess")
        reportManualRefreshLoadingResult(isInitLoading, isRequestSuccess = true)
        onRefreshSuccess(
            getVm().dataList.value!!.data,
            getVm().dataList.value?.hasForward == true,
            getVm().dataList.value?.hasMore == true
        )
    }

    open fun onRefreshSuccess(
        data: List<Model>,
        hasForwardMore: Boolean,
        hasLoadMore: Boolean
    ) {
    }

    /**
     * Only a failed first load hides the cover and shows a full-screen error. A failed pull
     * refresh just stops the indicator, leaving the existing pages in place.
     */
    private fun refreshFail(isInitLoading: Boolean) {
        refreshLayout.refreshing = false
        if (isInitLoading) {
            hideInitLoading()
            addErrorViewToStatusView()
            // When the list's error code equals 12100, the second error view is shown; any other
            // code shows the default network error view.
            if (getVm().dataList.value?.errorCode == 12100) {
                statusView.showError2()
            } else {
                statusView.showError()
            }
        }
        AoLogger.i(TAG, "onRefreshFail")
        reportManualRefreshLoadingResult(isInitLoading, isRequestSuccess = false)
        onRefreshFail(isInitLoading)
    }

    /**
     * Each timer is reported only if it was started, and is then reset. A launch-config failure
     * before startInitLoading therefore reports nothing.
     */
    private fun reportManualRefreshLoadingResult(isInitLoading: Boolean, isRequestSuccess: Boolean) {
        if (isInitLoading) {
            if (userManualInitLoadingStartTime > 0) {
                val duration = SystemClock.elapsedRealtime() - userManualInitLoadingStartTime
                reportManualLoadingResult(isRequestSuccess, duration, "initLoading")
                userManualInitLoadingStartTime = 0
            }
        } else {
            if (userManualRefreshStartTime > 0) {
                val duration = SystemClock.elapsedRealtime() - userManualRefreshStartTime
                reportManualLoadingResult(isRequestSuccess, duration, "pullRefresh")
                userManualRefreshStartTime = 0
            }
        }
    }

    open fun onRefreshFail(isRefreshLoading: Boolean) {
    }

    open fun onStartRefresh() {
    }

    open fun onStartInitLoading() {
    }

    /**
     * 是否支持无限翻页
     */
    open fun isLoadMoreEnable(): Boolean {
        return true
    }

    /**
     * 是否支持向下拉刷新
     */
    open fun isRefreshEnable(): Boolean {
        return true
    }

    private var userManualLoadMoreStartTime: Long = 0

    /**
     * Triggered by the load-more layout's listener; records the start time and asks the view model
     * for the next page.
     */
    private fun startLoadMore() {
        AoLogger.i(TAG, "onStartLoadMore")
        userManualLoadMoreStartTime = SystemClock.elapsedRealtime()
        onStartLoadMore()
        getVm().startLoadMore()
    }

    open fun onStartLoadMore() {


    }


    /**
     * The load-more footer state is updated from hasMore before the pending data is merged and the
     * pager is notified of the longer list.
     */
    private fun loadMoreSuccess() {
        if (getVm().dataList.value?.hasMore == true) {
            loadMoreLayout.resetLoadMoreState()
        } else {
            loadMoreLayout.showLoadMoreEmpty()
        }
        getVm().tempData2ListForLoadMore() //更新列表数据
        viewPager.adapter?.notifyDataSetChanged()
        AoLogger.i(TAG, "onLoadMoreSuccess")
        reportManualLoadMoreLoadingResult(isRequestSuccess = true)
        onLoadMoreSuccess(
            getVm().dataList.value!!.data,
            getVm().dataList.value?.hasMore == true,
            isLoadMoreUiShow
        )
    }

    open fun onLoadMoreSuccess(
        data: List<Model>,
        hasLoadMore: Boolean,
        showLoadMoreUi: Boolean
    ) {

    }

    /**
     * On failure the footer is reset, so the user can trigger load-more again.
     */
    private fun loadMoreFail() {
        loadMoreLayout.resetLoadMoreState()
        AoLogger.i(TAG, "onLoadMoreFail")
        reportManualLoadMoreLoadingResult(isRequestSuccess = false)
        onLoadMoreFail(isLoadMoreUiShow)
    }

    open fun onLoadMoreUiShow() {

    }

    open fun onLoadMoreUiHide() {

    }

    open fun onLoadMoreFail(showLoadMoreUi: Boolean) {

    }

    private fun reportManualLoadMoreLoadingResult(isRequestSuccess: Boolean) {
        if (userManualLoadMoreStartTime > 0) {
            val duration = SystemClock.elapsedRealtime() - userManualLoadMoreStartTime
            reportManualLoadingResult(isRequestSuccess, duration, "loadMore")
            userManualLoadMoreStartTime = 0
        }
    }

    abstract fun aosIsSameWithHolderData(
        targetData: Model,
        holder: AosPagerItemViewHolder<Model>
    ): Boolean

    /**
     * 不允许复用的viewType
     */
    open fun aosNotAllowedCachedViewType(): List<Int> {
        return ArrayList()
    }

    /**
     * 子类需要继承
     * 标识Holder的类型
     */
    abstract fun aosItemViewType(index: Int, model: Model): Int

    /**
     * 子类需要继承
     * 创建Holder
     */
    abstract fun aosCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
        model: Model
    ): AosPagerItemViewHolder<Model>

    private var userManualLoadForwardStartTime: Long = 0

    /**
     * 页面再次可见时刷新数据
     */
    fun needRefreshData() {
        // Lets the next three holders matched in getItemPosition refresh their data (counter
        // values 2, 1 and 0 pass the check), then forces the pager to query positions again.
        needUpdateCount = 2
        viewPager.adapter?.notifyDataSetChanged()
    }

    private fun startLoadForward() {
        AoLogger.i(TAG, "onStartLoadForward")
        userManualLoadForwardStartTime = SystemClock.elapsedRealtime()
        onStartLoadForward()
        getVm().loadForward()
    }

    open fun onStartLoadForward() {

    }

    /**
     * Stops the pull indicator, disables further pulls when nothing earlier remains, then merges
     * the earlier items and notifies the pager.
     */
    private fun loadForwardSuccess() {
        refreshLayout.refreshing = false
        if (getVm().dataList.value?.hasForward != true) {
            refreshLayout.setEnabled(false)
        }
        getVm().tempData2ListForLoadForward() //更新列表数据
        viewPager.adapter?.notifyDataSetChanged()
        AoLogger.i(TAG, "onLoadForwardSuccess")
        reportManualLoadForwardLoadingResult(isRequestSuccess = true)
        onLoadForwardSuccess(
            getVm().dataList.value!!.data,
            getVm().dataList.value?.hasForward == true
        )
    }

    private fun loadForwardFail() {
        refreshLayout.refreshing = false
        AoLogger.i(TAG, "onLoadForwardFail")
        reportManualLoadForwardLoadingResult(isRequestSuccess = false)
        onLoadForwardFail()
    }

    private fun reportManualLoadForwardLoadingResult(isRequestSuccess: Boolean) {
        if (userManualLoadForwardStartTime > 0) {
            val duration = SystemClock.elapsedRealtime() - userManualLoadForwardStartTime
            reportManualLoadingResult(isRequestSuccess, duration, "loadForward")
            userManualLoadForwardStartTime = 0
        }
    }

    /**
     * Success is reported as 0 and failure as 1, together with the duration in milliseconds, the
     * scene id and the load type label.
     */
    private fun reportManualLoadingResult(isRequestSuccess: Boolean, duration: Long, type: String) {
        AoLogger.i(
            TAG,
            "reportManualLoadingResult isSuccess:$isRequestSuccess duration:$duration loadingType:$type"
        )
        val v = if (isRequestSuccess) 0 else 1
        AosEventReporter.reportFeedManualLoadingResult(duration, v, getVm().sceneId(), type)
    }

    open fun feedSelected(position: Int, data: Model) {

    }

    open fun onLoadForwardSuccess(data: List<Model>, hasForwardMore: Boolean) {

    }

    /**
     * 下拉翻页失败的回调
     */
    open fun onLoadForwardFail() {

    }

    /**
     * Pages are plain views tagged with their view type and holder; holderMap links each model to
     * the holder currently bound to it. That lookup relies on the model's equals and hashCode.
     */
    inner class AosFeedItemAdapter : MultiTypePagerAdapter(this@AosPagerListLayout.context) {

        /**
         * Entries are added in getView and removed in unbindView; recycle clears what remains.
         */
        private val holderMap = HashMap<Model, AosPagerItemViewHolder<Model>>()

        override fun getItemViewTypeForConvertView(convertView: View?): Int {
            val viewType = convertView?.getTag(R.id.feed_pager_adapter_tag_type)
            // Views without a type tag are treated as view type 1.
            return if (viewType is Int) viewType else 1
        }

        /**
         * Reads the list inside the view model directly, so count and types always follow the
         * current dataList value.
         */
        override fun getItemViewType(position: Int): Int =
            aosItemViewType(
                position,
                getVm().dataList.value!!.data[position]
            )

        override fun getNotAllowedCachedViewType(): List<Int> {
            return aosNotAllowedCachedViewType()
        }

        override fun getCount(): Int {
            return getVm().dataList.value!!.data.size
        }

        fun getItem(position: Int): Model? {
            return getVm().dataList.value!!.data.getOrNull(position)
        }

        override fun getView(position: Int, type: Int, view: View?, viewGroup: ViewGroup?): View {
            val targetData = getVm().dataList.value!!.data[position]
            val targetViewType = getItemViewType(position)
            // A recycled view is reused only when its stored type tag matches the needed type and
            // that type is not excluded from caching; otherwise a new holder and view are created
            // and tagged.
            val canReUse =
                view != null && view.getTag(R.id.feed_pager_adapter_tag_type) == targetViewType
            var holder: AosPagerItemViewHolder<Model>
            val realView: View
            if (targetViewType in getNotAllowedCachedViewType() || view == null || !canReUse) {
                holder = aosCreateViewHolder(viewGroup!!, targetViewType, targetData)
                realView = holder.itemView
                realView.setTag(R.id.feed_pager_adapter_tag_type, targetViewType)
                realView.setTag(R.id.feed_pager_adapter_tag_holder, holder)
            } else {
                realView = view
                // A reused view must carry a holder tag, because both tags are set together when
                // the view is created.
                holder = realView.getViewHolderByObject()!!
            }
            // Rebinding a model replaces any earlier holder mapped to it, so selection reaches the
            // holder that is now showing it.
            holderMap[targetData] = holder
            holder.bind(targetData, position)
            return realView
        }

        override fun unbindView(view: View?, position: Int) {
            super.unbindView(view, position)
            val holder = view.getViewHolderByObject()
            // A view without a holder tag gives a null key, which removes nothing and unbinds
            // nothing.
            holderMap.remove(holder?.holderData)
            holder?.unBind()
        }

        /**
         * Finds the page's new index with a linear search for a model the subclass says matches
         * the holder. With no match it returns POSITION_NONE, which makes the pager remove that
         * page.
         */
        override fun getItemPosition(any: Any): Int {
            val holder = any.getViewHolderByObject()
            holder?.let {
                for (i in 0 until count) {
                    val targetData = getVm().dataList.value!!.data[i]
                    if (targetData != null) {
                        if (aosIsSameWithHolderData(targetData, holder)) {
                            // The post-decrement means a starting value of 2 lets three matches
                            // call updateData, and -1 lets none.
                            if (needUpdateCount-- >= 0) {
                                holder.updateData()
                            }
                            return i
                        }
                    }
                }
            }
            return PagerAdapter.POSITION_NONE
        }

        /**
         * Non-view objects and views without a holder tag both give null.
         */
        private fun Any?.getViewHolderByObject(): AosPagerItemViewHolder<Model>? {
            return (this as? View)?.getTag(R.id.feed_pager_adapter_tag_holder)
                as? AosPagerItemViewHolder<Model>
        }

        fun getViewHolderByModel(model: Model): AosPagerItemViewHolder<Model>? {
            return holderMap[model]
        }

        fun recycle() {
            holderMap.values.forEach {
                it.unBind()
            }
            holderMap.clear()
        }
    }

    /**
     * 首次收到的数据状态不是NEW时，首次选中需在布局完成后补调selected
     */
    var needRecallOnSelectIfNeed: Boolean = false

    /**
     * Subclasses can override this to delay or replace the first load once launch config is ready.
     */
    open fun onLaunchConfigReady() {
        startInitLoading()
    }

    /**
     * The first resume only clears isFirstEnter; every later resume refreshes the visible pages'
     * data.
     */
    override fun onResume() {
        super.onResume()
        if (!isFirstEnter) {
            needRefreshData()
        } else {
            isFirstEnter = false
        }
    }

    /**
     * 不感兴趣当前页面
     */
    private fun disLikeCurrent() {
        // The list is assumed to be already changed by the view model; the pager is refreshed,
        // then the view model index is synced to whatever page the pager now shows.
        viewPager.adapter?.notifyDataSetChanged()//手动刷新
        val currentIndex = viewPager.currentItem
        getVm().updateCurrentIndex(currentIndex, true)
    }

    /**
     * 丢弃当前之后的数据
     */
    private fun discardAfterCurrent() {
        // Trims the view model's list first, so the following notify shrinks the pager to match.
        getVm().removeDataAfterIndex()
        viewPager.adapter?.notifyDataSetChanged()
    }

    fun setCurrentItem(position: Int) {
        // Jumps without animation and skips the call when the pager is already on that page.
        if (viewPager.currentItem != position) viewPager.setCurrentItem(position, false)
    }
}
