/*
 * Adds spacing around single-span cells of a list laid out by GridLayoutManager. The first and
 * last columns get a 16dp outer gutter, and the middle column gets equal gaps on both sides. Every
 * cell also gets a 6dp top and bottom margin. All dp values are converted with the system display
 * metrics rather than the view's context. Views outside a GridLayoutManager, and cells spanning
 * more than one column, are left without offsets.
 */
package com.bytedance.awemeopen.apps.framework.series.homepage.view

import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.roundToInt

class AosSeriesCommonDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    /**
     * 2.5dp rounded to whole pixels, used as the inner gap beside the two outer columns; at
     * density 2.0 this gives 5px.
     */
    val dividerWidth1 = Resources.getSystem().run {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            2.5f,
            this.displayMetrics
        )
    }.roundToInt()

    /**
     * 9.5dp rounded to pixels, applied to both sides of span index 1; at density 2.0 this gives
     * 19px.
     */
    val dividerWidth2 = Resources.getSystem().run {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            9.5f,
            this.displayMetrics
        )
    }.roundToInt()

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        val layoutParams = view.layoutParams as? GridLayoutManager.LayoutParams ?: return
        val spanCount = layoutManager.spanCount
        // Only single-span cells are offset; a header whose spanSize equals spanCount returns here
        // with outRect left as RecyclerView passed it.
        if (layoutParams.spanSize != 1) return

        // spanIndex 0 is treated as the left column, 1 as the middle, and any higher index as the
        // right column with a 16dp outer right edge.
        when (layoutParams.spanIndex) {
            0 -> {
                outRect.left = Resources.getSystem().run {
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        16f,
                        this.displayMetrics
                    )
                }.roundToInt()
                outRect.right = dividerWidth1
            }
            1 -> {
                outRect.left = dividerWidth2
                outRect.right = dividerWidth2
            }
            else -> {
                outRect.left = dividerWidth1
                outRect.right = Resources.getSystem().run {
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        16f,
                        this.displayMetrics
                    )
                }.roundToInt()
            }
        }

        // Both the top and bottom get 6dp, so cells in adjacent rows end up 12dp apart.
        outRect.top = Resources.getSystem().run {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                6f,
                this.displayMetrics
            )
        }.roundToInt()
        outRect.bottom = Resources.getSystem().run {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                6f,
                this.displayMetrics
            )
        }.roundToInt()
    }
}
