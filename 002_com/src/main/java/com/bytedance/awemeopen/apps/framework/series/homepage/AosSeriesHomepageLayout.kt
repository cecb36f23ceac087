/*
 * Shows a three-column grid of series entries, with an optional watch-history header, backed by
 * SeriesHomeLayoutViewModel. The Bundle given to setArguments is parsed into a
 * SeriesHomePageConfig, and the JSON string inside it is decoded into a HomePageSeriesConfig.
 * initView wires the RecyclerView through a header/footer wrapper and observes two LiveData
 * streams: the watch record and the series list. The first onResume calls loadData, which adds the
 * history and loading headers and requests both the watch record and the first page; later pages
 * come from the adapter's load-more callback. A one-shot "should_refresh_history" flag in the
 * "series_homepage" store, set when a series is opened, makes the next onResume refetch the watch
 * record.
 */
package com.bytedance.awemeopen.apps.framework.series.homepage

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.AutoRTLImageView
import com.bytedance.awemeopen.apps.framework.base.view.UnSaveStateRecyclerView
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtStatusView
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.layout.layout.AosBaseLayout
import com.bytedance.awemeopen.apps.framework.feed.series.SeriesFeedActivity
import com.bytedance.awemeopen.apps.framework.framework.datawithstate.SingleState
import com.bytedance.awemeopen.apps.framework.framework.loadmoreadapter.HeaderAndFooterWrapper
import com.bytedance.awemeopen.apps.framework.framework.loadmoreadapter.LoadMoreRecyclerViewAdapter
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosSeriesNetErrorView
import com.bytedance.awemeopen.apps.framework.series.SeriesEventReportHelper
import com.bytedance.awemeopen.apps.framework.series.homepage.adapter.AosSeriesHomepageAdapter
import com.bytedance.awemeopen.apps.framework.series.homepage.adapter.ISeriesClickListener
import com.bytedance.awemeopen.apps.framework.series.homepage.view.AosSeriesCommonDecoration
import com.bytedance.awemeopen.apps.framework.series.homepage.view.SeriesHomeLoadingView
import com.bytedance.awemeopen.apps.framework.series.homepage.view.SeriesHomepageHistoryView
import com.bytedance.awemeopen.apps.framework.utils.DebounceOnClickListener
import com.bytedance.awemeopen.apps.framework.utils.immersion.ImmersionUtil
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.domain.series.OpenAlbumInfo
import com.bytedance.awemeopen.domain.series.homepage.HomepageSeries
import com.bytedance.awemeopen.export.api.pageconfig.series.SeriesPageConfigBuilder
import com.bytedance.awemeopen.export.api.series.homepage.HomePageSeriesConfig
import com.bytedance.awemeopen.export.api.series.homepage.SeriesHomePageConfig
import com.bytedance.awemeopen.export.api.utils.kts.gone
import com.bytedance.awemeopen.export.api.utils.kts.visible
import com.bytedance.awemeopen.infra.base.kv.AoKVStore
import com.volcengine.zeus.transform.ZeusTransformUtils
import kotlin.math.roundToInt

/**
 * Before the context reaches the base layout it is passed through a wrapping helper keyed by a
 * package string, and most contexts used below are wrapped the same way. Call setArguments and set
 * isSeriesTab before initView runs, because initView reads both.
 */
open class AosSeriesHomepageLayout(context: Context) :
    AosBaseLayout<SeriesHomeLayoutViewModel>(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.saas.video") as Context) {

    private var rootLayout: ViewGroup? = null
    private var rvSeriesHomepage: UnSaveStateRecyclerView? = null
    private var statusView: DmtStatusView? = null
    private var homeLoadingView: SeriesHomeLoadingView? = null
    private var seriesAdapter: AosSeriesHomepageAdapter? = null
    /**
     * Holds the header views (history, loading) ahead of the series items; checkStatusView counts
     * its headViews to decide whether the page is empty.
     */
    internal var containerAdapter: HeaderAndFooterWrapper<RecyclerView.ViewHolder>? = null
    private var historyView: SeriesHomepageHistoryView? = null
    /**
     * Starts true and is cleared on the first onResume, so loadData runs once from resume; later
     * reloads come only from the retry button.
     */
    var isFirst = true
    /**
     * Set in loadMore and cleared only by a LOAD_MORE_SUCCESS or LOAD_MORE_FAIL state; while it is
     * set, further load-more callbacks are dropped.
     */
    private var isLoadMoreLoading = false
    /**
     * Stays null until parseArguments runs; the reads below use safe calls, so without it a null
     * homeSeriesConfig reaches the view model.
     */
    private var pageConfig: SeriesHomePageConfig? = null
    /**
     * Controls the adapter and history-view mode, the title layout, status-bar padding and the
     * enter_from value in every report.
     */
    var isSeriesTab: Boolean = false

    /**
     * One listener instance is shared by the grid adapter and each history header view, so clicks
     * from both follow the same path.
     */
    private val seriesClickListener = object : ISeriesClickListener {
        // Built once, when the object is initialized, from the layout's context; every click opens
        // the series feed with this context.
        private val listenerContext = ZeusTransformUtils.wrapperContext(ZeusTransformUtils.wrapperContextForParams(getContext(), Context::class.java, "com.byted.saas.video") as Context, "com.byted.saas.video")
        override fun clickSeries(albumInfo: OpenAlbumInfo, enterMethod: String) {
            // When albumInfo.albumInfo is null nothing happens: no refresh flag is written and no
            // page opens.
            albumInfo.albumInfo?.let {
                val albumId = it.albumId
                AoKVStore.getSharedPreferences(name = "series_homepage").edit().putBoolean("should_refresh_history", true).apply() // 打开专辑页就标记需要更新播放历史，回到首页后onResume根据这个标记刷新接口
                // Opens the series feed for this album id and passes along the caller's enter
                // method and the album's watched index as the current index.
                SeriesFeedActivity.open(listenerContext, SeriesPageConfigBuilder.obtain().withSeriesId(albumId).withEnterMethod(enterMethod).withCurrentIndex(albumInfo.wathchedIndex.toInt()).build())
            }
        }
    }

    /**
     * The layout resource id is mapped by type and name through the helper instead of being used
     * directly.
     */
    override fun layoutRes(): Int {
        return ZeusTransformUtils.mapRes(R.layout.aos_layout_series_homepage, "layout", "aos_layout_series_homepage")
    }

    /**
     * Only stores the bundle; parseArguments reads it back through getBundle.
     */
    override fun setArguments(bundle: Bundle?) {
        setBundle(bundle)
    }

    /**
     * Falls back to a default SeriesHomePageConfig when the bundle is null or holds no usable
     * parcelable under the config key, so pageConfig is non-null afterwards.
     */
    override fun parseArguments() {
        val bundle = getBundle()
        pageConfig = if(bundle == null) {
            SeriesHomePageConfig()
        } else {
            ZeusTransformUtils.preCheckCast(bundle.getParcelable<Parcelable>("SERIES_HOMEPAGE_CONFIG_CONFIG_KEY"), SeriesHomePageConfig::class.java, "com.byted.saas.video") as SeriesHomePageConfig? ?: SeriesHomePageConfig()
        }

        // homepageSeries is a JSON string. When it is present, Gson decodes it; if the decode
        // yields null, homeSeriesConfig stays null and the safe call below skips
        // dealWithSeriesMap.
        if(pageConfig?.homepageSeries != null) {
            pageConfig?.homeSeriesConfig = ZeusTransformUtils.preCheckCast(GsonHolder.getGson().fromJson(pageConfig?.homepageSeries,HomePageSeriesConfig::class.java), HomePageSeriesConfig::class.java, "com.byted.saas.video") as HomePageSeriesConfig?
        } else {
            pageConfig?.homeSeriesConfig = HomePageSeriesConfig()
        }
        // Runs on both branches, so the config is processed before initView and loadData pass it
        // to the view model.
        pageConfig?.homeSeriesConfig?.dealWithSeriesMap()
    }

    /**
     * Tells the base layout which view model class backs vm.
     */
    override fun viewModelClass(): Class<SeriesHomeLayoutViewModel>? {
        return SeriesHomeLayoutViewModel::class.java
    }

    /**
     * Builds the list, the adapters, the status view and the title area, and registers both
     * observers. The status view must exist before the observers fire, because both end in
     * checkStatusView.
     */
    override fun initView() {
        rootLayout = ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(R.id.root_layout, "id", "root_layout")), ViewGroup::class.java, "com.byted.saas.video") as ViewGroup?
        rvSeriesHomepage = ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(R.id.rv_series_homepage, "id", "rv_series_homepage")), UnSaveStateRecyclerView::class.java, "com.byted.saas.video") as UnSaveStateRecyclerView?
        rvSeriesHomepage?.setItemAnimator(ZeusTransformUtils.preCheckCast(null, RecyclerView.ItemAnimator::class.java, "com.byted.saas.video") as RecyclerView.ItemAnimator?)
        rvSeriesHomepage?.run {
            val context = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "com.byted.saas.video"), Context::class.java, "com.byted.saas.video") as Context
            // Three columns, vertical scrolling, not reversed.
            layoutManager = ZeusTransformUtils.preCheckCast(GridLayoutManager(context, 3, RecyclerView.VERTICAL, false), RecyclerView.LayoutManager::class.java, "com.byted.saas.video") as RecyclerView.LayoutManager?
            val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics).roundToInt()
            addItemDecoration(ZeusTransformUtils.preCheckCast(AosSeriesCommonDecoration(margin), RecyclerView.ItemDecoration::class.java, "com.byted.saas.video") as RecyclerView.ItemDecoration)
        }

        val context = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "com.byted.saas.video"), Context::class.java, "com.byted.saas.video") as Context
        // The footer is enabled so the adapter can show load-more loading, empty and reset states
        // at the end of the grid.
        seriesAdapter = AosSeriesHomepageAdapter(context, isSeriesTab).apply {
            setShowFooter(true)
            setLoadMoreListener(object : LoadMoreRecyclerViewAdapter.ILoadMore {
                override fun loadMore() {
                    if (isLoadMoreLoading) return // 加载更多中直接丢弃新事件
                    // The flag is set before showing the footer and issuing the request, so
                    // repeated scroll callbacks during the request return early at the check
                    // above.
                    isLoadMoreLoading = true
                    showLoadMoreLoading()
                    (ZeusTransformUtils.preCheckCast(vm, SeriesHomeLayoutViewModel::class.java, "com.byted.saas.video") as SeriesHomeLayoutViewModel).let {
                        val taskContext = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this@apply.context,"com.byted.saas.video"), Context::class.java, "com.byted.saas.video") as Context
                        // Requests the next page with 1 where loadData passes 0, using the cursor
                        // of the latest seriesHomeList state; if there is no state yet or its
                        // cursor is null, the cursor is 0.
                        it.getSeriesHomepage(taskContext, pageConfig?.homeSeriesConfig,1, (ZeusTransformUtils.preCheckCast(it.seriesHomeList.value, SingleState::class.java, "com.byted.saas.video") as SingleState<*>?)?.cursor?:0L)
                    }
                }
            })
        }
        // Same listener instance that the history headers receive.
        seriesAdapter?.setSeriesClickListener(ZeusTransformUtils.preCheckCast(seriesClickListener, ISeriesClickListener::class.java, "com.byted.saas.video") as ISeriesClickListener)
        // The RecyclerView is given this wrapper, not seriesAdapter, so header views can sit above
        // the grid items.
        containerAdapter = HeaderAndFooterWrapper(ZeusTransformUtils.preCheckCast(seriesAdapter, RecyclerView.Adapter::class.java, "com.byted.saas.video") as RecyclerView.Adapter<*>)
        rvSeriesHomepage?.adapter = ZeusTransformUtils.preCheckCast(containerAdapter, RecyclerView.Adapter::class.java, "com.byted.saas.video") as RecyclerView.Adapter<*>?
        showBackBtn()

        // Must run before the observers below, since checkStatusView calls statusView.showError.
        initStatusView()
        (ZeusTransformUtils.preCheckCast(vm, SeriesHomeLayoutViewModel::class.java, "com.byted.saas.video") as SeriesHomeLayoutViewModel).watchRecordList.observe(ZeusTransformUtils.preCheckCast(this, LifecycleOwner::class.java, "com.byted.saas.video") as LifecycleOwner, object : Observer<SingleState<List<OpenAlbumInfo>>> {
            // Only an INIT_SUCCESS with a non-empty list shows history; any other state or an
            // empty list clears and removes the header.
            override fun onChanged(albumList: SingleState<List<OpenAlbumInfo>>?) {
                albumList?.let { it ->
                    if (it.state == SingleState.State.INIT_SUCCESS && !it.data.isNullOrEmpty()) {
                        // A local copy lets the null check hold for the containsHeaderView call.
                        val wrapper = containerAdapter
                        // loadData normally adds historyView already. This branch covers a header
                        // that was removed after an earlier empty result: a fresh view is created
                        // and added again.
                        if (wrapper != null && !wrapper.containsHeaderView(ZeusTransformUtils.preCheckCast(historyView, View::class.java, "com.byted.saas.video") as View?)) {
                            historyView = SeriesHomepageHistoryView(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "com.byted.saas.video"), Context::class.java, "com.byted.saas.video") as Context).apply {
                                setIsSeriesChannel(isSeriesTab)
                                setSeriesClickListener(ZeusTransformUtils.preCheckCast(seriesClickListener, ISeriesClickListener::class.java, "com.byted.saas.video") as ISeriesClickListener)
                            }

                            // A newly created header is registered with the wrapper first; its
                            // data is filled in on the delayed post below.
                            containerAdapter?.addHeaderView(ZeusTransformUtils.preCheckCast(historyView, View::class.java, "com.byted.saas.video") as View)
                            // 延迟更新数据，在添加头部之后执行
                            historyView?.postDelayed(object : Runnable {
                                override fun run() {
                                    // Runs 300 ms later with the state captured when onChanged
                                    // ran, not with any newer value.
                                    historyView?.updateData(it.data!!)
                                }
                            }, 300)
                        } else {
                            // The header is already attached (or the wrapper is null), so the data
                            // is updated at once.
                            historyView?.updateData(it.data!!)
                        }
                    } else {
                        // 数据为空或失效时主动移除历史头部
                        historyView?.updateData(arrayListOf())
                        // After removal the header no longer counts toward headViews, which can
                        // let checkStatusView show the error.
                        containerAdapter?.removeHeaderView(ZeusTransformUtils.preCheckCast(historyView, View::class.java, "com.byted.saas.video") as View?)
                    }

                    // Rechecks emptiness after each history change, because removing the header
                    // may leave the page with nothing to show.
                    checkStatusView()
                }
            }
        })
        (ZeusTransformUtils.preCheckCast(vm, SeriesHomeLayoutViewModel::class.java, "com.byted.saas.video") as SeriesHomeLayoutViewModel).seriesHomeList.observe(ZeusTransformUtils.preCheckCast(this, LifecycleOwner::class.java, "com.byted.saas.video") as LifecycleOwner, object : Observer<SingleState<List<HomepageSeries>>> {
            // INIT states end the first load, LOAD_MORE states end a paging request; any other
            // state is ignored.
            override fun onChanged(seriesList: SingleState<List<HomepageSeries>>?) {
                seriesList?.let { it ->

                    if (it.state == SingleState.State.INIT_SUCCESS || it.state == SingleState.State.INIT_FAIL) {
                        // Success and failure both end the initial load, so the loading header is
                        // dismissed and removed in either case.
                        homeLoadingView?.dismiss()
                        containerAdapter?.removeHeaderView(ZeusTransformUtils.preCheckCast(homeLoadingView, View::class.java, "com.byted.saas.video") as View?)
                        if (it.state == SingleState.State.INIT_SUCCESS) {
                            reportSeriesHomepageCost() // 成功后上报页面加载耗时
                            // Replaces the grid content with the first page.
                            seriesAdapter?.updateData(it.data!!)
                        }
                        // On INIT_FAIL the error shows only if no header remains and the grid is
                        // empty; for example, a history header with 2 items keeps headViews at 1,
                        // so no error appears.
                        checkStatusView()
                    } else if (it.state == SingleState.State.LOAD_MORE_SUCCESS) {
                        // Appends the page to the existing items.
                        seriesAdapter?.loadMoreData(it.data!!)
                        // hasMore decides whether the footer goes back to idle, allowing another
                        // loadMore, or shows the end state.
                        if (it.hasMore) {
                            seriesAdapter?.resetLoadMoreState()
                        } else {
                            seriesAdapter?.showLoadMoreEmpty()
                        }
                        isLoadMoreLoading = false // 复位是否加载更多中的flag
                    } else if (it.state == SingleState.State.LOAD_MORE_FAIL) {
                        // Resets the footer so the next scroll to the end retries the request.
                        seriesAdapter?.resetLoadMoreState()
                        isLoadMoreLoading = false // 复位是否加载更多中的flag
                    }
                }
            }
        })
        // The title is hidden when the config asks for it, whichever mode is active.
        val tvTitle = ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(R.id.tv_title, "id", "tv_title")), TextView::class.java, "com.byted.saas.video") as TextView?
        if(pageConfig?.homeSeriesConfig?.hideTitle == true) {
            (ZeusTransformUtils.preCheckCast(tvTitle, View::class.java, "com.byted.saas.video") as View).gone()
        }

        // In tab mode the title text is replaced and its height fixed; otherwise the back
        // container loses its top margin.
        if(isSeriesTab) {
            tvTitle!!.text = ZeusTransformUtils.preCheckCast("", CharSequence::class.java, "com.byted.saas.video") as CharSequence
            tvTitle.layoutParams.apply {
                // 52 dp via system metrics; at density 2.0 that is 104 px.
                this.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52f, Resources.getSystem().displayMetrics).roundToInt()
            }.also {
                // The params are assigned back so the view picks up the new height.
                tvTitle.layoutParams = it
            }
        } else {
            // Assumes the back container's layout params are margin params; the cast result is
            // edited and reassigned.
            val layout = ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(R.id.feed_back_container, "id", "feed_back_container")), RelativeLayout::class.java, "com.byted.saas.video") as RelativeLayout
            layout.layoutParams
                    .let {
                        ZeusTransformUtils.preCheckCast(it, ViewGroup.MarginLayoutParams::class.java, "com.byted.saas.video") as ViewGroup.MarginLayoutParams
                    }.apply {
                        topMargin = 0
                    }.also {
                        // Reassigning applies the zero top margin.
                        layout.layoutParams = ZeusTransformUtils.preCheckCast(it, ViewGroup.LayoutParams::class.java, "com.byted.saas.video") as ViewGroup.LayoutParams
                    }
        }
    }

    override fun onCreate() {
        super.onCreate()
    }

    /**
     * Every resume sends a page-show event and notifies the report helper; only the first resume
     * loads data.
     */
    override fun onResume() {
        super.onResume()
        reportSeriesHomepageShow()
        SeriesEventReportHelper.onFeedPageResume()
        if (isFirst) {
            isFirst = false
            loadData()
        }
        // 从专辑页返回后刷新播放历史
        val sp = AoKVStore.getSharedPreferences(name = "series_homepage")
        // The flag is cleared before the fetch so each opened series causes at most one history
        // refresh.
        if (sp.getBoolean("should_refresh_history", false)) {
            sp.edit().putBoolean("should_refresh_history", false).apply()
            (ZeusTransformUtils.preCheckCast(vm, SeriesHomeLayoutViewModel::class.java, "com.byted.saas.video") as SeriesHomeLayoutViewModel).let { it ->
                val taskContext = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context,"com.byted.saas.video"), Context::class.java, "com.byted.saas.video") as Context
                // The result reaches the watchRecordList observer in initView, which adds, updates
                // or removes the history header.
                it.getSeriesWatchRecord(taskContext)
            }
        }
    }

    /**
     * Pairs with the show event sent in onResume.
     */
    override fun onPause() {
        super.onPause()
        reportSeriesHomepageLeave()
    }

    /**
     * Clears the report helper's state each time the layout is bound.
     */
    override fun onBind() {
        SeriesEventReportHelper.reset()
    }

    override fun onUnBind() {
    }

    fun onRefresh() {
    }

    /**
     * Hidden changes repeat the resume and pause reporting, but do not load data or check the
     * refresh flag.
     */
    override fun deliverHiddenChanged(hidden: Boolean) {
        super.deliverHiddenChanged(hidden)
        if (hidden) {
            reportSeriesHomepageLeave()
        } else {
            reportSeriesHomepageShow()
            SeriesEventReportHelper.onFeedPageResume()
        }
    }

    fun manualRefresh() {
    }

    fun manualPause() {
    }

    /**
     * Tab mode never pads. Otherwise an Activity host decides through ImmersionUtil, and any other
     * context falls back to the base rule.
     */
    override fun shouldPaddingStatusBarHeight(): Boolean {
        if (isSeriesTab)
            return false

        return if (ZeusTransformUtils.instanceOf(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "com.byted.saas.video"), Context::class.java, "com.byted.saas.video") as Context, Activity::class.java)) {
            ImmersionUtil.isImmersionWindow(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "com.byted.saas.video"), Context::class.java, "com.byted.saas.video") as Activity)
        } else {
            super.shouldPaddingStatusBarHeight()
        }
    }

    /**
     * Only ever shows the error: it needs zero header views and zero series items, and it is false
     * when containerAdapter is null. Clearing the error is left to loadData's reset.
     */
    private fun checkStatusView() {
        if (containerAdapter?.headViews?.size == 0 && seriesAdapter?.itemCount == 0) {
            statusView?.showError()
        }
    }

    /**
     * Called on the first resume and by the retry button. It adds fresh history and loading
     * headers, resets the status view, then requests the watch record and the first page.
     */
    private fun loadData() {
        val context = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "com.byted.saas.video"), Context::class.java, "com.byted.saas.video") as Context
        historyView = SeriesHomepageHistoryView(context).apply {
            setIsSeriesChannel(isSeriesTab)
            setSeriesClickListener(ZeusTransformUtils.preCheckCast(seriesClickListener, ISeriesClickListener::class.java, "com.byted.saas.video") as ISeriesClickListener)
        }

        val loadingContext = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "com.byted.saas.video"), Context::class.java, "com.byted.saas.video") as Context
        homeLoadingView = SeriesHomeLoadingView(loadingContext)
        // History is added before loading, so the history header sits above the loading header.
        containerAdapter?.addHeaderView(ZeusTransformUtils.preCheckCast(historyView, View::class.java, "com.byted.saas.video") as View)
        containerAdapter?.addHeaderView(ZeusTransformUtils.preCheckCast(homeLoadingView, View::class.java, "com.byted.saas.video") as View)
        // Clears a previous error so the loading header is visible during a retry.
        statusView?.reset()

        (ZeusTransformUtils.preCheckCast(vm, SeriesHomeLayoutViewModel::class.java, "com.byted.saas.video") as SeriesHomeLayoutViewModel).let { it ->
            val taskContext = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "com.byted.saas.video"), Context::class.java, "com.byted.saas.video") as Context
            it.getSeriesWatchRecord(taskContext)
        }
        (ZeusTransformUtils.preCheckCast(vm, SeriesHomeLayoutViewModel::class.java, "com.byted.saas.video") as SeriesHomeLayoutViewModel).let { it ->
            val taskContext = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "com.byted.saas.video"), Context::class.java, "com.byted.saas.video") as Context
            // The first page uses 0 for both the page argument and the cursor; loadMore supplies
            // the saved cursor.
            it.getSeriesHomepage(taskContext, pageConfig?.homeSeriesConfig,0, 0)
        }
    }

    /**
     * The back button is shown only when showBackButton is true; otherwise it keeps its layout
     * default and gets no listener.
     */
    private fun showBackBtn() {
        val back = ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(R.id.feed_back_btn, "id", "feed_back_btn")), AutoRTLImageView::class.java, "com.byted.saas.video") as AutoRTLImageView?
        if (pageConfig?.showBackButton == true) {
            (ZeusTransformUtils.preCheckCast(back!!, View::class.java, "com.byted.saas.video") as View).visible()
            // The debounced listener finishes the host only when the wrapped context is an
            // Activity; otherwise a click does nothing.
            back.setOnClickListener(object : DebounceOnClickListener() {
                override fun doClick(v: View) {
                    if (ZeusTransformUtils.instanceOf(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "com.byted.saas.video"), Context::class.java, "com.byted.saas.video") as Context, Activity::class.java)) {
                        (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "com.byted.saas.video"), Context::class.java, "com.byted.saas.video") as Context, Activity::class.java, "com.byted.saas.video") as Activity).finish()
                    }
                }
            })
        }
    }

    /**
     * Installs a custom error view whose retry button calls loadData again, which also resets this
     * status view.
     */
    private fun initStatusView() {
        statusView = ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(R.id.status_view, "id", "status_view")), DmtStatusView::class.java, "com.byted.saas.video") as DmtStatusView?
        val builder = DmtStatusView.Builder.createDefaultBuilder(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "com.byted.saas.video"), Context::class.java, "com.byted.saas.video") as Context)
        val netErrorView = AosSeriesNetErrorView(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "com.byted.saas.video"), Context::class.java, "com.byted.saas.video") as Context)
        netErrorView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.retry_btn, "id", "retry_btn")).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                loadData()
            }
        })
        builder.setErrorView(ZeusTransformUtils.preCheckCast(netErrorView, View::class.java, "com.byted.saas.video") as View)
        statusView?.setBuilder(builder)
        // Starts in the reset state; checkStatusView shows the error later.
        statusView?.reset()
    }

    /**
     * enter_from separates tab use from standalone use in every event sent from here.
     */
    private fun reportSeriesHomepageShow() {
        val logPb: MutableMap<String, Any> = ZeusTransformUtils.preCheckCast(linkedMapOf<String, Any>(), MutableMap::class.java, "com.byted.saas.video") as MutableMap<String, Any>
        logPb["enter_from"] = if(isSeriesTab) "playlet_home_tab" else "playlet_home"
        AosEventReporter.reportCommentEvent("page_show", logPb)
    }

    /**
     * Sent each time the series list reaches INIT_SUCCESS, including after a retry.
     */
    private fun reportSeriesHomepageCost() {
        val logPb: MutableMap<String, Any> = ZeusTransformUtils.preCheckCast(linkedMapOf<String, Any>(), MutableMap::class.java, "com.byted.saas.video") as MutableMap<String, Any>
        logPb["enter_from"] = if(isSeriesTab) "playlet_home_tab" else "playlet_home"
        AosEventReporter.reportCommentEvent("page_cost", logPb)
    }

    /**
     * The leave event goes through SeriesEventReportHelper.onFeedPageStop, the counterpart of the
     * onFeedPageResume calls in onResume and deliverHiddenChanged.
     */
    private fun reportSeriesHomepageLeave() {
        val logPb: MutableMap<String, Any> = ZeusTransformUtils.preCheckCast(linkedMapOf<String, Any>(), MutableMap::class.java, "com.byted.saas.video") as MutableMap<String, Any>
        logPb["enter_from"] = if(isSeriesTab) "playlet_home_tab" else "playlet_home"
        SeriesEventReportHelper.onFeedPageStop(logPb)
    }
}
