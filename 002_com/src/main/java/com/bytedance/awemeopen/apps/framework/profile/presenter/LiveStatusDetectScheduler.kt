package com.bytedance.awemeopen.apps.framework.profile.presenter

import android.os.Handler
import android.os.Looper
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.live.DetectLiveStatusRequestItem
import com.bytedance.awemeopen.common.service.livehead.ILiveStatusService

/**
 * Asks the live status service, every [INTERVAL_MS] on the main thread, whether the profile's user
 * is live. Results reach the header presenter through its live-status observer.
 */
class LiveStatusDetectScheduler(private val presenter: UserProfileHeaderInfoPresenter) {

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
        val viewModel = presenter.pgParameters.viewModel
        val ids = viewModel.profileIds
        if (!ids.hasUserOpenId()) return
        val isLive = viewModel.serverUserInfo.value?.isLive == true
        AoServiceManager.get(ILiveStatusService::class.java).detectLiveStatusAsync(
            listOf(DetectLiveStatusRequestItem(ids.userOpenId, ids.awemeId ?: "", isLive))
        )
    }

    companion object {
        const val INTERVAL_MS = 30_000L
    }
}
