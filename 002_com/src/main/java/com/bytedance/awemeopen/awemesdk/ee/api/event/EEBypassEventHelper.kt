package com.bytedance.awemeopen.awemesdk.ee.api.event

import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.infra.base.settings.AoSettings
import org.json.JSONObject

/**
 * Events named in the setting "ao_ee_bypass_event" ({"events": [names]}) are also written to the
 * SDK log, so they can be followed on the device without the event platform.
 */
internal object EEBypassEventHelper {
    private const val TAG = "EEBypassEvent"

    fun sendEventIfNeed(eventName: String, params: JSONObject) {
        val events = AoSettings.getSettings("ao_ee_bypass_event")?.optJSONArray("events") ?: return
        for (i in 0 until events.length()) {
            if (events.optString(i) == eventName) {
                AoLogger.i(TAG, "$eventName: $params")
                return
            }
        }
    }
}
