/*
 * Tracks watch statistics for one series page: how long the page stays shown, time spent with
 * comments open, real play time that leaves out paused spans, and how many times the episode
 * finished. Each timer keeps a start timestamp in milliseconds, with 0 meaning not running. Start
 * calls set it, stop calls add the elapsed span to a total and clear it, and the getAndReset
 * methods or resetTimeState clear state between pages.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.light.helper

import com.bytedance.awemeopen.apps.framework.feed.series.light.model.SeriesLightParameters
import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.infra.base.log.AoLogger

class SeriesLightEventRecorder {
    val TAG = SeriesLightEventRecorder::class.java.simpleName
    // 停留统计
    var recordStayPageStartTime: Long = 0

    // 总共播放时间 but，播放暂停时，【不计时】，可以理解为实际看剧时间
    var playTotalRealTime: Long = 0

    // 评论停留统计
    var recordStayPageCommentStartTime: Long = 0
    var recordStayPageCommentTotalTime: Long = 0

    // 当前剧集播放完成状态下的循环的次数，每一次循环完成之后自增一
    var playRoundTimes = 0
    var isFirst = false
    var playStartTime: Long = 0

    fun onOneVideoPageDisapeear(
        feedGroupParameters: SeriesLightParameters,
        data: SeriesItemEntity
    ) {
    }

    fun onOneVideoPageShow(
        feedGroupParameters: SeriesLightParameters,
        data: SeriesItemEntity
    ) {
        recordStayPageStartTime = System.currentTimeMillis()
        AoLogger.d("RecommendPageTimeEventRecoder", "stay_page_count_begin")
    }

    /**
     * Returns the milliseconds since the stored start and clears it; a show at 1000 and a call at
     * 4000 returns 3000.
     */
    fun getAndResetStayPageTime(): Long {
        val time = System.currentTimeMillis() - recordStayPageStartTime
        recordStayPageStartTime = 0
        return time
    }

    fun onCommentOpen() {
        recordStayPageCommentStartTime = System.currentTimeMillis()
    }

    fun onCommentClose() {
        // A close with no matching open finds the start at 0 and is ignored; otherwise each
        // open/close pair adds to the total, so several openings on one page sum up.
        if (recordStayPageCommentStartTime == 0L) {
            return
        }
        recordStayPageCommentTotalTime += System.currentTimeMillis() - recordStayPageCommentStartTime
        recordStayPageCommentStartTime = 0
    }

    /**
     * Only closed spans are counted: a comment panel still open here is dropped, because its start
     * is cleared along with the total.
     */
    fun getAndResetStayPageCommentTime(): Long {
        val time = recordStayPageCommentTotalTime
        recordStayPageCommentStartTime = 0
        recordStayPageCommentTotalTime = 0
        return time
    }

    fun onPlayStart() {
        AoLogger.d(TAG, "onPlayStart")
        playStartTime = System.currentTimeMillis()
    }

    fun onPlayPause() {
        makePlayStateCalculated()
    }

    /**
     * Counts finished loops only; the play timer is not stopped, so real time keeps running across
     * loops until a pause or a read.
     */
    fun onPlayComplete() {
        playRoundTimes++
    }

    fun resetTimeState() {
        playRoundTimes = 0
        recordStayPageStartTime = 0
        recordStayPageCommentStartTime = 0
        recordStayPageCommentTotalTime = 0
        playTotalRealTime = 0
        playStartTime = 0
    }

    fun isInPlayingState(): Boolean {
        return playStartTime != 0L
    }

    /**
     * Adds the running span to playTotalRealTime, so a start at 2000 and a call at 5000 adds 3000.
     * A repeated pause finds the start at 0 and adds nothing.
     */
    fun makePlayStateCalculated() {
        AoLogger.d(TAG, "onPlayPause")
        if (playStartTime == 0L) {
            AoLogger.d(TAG, "not a start point")
            return
        }
        playTotalRealTime += System.currentTimeMillis() - playStartTime
        playStartTime = 0
    }

    /**
     * Closes the open span first so the total includes play up to now; the timer then stays
     * stopped until onPlayStart runs again.
     */
    fun getTotalPlayTimeInRealtime(): Long {
        AoLogger.d(TAG, "getTotalPlayTimeInRealtime")
        if (isInPlayingState()) {
            makePlayStateCalculated()
        }
        return playTotalRealTime
    }

    fun getCompleteTimes(): Int {
        return playRoundTimes
    }
}
