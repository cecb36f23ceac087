/*
 * Holds the anchor_info object of a POI item, which Gson parses into PoiItemAnchorInfo.
 */
package com.bytedance.awemeopen.bizmodels.feed.poi

import com.google.gson.annotations.SerializedName

class PoiItemExtStruct {
    @SerializedName("anchor_info")
    var poiItemAnchorInfo: PoiItemAnchorInfo? = null
}
