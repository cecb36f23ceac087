/*
 * Measures how long the feed page stays shown and reports it as a "page_duration" performance
 * event. onFeedPageResume records the elapsed-realtime start, and onFeedPageStop computes the
 * difference, adds it as "duration" to the wrapped params and clears the start. A stop without a
 * resume before it reports nothing.
 */
package com.bytedance.awemeopen.apps.framework.series

import android.os.SystemClock

import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.common.service.performance.IPerformanceReportService
import com.volcengine.zeus.transform.ZeusTransformUtils

object SeriesEventReportHelper {
    // 默认连续剧首页时长记录
    private var enterFeedTime = -1L

    fun reset() {
        enterFeedTime = -1L
    }

    fun onFeedPageResume() {
        enterFeedTime = SystemClock.elapsedRealtime()
    }

    fun onFeedPageStop(params: Map<String, Any>) {
        val reportParams = ZeusTransformUtils.wrapperContextForParams(params, MutableMap::class.java, "com.byted.saas.video") as MutableMap<String, Any>
        if (enterFeedTime > 0) {
            val duration = SystemClock.elapsedRealtime() - enterFeedTime
            if (duration > 0) {
                reportParams["duration"] = duration
                (ZeusTransformUtils.preCheckCast(AoServiceManager.get(IPerformanceReportService::class.java), IPerformanceReportService::class.java, "com.byted.saas.video") as IPerformanceReportService)
                        .reportPerformanceEvent("page_duration", reportParams)
            }
            // Cleared even when the duration is not positive, so a second stop can never report
            // the same interval again.
            enterFeedTime = -1L
        }
    }
}
