package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.SerializedName

/**
 * Social label shown on an item, e.g. which friend liked it.
 */
class RelationLabel {
    @SerializedName("type")
    var type: Int = 0

    @SerializedName("label_info")
    var labelInfo: String? = null
}
