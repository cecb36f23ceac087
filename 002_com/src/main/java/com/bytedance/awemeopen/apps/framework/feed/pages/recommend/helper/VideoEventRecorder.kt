/*
 * Tracks one video's timings with System.currentTimeMillis: the page stay, the comment panel time
 * summed over its opens, the play time summed over play and pause spans, and completed play
 * rounds. A start field of 0 means nothing is running, so each closing call does nothing without a
 * matching start. The andReset getters return their totals and clear them. totalPlayTimeInRealtime
 * first adds any running play span and ends it. resetTimeState zeroes every field except isFirst.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper

import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.infra.base.log.AoLogger

/**
 * 统计用户单个视频浏览时最为关键的事件诸如:
 *
 * 1.视频播放时长
 *
 * 2.视频操作事件
 *
 */
class VideoEventRecorder {

    val TAG = VideoEventRecorder::class.java.simpleName
    var isFirst: Boolean = false
        /**
         * Renamed on the JVM so the getter does not clash with the isFirst() function below.
         */
        @JvmName("isFirstValue") get

    /** The call form some presenters use. */
    fun isFirst(): Boolean = isFirst

    // 播放轮次
    var playRoundTimes = 0

    // 整个视频页面的停留开始时间
    var recordStayPageStartTime: Long = 0
    var recordStayPageCommentStartTime: Long = 0

    // 评论停留总时长
    var recordStayPageCommentTotalTime: Long = 0

    // 当前视频真实总播放时间的统计
    var playTotalRealTime: Long = 0
    var playStartTime: Long = 0

    fun onOneVideoPageShow(
        feedGroupParameters: AosFeedGroupParameters,
        data: FeedItemEntity
    ) {
        //埋点
        recordStayPageStartTime = System.currentTimeMillis()
        AoLogger.d("RecommendPageTimeEventRecoder", "stay_page_count_begin")
    }

    fun onOneVideoPageDisapeear(
        feedGroupParameters: AosFeedGroupParameters,
        data: FeedItemEntity
    ) {
    }


    /**
     * Returns the ms since onOneVideoPageShow and clears the start, so a second read gives 0; e.g.
     * shown at 1000 and read at 4000 gives 3000.
     */
    val andResetStayPageTime: Long get() {
        if (recordStayPageStartTime == 0L) {
            return 0L
        }
        val time = (System.currentTimeMillis() - recordStayPageStartTime)
        recordStayPageStartTime = 0
        return time
    }

    fun onCommentOpen() {
        recordStayPageCommentStartTime = System.currentTimeMillis()
    }

    fun onCommentClose() {
        if (recordStayPageCommentStartTime == 0L) {
            return
        }
        val time = (System.currentTimeMillis() - recordStayPageCommentStartTime)
        // Spans add up: opens of 2000 and 1500 ms give 3500.
        recordStayPageCommentTotalTime += time
        recordStayPageCommentStartTime = 0L
    }

    /**
     * An open span is dropped rather than counted, as only its start is cleared.
     */
    val andResetStayPageCommentTime: Long get() {
        val time = recordStayPageCommentTotalTime
        recordStayPageCommentStartTime = 0L
        recordStayPageCommentTotalTime = 0L
        return time
    }


    fun onPlayStart() {
        AoLogger.d(TAG, "onPlayStart")
        // A second call without a pause restarts the span and loses the time since the first.
        playStartTime = System.currentTimeMillis();

    }


    /**
     * 视频由【播放状态】变成【非播放态】时，累计本次播放时长
     */
    fun onPlayPause() {
        makePlayStateCalculated()
    }

    fun onPlayComplete() {
        this.playRoundTimes++
    }

    // 重置所有计时状态
    fun resetTimeState() {
        this.playRoundTimes = 0
        this.recordStayPageStartTime = 0
        this.recordStayPageCommentStartTime = 0
        this.recordStayPageCommentTotalTime = 0
        this.playTotalRealTime = 0
        this.playStartTime = 0
    }

    fun isInPlayingState(): Boolean {
        return playStartTime != 0L
    }


    fun makePlayStateCalculated() {
        AoLogger.d(TAG, "onPlayPause")
        if (playStartTime == 0L) {
            AoLogger.d(TAG, "not a start point")
            return
        }
        // E.g. started at 10000 and paused at 12500 adds 2500.
        playTotalRealTime += (System.currentTimeMillis() - playStartTime)
        playStartTime = 0;
    }

    /**
     * 获取本次累计的播放时长
     * 如果仍在播放态，先把正在播放的这一部分计入 playTotalRealTime
     */
    val totalPlayTimeInRealtime: Long get() {
        AoLogger.d(TAG, "getTotalPlayTimeInRealtime")
        return if (isInPlayingState()) {
            // This ends the running span, so a later onPlayPause adds nothing until onPlayStart.
            this.makePlayStateCalculated()
            this.playTotalRealTime
        } else {
            this.playTotalRealTime
        }
    }

    val completeTimes: Int get() {
        return this.playRoundTimes
    }
}
