package com.bytedance.awemeopen.servicesapi.event

import org.json.JSONObject

/**
 * Gives the params the host wants added to every event; asked again for each event.
 */
fun interface BaseParamsProvider {
    fun getParams(): JSONObject
}
