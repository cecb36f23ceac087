package com.bytedance.awemeopen.appservice.helper

import android.os.Handler
import android.os.Looper
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.live.DetectLiveStatusRequestItem
import com.bytedance.awemeopen.common.service.livehead.ILiveStatusService

/**
 * Asks the live status service, every [INTERVAL_MS] on the main thread, whether the authors that
 * the subclass lists are live; the answers reach the avatars through the service's observers.
 */
abstract class LiveStatusDetectScheduleHelper {

    private val handler = Handler(Looper.getMainLooper())

    private val detectTask = object : Runnable {
        override fun run() {
            val items = onBuildDetectRequestItemList()
            if (items.isNotEmpty()) {
                AoServiceManager.get(ILiveStatusService::class.java).detectLiveStatusAsync(items)
            }
            handler.postDelayed(this, INTERVAL_MS)
        }
    }

    /** The authors to check now; an empty list skips this round. */
    abstract fun onBuildDetectRequestItemList(): List<DetectLiveStatusRequestItem>

    /** Restarts the periodic check; the first check runs now when [immediately], else after one interval. */
    fun scheduleDetectLiveStatus(immediately: Boolean) {
        handler.removeCallbacks(detectTask)
        handler.postDelayed(detectTask, if (immediately) 0L else INTERVAL_MS)
    }

    fun unscheduleDetectLiveStatus() {
        handler.removeCallbacks(detectTask)
    }

    companion object {
        const val INTERVAL_MS = 30_000L
    }
}
