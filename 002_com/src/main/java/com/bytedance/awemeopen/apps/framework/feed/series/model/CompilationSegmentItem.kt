package com.bytedance.awemeopen.apps.framework.feed.series.model

/**
 * 每个分集对应的视频区间信息
 */
data class CompilationSegmentItem(
    var position: Int = 0,
    var start: Long = 0L,
    var end: Long = 0L,
    var count: Int = 0,
    var segmentCount: Int = 0
)
