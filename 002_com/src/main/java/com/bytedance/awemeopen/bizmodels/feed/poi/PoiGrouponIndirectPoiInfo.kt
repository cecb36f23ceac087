package com.bytedance.awemeopen.bizmodels.feed.poi

import com.google.gson.annotations.SerializedName

/**
 * Another shop where the group-buying offer of the item can be used.
 */
class PoiGrouponIndirectPoiInfo {
    @SerializedName("poi_id")
    var poiId: String? = null

    @SerializedName("poi_name")
    var poiName: String? = null
}
