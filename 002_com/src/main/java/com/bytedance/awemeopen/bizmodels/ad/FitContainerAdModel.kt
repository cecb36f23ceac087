package com.bytedance.awemeopen.bizmodels.ad

import org.json.JSONObject

/**
 * What a fit container ad needs to render one feed item; bottomMargin is the space in pixels
 * kept free at the bottom of the item.
 */
class FitContainerAdModel(
    val aid: String,
    val desc: String?,
    val authorNickname: String?,
    val rawAdData: String?,
    val liveRawData: String?,
    val imprId: String?,
    val bottomMargin: Int
) {
    /** Common event parameters of the host, sent with the ad's own events. */
    var eventParams: JSONObject? = null
}
