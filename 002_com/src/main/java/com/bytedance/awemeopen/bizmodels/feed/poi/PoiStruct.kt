package com.bytedance.awemeopen.bizmodels.feed.poi

import com.google.gson.annotations.SerializedName

/**
 * The place an item is tagged with.
 */
class PoiStruct {
    @SerializedName("poi_id")
    var poiId: String? = null

    @SerializedName("poi_name")
    var poiName: String? = null

    /** Icon shown on the entry label. */
    @SerializedName("icon_on_entry")
    var iconOnEntry: String? = null

    @SerializedName("poi_ext_json")
    var poiJsonStruct: PoiExtJsonStruct? = null
}
