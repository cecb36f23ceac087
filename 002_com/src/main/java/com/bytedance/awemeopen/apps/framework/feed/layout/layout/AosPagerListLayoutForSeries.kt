package com.bytedance.awemeopen.apps.framework.feed.layout.layout

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

import com.bytedance.awemeopen.apps.framework.framework.viewpager.SeriesFeedPagerListViewModel
import com.bytedance.awemeopen.domain.series.SeriesItemEntity

/**
 * Paged feed of series episodes. Adds to the pager list the start position chosen by the series
 * (initScrollToPointItem) and a transparent loading overlay that blocks touches while an unlock
 * or payment is pending.
 */
abstract class AosPagerListLayoutForSeries<VM : SeriesFeedPagerListViewModel>(context: Context) :
    AosPagerListLayout<SeriesItemEntity, VM>(context) {

    private var transparentLoading: FrameLayout? = null

    override fun setArguments(arguments: Bundle?) {
        bundle = arguments
    }

    override fun parseArguments() {}

    /** Index of the episode the feed starts at. */
    open fun initScrollToPointItem(): Int = 0

    /** A replaced list (the episode chooser, an unlock) moves to its own index instead. */
    override fun initScrollToPointItem(data: List<SeriesItemEntity>): Int {
        val jumpIndex = vm.takeJumpIndex() ?: return initScrollToPointItem()
        // Index 0 is not restored by the pager, so it is set once the pages are rebuilt.
        if (jumpIndex == 0) viewPager.post { setCurrentItem(0) }
        return jumpIndex
    }

    /** The series may not be shown: nothing more is loaded for it. */
    open fun isSeriesForbidden(): Boolean = false

    /** The loaded episodes end at the locked episode of a charged series: loading more waits for an unlock. */
    open fun isChargeAndCurrentPageLocker(): Boolean = false

    override fun onLoadMore() {
        if (isSeriesForbidden() || isChargeAndCurrentPageLocker()) {
            loadMoreLayout.resetLoadMoreState()
            return
        }
        super.onLoadMore()
    }

    fun showTransparentLoading() {
        if (transparentLoading != null) return
        val overlay = FrameLayout(context).apply {
            isClickable = true
            addView(ProgressBar(context), FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
            ))
        }
        addView(overlay, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        transparentLoading = overlay
    }

    fun dismissTransparentLoading() {
        transparentLoading?.let { removeView(it) }
        transparentLoading = null
    }
}
