/*
 * Handles a segment tap in the series chooser. It ignores taps while a segment is loading,
 * highlights the tapped segment at once, records it on the dialog, then asks the dialog to scroll
 * to that segment's episodes.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend

import com.bytedance.awemeopen.apps.framework.feed.series.segment.CompilationSegmentListAdapter
import com.volcengine.zeus.transform.ZeusTransformUtils

import kotlin.jvm.functions.Function0

/**
 * 用于处理在剧集选择中点击segment
 */
class SegmentClickListener(
    private val dialog: SeriesListChooseDialog,
    private val adapter: CompilationSegmentListAdapter,
    private val refreshUI: SegmentRefreshUi,
) : (Long, Long, Int, Int) -> Unit {
    override fun invoke(index: Long, totalCount: Long, position: Int, segmentPosition: Int) {
        if (dialog.isLoadingSegment) return
        // Saved before the highlight moves, so the callback passed below can re-highlight this
        // earlier segment whenever the dialog invokes it.
        val lastPosition = adapter.currentSelectedPosition
        refreshUI(segmentPosition)
        dialog.segmentClickedPosition = segmentPosition
        dialog.scrollToEpisodeAndUpdateFlowForSegment(
            segmentPosition,
            index,
            ZeusTransformUtils.preCheckCast({ refreshUI(lastPosition) }, Function0::class.java, "com.byted.saas.video") as () -> Unit
        )
    }
}
