package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper

import android.content.Context
import android.os.SystemClock

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.infra.base.event.AoEvent

/**
 * Time the recommend page is shown and how many videos were selected meanwhile, reported when
 * the page disappears.
 */
class RecommendPageTimeEventRecoder {

    private var showTime: Long = 0
    private var videoCount = 0
    private var lastAid: String? = null

    fun onPageShow() {
        showTime = SystemClock.elapsedRealtime()
        videoCount = 0
    }

    fun onSelectNewVideo(aweme: Aweme?) {
        val aid = aweme?.aid ?: return
        if (aid != lastAid) {
            lastAid = aid
            videoCount++
        }
    }

    /** autoCount: how many of the videos were reached by auto-play. */
    fun onPageDisappear(context: Context?, enterFrom: String, enterHostGid: String?, aweme: Aweme?, autoCount: Int) {
        if (showTime == 0L) return
        val duration = SystemClock.elapsedRealtime() - showTime
        showTime = 0
        AoEvent.builder("stay_recommend_page")
            .kv("enter_from", enterFrom)
            .kv("host_group_id", enterHostGid ?: "")
            .kv("group_id", aweme?.aid ?: "")
            .kv("duration", duration)
            .kv("video_count", videoCount)
            .kv("auto_play_count", autoCount)
            .build()
            .flush()
    }
}
