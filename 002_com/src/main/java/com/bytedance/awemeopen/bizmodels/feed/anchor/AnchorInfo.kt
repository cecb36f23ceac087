package com.bytedance.awemeopen.bizmodels.feed.anchor

import com.bytedance.awemeopen.bizmodels.feed.base.UrlModel
import com.google.gson.annotations.SerializedName

/**
 * The anchor (link label) of an item. extra holds a JSON payload whose shape depends on type: a
 * POI for type 2, a list of shopping cards for type 3.
 */
class AnchorInfo {
    @SerializedName("type")
    var type: Int = 0

    @SerializedName("id")
    var id: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("title_tag")
    var titleTag: String? = null

    @SerializedName("icon")
    var icon: UrlModel? = null

    @SerializedName("extra")
    var extra: String? = null

    @SerializedName("log_extra")
    var logExtra: String? = null
}
