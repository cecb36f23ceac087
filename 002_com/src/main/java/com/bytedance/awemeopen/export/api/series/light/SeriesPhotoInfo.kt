package com.bytedance.awemeopen.export.api.series.light

/** A cover picture of a series or an episode. */
class SeriesPhotoInfo {
    var width: Int = 0
    var height: Int = 0
    var url: String = ""
    var style: Int = 0
}
