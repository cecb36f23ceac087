package com.bytedance.awemeopen.bizmodels.feed

import com.bytedance.awemeopen.bizmodels.feed.base.UrlModel
import com.google.gson.annotations.SerializedName

class Video {
    @SerializedName("play_addr")
    var playAddr: VideoUrlModel? = null

    @SerializedName("play_addr_h264")
    var playAddrH264: VideoUrlModel? = null

    @SerializedName("play_addr_265")
    var playAddrH265: VideoUrlModel? = null

    @SerializedName("cover")
    var cover: UrlModel? = null

    @SerializedName("origin_cover")
    var originCover: UrlModel? = null

    @SerializedName("width")
    var width: Int = 0

    @SerializedName("height")
    var height: Int = 0

    /** In milliseconds. */
    @SerializedName("duration")
    var duration: Int = 0

    @SerializedName("video_thumbs")
    var videoThumbs: List<UrlModel>? = null

    /** Length of the video in milliseconds, 0 when unknown. */
    val videoLength: Int
        get() = duration

    /**
     * The address to play: the H.264 one when present, otherwise the generic play address.
     */
    val properPlayAddr: VideoUrlModel?
        get() = playAddrH264 ?: playAddr

    override fun toString(): String = "Video{width=$width, height=$height, duration=$duration}"
}
