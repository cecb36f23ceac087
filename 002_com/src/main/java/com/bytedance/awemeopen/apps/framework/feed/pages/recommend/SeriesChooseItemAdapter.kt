package com.bytedance.awemeopen.apps.framework.feed.pages.recommend

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.series.SeriesFeedFeedViewModel
import com.bytedance.awemeopen.apps.framework.profile.works.SeriesChooseItemViewHolder
import com.bytedance.awemeopen.domain.series.SeriesItemEntity

/**
 * The episodes of the choose dialog: one run of consecutive pages of the current series.
 */
class SeriesChooseItemAdapter(
    private val vm: SeriesFeedFeedViewModel,
    private val listener: SeriesListChooseDialog.OnItemClickListener
) : RecyclerView.Adapter<SeriesChooseItemViewHolder>() {

    var data: List<SeriesItemEntity> = emptyList()
        private set

    fun setData(list: List<SeriesItemEntity>) {
        data = list
        notifyDataSetChanged()
    }

    /** The first server page shown, 0 when empty. */
    fun getFirstPageInAdapter(): Int = data.firstOrNull()?.belongToPage ?: 0

    /** The last server page shown, 0 when empty. */
    fun getLastPageInAdapter(): Int = data.lastOrNull()?.belongToPage ?: 0

    /** The position of the episode [seq], or -1. */
    fun indexOfSeq(seq: Int): Int = data.indexOfFirst { it.episodeSeq == seq }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeriesChooseItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.aos_series_choose_item, parent, false)
        return SeriesChooseItemViewHolder(vm, view, listener)
    }

    override fun onBindViewHolder(holder: SeriesChooseItemViewHolder, position: Int) {
        holder.bind(data[position], position)
    }

    override fun onViewRecycled(holder: SeriesChooseItemViewHolder) {
        holder.unBind()
    }

    override fun getItemCount(): Int = data.size
}
