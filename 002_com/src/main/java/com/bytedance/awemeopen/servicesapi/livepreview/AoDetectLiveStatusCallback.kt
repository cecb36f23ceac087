/*
 * Receives the result of a live status check: the statuses on success, or a failure message.
 */
package com.bytedance.awemeopen.servicesapi.livepreview

interface AoDetectLiveStatusCallback {
    fun onSuccess(list: List<AoLiveStatus>)

    fun onFail(msg: String)
}
