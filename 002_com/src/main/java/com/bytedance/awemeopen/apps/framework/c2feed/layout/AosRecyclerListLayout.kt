/*
 * Shows a view model's paged list in a two-column staggered grid, with pull-to-refresh, load-more
 * and a status view for first-load errors. initView finds the views and wires the status view, the
 * refresh layout and the RecyclerView in that order, and onBind then observes vm.dataList. All
 * loading is driven by that observer: user actions only call into vm, and the observer issues
 * vm.loadData when the state reaches INITIAL_LOAD, START_REFRESH or START_LOAD_MORE. It reacts to
 * the result states by notifying the adapter and closing the refresh header or footer. The inner
 * adapter reads every row from vm.dataList and records the holders it binds so they can be
 * unbound.
 */
package com.bytedance.awemeopen.apps.framework.c2feed.layout

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtStatusView
import com.bytedance.awemeopen.apps.framework.base.view.toast.DmtToast
import com.bytedance.awemeopen.apps.framework.c2feed.view.C2PaddingDecoration
import com.bytedance.awemeopen.apps.framework.c2feed.view.DefaultFooter
import com.bytedance.awemeopen.apps.framework.c2feed.view.DefaultHeader
import com.bytedance.awemeopen.apps.framework.feed.layout.layout.AosBaseLayout
import com.bytedance.awemeopen.apps.framework.framework.datawithstate.ListState
import com.bytedance.awemeopen.apps.framework.framework.loadmoreadapter.LoadMoreRecyclerViewAdapter
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.AosRecyclerItemViewHolder
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.AosRecyclerListViewModel
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosNoMoreFeedErrorView
import com.bytedance.awemeopen.apps.framework.series.homepage.view.SeriesHomeLoadingView
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.infra.base.settings.AoSettings
import com.bytedance.awemeopen.infra.util.NetworkUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter as e
import com.scwang.smart.refresh.layout.api.RefreshHeader as f
import com.scwang.smart.refresh.layout.api.RefreshLayout as i
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener as b
import com.scwang.smart.refresh.layout.listener.OnRefreshListener as d
import com.volcengine.zeus.transform.ZeusTransformUtils
import java.util.HashSet
import kotlin.math.max
import kotlin.math.min

/**
 * The context is wrapped before it reaches the base layout, so every later use of context in this
 * class sees the wrapped instance.
 */
abstract class AosRecyclerListLayout<Model, VM : AosRecyclerListViewModel<Model>>(context: Context) :
    AosBaseLayout<VM>(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.saas.video") as Context),
    LoadMoreRecyclerViewAdapter.ILoadMore {

    private val TAG = "AosRecyclerListLayout"

    /**
     * Assigned in initStatusView; showInitLoading and refreshFail use it, so initView must run
     * before the dataList observer delivers a state.
     */
    lateinit var statusView: DmtStatusView

    private var smartRefreshView: SmartRefreshLayout? = null
    /**
     * Set from the layout in initView; initRecyclerView dereferences it with !!, so the layout
     * must contain the c2_recycler_view id.
     */
    var recyclerView: RecyclerView? = null

    var container: FrameLayout? = null

    /**
     * Created in setAdapter during initView; onUnBind calls recycle on it, so onUnBind before
     * initView would throw.
     */
    lateinit var adapter: AosRecyclerItemAdapter<AosRecyclerItemViewHolder<Model>>

    /**
     * Read by the layout manager on every vertical scroll check; setting it to false stops
     * vertical scrolling of the grid until it is set back to true.
     */
    var enableScroll = true

    override fun layoutRes(): Int {
        return ZeusTransformUtils.mapRes(com.byted.saas.video.R.layout.c2_layout_base, "layout", "c2_layout_base")
    }

    abstract fun aosSpanCount() : Int
    /**
     * Hook run by startRefresh just before vm.startRefresh.
     */
    open fun onStartRefresh() {

    }

    /**
     * Called from the adapter's onCreateViewHolder with the type that aosItemViewType returned.
     */
    abstract fun aosCreateViewHolder(parent: ViewGroup, viewType: Int): AosRecyclerItemViewHolder<Model>

    /**
     * Only asked for positions inside 0 until vm.dataSize(); any other position gets type 0
     * without calling this.
     */
    abstract fun aosItemViewType(position: Int, model: Model) : Int

    /**
     * Read once in initRefreshLayout, so changing the answer later has no effect on the pull
     * gesture.
     */
    abstract fun enableRefresh() : Boolean

    /**
     * Checked when the list reaches the NEW state to decide whether vm.initialShowSkeleton runs
     * before the initial load.
     */
    abstract fun enableSkeleton() : Boolean

    /**
     * Hook called last in refreshFail; initial is true when the first load failed and false for a
     * later pull-to-refresh.
     */
    open fun onRefreshFail(initial: Boolean) {}

    open fun onLoadMoreFail() {}


    /**
     * Finds the three views first because initRefreshLayout and initRecyclerView use the fields
     * set here; views that are missing leave the nullable fields null.
     */
    override fun initView() {
        recyclerView = ZeusTransformUtils.preCheckCast(rootView.findViewById(
            ZeusTransformUtils.mapRes(com.byted.saas.video.R.id.c2_recycler_view, "id", "c2_recycler_view")
        ), RecyclerView::class.java, "com.byted.saas.video") as RecyclerView?

        smartRefreshView = ZeusTransformUtils.preCheckCast(rootView.findViewById(
            ZeusTransformUtils.mapRes(com.byted.saas.video.R.id.c2_refresh_layout, "id", "c2_refresh_layout")
        ), SmartRefreshLayout::class.java, "com.byted.saas.video") as SmartRefreshLayout?

        container = ZeusTransformUtils.preCheckCast(rootView.findViewById(
            ZeusTransformUtils.mapRes(com.byted.saas.video.R.id.c2_container, "id", "c2_container")
        ), FrameLayout::class.java, "com.byted.saas.video") as FrameLayout?

        // 初始化statusView
        initStatusView()

        // The refresh layout is configured before the RecyclerView receives its layout manager,
        // adapter and scroll listener.
        initRefreshLayout()
        initRecyclerView()
    }

    /**
     * Builds the two error views the status view can show: the network error layout with a retry
     * button for showError, and an AosNoMoreFeedErrorView for showError2.
     */
    private fun initStatusView() {

        statusView = ZeusTransformUtils.preCheckCast(findViewById<View>(
            ZeusTransformUtils.mapRes(com.byted.saas.video.R.id.status_view, "id", "status_view"))
            , DmtStatusView::class.java, "com.byted.saas.video") as DmtStatusView
        val builder = DmtStatusView.Builder.createDefaultBuilder(
            ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "com.byted.saas.video"), Context::class.java, "com.byted.saas.video") as Context
        )
        val networkErrorView = statusView.defaultNetErrorLayout()
        networkErrorView.findViewById<View>(
            ZeusTransformUtils.mapRes(com.byted.saas.video.R.id.retry_btn, "id", "retry_btn")
        ).setOnClickListener(ZeusTransformUtils.preCheckCast (object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Retry asks vm.retry only when the network is available; otherwise it shows the
                // network-unavailable toast and returns without touching vm.
                if (!NetworkUtils.isNetworkAvailable(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "com.byted.saas.video"), Context::class.java, "com.byted.saas.video") as Context)) {
                    DmtToast.makeNegativeToast(
                        ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "com.byted.saas.video"), Context::class.java, "com.byted.saas.video") as Context,
                        ZeusTransformUtils.mapRes(com.byted.saas.video.R.string.aos_network_unavailable, "string", "aos_network_unavailable")
                    ).show()
                    return
                }
                vm.retry()
            }
        }, View.OnClickListener::class.java, "com.byted.saas.video") as View.OnClickListener)
        builder.setErrorView(ZeusTransformUtils.preCheckCast(networkErrorView, View::class.java, "com.byted.saas.video") as View)
        builder.setErrorView2(ZeusTransformUtils.preCheckCast(AosNoMoreFeedErrorView(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(statusView.context, "com.byted.saas.video"), Context::class.java, "com.byted.saas.video") as Context), View::class.java, "com.byted.saas.video") as View)

        // setBuilder installs the configured views and reset puts the status view back into its
        // default state.
        statusView.setBuilder(builder)
        statusView.reset()
    }

    private fun initRecyclerView() {
        // Span count is fixed at 2 here, and canScrollVertically combines enableScroll with the
        // default check, so both must allow scrolling.
        recyclerView?.layoutManager = ZeusTransformUtils.preCheckCast(object : WrapStaggeredGridLayoutManager(
            2,
            StaggeredGridLayoutManager.VERTICAL
        ) {
            override fun canScrollVertically(): Boolean {
                return enableScroll && super.canScrollVertically()
            }
        }, RecyclerView.LayoutManager::class.java, "com.byted.saas.video") as RecyclerView.LayoutManager
        // Disables the overscroll glow, so pulling past the top goes only to the refresh layout.
        recyclerView?.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        recyclerView?.addItemDecoration(ZeusTransformUtils.preCheckCast(C2PaddingDecoration(
            C2PaddingDecoration.C2_PADDING,
            needTopPadding = false,
            paddingScreen = true), RecyclerView.ItemDecoration::class.java, "com.byted.saas.video") as RecyclerView.ItemDecoration
        )

        // The adapter is set before the scroll listener so the listener's layout manager and
        // dataList reads meet a configured list.
        setAdapter()

        recyclerView!!.addOnScrollListener(ZeusTransformUtils.preCheckCast(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // findFirstVisibleItemPositions returns one position per span; the loop keeps the
                // smallest, for example 8 from [8, 9].
                val firstVisibleItemPositions = (ZeusTransformUtils.preCheckCast((recyclerView.layoutManager), StaggeredGridLayoutManager::class.java, "com.byted.saas.video") as StaggeredGridLayoutManager?)!!.findFirstVisibleItemPositions(null)
                var firstVisibleItemPosition = firstVisibleItemPositions[0]
                for (firstPos in firstVisibleItemPositions) {
                    firstVisibleItemPosition = min(firstPos, firstVisibleItemPosition)
                }
                // Same per-span array for the last visible rows; the loop keeps the largest, for
                // example 15 from [14, 15].
                val lastVisibleItemPositions = (ZeusTransformUtils.preCheckCast((recyclerView.layoutManager), StaggeredGridLayoutManager::class.java, "com.byted.saas.video") as StaggeredGridLayoutManager?)!!.findLastVisibleItemPositions(null)
                var lastVisibleItemPosition = lastVisibleItemPositions[0]
                for (lastPos in lastVisibleItemPositions) {
                    lastVisibleItemPosition = max(lastPos, lastVisibleItemPosition)
                }
                // 距离末尾不足5条时预加载更多
                if (lastVisibleItemPosition >= vm.dataSize() - 5 &&
                    (ZeusTransformUtils.preCheckCast(vm.dataList.value, ListState::class.java, "com.byted.saas.video") as ListState<*>?)?.hasMore == true &&
                    (ZeusTransformUtils.preCheckCast(vm.dataList.value, ListState::class.java, "com.byted.saas.video") as ListState<*>?)?.state != ListState.State.INITIAL_LOAD
                ) {
                    loadMore()
                }
            }
        }, RecyclerView.OnScrollListener::class.java, "com.byted.saas.video") as RecyclerView.OnScrollListener)

    }

    /**
     * Pull-to-refresh and load-more both refuse to start without network or during the initial
     * load; in those cases they close their indicator at once so the header or footer does not
     * stay open.
     */
    private fun initRefreshLayout() {
        smartRefreshView?.run {
            setEnableRefresh(enableRefresh())

            setOnRefreshListener(ZeusTransformUtils.preCheckCast(d { param ->
                val finishRefresh = (ZeusTransformUtils.wrapperContextForParams(param, i::class.java, "com.byted.saas.video") as i)
                if (!NetworkUtils.isNetworkAvailable(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "com.byted.saas.video"), Context::class.java, "com.byted.saas.video") as Context)) {
                    DmtToast.makeNegativeToast(
                        ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "com.byted.saas.video"), Context::class.java, "com.byted.saas.video") as Context,
                        ZeusTransformUtils.mapRes(com.byted.saas.video.R.string.aos_network_unavailable, "string", "aos_network_unavailable")
                    ).show()
                    finishRefresh.finishRefresh()
                    return@d
                }
                // While the first load is still running the pull is ended without starting another
                // request.
                if ((ZeusTransformUtils.preCheckCast(vm.dataList.value, ListState::class.java, "com.byted.saas.video") as ListState<*>?)?.state == ListState.State.INITIAL_LOAD) {
                    finishRefresh.finishRefresh()
                    return@d
                }
                // Goes through startRefresh so the onStartRefresh hook runs before vm is asked to
                // refresh.
                startRefresh()
            }, d::class.java, "com.byted.saas.video") as d)

            // Load-more is enabled unconditionally here, while refreshSuccess enables it again
            // after each successful refresh.
            setEnableLoadMore(true)

            setOnLoadMoreListener(ZeusTransformUtils.preCheckCast(b { param ->
                val finishLoadMore = (ZeusTransformUtils.wrapperContextForParams(param, i::class.java, "com.byted.saas.video") as i)
                if (!NetworkUtils.isNetworkAvailable(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "com.byted.saas.video"), Context::class.java, "com.byted.saas.video") as Context)) {
                    DmtToast.makeNegativeToast(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "com.byted.saas.video"), Context::class.java, "com.byted.saas.video") as Context,
                        ZeusTransformUtils.mapRes(com.byted.saas.video.R.string.aos_network_unavailable, "string", "aos_network_unavailable")
                    ).show()
                    finishLoadMore.finishLoadMore()
                    return@b
                }
                // A load-more gesture during the initial load is closed at once, as the refresh
                // listener does.
                if ((ZeusTransformUtils.preCheckCast(vm.dataList.value, ListState::class.java, "com.byted.saas.video") as ListState<*>?)?.state == ListState.State.INITIAL_LOAD) {
                    finishLoadMore.finishLoadMore()
                    return@b
                }
                loadMore()
            }, b::class.java, "com.byted.saas.video") as b)

            setRefreshHeader(ZeusTransformUtils.preCheckCast(DefaultHeader(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "com.byted.saas.video"), Context::class.java, "com.byted.saas.video") as Context), f::class.java, "com.byted.saas.video") as f)
            setRefreshFooter(ZeusTransformUtils.preCheckCast(DefaultFooter(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "com.byted.saas.video"), Context::class.java, "com.byted.saas.video") as Context), e::class.java, "com.byted.saas.video") as e)
            // The SeriesHomeLoadingView is added as an extra child of the refresh layout, next to
            // the header and footer set above.
            smartRefreshView?.addView(ZeusTransformUtils.preCheckCast(SeriesHomeLoadingView(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "com.byted.saas.video"), Context::class.java, "com.byted.saas.video") as Context), View::class.java, "com.byted.saas.video") as View)
            // Height of the pull-down header, passed to the refresh layout as 60.
            setHeaderHeight(60f)
        }
    }


    /**
     * The request itself is not sent here; the dataList observer issues vm.loadData(true, ...)
     * when the state becomes START_REFRESH.
     */
    internal fun startRefresh() {
        onStartRefresh()
        vm.startRefresh()
    }

    private fun setAdapter() {
        adapter = AosRecyclerItemAdapter()
        recyclerView?.setAdapter(ZeusTransformUtils.preCheckCast(adapter, RecyclerView.Adapter::class.java, "com.byted.saas.video") as RecyclerView.Adapter<*>)
    }

    /**
     * Every count, type and bound row comes from vm.dataList.value, which must be non-null
     * whenever RecyclerView queries the adapter, or the !! reads throw. holderSet holds the
     * holders bound since their last unBind, so recycle can release exactly those.
     */
    inner class AosRecyclerItemAdapter<VH : AosRecyclerItemViewHolder<Model>> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val holderSet = HashSet<VH>()

        /**
         * A holder is removed from holderSet when recycled so recycle does not unbind it again.
         */
        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            super.onViewRecycled(holder)

            val vh = if (holder is AosRecyclerItemViewHolder<*>) {
                holder
            } else {
                null
            }
            if (vh != null) {
                // If the holder is not in holderSet, it was either never bound or already unbound
                // by recycle; when the settings flag read below is true, unBind is skipped for it
                // and only a log line is written.
                if (!holderSet.contains(vh)) {
                    val aoOnViewRecycledFix = AoSettings.getSettings("ao_feature_bugfix")?.getBoolean("ao_on_view_recycled_fix") == true
                    if (aoOnViewRecycledFix) {
                        AoLogger.i(TAG, "holderSet not contains holder")
                        return
                    }
                }
                vh.unBind()
                holderSet.remove(vh)
            }
        }

        override fun getItemViewType(position: Int): Int {
            // Positions outside the data range, including any position while the list is empty,
            // return view type 0.
            if (position in 0 until vm.dataSize()) {
                return aosItemViewType(position, (ZeusTransformUtils.preCheckCast(vm.dataList.value!!, ListState::class.java, "com.byted.saas.video") as ListState<*>).data.let { ZeusTransformUtils.preCheckCast(it, List::class.java, "com.byted.saas.video") as List<Model> }[position])
            }
            return 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ZeusTransformUtils.preCheckCast(aosCreateViewHolder(parent, viewType), RecyclerView.ViewHolder::class.java, "com.byted.saas.video") as RecyclerView.ViewHolder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val vh = ZeusTransformUtils.preCheckCast(holder, AosRecyclerItemViewHolder::class.java, "com.byted.saas.video") as AosRecyclerItemViewHolder<Model>
            // Binds the model at the same position and records the holder so onViewRecycled or
            // recycle can later unbind it.
            vh.bind((ZeusTransformUtils.preCheckCast(vm.dataList.value!!, ListState::class.java, "com.byted.saas.video") as ListState<*>).data.let { ZeusTransformUtils.preCheckCast(it, List::class.java, "com.byted.saas.video") as List<Model> }[position], position)
            holderSet.add(vh as VH)
        }

        override fun getItemCount(): Int {
            // The item count is the size of the current data list, so notifications only reflect
            // changes that vm has already made to that list.
            return (ZeusTransformUtils.preCheckCast(vm.dataList.value!!, ListState::class.java, "com.byted.saas.video") as ListState<*>).data.let { ZeusTransformUtils.preCheckCast(it, List::class.java, "com.byted.saas.video") as List<*> }.size
        }

        /**
         * Unbinds every holder still bound and empties the set; onUnBind calls it, so views left
         * on screen are released too.
         */
        fun recycle() {
            for (vh in holderSet) {
                vh.unBind()
            }
            holderSet.clear()
        }
    }

    /**
     * Each state either starts work in vm or applies a finished result to the views. NEW shows the
     * loading state, optionally requests the skeleton and calls vm.initialLoad. INITIAL_LOAD and
     * START_REFRESH load with the refresh callback, while START_LOAD_MORE loads with the load-more
     * callback. The success, failure and CLEAR_DATA states go to the handlers below, and any other
     * state is ignored.
     */
    override fun onBind() {
        vm.dataList.observe(
            ZeusTransformUtils.preCheckCast(this, LifecycleOwner::class.java, "com.byted.saas.video") as LifecycleOwner,
            ZeusTransformUtils.preCheckCast(object : Observer<ListState<Model>> {
                override fun onChanged(t: ListState<Model>) {
                    when (t.state) {
                        ListState.State.NEW -> {
                            showInitLoading()
                            if (enableSkeleton()) {
                                vm.initialShowSkeleton()
                            }

                            vm.initialLoad()
                        }
                        ListState.State.INITIAL_LOAD -> {
                            // The initial load uses the same request and callback as a
                            // pull-to-refresh; only the INITIAL_SUCCESS and INITIAL_FAIL results
                            // tell them apart.
                            vm.loadData(true, vm.refreshCallback)
                        }
                        ListState.State.INITIAL_SUCCESS -> {
                            refreshSuccess()
                        }
                        ListState.State.START_REFRESH -> {
                            vm.loadData(true, vm.refreshCallback)
                        }
                        ListState.State.REFRESH_SUCCESS -> {
                            refreshSuccess()
                        }
                        ListState.State.REFRESH_FAIL -> {
                            refreshFail(false)
                        }
                        ListState.State.INITIAL_FAIL -> {
                            refreshFail(true)
                        }
                        ListState.State.START_LOAD_MORE -> {
                            vm.loadData(false, vm.loadMoreCallback)
                        }
                        ListState.State.LOAD_MORE_SUCCESS -> {
                            loadMoreSuccess()
                        }
                        ListState.State.LOAD_MORE_FAIL -> {
                            loadMoreFail()
                        }
                        ListState.State.CLEAR_DATA -> {
                            onClearData()
                        }
                        else -> {

                        }
                    }
                }
            }, Observer::class.java, "com.byted.saas.video") as Observer<ListState<Model>>
        )
    }

    /**
     * Jumps without animation; with no rows it does nothing visible.
     */
    fun recyclerViewToTop() {
        recyclerView?.scrollToPosition(0)
    }

    /**
     * Only asks vm; the grid is redrawn when the observer then receives CLEAR_DATA.
     */
    fun clearData() {
        vm.clearData()
    }

    /**
     * Resetting hides any error view left by an earlier failed initial load before loading again.
     */
    private fun showInitLoading() {
        statusView.reset()
    }

    /**
     * Rebinds everything because the rows removed by the clear are not reported as a range.
     */
    private fun onClearData() {
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    /**
     * Called from both the scroll preload and the load-more gesture; the request is issued only
     * when the observer sees START_LOAD_MORE.
     */
    override fun loadMore() {
        vm.loadMore()
    }

    /**
     * Load-more is enabled again first, since a previous no-more-data result may have finished the
     * footer. vm.tempData2ListForRefresh runs before the notify so the adapter reads dataList
     * after vm has updated it.
     */
    private fun refreshSuccess() {
        smartRefreshView?.setEnableLoadMore(true)
        vm.tempData2ListForRefresh()
        // The list is rebound on every refresh, an empty one too; it scrolls to the top only when
        // the refresh returned data.
        recyclerView?.adapter?.notifyDataSetChanged()
        // Scrolling to the top only happens when the refresh left at least one row.
        if (vm.dataSize() > 0) {
            recyclerView?.scrollToPosition(0)
        }

        // hasMore is passed as false when dataList has no value, although the !! on the line
        // before already requires a value.
        val data = (ZeusTransformUtils.preCheckCast(vm.dataList.value!!, ListState::class.java, "com.byted.saas.video") as ListState<*>).data.let { ZeusTransformUtils.preCheckCast(it, List::class.java, "com.byted.saas.video") as List<Model> }
        val dataList = ZeusTransformUtils.preCheckCast(vm.dataList.value, ListState::class.java, "com.byted.saas.video") as ListState<*>?
        onRefreshSuccess(data, if (dataList == null) false else dataList.hasMore)
    }

    /**
     * Default handling closes the header; with no more data it also marks the footer finished and
     * stops the footer from moving the content.
     */
    open fun onRefreshSuccess(data: List<Model>, hasMore: Boolean) {
        if (hasMore) {
            smartRefreshView?.finishRefresh()
        } else {
            smartRefreshView?.finishRefreshWithNoMoreData()
            smartRefreshView?.setEnableFooterTranslationContent(false)
        }
    }

    /**
     * The header is always closed. The status view changes only for a failed initial load; a
     * failed pull-to-refresh keeps the rows already shown.
     */
    private fun refreshFail(initial: Boolean) {
        smartRefreshView?.finishRefresh()

        if (initial) {
            // An errorCode of 12100 shows the AosNoMoreFeedErrorView set as error view 2; every
            // other code shows the network error view with its retry button.
            if ((ZeusTransformUtils.preCheckCast(vm.dataList.value, ListState::class.java, "com.byted.saas.video") as ListState<*>?)?.errorCode == 12100) {
                statusView.showError2()
            } else {
                statusView.showError()
            }
        }
        onRefreshFail(initial)
    }

    /**
     * vm.tempData2ListForLoadMore runs first so insertStart, insertCount and the data list
     * describe the rows just added. With insertStart 20 and insertCount 10, rows 20 to 29 are
     * announced as new rows.
     */
    private fun loadMoreSuccess() {
        vm.tempData2ListForLoadMore()
        val insertStart = (ZeusTransformUtils.preCheckCast(vm.dataList.value!!, ListState::class.java, "com.byted.saas.video") as ListState<*>).insertStart
        val insertCount = (ZeusTransformUtils.preCheckCast(vm.dataList.value!!, ListState::class.java, "com.byted.saas.video") as ListState<*>).insertCount
        recyclerView?.adapter?.notifyItemRangeInserted(insertStart, insertCount)
        recyclerView?.adapter?.notifyItemChanged(insertStart, insertCount)
        val data = (ZeusTransformUtils.preCheckCast(vm.dataList.value!!, ListState::class.java, "com.byted.saas.video") as ListState<*>).data.let { ZeusTransformUtils.preCheckCast(it, List::class.java, "com.byted.saas.video") as List<Model> }
        val dataList = ZeusTransformUtils.preCheckCast(vm.dataList.value, ListState::class.java, "com.byted.saas.video") as ListState<*>?
        onLoadMoreSuccess(insertStart, insertCount, data, if (dataList == null) false else dataList.hasMore)
    }

    /**
     * Default handling closes the footer, or with no more data marks it finished and stops it
     * moving the content, which also blocks later load-more gestures.
     */
    open fun onLoadMoreSuccess(insertStart: Int, insertCount: Int, data: List<Model>, hasMore: Boolean) {
        if (hasMore) {
            smartRefreshView?.finishLoadMore()
        } else {
            smartRefreshView?.finishLoadMoreWithNoMoreData()
            smartRefreshView?.setEnableFooterTranslationContent(false)
        }
    }

    /**
     * Closes the footer so the user can pull again, then runs the onLoadMoreFail hook; the rows
     * already shown stay as they are.
     */
    private fun loadMoreFail() {
        smartRefreshView?.finishLoadMore()
        onLoadMoreFail()
    }

    /**
     * Unbinds all holders the adapter still tracks; adapter must already exist, so initView must
     * have run.
     */
    override fun onUnBind() {
        adapter.recycle()
    }

    /**
     * Only stores the bundle; parseArguments here reads nothing from it.
     */
    override fun setArguments(arguments: Bundle?) {
        this.bundle = arguments
    }

    override fun parseArguments() {
    }
}
