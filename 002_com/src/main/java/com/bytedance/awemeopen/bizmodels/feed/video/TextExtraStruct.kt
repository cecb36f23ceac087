package com.bytedance.awemeopen.bizmodels.feed.video

import com.google.gson.annotations.SerializedName

/**
 * A marked range [start, end) of a description or comment text: a mention, a hashtag, a slides
 * title and so on, told apart by type.
 */
class TextExtraStruct {
    @SerializedName("start")
    var start: Int = 0

    @SerializedName("end")
    var end: Int = 0

    @SerializedName("type")
    var type: Int = 0

    /** Open id of the mentioned user. */
    @SerializedName("user_id")
    var userId: String? = null

    @SerializedName("hashtag_name")
    var hashTagName: String? = null
}
