package com.bytedance.awemeopen.bizmodels.feed.poi

import com.google.gson.JsonObject

/**
 * One tag of the expanded local-life anchor line.
 */
class MinorTag(val text: String, val iconUrl: String?) {
    companion object {
        /**
         * Reads a minor_tags entry; one without text can't be shown and gives null.
         */
        fun build(json: JsonObject): MinorTag? {
            val text = json.get("text")?.takeIf { it.isJsonPrimitive }?.asString
            if (text.isNullOrEmpty()) return null
            val icon = json.get("icon_url")?.takeIf { it.isJsonPrimitive }?.asString
            return MinorTag(text, icon)
        }
    }
}
