/*
 * Extra info of a feed list response, holding the server's now value.
 */
package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.SerializedName

class FeedListExtraInfo {
    @SerializedName("now")
    var now: Long = 0
}
