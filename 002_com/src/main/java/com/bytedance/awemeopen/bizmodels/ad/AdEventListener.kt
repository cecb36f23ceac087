package com.bytedance.awemeopen.bizmodels.ad

interface AdEventListener {
    fun onAdEvent(adEvent: AdEvent, map: Map<String, Any>?)

    /** Events of the ad SDK passed on under their own name. */
    fun onRawAdEvent(s: String, map: Map<String, Any>?)
}
