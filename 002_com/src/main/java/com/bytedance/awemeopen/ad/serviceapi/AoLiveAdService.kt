package com.bytedance.awemeopen.ad.serviceapi

import android.content.Context
import com.bytedance.awemeopen.bizmodels.ad.IFitContainerAd
import com.bytedance.awemeopen.bizmodels.ad.LiveAdOwnerModel
import com.bytedance.bdp.bdpbase.a.c

/**
 * Host side of the live room ads, looked up through the Bdp service registry.
 */
interface AoLiveAdService : c {
    fun isAdAvailable(): Boolean

    /** The live room ad; null when none can be made. */
    fun createLiveAd(context: Context): IFitContainerAd?

    /** The advertiser of a live ad, from its owner id (the item's raw ad data); null if unknown. */
    fun getOwnerModel(ownerId: String): LiveAdOwnerModel?
}
