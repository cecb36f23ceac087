package com.bytedance.awemeopen.export.api.series.light

/** A series with its episodes; errorMsg is set when it could not be shown. */
class OpenSeriesDetail {
    var openAlbumInfo: OpenSeriesInfo = OpenSeriesInfo()
    var openEpisodeInfo: ArrayList<OpenEpisodeInfo> = arrayListOf()
    var errorMsg: String? = null
}
