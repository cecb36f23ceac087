package com.bytedance.awemeopen.domain.series.homepage

import com.bytedance.awemeopen.domain.series.OpenAlbumInfo

/** One row of the series homepage list: a channel title, a series card or a divider. */
class HomepageSeries {
    var type: SeriesHomepageType? = null
    var title: String? = null

    /** The event's show_position of the channel the series is in. */
    var modelName: String? = null
    var openAlbumInfo: OpenAlbumInfo? = null

    val seriesId: Long
        get() = openAlbumInfo?.albumInfo?.albumId ?: 0L

    enum class SeriesHomepageType {
        TYPE_TITLE, TYPE_SERIES, TYPE_DIVIDER
    }
}
