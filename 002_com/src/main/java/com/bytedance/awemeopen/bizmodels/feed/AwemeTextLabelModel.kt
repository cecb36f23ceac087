/*
 * Gson model of a text label: its type code and its text.
 */
package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.SerializedName

class AwemeTextLabelModel {
    @SerializedName("label_type")
    var labelType: Int = 0

    @SerializedName("text")
    var text: String? = null
}
