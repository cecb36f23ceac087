/*
 * Accumulates how long an ad item stays on screen using the elapsed-realtime clock.
 * startRecordStayTime marks a start, and reportAdWindowDurationAndResetTime adds the span since
 * then, restarts the mark and returns the total.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper

import android.os.SystemClock

import com.bytedance.awemeopen.bizmodels.feed.Aweme

class FitContainerAdEventRecorder {
    private val TAG = "FitContainerAdEventReco"

    private var realStayTime: Long = 0L
    private var stayStartTime: Long = 0L

    fun reportAdShow(aweme: Aweme, source: String?) {
    }

    fun reportAdClick(aweme: Aweme) {
    }

    fun reportAdWindowDurationAndResetTime(aweme: Aweme, source: String?): Long {
        stopRecordStayTime()
        val stayTime = realStayTime
        // A total of zero or less returns 0 without a reset, although the start mark has already
        // been restarted.
        if (stayTime <= 0) {
            return 0
        }
        resetRealStayTime()
        return stayTime
    }

    fun resetRealStayTime() {
        realStayTime = 0L
    }

    fun startRecordStayTime() {
        stayStartTime = SystemClock.elapsedRealtime()
    }

    private fun stopRecordStayTime() {
        val curTime = SystemClock.elapsedRealtime() - stayStartTime
        if (curTime > 0) {
            realStayTime += curTime
        }
        stayStartTime = SystemClock.elapsedRealtime()
    }
}
