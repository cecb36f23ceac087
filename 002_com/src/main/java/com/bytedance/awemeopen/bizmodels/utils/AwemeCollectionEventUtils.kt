/*
 * Writes two values into an event JSONObject under fixed keys and reads them back, so writers and
 * readers must share these key constants.
 */
package com.bytedance.awemeopen.bizmodels.utils

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import org.json.JSONObject

object AwemeCollectionEventUtils {

    val params_key_for_event = "inner_has_collection"
    val param_key_enterance_scene_id = "inner_enterance_scene_id"

    fun writeJsonHasCollection(aweme: Aweme, jsonObject: JSONObject) {
        // Stores true when mixInfo is non-null.
        jsonObject.put(params_key_for_event, aweme.mixInfo != null)
    }

    fun readHasCollection(jsonObject: JSONObject): Boolean {
        // A missing key reads as false, and the scene id reader below returns an empty string
        // instead.
        return jsonObject.optBoolean(params_key_for_event, false)
    }

    fun writeJsonEntranceSceneId(enteranceSceneId: String, jsonObject: JSONObject) {
        jsonObject.put(
            param_key_enterance_scene_id,
            enteranceSceneId
        )
    }

    fun readEnteranceSceneId(jsonObject: JSONObject) : String {
        return jsonObject.optString(param_key_enterance_scene_id, "")
    }

}
