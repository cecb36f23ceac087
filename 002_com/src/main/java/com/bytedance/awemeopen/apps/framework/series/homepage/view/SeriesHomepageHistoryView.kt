/*
 * Shows a horizontal row of history albums, with a skeleton placeholder while data loads. The
 * constructor inflates the layout and wires a horizontal LinearLayoutManager, the history
 * decoration and one adapter. Callers pass the channel flag and click listener through to that
 * adapter, call showLoading, then call updateData with the result. updateData always ends the
 * skeleton, and it hides the whole view when the list is empty, so an empty history takes no
 * space.
 */
package com.bytedance.awemeopen.apps.framework.series.homepage.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.series.homepage.adapter.AosSeriesHomepageHistoryAdapter
import com.bytedance.awemeopen.apps.framework.series.homepage.adapter.ISeriesClickListener
import com.bytedance.awemeopen.apps.framework.series.homepage.adapter.SeriesHomepageHistoryDecoration
import com.bytedance.awemeopen.apps.framework.series.homepage.skeleton.SkeletonViewGroup
import com.bytedance.awemeopen.domain.series.OpenAlbumInfo

class SeriesHomepageHistoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var historySkeletonGroup: SkeletonViewGroup? = null
    private var rootLayout: ViewGroup? = null

    private val tvTitle: TextView
    private val rvHistory: RecyclerView
    private var historyAdapter: AosSeriesHomepageHistoryAdapter? = null

    init {
        inflate(context, R.layout.aos_series_homepage_history_view,this)

        rootLayout = findViewById(R.id.history_root_layout)
        historySkeletonGroup = findViewById(R.id.history_skeletonGroup)
        historySkeletonGroup?.releaseDetachWindow = false
        tvTitle = findViewById(R.id.tv_series_homepage_title)
        rvHistory = findViewById(R.id.recyclerview_history)

        if (rvHistory != null) {
            // Items run left to right in adapter order, not reversed.
            rvHistory.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            rvHistory.addItemDecoration(SeriesHomepageHistoryDecoration())
        }

        // One adapter is created per view, and the setters below only forward to it.
        historyAdapter = AosSeriesHomepageHistoryAdapter(context)
        rvHistory?.adapter = historyAdapter
    }

    fun setIsSeriesChannel(isSeriesChannel: Boolean) {
        // The adapter decides how this flag changes its rows; this view only stores it there.
        this.historyAdapter?.isSeriesChannel = isSeriesChannel
    }

    fun setSeriesClickListener(seriesClickListener: ISeriesClickListener) {
        this.historyAdapter?.setSeriesClickListener(seriesClickListener)
    }

    fun showLoading() {
        // The view is shown before the skeleton starts, so the placeholder appears even after an
        // earlier empty result had set it GONE.
        visibility = VISIBLE
        historySkeletonGroup?.startAnimation()
    }

    fun updateData(datas: List<OpenAlbumInfo>) {
        // The skeleton is finished on every call, including the empty case. An empty list leaves
        // the view GONE, and the adapter keeps its previous rows. A non-empty list makes the view
        // VISIBLE and hands the rows to the adapter.
        historySkeletonGroup?.finishAnimation()
        if (datas.isEmpty()) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        historyAdapter?.updateData(datas)
    }

}
