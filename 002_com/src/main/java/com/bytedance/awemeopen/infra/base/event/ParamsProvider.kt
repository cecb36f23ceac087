package com.bytedance.awemeopen.infra.base.event

import org.json.JSONObject

/**
 * Supplies extra event parameters; asked again every time an event is built.
 */
fun interface ParamsProvider {
    fun getParams(): JSONObject
}
