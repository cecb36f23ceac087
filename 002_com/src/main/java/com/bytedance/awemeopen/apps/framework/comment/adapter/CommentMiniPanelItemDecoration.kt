package com.bytedance.awemeopen.apps.framework.comment.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of the horizontal emoji strip above the comment input: a gap between emoji and at both
 * ends, wider in landscape.
 */
class CommentMiniPanelItemDecoration(private val isLandscape: Boolean) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val density = parent.resources.displayMetrics.density
        val gap = ((if (isLandscape) LANDSCAPE_GAP_DP else PORTRAIT_GAP_DP) * density).toInt()
        val position = parent.getChildAdapterPosition(view)
        outRect.left = if (position == 0) gap else gap / 2
        outRect.right = if (position == (parent.adapter?.itemCount ?: 0) - 1) gap else gap / 2
    }

    companion object {
        private const val PORTRAIT_GAP_DP = 12
        private const val LANDSCAPE_GAP_DP = 16
    }
}
