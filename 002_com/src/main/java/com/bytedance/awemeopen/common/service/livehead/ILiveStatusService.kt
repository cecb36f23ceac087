package com.bytedance.awemeopen.common.service.livehead

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.bizmodels.live.DetectLiveStatusRequestItem
import com.bytedance.awemeopen.bizmodels.live.LiveStatus
import com.bytedance.awemeopen.common.service.IAoService

/**
 * Live state of authors, asked from the host and cached for a while. Observers are told of every
 * state that comes back; they are added and removed on the main thread.
 */
interface ILiveStatusService : IAoService {
    fun detectLiveStatusAsync(list: List<DetectLiveStatusRequestItem>)

    /**
     * The cached state of openId, or null when none is cached or it is out of date.
     */
    fun getLiveStatusCacheSync(openId: String): LiveStatus?

    fun addLiveStatusChangeObserver(observer: Observer<LiveStatus>)

    fun removeLiveStatusChangeObserver(observer: Observer<LiveStatus>)
}
