package com.bytedance.awemeopen.ad.serviceapi

import com.bytedance.awemeopen.bizmodels.ad.IVideoLeftBottomAd
import com.bytedance.bdp.bdpbase.a.c

/**
 * Host side of the ad shown at the bottom left of a video, looked up through the Bdp service registry.
 */
interface AoVideoLeftBottomAdService : c {
    fun isAdAvailable(): Boolean

    /** The ad card; null when none can be made. */
    fun createVideoLeftBottomAd(): IVideoLeftBottomAd?
}
