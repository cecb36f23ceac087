package com.bytedance.awemeopen.appserviceimpl.ad

import android.content.Context
import com.bytedance.awemeopen.ad.serviceapi.AoLiveAdService
import com.bytedance.awemeopen.bizmodels.ad.IFitContainerAd
import com.bytedance.awemeopen.bizmodels.ad.LiveAdOwnerModel
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.ad.ILiveAdService
import com.bytedance.awemeopen.servicesapi.AoBdpServiceManager
import java.util.concurrent.ConcurrentHashMap

/**
 * Live room ads, through the host's AoLiveAdService. Owners the host knows are kept until the
 * pages are recycled; an unknown owner has no fields.
 */
class LiveAdService : ILiveAdService {
    private val owners = ConcurrentHashMap<String, LiveAdOwnerModel>()

    private val host get() = AoBdpServiceManager.getService(AoLiveAdService::class.java)

    override fun isAdAvailable(): Boolean = host?.isAdAvailable() == true

    /** A live ad is an ad item carrying a live room. */
    override fun checkIsAd(aweme: Aweme): Boolean = aweme.isAd && aweme.cellRoom != null

    override fun createAd(context: Context): IFitContainerAd =
        host?.takeIf { it.isAdAvailable() }?.createLiveAd(context) ?: SkippedFitContainerAd()

    override fun getOwnerModel(ownerId: String?): LiveAdOwnerModel {
        if (ownerId.isNullOrEmpty()) return LiveAdOwnerModel(null, null, null, null)
        owners[ownerId]?.let { return it }
        val owner = host?.getOwnerModel(ownerId) ?: return LiveAdOwnerModel(null, null, null, null)
        owners[ownerId] = owner
        return owner
    }

    override fun onRecycle() {
        owners.clear()
    }
}
