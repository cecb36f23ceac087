/*
 * Adds horizontal spacing around history cards: 12 dp before the first item, 12 dp after the last
 * item, and 8 dp between neighbours. Each item carries the gap on its right side, and the last
 * item carries the 12 dp end margin instead.
 */
package com.bytedance.awemeopen.apps.framework.series.homepage.adapter

import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.roundToInt

class SeriesHomepageHistoryDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // This is RecyclerView.NO_POSITION (-1) for a view with no adapter position. That value
        // falls to the else branch unless the adapter is empty, where itemCount - 1 is also -1 and
        // the last-item branch matches.
        val position = parent.getChildAdapterPosition(view)
        // Branches are checked in order. With a single item, position 0 takes the first case and
        // gets 8 dp on the right, not 12.
        when (position) {
            0 -> {
                // Converted with the system display metrics. At density 2.0, 12 dp is 24 px and 8
                // dp is 16 px.
                outRect.left = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    12F, Resources.getSystem().displayMetrics
                ).roundToInt()
                outRect.right = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    8F, Resources.getSystem().displayMetrics
                ).roundToInt()
            }

            (parent.adapter?.itemCount ?: 0) - 1 -> {
                outRect.left = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    0F, Resources.getSystem().displayMetrics
                ).roundToInt()
                outRect.right = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    12F, Resources.getSystem().displayMetrics
                ).roundToInt()
            }

            else -> {
                outRect.left = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    0F, Resources.getSystem().displayMetrics
                ).roundToInt()
                outRect.right = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    8F, Resources.getSystem().displayMetrics
                ).roundToInt()
            }
        }
    }
}
