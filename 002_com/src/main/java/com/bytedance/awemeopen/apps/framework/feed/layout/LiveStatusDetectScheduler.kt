package com.bytedance.awemeopen.apps.framework.feed.layout

import android.os.Handler
import android.os.Looper
import com.bytedance.awemeopen.apps.framework.feed.layout.layout.AosFeedPagerListLayout
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.live.DetectLiveStatusRequestItem
import com.bytedance.awemeopen.common.service.livehead.ILiveStatusService

/**
 * Asks the live status service, every [INTERVAL_MS] on the main thread, whether the authors of the
 * items around the current one (two before to four after) are live, so their avatars can show it.
 */
class LiveStatusDetectScheduler(private val layout: AosFeedPagerListLayout<*>) {

    private val handler = Handler(Looper.getMainLooper())

    private val detectTask = object : Runnable {
        override fun run() {
            detect()
            handler.postDelayed(this, INTERVAL_MS)
        }
    }

    /** Restarts the periodic check; the first check runs now when [immediately], else after one interval. */
    fun scheduleDetectLiveStatus(immediately: Boolean) {
        handler.removeCallbacks(detectTask)
        handler.postDelayed(detectTask, if (immediately) 0L else INTERVAL_MS)
    }

    fun unscheduleDetectLiveStatus() {
        handler.removeCallbacks(detectTask)
    }

    private fun detect() {
        val vm = layout.vm
        val dataList = vm.dataList.value?.data ?: return
        if (dataList.isEmpty()) return
        val lowerBound = maxOf(vm.currentIndex - 2, 0)
        val upperBound = minOf(vm.currentIndex + 4, dataList.size - 1)
        if (lowerBound > upperBound) return
        val items = dataList.slice(lowerBound..upperBound).mapNotNull {
            val openId = it.aweme.extra.open_id
            val impressionId = it.aweme.logPb?.imprId
            val isLive = it.aweme.author?.isLive
            // Items missing the open id, impression id or author live status are skipped.
            if (openId.isNullOrEmpty() || impressionId == null || isLive == null) null
            else DetectLiveStatusRequestItem(openId, impressionId, isLive)
        }
        if (items.isNotEmpty()) {
            AoServiceManager.get(ILiveStatusService::class.java).detectLiveStatusAsync(items)
        }
    }

    companion object {
        const val INTERVAL_MS = 30_000L
    }
}
