/*
 * Gson model of a label with its text and a reference url.
 */
package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.SerializedName

class AwemeHybridLabelModel {
    @SerializedName("text")
    var text: String? = null

    @SerializedName("ref_url")
    var refUrl: String? = null
}
