package com.bytedance.awemeopen.export.api.series.light

/** One episode of a series, as given to the host. */
class OpenEpisodeInfo {
    var episodeId: Long? = null
    var albumId: Long? = null
    var title: String? = null
    var intro: String? = null
    var duration: Long? = null
    var seq: Int? = null
    var coverInfoList: List<SeriesPhotoInfo>? = null

    /** The episode may not be shown. */
    var episodeInvalid: Boolean = false
}
