/*
 * Turns a finished request and its response into one "ao_network" status-rate event for AoMonitor.
 */
package com.bytedance.awemeopen.infra.base.net

import com.bytedance.awemeopen.infra.base.monitor.AoMonitor
import org.json.JSONObject

/** Reports finished requests to the monitor as "ao_network" (status 0 = success, 1 = failure). */
object AoNetworkEventHelper {
    private const val EVENT = "ao_network"

    fun mpNetMonitor(request: AoNetRequest, response: AoNetResponse, isCancel: Boolean) {
        val extra = JSONObject().apply {
            put("url", request.url.substringBefore('?'))
            put("method", request.method)
            put("from", request.from.name)
            put("code", response.code)
            // JSONObject.put with a null value removes the key, so a null message leaves no
            // "message" field.
            put("message", response.message)
            put("is_cancel", if (isCancel) 1 else 0)
            put("lib_type", response.requestLibType)
            response.throwable?.let { put("error", it.toString()) }
        }
        AoMonitor.statusRate(EVENT, if (response.isSuccessful) 0 else 1, extra)
    }
}
