package com.bytedance.awemeopen.ad.serviceapi

import android.content.Context
import com.bytedance.awemeopen.bizmodels.ad.CsjAdScene
import com.bytedance.awemeopen.bizmodels.ad.IFitContainerAd
import com.bytedance.bdp.bdpbase.a.c

/**
 * Host side of the ad SDK's feed ads, looked up through the Bdp service registry.
 */
interface AoCsjAdService : c {
    /** Whether the ad SDK is ready to render ads. */
    fun isAdAvailable(): Boolean

    /** A full-screen ad of width x height px for the scene; null when the ad SDK cannot give one. */
    fun createFitContainerAd(context: Context, scene: CsjAdScene, width: Int, height: Int): IFitContainerAd?
}
