package com.bytedance.awemeopen.bizmodels.feed.base

import com.google.gson.annotations.SerializedName

/**
 * An image or media address: several mirror urls of the same resource, plus its size when known.
 */
open class UrlModel {
    @SerializedName("uri")
    var uri: String? = null

    @SerializedName("url_list")
    var urlList: List<String>? = null

    @SerializedName("width")
    var width: Int = 0

    @SerializedName("height")
    var height: Int = 0
}
