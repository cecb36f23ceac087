package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper

import android.os.SystemClock

import com.bytedance.awemeopen.infra.base.event.AoEvent

/**
 * Time spent on the feed page: counted from onFeedPageResume and reported with the caller's
 * extras (enter_from, vv_num) on onFeedPageStop. hasConsumeCount is the number of watched videos
 * already reported, so each report carries only the new ones.
 */
object VideoEventReportHelper {

    var hasConsumeCount: Int = 0

    private var resumeTime: Long = 0

    fun reset() {
        hasConsumeCount = 0
        resumeTime = 0
    }

    fun onFeedPageResume() {
        resumeTime = SystemClock.elapsedRealtime()
    }

    fun onFeedPageStop(extra: Map<String, Any>) {
        if (resumeTime == 0L) return
        val duration = SystemClock.elapsedRealtime() - resumeTime
        resumeTime = 0
        AoEvent.builder("stay_feed_page").apply {
            kv("duration", duration)
            extra.forEach { (key, value) -> kv(key, value) }
        }.build().flush()
    }
}
