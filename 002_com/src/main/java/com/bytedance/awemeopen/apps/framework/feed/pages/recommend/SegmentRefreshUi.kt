/*
 * Moves the selection highlight in the dialog's segment list to a position, redraws the old and
 * new rows, and scrolls there; it does nothing when the adapter is null.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend

/**
 * 用于统一刷新ui，更新选中的segment并滚动到该位置
 */
class SegmentRefreshUi(private val dialog: SeriesListChooseDialog) : (Int) -> Unit {
    override fun invoke(position: Int) {
        dialog.segmentListAdapter?.apply {
            val lastSelected = currentSelectedPosition
            currentSelectedPosition = position
            notifyItemChanged(lastSelected)
            notifyItemChanged(position)
            dialog.segmentList?.smoothScrollToPosition(position)
        }
    }
}
