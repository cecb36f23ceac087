/*
 * Sets the spacing around each RecyclerView item in getItemOffsets. With needTopPadding, adapter
 * positions 0 and 1 get padding on every side, with doubled top and bottom. Otherwise,
 * paddingScreen gives every item side padding and a doubled bottom gap. Without it, staggered-grid
 * and grid items get padding only on one side, chosen by the parity of their span index.
 */
package com.bytedance.awemeopen.apps.framework.c2feed.view

import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import kotlin.math.roundToInt

class C2PaddingDecoration constructor(val padding: Int, val needTopPadding: Boolean, val paddingScreen: Boolean) : RecyclerView.ItemDecoration() {

    companion object {
        private val TAG = "C2AwemeViewHolder"
        /**
         * Four dp converted to pixels with the system display metrics and rounded, so at a density
         * of 2.75 it gives 11 px.
         */
        val C2_PADDING = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).roundToInt()

    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val isC2Layout = needTopPadding
        if (isC2Layout) {
            val pos = parent.getChildAdapterPosition(view)
            // Only these two positions take this branch, and they return early, so the span rules
            // below never touch them; with padding 8 they get Rect(8, 16, 8, 16).
            if (pos == 0 || pos == 1) {
                outRect.set(Rect(padding, padding * 2, padding, padding * 2))
                return
            }
        }

        if (paddingScreen) {
            outRect.set(Rect(padding, 0, padding, padding * 2))
        } else {
            val lp = view.layoutParams
            if (lp is StaggeredGridLayoutManager.LayoutParams) {
                val sp = lp as StaggeredGridLayoutManager.LayoutParams
                if (sp != null) {
                    // Even span indexes get the gap on the right and odd ones on the left, so
                    // neighbouring spans meet with twice the padding between them. With padding 8,
                    // that is Rect(0, 0, 8, 16) and Rect(8, 0, 0, 16).
                    if (sp.spanIndex % 2 == 0) {
                        outRect.set(Rect(0, 0, padding, padding * 2))
                    } else {
                        outRect.set(Rect(padding, 0, 0, padding * 2))
                    }
                }
            }

            // Grid items follow the same parity rule. Layout params of any other type leave
            // outRect at the zero offsets set by the super call.
            val gp = if (lp is GridLayoutManager.LayoutParams) {
                lp as GridLayoutManager.LayoutParams
            } else {
                null
            }
            if (gp != null) {
                if (gp.spanIndex % 2 == 0) {
                    outRect.set(Rect(0, 0, padding, padding * 2))
                } else {
                    outRect.set(Rect(padding, 0, 0, padding * 2))
                }
            }
        }
    }
}
