package com.bytedance.awemeopen.bizmodels.feed.poi

import com.google.gson.annotations.SerializedName

/**
 * Extra POI data sent next to poi_info for items whose place was patched later.
 */
class PoiPatchStruct {
    @SerializedName("poi_id")
    var poiId: String? = null

    @SerializedName("poi_name")
    var poiName: String? = null
}
