package com.bytedance.awemeopen.bizmodels.live

/**
 * Asks for the live state of the author of an item: the author's open id, the impression id of
 * the item and whether the item itself says the author is live.
 */
class DetectLiveStatusRequestItem(requestLiveOpenId: String, requestAwemeId: String, awemeExtraIsLive: Boolean) {
    val openId: String = requestLiveOpenId
    val imprId: String = requestAwemeId
    val isLiving: Boolean = awemeExtraIsLive

    override fun toString(): String = "DetectLiveStatusRequestItem(openId=$openId, imprId=$imprId, isLiving=$isLiving)"
}
