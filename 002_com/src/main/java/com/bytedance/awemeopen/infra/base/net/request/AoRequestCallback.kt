package com.bytedance.awemeopen.infra.base.net.request

import com.bytedance.awemeopen.infra.base.net.AoNetResponse

/** Gets the response of a queued request, on a background thread. */
fun interface AoRequestCallback {
    fun onRequestFinish(response: AoNetResponse)
}
