/*
 * Drives a vertical ViewPager of item pages from an AosPagerListViewModel. onListState reacts to
 * each ListState by merging the waiting page with tempData2ListFor*, notifying the adapter and
 * updating the refresh, load-more and status views. Changes to selectedIndex go through
 * dispatchSelected, which selects and unselects holders. Pull-down and load-more gestures only
 * call the view model's start methods; START_LOAD_FORWARD is the only start state turned into a
 * load here. The adapter finds holders by their model, so selection can reach a page after the
 * data has changed.
 */
package com.bytedance.awemeopen.apps.framework.framework.viewpager

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtStatusView
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DoubleBallSwipeRefreshLayout
import com.bytedance.awemeopen.apps.framework.base.view.refresh.FeedSwipeRefreshLayout
import com.bytedance.awemeopen.apps.framework.base.view.refresh.ILoadMoreListener
import com.bytedance.awemeopen.apps.framework.base.view.refresh.LoadMoreFrameLayout
import com.bytedance.awemeopen.apps.framework.base.view.verticalviewPager.MultiTypePagerAdapter
import com.bytedance.awemeopen.apps.framework.base.view.verticalviewPager.VerticalViewPager
import com.bytedance.awemeopen.apps.framework.base.view.verticalviewPager.ViewPagerOnTouchListener
import com.bytedance.awemeopen.apps.framework.framework.AosBaseFragment
import com.bytedance.awemeopen.apps.framework.framework.datawithstate.ListState

/**
 * A vertical, paged list as a fragment: the view model's dataList states drive the first load,
 * pull-down (refresh or load-forward), load-more and the error state; its selectedIndex selects
 * the page holders. Subclasses give the view types and create the holders.
 */
abstract class AosPagerListFragment<Model, VM : AosPagerListViewModel<Model>> : AosBaseFragment<VM>(),
    DoubleBallSwipeRefreshLayout.OnRefreshListener,
    ILoadMoreListener {

    /** What pulling down the first page does. */
    enum class PullDownType {
        NONE,
        REFRESH,
        LOAD_FORWARD,
    }

    lateinit var viewPager: VerticalViewPager
    lateinit var refreshLayout: FeedSwipeRefreshLayout
    lateinit var loadMoreLayout: LoadMoreFrameLayout
    lateinit var statusView: DmtStatusView
    private lateinit var adapter: PagerItemAdapter
    /**
     * Read once from getPullDownType in initView; NONE also disables the refresh layout.
     */
    private var pullDownType = PullDownType.REFRESH

    /**
     * Any touch on the pager calls vm.setNoAction(false); the same instance is removed in
     * onUnBind.
     */
    private val viewPagerOnTouchListener = ViewPagerOnTouchListener { vm.setNoAction(false) }

    /** The page shown; setting it jumps there. */
    var currentItem: Int
        get() = viewPager.currentItem
        set(value) {
            // An equal index is skipped, and a change jumps without animation.
            if (viewPager.currentItem != value) viewPager.setCurrentItem(value, false)
        }

    override fun layoutRes(): Int = R.layout.aos_fragment_feed_pager

    override fun parseArguments(arguments: Bundle?) {}

    open fun getPullDownType(): PullDownType = PullDownType.REFRESH

    /** The index to open on after the first load. */
    open fun initScrollToPointItem(): Int = 0

    /** Whether a pull refresh goes back to the first item. */
    open fun resetCurrentWhenRefresh(): Boolean = true

    abstract fun aosItemViewType(index: Int, data: Model): Int

    abstract fun aosCreateViewHolder(parent: ViewGroup, viewType: Int): AosPagerItemViewHolder<Model>

    open fun feedSelected(position: Int, model: Model) {}

    open fun onFeedUnSelected(index: Int, model: Model) {}

    open fun onRefreshSuccess(list: List<Model>, hasForward: Boolean, hasMore: Boolean) {}

    open fun onRefreshFail(type: Boolean) {}

    open fun onLoadMoreSuccess(list: List<Model>, hasMore: Boolean, hasForward: Boolean) {}

    open fun onLoadMoreFail(type: Boolean) {}

    open fun onLoadForwardSuccess(list: List<Model>, hasForward: Boolean) {}

    open fun onLoadForwardFail() {}

    override fun initView() {
        statusView = findViewById(R.id.status_view)
        statusView.reset()
        viewPager = findViewById(R.id.feed_content_viewpager)
        viewPager.offscreenPageLimit = 1
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // A swipe changes the index through the view model rather than directly on the
                // holders; the holders are selected later in dispatchSelected.
                vm.updateCurrentIndex(position)
            }
        })
        adapter = PagerItemAdapter()
        viewPager.adapter = adapter
        viewPager.addViewPagerOnTouchListener(viewPagerOnTouchListener)
        refreshLayout = findViewById(R.id.feed_content_refresh)
        refreshLayout.setViewPager(viewPager)
        refreshLayout.setOnRefreshListener(this)
        pullDownType = getPullDownType()
        refreshLayout.isEnabled = pullDownType != PullDownType.NONE
        loadMoreLayout = findViewById(R.id.feed_content_load_more)
        loadMoreLayout.bind(viewPager, refreshLayout)
        loadMoreLayout.setLabel(javaClass.simpleName)
        loadMoreLayout.setLoadMoreListener(this)
    }

    override fun onBind() {
        vm.dataList.observe(viewLifecycleOwner) { onListState(it) }
        // Both observers rely on vm.currentData, which the list states change, so selection always
        // looks up holders in the latest data.
        vm.selectedIndex.observe(viewLifecycleOwner) { dispatchSelected(it) }
    }

    override fun onUnBind() {
        // Unbinds every mapped holder; unBind first unselects a selected one, so the current page
        // also gets onUnSelected.
        adapter.recycle()
        viewPager.removeViewPagerOnTouchListener(viewPagerOnTouchListener)
    }

    override fun onRefresh() {
        when (pullDownType) {
            PullDownType.REFRESH -> vm.startRefresh()
            PullDownType.LOAD_FORWARD -> vm.loadForward()
            // With no pull-down action, the spinner is simply stopped.
            PullDownType.NONE -> refreshLayout.refreshing = false
        }
    }

    override fun onLoadMore() {
        vm.startLoadMore()
    }

    private fun onListState(list: ListState<Model>) {
        when (list.state) {
            ListState.State.NEW -> {
                statusView.showLoading()
                // Unlike the grid list, a new pager list always starts loading by itself.
                vm.startRefresh()
            }
            ListState.State.INITIAL_SUCCESS, ListState.State.REFRESH_SUCCESS -> refreshSuccess(list)
            ListState.State.INITIAL_FAIL -> refreshFail(true)
            ListState.State.REFRESH_FAIL -> refreshFail(false)
            ListState.State.LOAD_MORE_SUCCESS -> {
                // hasMore decides whether the footer can load again or shows that the end has been
                // reached.
                if (list.hasMore) loadMoreLayout.resetLoadMoreState() else loadMoreLayout.showLoadMoreEmpty()
                vm.tempData2ListForLoadMore()
                // PagerAdapter has no range notifications, so the whole set is notified;
                // getItemPosition keeps pages whose models are still present.
                adapter.notifyDataSetChanged()
                onLoadMoreSuccess(list.data, list.hasMore, list.hasForward)
            }
            ListState.State.LOAD_MORE_FAIL -> {
                loadMoreLayout.resetLoadMoreState()
                onLoadMoreFail(false)
            }
            ListState.State.START_LOAD_FORWARD -> vm.loadForwardData(vm.loadForwardCallback)
            ListState.State.LOAD_FORWARD_SUCCESS -> {
                refreshLayout.refreshing = false
                // Once nothing lies before the first item, pull-down is switched off and stays off
                // until initView runs again.
                if (!list.hasForward) refreshLayout.isEnabled = false
                vm.tempData2ListForLoadForward()
                adapter.notifyDataSetChanged()
                // Items were added in front, so the pager jumps to the index the view model now
                // holds as current.
                viewPager.setCurrentItem(vm.currentIndex, false)
                onLoadForwardSuccess(list.data, list.hasForward)
            }
            ListState.State.LOAD_FORWARD_FAIL -> {
                refreshLayout.refreshing = false
                onLoadForwardFail()
            }
            ListState.State.DISLIKE_CURRENT -> {
                adapter.notifyDataSetChanged()
                // The item at the pager's index is now a different one, so that index is reported
                // to the view model again.
                vm.updateCurrentIndex(viewPager.currentItem, true)
            }
            ListState.State.DISCARD_AFTER_CURRENT -> {
                // Items after the current one are dropped in the view model before the adapter
                // recounts.
                vm.removeDataAfterIndex()
                adapter.notifyDataSetChanged()
            }
            else -> {}
        }
    }

    private fun refreshSuccess(list: ListState<Model>) {
        val isRefresh = list.state == ListState.State.REFRESH_SUCCESS
        refreshLayout.refreshing = false
        statusView.reset()
        vm.tempData2ListForRefresh()
        adapter.notifyDataSetChanged()
        // -1 for a refresh skips the first branch, so only the first load uses
        // initScrollToPointItem; e.g. a value of 5 opens on the sixth item.
        val initPos = if (isRefresh) -1 else initScrollToPointItem()
        if (initPos > 0) {
            viewPager.setCurrentItem(initPos, false)
            vm.updateCurrentIndex(initPos, true)
        } else if (!isRefresh || resetCurrentWhenRefresh()) {
            viewPager.setCurrentItem(0, false)
            // Posted so the index is reported after the pager has laid out the pages for the new
            // data.
            viewPager.post { vm.updateCurrentIndex(0, true) }
        }
        // In load-forward mode, pull-down turns off when the first page reports nothing before it.
        if (pullDownType == PullDownType.LOAD_FORWARD && !list.hasForward) {
            refreshLayout.isEnabled = false
        }
        if (list.hasMore) loadMoreLayout.resetLoadMoreState() else loadMoreLayout.showLoadMoreEmpty()
        onRefreshSuccess(list.data, list.hasForward, list.hasMore)
    }

    private fun refreshFail(isInitLoading: Boolean) {
        refreshLayout.refreshing = false
        if (isInitLoading) {
            // Error views are built only for a failed first load; a failed refresh keeps the items
            // and only stops the spinner.
            val builder = DmtStatusView.Builder.createDefaultBuilder(requireContext())
            builder.setErrorView(defaultNetErrorLayout(statusView).apply {
                findViewById<View>(R.id.retry_btn).setOnClickListener { vm.retry() }
                setForceDarkTheme()
            })
            builder.setErrorView2(AosNoMoreFeedErrorView(requireContext()))
            statusView.setBuilder(builder)
            // The list's errorCode chooses the no-more-feed view over the network error view.
            if (vm.dataList.value?.errorCode == NO_MORE_FEED_ERROR_CODE) statusView.showError2() else statusView.showError()
        }
        onRefreshFail(isInitLoading)
    }

    private fun dispatchSelected(index: Int) {
        // A negative index means no selection and is ignored.
        if (index < 0) return
        currentItem = index
        val data = vm.currentData
        val last = vm.lastSelectedIndex
        // The previous item is unselected only if its index still falls inside the current data,
        // which may have shrunk.
        if (last in data.indices) {
            // Holders are looked up by model, not by position, so the lookup still works after
            // items were inserted before them.
            adapter.getViewHolderByModel(data[last])?.unSelected()
            onFeedUnSelected(last, data[last])
        }
        if (index in data.indices) {
            val holder = adapter.getViewHolderByModel(data[index])
            if (holder != null) {
                holder.selected()
            } else {
                // The page may not be instantiated yet; select it once the pager has laid out.
                viewPager.post { adapter.getViewHolderByModel(data[index])?.selected() }
            }
            // feedSelected runs at once, even when the holder itself is only selected by the
            // posted call.
            feedSelected(index, data[index])
        }
    }

    /** Pages are views whose holder is kept in a tag; holders are found again by their model. */
    private inner class PagerItemAdapter : MultiTypePagerAdapter(requireContext()) {
        /**
         * Models are the keys, so equal models share one entry and the holder bound last wins.
         */
        private val holderMap = HashMap<Model, AosPagerItemViewHolder<Model>>()

        override fun getCount(): Int = vm.currentData.size

        override fun getItemViewType(position: Int): Int = aosItemViewType(position, vm.currentData[position])

        override fun getItemViewTypeForConvertView(convertView: View?): Int =
            convertView?.getTag(R.id.feed_pager_adapter_tag_type) as? Int ?: 0

        override fun getNotAllowedCachedViewType(): List<Int> = emptyList()

        override fun getView(position: Int, type: Int, convertView: View?, parent: ViewGroup?): View {
            val data = vm.currentData[position]
            @Suppress("UNCHECKED_CAST")
            val reused = convertView?.getTag(R.id.feed_pager_adapter_tag_holder) as? AosPagerItemViewHolder<Model>
            // A reused view brings back its holder through the tag; otherwise a new holder is
            // created and tagged with its type and with itself.
            val holder = reused ?: aosCreateViewHolder(parent!!, type).also {
                it.itemView.setTag(R.id.feed_pager_adapter_tag_type, type)
                it.itemView.setTag(R.id.feed_pager_adapter_tag_holder, it)
            }
            holderMap[data] = holder
            holder.bind(data, position)
            return holder.itemView
        }

        override fun unbindView(view: View?, position: Int) {
            @Suppress("UNCHECKED_CAST")
            val holder = view?.getTag(R.id.feed_pager_adapter_tag_holder) as? AosPagerItemViewHolder<Model> ?: return
            // The entry is removed using the holder's current data before unBind clears that data.
            holder.holderData?.let { holderMap.remove(it) }
            holder.unBind()
        }

        override fun getItemPosition(any: Any): Int {
            @Suppress("UNCHECKED_CAST")
            val holder = (any as? View)?.getTag(R.id.feed_pager_adapter_tag_holder) as? AosPagerItemViewHolder<Model>
            val index = holder?.holderData?.let { vm.currentData.indexOf(it) } ?: -1
            // Returning the index keeps a page whose model is still in the list; POSITION_NONE
            // makes the pager drop a page whose model is gone, e.g. after DISCARD_AFTER_CURRENT.
            return if (index >= 0) index else PagerAdapter.POSITION_NONE
        }

        fun getViewHolderByModel(model: Model): AosPagerItemViewHolder<Model>? = holderMap[model]

        fun recycle() {
            // unBind also unselects a selected holder, so leaving the page ends the current item's
            // selection.
            holderMap.values.forEach { it.unBind() }
            holderMap.clear()
        }
    }

    companion object {
        /** The server has no (more) items for this list at all. */
        private const val NO_MORE_FEED_ERROR_CODE = 12100
    }
}
