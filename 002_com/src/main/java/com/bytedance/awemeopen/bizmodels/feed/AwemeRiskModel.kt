package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.SerializedName

/**
 * Risk warning attached to an item.
 */
class AwemeRiskModel {
    @SerializedName("warn")
    var isWarn: Boolean = false

    @SerializedName("content")
    var content: String? = null
}
