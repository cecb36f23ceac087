/*
 * Gson model of the actions allowed on an item, where each flag stays true when the response omits
 * it.
 */
package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.SerializedName

class AwemeControl {
    @SerializedName("can_comment")
    var canComment: Boolean = true

    @SerializedName("can_forward")
    var canForward: Boolean = true

    @SerializedName("can_share")
    var canShare: Boolean = true
}
