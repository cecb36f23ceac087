package com.bytedance.awemeopen.bizmodels.feed.anchor

import com.google.gson.annotations.SerializedName

/**
 * One of the item anchors (the anchors list).
 */
class AnchorCommonStruct {
    @SerializedName("type")
    var type: Int = 0

    @SerializedName("keyword")
    var keyword: String? = null

    @SerializedName("extra")
    var extra: String? = null
}
