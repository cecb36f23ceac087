package com.bytedance.awemeopen.bizmodels.profile

import com.google.gson.annotations.SerializedName

/**
 * An entry card on a profile page (for instance a shop or a mini app).
 */
class CardEntryStruct {
    @SerializedName("type")
    var type: Int = 0

    @SerializedName("title")
    var title: String? = null

    @SerializedName("sub_title")
    var subTitle: String? = null

    @SerializedName("icon_url")
    var iconUrl: String? = null

    @SerializedName("schema")
    var schema: String? = null
}
