/*
 * Gson model of a music track; its cover thumbnail and play address both come as UrlModel.
 */
package com.bytedance.awemeopen.bizmodels.music

import com.bytedance.awemeopen.bizmodels.feed.base.UrlModel
import com.google.gson.annotations.SerializedName

class Music {
    /**
     * Numeric id, which stays 0 when the JSON has none.
     */
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("title")
    var title: String? = null

    @SerializedName("author")
    var author: String? = null

    @SerializedName("cover_thumb")
    var cover: UrlModel? = null

    @SerializedName("play_url")
    var playUrl: UrlModel? = null

    /** In seconds. */
    @SerializedName("duration")
    var duration: Int = 0
}
