/*
 * Gson-mapped POI extension data: an item extension struct and a list of indirect POI entries,
 * both nullable.
 */
package com.bytedance.awemeopen.bizmodels.feed.poi

import com.google.gson.annotations.SerializedName

data class PoiExtJsonStruct(
    @SerializedName("item_ext")
    var poiItemExtStruct: PoiItemExtStruct? = null,

    @SerializedName("indirect_poi_list")
    var indirectPoiInfos: List<PoiGrouponIndirectPoiInfo>? = null
){}
