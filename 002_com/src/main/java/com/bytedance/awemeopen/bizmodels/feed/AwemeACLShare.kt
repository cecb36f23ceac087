package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.SerializedName

/**
 * Share permission of the item.
 */
class AwemeACLShare {
    @SerializedName("code")
    var code: Int = 0

    @SerializedName("show_type")
    var showType: Int = 0
}
