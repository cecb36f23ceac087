/*
 * Bottom dialog for picking an episode of the current series. onCreate derives the episode count
 * from the current item's latestSeq, builds one segment per page of episodes and a three-column
 * grid, then opens on the page of the current episode. Segment clicks end in
 * scrollToEpisodeAndUpdateFlowForSegment, which asks the view model to load a missing page before
 * changeDataAndScroll swaps the grid's data; isLoadingSegment and segmentClickedPosition hold that
 * state. While the dialog is open, lock updates from the view model redraw the grid, and onStop
 * removes that observer and reports the close.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.series.SeriesFeedFeedViewModel
import com.bytedance.awemeopen.apps.framework.feed.series.model.CompilationSegmentItem
import com.bytedance.awemeopen.apps.framework.feed.series.segment.CompilationSegmentListAdapter
import com.bytedance.awemeopen.apps.framework.feed.widget.PocketRefreshHeader
import com.bytedance.awemeopen.apps.framework.feed.widget.PocketRefreshLayout
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.CommonBottomDialog
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.IAosBottomSheetCallback
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithRefresh
import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.domain.series.SeriesAlbumLockInfo
import java.util.HashMap
import kotlin.math.ceil
import kotlin.math.min

/**
 * The episode chooser of the series feed: a row of segments of [PAGE_SIZE] episodes (one server
 * page each) above a grid of the episodes of the loaded pages around the chosen one. Pulling the
 * grid at either end loads the neighbouring page (SeriesRefreshListener, SeriesLoadMoreListener).
 */
class SeriesListChooseDialog(
    activity: Activity,
    val vm: SeriesFeedFeedViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val bottomSheetCallback: IAosBottomSheetCallback,
    listener: OnItemClickListener
) : CommonBottomDialog(activity) {

    interface OnItemClickListener {
        fun onItemClick(seriesItemEntity: SeriesItemEntity)
    }

    /**
     * Built with the dialog and kept for its whole life; page changes only swap its data.
     */
    val seriesChooseItemAdapter = SeriesChooseItemAdapter(vm, listener)
    var segmentListAdapter: CompilationSegmentListAdapter? = null
        private set
    var segmentList: RecyclerView? = null
        private set
    var refreshLayout: PocketRefreshLayout? = null
        private set
    private var episodeList: RecyclerView? = null

    /** Number of segments (server pages) of the current series. */
    var segmentCount = 0
        private set

    /** A segment's page is being requested; segment clicks wait for it. */
    var isLoadingSegment = false
        private set

    /**
     * The page the grid shows; set on open and by every changeDataAndScroll.
     */
    var segmentClickedPosition = 0

    /** Lock changes (an unlock while the dialog is open) redraw the lock marks. */
    private val lockObserver = Observer<HashMap<Long, SeriesAlbumLockInfo>> { seriesChooseItemAdapter.notifyDataSetChanged() }

    override fun getLayoutId(): Int = R.layout.aos_dialog_series_list_choose

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The item at currentIndex unless it is an ad, else the first item of the current series.
        // With neither, latest is 0 and no segments are made.
        val current = vm.dataList.value?.data?.getOrNull(vm.currentIndex)?.takeIf { !it.isAd }
            ?: vm.listOfCurrentSeries().firstOrNull()
        val latest = (current?.latestSeq ?: 0L).toInt()
        // Segments are rounded up: 65 episodes give ceil(65 / 30.0) = 3.
        segmentCount = ceil(latest / PAGE_SIZE.toDouble()).toInt()

        findViewById<TextView>(R.id.series_choose_title)?.text = titleOf(current, latest)

        val segments = (0 until segmentCount).map {
            val start = it * PAGE_SIZE + 1L
            // end is exclusive. With 65 episodes, segment 0 runs from 1 until 31 (30 episodes) and
            // segment 2 from 61 until 66 (5 episodes).
            val end = min((it + 1) * PAGE_SIZE, latest) + 1L
            CompilationSegmentItem(it, start, end, (end - start).toInt(), segmentCount)
        }
        val segmentAdapter = CompilationSegmentListAdapter(segments)
        segmentListAdapter = segmentAdapter
        // The same SegmentRefreshUi serves the opening page below and later segment clicks.
        val refreshUi = SegmentRefreshUi(this)
        segmentAdapter.setOnItemClickListener(SegmentClickListener(this, segmentAdapter, refreshUi))
        segmentList = findViewById<RecyclerView>(R.id.series_choose_segment_list)?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(SegmentItemDecoration())
            adapter = segmentAdapter
        }

        episodeList = findViewById<RecyclerView>(R.id.series_choose_episode_list)?.apply {
            layoutManager = GridLayoutManager(context, SPAN_COUNT)
            adapter = seriesChooseItemAdapter
        }
        refreshLayout = findViewById<PocketRefreshLayout>(R.id.series_choose_refresh_layout)?.apply {
            setRefreshHeader(PocketRefreshHeader(context))
            setOnRefreshListener(SeriesRefreshListener(this, this@SeriesListChooseDialog))
            setOnLoadMoreListener(SeriesLoadMoreListener(this, this@SeriesListChooseDialog))
        }

        // The view model's sequence wins when it is positive, then the item's own sequence, then
        // 1.
        val seq = vm.currentSeqInSeries.takeIf { it > 0 } ?: current?.episodeSeq ?: 1
        // seq 61 gives page 2. The upper bound is kept at least 0, so that with no segments
        // coerceIn does not get a max below its min and throw.
        val page = ((seq - 1) / PAGE_SIZE).coerceIn(0, (segmentCount - 1).coerceAtLeast(0))
        segmentClickedPosition = page
        refreshUi(page)
        changeDataAndScroll(page, seq, false)

        // onOpen here pairs with onClose in onStop.
        setOnShowListener { bottomSheetCallback.onOpen() }
        // The owner is passed in rather than being this dialog, so the observer is removed
        // explicitly in onStop.
        vm.seriesLockInfoUpdateLiveData.observe(lifecycleOwner, lockObserver)
    }

    override fun onStop() {
        super.onStop()
        vm.seriesLockInfoUpdateLiveData.removeObserver(lockObserver)
        bottomSheetCallback.onClose()
    }

    private fun titleOf(item: SeriesItemEntity?, latest: Int): String {
        // Without album info the title is the series name, or empty when there is no item.
        val albumInfo = item?.openAlbumInfo?.albumInfo ?: return item?.seriesName ?: ""
        // While fewer episodes are out than the total, the title says updated to latest; otherwise
        // it gives the total.
        val count = if (albumInfo.latestSeqsCount < albumInfo.seqsCount) {
            context.getString(R.string.aos_series_update_to_episode_with_dot).format(latest)
        } else {
            context.getString(R.string.aos_series_total_episode_with_dot).format(albumInfo.seqsCount)
        }
        return (albumInfo.title ?: "") + count
    }

    /**
     * Shows the loaded run of pages around [page] and scrolls to the episode [episodeSeq]
     * (smoothly with [smooth]); the segment row follows the page.
     */
    fun changeDataAndScroll(page: Int, episodeSeq: Int, smooth: Boolean) {
        // The run may span several pages, so positions are looked up by sequence, not computed
        // from the page.
        val list = vm.getContinuousDataForCurrentPage(vm.currentSeriesId, page)
        seriesChooseItemAdapter.setData(list)
        // A sequence not in the list scrolls to position 0.
        val position = seriesChooseItemAdapter.indexOfSeq(episodeSeq).coerceAtLeast(0)
        if (list.isNotEmpty()) {
            episodeList?.let {
                if (smooth) it.smoothScrollToPosition(position) else it.scrollToPosition(position)
            }
        }
        // Set even when the list came back empty.
        segmentClickedPosition = page
    }

    /**
     * A segment was chosen: shows its page, starting at the episode [index], loading the page first
     * when it has not been loaded. [onFail] restores the previous segment when loading fails.
     */
    fun scrollToEpisodeAndUpdateFlowForSegment(segmentPosition: Int, index: Long, onFail: () -> Unit) {
        // A page counts as loaded when at least one item of it is in the run returned for it.
        val loaded = vm.getContinuousDataForCurrentPage(vm.currentSeriesId, segmentPosition)
            .any { it.belongToPage == segmentPosition }
        if (loaded) {
            changeDataAndScroll(segmentPosition, index.toInt(), false)
            return
        }
        // Cleared in both callbacks. Success ignores the returned data and re-reads the run from
        // the view model.
        isLoadingSegment = true
        vm.loadSegmentData(segmentPosition, object : ListCallbackWithRefresh<SeriesItemEntity> {
            override fun onSuccess(data: List<SeriesItemEntity>, hasMore: Boolean, isFirstTimeLoadRefresh: Boolean) {
                isLoadingSegment = false
                changeDataAndScroll(segmentPosition, index.toInt(), false)
            }

            override fun onFail(e: Exception?, errorCode: Int) {
                isLoadingSegment = false
                // Only the caller's restore runs; the grid keeps what it was showing.
                onFail()
            }
        })
    }

    companion object {
        private const val PAGE_SIZE = 30
        private const val SPAN_COUNT = 3
    }
}
