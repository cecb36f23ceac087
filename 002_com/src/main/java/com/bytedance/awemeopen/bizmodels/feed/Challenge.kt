package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.SerializedName

/**
 * A topic (hashtag) the item takes part in.
 */
class Challenge {
    @SerializedName("cid")
    var cid: String? = null

    @SerializedName("cha_name")
    var chaName: String? = null
}
