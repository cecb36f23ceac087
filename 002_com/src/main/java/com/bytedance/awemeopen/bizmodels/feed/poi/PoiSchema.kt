/*
 * Gson model of a local-life anchor's schema, holding the URL to open.
 */
package com.bytedance.awemeopen.bizmodels.feed.poi

import com.google.gson.annotations.SerializedName

class PoiSchema {
    @SerializedName("open_url")
    var openUrl: String? = null
}
