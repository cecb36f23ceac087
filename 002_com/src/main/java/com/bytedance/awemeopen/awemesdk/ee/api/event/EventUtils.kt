package com.bytedance.awemeopen.awemesdk.ee.api.event

import org.json.JSONObject

internal object EventUtils {
    /** Copies every key of source into target, replacing values already there; a null source adds nothing. */
    fun putAll(target: JSONObject, source: JSONObject?) {
        source ?: return
        val keys = source.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            target.put(key, source.opt(key))
        }
    }
}
