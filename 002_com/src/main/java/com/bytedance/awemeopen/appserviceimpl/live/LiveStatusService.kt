package com.bytedance.awemeopen.appserviceimpl.live

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.bizmodels.live.DetectLiveStatusRequestItem
import com.bytedance.awemeopen.bizmodels.live.LiveStatus
import com.bytedance.awemeopen.common.service.livehead.ILiveStatusService
import com.bytedance.awemeopen.domain.live.LiveStatusDomain

/**
 * Forwards to LiveStatusDomain. The domain's host live service is looked up before the first
 * detection or cache read, since the domain works only on the looked up instance.
 */
class LiveStatusService : ILiveStatusService {
    private val domain by lazy { LiveStatusDomain().also { it.liveService } }

    override fun detectLiveStatusAsync(list: List<DetectLiveStatusRequestItem>) {
        domain.detectLiveStatusAsync(list)
    }

    override fun getLiveStatusCacheSync(openId: String): LiveStatus? = domain.getLiveStatusCacheSync(openId)

    override fun addLiveStatusChangeObserver(observer: Observer<LiveStatus>) {
        domain.addLiveStatusChangeObserver(observer)
    }

    override fun removeLiveStatusChangeObserver(observer: Observer<LiveStatus>) {
        domain.removeLiveStatusChangeObserver(observer)
    }
}
