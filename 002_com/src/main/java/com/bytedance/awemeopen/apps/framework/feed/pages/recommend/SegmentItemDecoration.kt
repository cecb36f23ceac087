/*
 * Adds a fixed left gap before every segment item except the one at adapter position 0, so spacing
 * appears only between items.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend

import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.roundToInt

/**
 * Segment之间的间隔实现
 */
class SegmentItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        // 从第一个item之后，所有item都加一个间隔
        if (parent.getChildAdapterPosition(view) != 0) {
            // 6 dp is converted with the system display metrics, not the view's context; at
            // density 2.0 this is 12 px, and at 2.75 it is 16.5, which rounds to 17.
            outRect.left =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    6f,
                    Resources.getSystem().displayMetrics
                ).roundToInt()
        }
    }
}
