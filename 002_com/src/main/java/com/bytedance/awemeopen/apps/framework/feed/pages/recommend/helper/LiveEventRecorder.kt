/*
 * Measures how long a live preview cell stays on screen and reports that time, along with a show
 * event, through AosEventReporter. startRecordStayTime stores a monotonic start time. The duration
 * report first adds the elapsed span to a running total, sends the total only if it is positive,
 * and then clears it. The start time is shared state, so startRecordStayTime must be called before
 * the duration report. If it is not, the span is measured from zero (time since boot) or from the
 * previous stop.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper

import android.os.SystemClock

import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.servicesapi.livepreview.AoSimpleLiveModel

class LiveEventRecorder {

    private var stayStartTime = 0L
    /**
     * Total milliseconds gathered over one or more stops. It is cleared after each report that is
     * sent, or by resetRealStayTime.
     */
    private var realStayTime = 0L

    fun reportLiveSDKLiveWindowDurationAndResetTime(
        liveModel: AoSimpleLiveModel?,
        liveSdkLogExtra: String?,
    ) {
        stopRecordStayTime()
        // Nothing is reported when no time has gathered, for example when start and stop fall in
        // the same millisecond. In that case the total stays 0.
        if (realStayTime <= 0) return
        AosEventReporter.reportLiveSDKLiveWindowDuration(
            enterFrom = "draw_video_WITHIN_tt_video_immerse",
            enterMethod = "live_cell",
            eventPage = "click",
            authorUserId = liveModel?.userOpenId ?: "",
            roomId = liveModel?.roomId?.toString() ?: "",
            requestId = liveSdkLogExtra ?: "",
            liveReason = liveModel?.appId?.toString() ?: "",
            enterUserId = liveModel?.xiguaUid?.toString() ?: "",
            groupId = "sdk_video",
            value = realStayTime
        )
        resetRealStayTime()
    }

    fun reportLiveSDKLiveShow(
        sceneId: String,
        liveModel: AoSimpleLiveModel?,
        liveSdkLogExtra: String?,
    ) {
        AosEventReporter.reportLiveSDKLiveShow(
            enterFrom = "draw_video_WITHIN_tt_video_immerse",
            enterMethod = "live_cell",
            eventPage = "click",
            cellType = sceneId,
            subPosition = "live_cell",
            cardType = "draw",
            authorUserId = liveModel?.userOpenId ?: "",
            roomId = liveModel?.roomId?.toString() ?: "",
            reason = "",
            requestId = liveSdkLogExtra ?: "",
            liveReason =  liveModel?.appId?.toString() ?: "",
            enterUserId =  liveModel?.xiguaUid?.toString() ?: "",
            groupId = "sdk_video"
        )
    }

    fun resetRealStayTime() {
        realStayTime = 0
    }

    fun startRecordStayTime() {
        stayStartTime = SystemClock.elapsedRealtime()
    }

    private fun stopRecordStayTime() {
        val realStayTime = SystemClock.elapsedRealtime() - stayStartTime
        if (realStayTime > 0) {
            this.realStayTime += realStayTime
        }
        // The start time moves to the stop time, so a second stop without a new start adds only
        // the time since the first stop. For example, start at 1000 and stop at 3000 adds 2000;
        // stopping again at 3500 adds 500.
        stayStartTime = SystemClock.elapsedRealtime()
    }
}
