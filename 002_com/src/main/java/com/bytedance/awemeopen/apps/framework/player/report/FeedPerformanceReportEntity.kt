package com.bytedance.awemeopen.apps.framework.player.report

import android.os.SystemClock

/** One timing of "from the user's action to the first video frame", opened by FeedPerformanceReporter. */
class FeedPerformanceReportEntity(val reportEntranceType: String) {
    private val startTime = SystemClock.elapsedRealtime()

    /** Milliseconds from the start to the first frame, once processFirstFrameCost ran. */
    var firstFrameCost: Long = 0
        private set

    /** Index of the item the timing is for. */
    var position: Int = 0

    /** The first frame was shown now: records the time since the start. */
    fun processFirstFrameCost() {
        firstFrameCost = SystemClock.elapsedRealtime() - startTime
    }
}
