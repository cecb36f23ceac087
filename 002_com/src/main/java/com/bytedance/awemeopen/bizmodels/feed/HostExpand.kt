package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.SerializedName

/**
 * A host-provided component attached to an item (Aweme.itemExpandData, keyed by slot). position
 * and style are also changed locally and go back to the host when the list is serialized.
 */
class HostExpand {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("type")
    var type: Int = 0

    @SerializedName("title")
    var title: String? = null

    @SerializedName("desc")
    var desc: String? = null

    @SerializedName("icon")
    var icon: String? = null

    @SerializedName("link")
    var link: String? = null

    @SerializedName("img_urls")
    var imgUrls: List<String>? = null

    @SerializedName("click_area")
    var clickArea: String? = null

    @SerializedName("style")
    var style: Int = 0

    @SerializedName("position")
    var position: Int = 0
}
