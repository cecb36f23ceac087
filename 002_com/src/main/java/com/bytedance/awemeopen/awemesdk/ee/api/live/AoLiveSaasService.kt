/*
 * Answers every AoLiveService call locally, with no live backend behind it. Queries return fixed
 * not-living values at once, the two view factories throw, and opening a room only logs a warning.
 * The two setters store their argument in volatile fields, and the other methods answer the same
 * whether or not they were called.
 */
package com.bytedance.awemeopen.awemesdk.ee.api.live

import android.content.Context
import android.os.Bundle
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.servicesapi.livefollow.IAoLiveSkylightView
import com.bytedance.awemeopen.servicesapi.livepreview.AoDetectLiveStatusCallback
import com.bytedance.awemeopen.servicesapi.livepreview.AoDetectLiveStatusRequestItem
import com.bytedance.awemeopen.servicesapi.livepreview.AoLiveService
import com.bytedance.awemeopen.servicesapi.livepreview.AoLiveStatus
import com.bytedance.awemeopen.servicesapi.livepreview.AoSimpleLiveModel
import com.bytedance.awemeopen.servicesapi.livepreview.IAoLivePreView

/**
 * Live service of the EE SDK, which ships no live SDK: supportLive is false, so callers show no
 * live content; status detection fails and no author counts as living.
 */
class AoLiveSaasService : AoLiveService {
    /**
     * Volatile, so a period set on one thread is seen by the others.
     */
    @Volatile
    private var cachePeriod = 0L

    @Volatile
    private var autoEnterRoomClosed = false

    override fun supportLive(): Boolean = false

    /**
     * Throws for every context and bundle, so a caller must check supportLive() first or catch the
     * exception.
     */
    override fun createLivePreView(context: Context, bundle: Bundle): IAoLivePreView =
        throw UnsupportedOperationException("live is not supported, check supportLive() first")

    override fun allowReuseLivePreView(): Boolean = false

    /**
     * Only userOpenId is filled in; every other field keeps the model's default.
     */
    override fun getLiveModel(openId: String): AoSimpleLiveModel = AoSimpleLiveModel().apply { userOpenId = openId }

    override fun detectLiveStatus(itemList: List<AoDetectLiveStatusRequestItem>, callback: AoDetectLiveStatusCallback) {
        // Fails synchronously on the calling thread for any itemList, including an empty one.
        callback.onFail("live is not supported")
    }

    /** Room id 0: not living. */
    override fun getLiveStatusCache(openId: String): AoLiveStatus = AoLiveStatus(openId, 0L)

    override fun setLiveStatusCachePeriod(period: Long) {
        cachePeriod = period
    }

    override fun openLiveRoom(context: Context, roomId: Long, bundle: Bundle) {
        // Logs the room id and returns without opening anything.
        AoLogger.w(TAG, "live is not supported, cannot open room", roomId)
    }

    override fun closeAutoEnterRoom() {
        // Repeated calls have the same effect, and nothing here sets it back to false.
        autoEnterRoomClosed = true
    }

    /**
     * Throws just as createLivePreView does.
     */
    override fun createLiveSkylightView(context: Context, bundle: Bundle): IAoLiveSkylightView =
        throw UnsupportedOperationException("live is not supported, check supportLive() first")

    private companion object {
        const val TAG = "AoLiveSaasService"
    }
}
