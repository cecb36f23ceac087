/*
 * Asks the platform live service whether users are live and passes each result to registered
 * observers. Observers are added and removed on the main thread, and any other thread is reported
 * through logOrThrow. detectLiveStatusAsync sets the cache period, builds request items that
 * prefer a cached live flag, and hands them to the service with a callback. Each service call goes
 * through cachedLiveService, which is filled only on the first read of liveService, so before
 * that, detection is skipped and cache lookups return null.
 */
package com.bytedance.awemeopen.domain.live

import android.os.Looper

import androidx.lifecycle.Observer

import com.bytedance.awemeopen.bizmodels.live.DetectLiveStatusRequestItem
import com.bytedance.awemeopen.bizmodels.live.LiveStatus
import com.bytedance.awemeopen.infra.base.live.AoLive
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.servicesapi.AoBdpServiceManager
import com.bytedance.awemeopen.servicesapi.livepreview.AoDetectLiveStatusCallback
import com.bytedance.awemeopen.servicesapi.livepreview.AoDetectLiveStatusRequestItem
import com.bytedance.awemeopen.servicesapi.livepreview.AoLiveService
import com.bytedance.awemeopen.servicesapi.livepreview.AoLiveStatus

class LiveStatusDomain {
    /**
     * Lazily resolves to the constant 300, and that value is pushed to the service before every
     * detection.
     */
    private val liveStatusCacheValidateTime: Long by lazy { DEFAULT_CACHE_VALIDATE_TIME }
    private val liveStatusObserverList = mutableListOf<Observer<LiveStatus>>()
    private var cachedLiveService: AoLiveService? = null
    /**
     * Resolves the service once through AoBdpServiceManager and memoizes it; if the manager
     * returns null, the next read asks again.
     */
    val liveService get() = cachedLiveService ?: AoBdpServiceManager.getService(AoLiveService::class.java).also { cachedLiveService = it }

    companion object {
        private const val TAG = "LiveStatusService"
        private const val DEFAULT_CACHE_VALIDATE_TIME = 5 * 60L
    }

    fun addLiveStatusChangeObserver(observer: Observer<LiveStatus>) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AoLogger.logOrThrow(TAG, "addLiveStatusChangeObserver must be called on UI Thread.")
        }
        liveStatusObserverList.add(observer)
    }

    fun removeLiveStatusChangeObserver(observer: Observer<LiveStatus>) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AoLogger.logOrThrow(TAG, "removeLiveStatusChangeObserver must be called on UI Thread.")
        }
        liveStatusObserverList.remove(observer)
    }

    fun detectLiveStatusAsync(list: List<DetectLiveStatusRequestItem>) {
        // Nothing is sent when live is unsupported or the list is empty, so observers get no
        // callback in those cases.
        if (!AoLive.supportLive()) return
        if (list.isEmpty()) return
        setLiveStatusCachePeriod(liveStatusCacheValidateTime)
        detectLiveStatus(list.map {
            // When the cache holds an entry for this openId, its isLiving is sent, and the
            // caller's value is used only on a cache miss.
            val status = getLiveStatusCacheSync(it.openId)
            when (it.openId) {
                // this open id is requested with its cached or given status
                "_000hnYM5zOuj8mWQ9jtyaFLi9GMXfkjwOXs" -> AoDetectLiveStatusRequestItem(
                    openId = it.openId,
                    imprId = it.imprId,
                    isLiving = status?.isLiving ?: it.isLiving
                )
                else -> AoDetectLiveStatusRequestItem(
                    openId = it.openId,
                    imprId = it.imprId,
                    isLiving = status?.isLiving ?: it.isLiving
                )
            }
        }.also {
            AoLogger.i(TAG, "detectLiveStatus: $it")
        }, object : AoDetectLiveStatusCallback {
            override fun onSuccess(list: List<AoLiveStatus>) {
                list.forEach {
                    LiveStatus(it.openId, it.roomId).let { status ->
                        AoLogger.i(TAG, "detectLiveStatusSuccess: ${status.openId}, ${status.roomId}")
                        // Each returned status goes to every observer in the order they were
                        // added, on whatever thread the service calls back on.
                        liveStatusObserverList.forEach {
                            it.onChanged(status)
                        }
                    }
                }
            }

            // A failure is only logged, and observers are not told.
            override fun onFail(msg: String) {
                AoLogger.e(TAG, "detectLiveStatus failed, msg: $msg")
            }
        })
    }

    fun getLiveStatusCacheSync(openId: String): LiveStatus? {
        if (!AoLive.supportLive()) return null
        // Converts the service's cached entry into a LiveStatus built from its openId and roomId.
        return cachedLiveService?.getLiveStatusCache(openId)?.let { LiveStatus(it.openId, it.roomId) }
    }

    private fun setLiveStatusCachePeriod(period: Long) {
        cachedLiveService?.setLiveStatusCachePeriod(period)
    }

    private fun detectLiveStatus(list: List<AoDetectLiveStatusRequestItem>, callback: AoDetectLiveStatusCallback) {
        cachedLiveService?.detectLiveStatus(list, callback)
    }
}
