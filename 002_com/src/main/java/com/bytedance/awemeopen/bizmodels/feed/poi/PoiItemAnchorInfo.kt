package com.bytedance.awemeopen.bizmodels.feed.poi

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * How the local-life anchor is drawn: a tag, a suffix text and an icon, expanded to a second line
 * of minorTags once playback reaches extendTime seconds.
 */
class PoiItemAnchorInfo {
    @SerializedName("poi_type")
    var poiType: String? = null

    @SerializedName("suffix")
    var suffix: Suffix? = null

    @SerializedName("poi_icon_url")
    var poiIconUrl: String? = null

    /** Seconds of playback after which the anchor expands. */
    @SerializedName("extend_time")
    var extendTime: Int = 0

    @SerializedName("minor_tags")
    var minorTags: List<JsonObject>? = null

    @SerializedName("schema")
    var schema: PoiSchema? = null

    class Suffix {
        @SerializedName("content")
        var content: String? = null
    }
}
