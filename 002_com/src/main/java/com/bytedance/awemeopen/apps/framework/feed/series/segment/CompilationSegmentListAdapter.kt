/*
 * Lists segment ranges, one row per CompilationSegmentItem, and sends each row's click to one
 * callback. Each holder gets its own copy of the callback when it is created. A row is highlighted
 * when its position equals currentSelectedPosition at bind time.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.segment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.series.model.CompilationSegmentItem

class CompilationSegmentListAdapter(val data: List<CompilationSegmentItem>) :
    RecyclerView.Adapter<CompilationSegmentViewHolder>() {
    /**
     * Index of the highlighted row. The adapter never changes it, so callers set it and rebind to
     * move the highlight.
     */
    var currentSelectedPosition = 0

    private var onItemClickListener: ((Long, Long, Int, Int) -> Unit)? = null

    fun setOnItemClickListener(onItemClickListener: (Long, Long, Int, Int) -> Unit) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompilationSegmentViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.compilation_segment_list_item, null)
        return CompilationSegmentViewHolder(view).apply {
            // Copied only when a holder is created, so a listener set after holders exist does not
            // reach those holders.
            onItemClickListener = this@CompilationSegmentListAdapter.onItemClickListener
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: CompilationSegmentViewHolder, position: Int) {
        holder.onBind(data[position], currentSelectedPosition, position)
    }
}
