package com.bytedance.awemeopen.domain.series

import com.google.gson.annotations.SerializedName

/** One episode of a series. displayForbidden 1 means it must not be shown. */
class EpisodeInfo {
    @SerializedName("episode_id")
    var episodeId: Long = 0L

    @SerializedName("album_id")
    var albumId: Long = 0L

    @SerializedName("title")
    var title: String? = null

    @SerializedName("intro")
    var intro: String? = null

    @SerializedName("duration")
    var duration: Long = 0L

    @SerializedName("seq")
    var seq: Int = 0

    @SerializedName("cover_list")
    var coverInfoList: List<PhotoInfo>? = null

    @SerializedName("display_forbidden")
    var displayForbidden: Int = 0

    @SerializedName("encoded_video_info_list")
    var encodedVideoInfoList: List<EncodedVideoInfo>? = null

    /** The intro prefixed with the episode, e.g. "第3集 | intro"; just the episode without intro. */
    fun getDescWithSeriesEpisode(): String {
        val text = intro ?: title
        return if (text.isNullOrEmpty()) "第${seq}集" else "第${seq}集 | $text"
    }
}

/** Size of an encoded stream of an episode, used to fit the player view. */
class EncodedVideoInfo {
    @SerializedName("video_width")
    var videoWidth: Int = 0

    @SerializedName("video_height")
    var videoHeight: Int = 0
}

/** A cover picture. */
class PhotoInfo {
    @SerializedName("width")
    var width: Int = 0

    @SerializedName("height")
    var height: Int = 0

    @SerializedName("url")
    var url: String? = null

    @SerializedName("style")
    var style: Int = 0
}

/** The video model of an episode, as JSON the player takes. */
class VideoInfo {
    @SerializedName("video_model")
    var videoModleJson: String? = null
}
