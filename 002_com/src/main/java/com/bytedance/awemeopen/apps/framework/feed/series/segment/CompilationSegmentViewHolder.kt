/*
 * Draws one segment range as a text label and reports clicks on it. onBind marks the row selected
 * when its position matches the selected index, and that flag sets both the text colour and
 * whether the underline shows. A click sends the item's start, end and count, plus the row
 * position, to the listener the adapter assigned.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.segment

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.series.model.CompilationSegmentItem

class CompilationSegmentViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
    var onItemClickListener: ((Long, Long, Int, Int) -> Unit)? = null

    fun onBind(item: CompilationSegmentItem, currentSelectedPosition:Int,  pos: Int) {
        if (itemView.context != null) {
            val root: ConstraintLayout = itemView.findViewById(R.id.compilation_segment_item_root)
            val itemTv: AppCompatTextView = itemView.findViewById(R.id.compilation_segment_item_tv)
            val line = itemView.findViewById<View>(R.id.compilation_segment_item_line)
            root.isSelected = currentSelectedPosition == pos
            val start = item.start
            val end = item.end
            // end is exclusive. Start 10 and end 13 shows "10-12", while start 10 and end 11 shows
            // just "10".
            if (start != end - 1) {
                itemTv.text = "$start-${end - 1}"
            } else {
                itemTv.text = "$start"
            }
            itemTv.setTextColor(
                if (root.isSelected) Color.parseColor("#E5FFFFFF") else Color.parseColor(
                    "#80FFFFFF"
                )
            )
            // The line keeps its space in the layout but is fully transparent on unselected rows.
            line.alpha = if (root.isSelected) 1f else 0f
            root.setOnClickListener {
                onItemClickListener?.invoke(start, end, item.count, pos)
                // Only this row is marked here. Other rows keep their selected state until they
                // are rebound.
                root.isSelected = true
            }
        }
    }
}
