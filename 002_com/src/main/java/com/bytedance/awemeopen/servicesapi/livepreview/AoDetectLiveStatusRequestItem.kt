/*
 * Carries one anchor's openId, imprId and living flag for a status query.
 */
package com.bytedance.awemeopen.servicesapi.livepreview

class AoDetectLiveStatusRequestItem(val openId: String, val imprId: String, val isLiving: Boolean)
