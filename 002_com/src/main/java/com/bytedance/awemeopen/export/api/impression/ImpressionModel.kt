package com.bytedance.awemeopen.export.api.impression

import org.json.JSONObject

/** What an impression is about: its id and the extra values reported with it. */
class ImpressionModel {
    var impressionId: String? = null
        private set
    val impressionExtra: JSONObject = JSONObject()

    fun setImpressionId(id: String?) {
        impressionId = id
    }
}
