package com.bytedance.awemeopen.domain.series

import com.google.gson.annotations.SerializedName

/** The series (album) itself: id, title, episode counts, cover, tags and display controls. */
class AlbumInfo {
    @SerializedName("album_id")
    var albumId: Long = 0L

    @SerializedName("title")
    var title: String? = null

    @SerializedName("seqs_count")
    var seqsCount: Int = 0

    /** How many episodes are out so far. */
    @SerializedName("latest_seqs_count")
    var latestSeqsCount: Int = 0

    /** Text shown over the episodes (copyright notice), or null. */
    @SerializedName("water_mark")
    var waterMark: String? = null

    @SerializedName("portrait_cover_url")
    var portraitCoverUrl: String? = null

    @SerializedName("album_tag_list")
    var albumTagList: List<AlbumTag>? = null

    @SerializedName("cover_list")
    var coverInfoList: List<PhotoInfo>? = null

    /** Display controls keyed by control type. */
    @SerializedName("album_control_map")
    var albumControlMap: Map<Int, AlbumControl>? = null
}

class AlbumTag {
    @SerializedName("id")
    var id: Long = 0L
}

class AlbumControl {
    /** 1 when the series must not be shown. */
    @SerializedName("display_forbidden")
    var displayForbidden: Long = 0L
}
