package com.bytedance.awemeopen.domain.series

import com.bytedance.awemeopen.bizmodels.base.ApiResult
import com.google.gson.annotations.SerializedName

/** One page of episodes of a series, with the series. */
class SeriesDetailResponse : ApiResult() {
    @SerializedName("open_album_info")
    var openAlbumInfo: OpenAlbumInfo? = null

    @SerializedName("episode_packs")
    var episodePacks: List<EpisodeInfoPack>? = null

    /** The page this response was requested for, set by the caller that caches it. */
    @Transient
    var page: Int = 0
}

/** The series to play after the current one. */
class SeriesRecommendResponse : ApiResult() {
    @SerializedName("recommend_series")
    var recommendSeries: Long = 0L
}

/** The price of unlocking episodes of a charged series. */
class SeriesPriceResponse : ApiResult() {
    @SerializedName("price_detail")
    var priceDetail: PriceDetail? = null
}

/** Price of a series: per episode, per segment and in packages. */
class PriceDetail {
    @SerializedName("series_id")
    var seriesId: Long = 0L

    @SerializedName("unit_price")
    var unitPrice: Long = 0L

    @SerializedName("segment_unlock")
    var segmentUnlock: Int = 0

    @SerializedName("package_price")
    var packagePrice: List<PackagePrice>? = null
}

/** Unlocking unlockCount episodes at once, at discount. */
class PackagePrice {
    @SerializedName("unlock_count")
    var unlockCount: Int = 0

    @SerializedName("discount")
    var discount: Int = 0
}

/** Reply of a watch progress or ad unlock report. */
class SeriesReportRecordResponse : ApiResult()

/** The series the user watched. */
class SeriesWatchRecordResponse : ApiResult() {
    @SerializedName("records")
    var records: List<OpenAlbumInfo>? = null
}

/** One page of the series homepage: channels of series. */
class SeriesHomePageResponse : ApiResult() {
    @SerializedName("home_info")
    var homeInfo: List<ChannelInfo>? = null

    @SerializedName("has_more")
    var hasMore: Boolean = false

    @SerializedName("cursor")
    var cursor: Long = 0L
}

/** A channel of the homepage: its title and series. */
class ChannelInfo {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("open_album_info")
    var openAlbumInfo: List<OpenAlbumInfo>? = null
}
