/*
 * Gson model of one sticker: its id and display name, a still and an animated image address, and
 * its pixel size.
 */
package com.bytedance.awemeopen.bizmodels.emoji

import com.bytedance.awemeopen.bizmodels.feed.base.UrlModel
import com.google.gson.annotations.SerializedName

/**
 * A sticker (gif emoji) that can be sent with a comment.
 */
class Emoji {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("display_name")
    var displayName: String? = null

    @SerializedName("static_url")
    var staticUrl: UrlModel? = null

    @SerializedName("animate_url")
    var animateUrl: UrlModel? = null

    /**
     * Width and height stay 0 when the response omits them.
     */
    @SerializedName("width")
    var width: Int = 0

    @SerializedName("height")
    var height: Int = 0
}
