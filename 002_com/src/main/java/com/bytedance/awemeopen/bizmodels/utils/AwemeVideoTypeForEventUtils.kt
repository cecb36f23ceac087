/*
 * Tags an Aweme in an event JSONObject as picture, long or short video by enum name, and
 * getAwemeType parses that name back.
 */
package com.bytedance.awemeopen.bizmodels.utils

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import org.json.JSONObject

object AwemeVideoTypeForEventUtils {

    val params_key_for_event = "video_type_inner"

    enum class AwemeType {
        LONG_VIDEO, SHORT_VIDEO, PICTURE
    }

    fun putAwemeType(
        aweme: Aweme,
        jsonObject: JSONObject
    ) {
        jsonObject.put(
            params_key_for_event,
            when {
                (aweme.awemeType == 68) -> AwemeType.PICTURE
                // Runs only when awemeType isn't 68; e.g. a 1280x720 play address gives
                // LONG_VIDEO, while 720x1280 or no video gives SHORT_VIDEO.
                isLongVideo(aweme) -> AwemeType.LONG_VIDEO
                else -> AwemeType.SHORT_VIDEO
            }.name
        )
    }

    /**
     * Height must be strictly below width, so a square frame counts as short.
     */
    fun isLongVideo(aweme: Aweme): Boolean {
        val video = aweme.video
        if (video != null) {
            val properPlayAddr = video.properPlayAddr
            if (properPlayAddr != null
                && properPlayAddr.height < properPlayAddr.width
            ) {
                return true
            }
            return false
        }
        return false
    }

    fun getAwemeType(jsonObject: JSONObject): AwemeType {
        val str = jsonObject.optString(params_key_for_event, "")
        // A missing key means SHORT_VIDEO; an unknown non-empty name makes valueOf throw.
        if (str.isEmpty()) {
            return AwemeType.SHORT_VIDEO
        }
        return AwemeType.valueOf(str)
    }

}
