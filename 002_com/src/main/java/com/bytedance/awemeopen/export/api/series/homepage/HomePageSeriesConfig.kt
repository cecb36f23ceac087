package com.bytedance.awemeopen.export.api.series.homepage

import com.google.gson.annotations.SerializedName

/**
 * Series home request options: a purchased series to show first, and the series ids of each
 * channel ("1".."4"). Travels as JSON inside SeriesHomePageConfig.homepageSeries.
 */
class HomePageSeriesConfig {
    @SerializedName("hide_title")
    var hideTitle: Boolean = false

    @SerializedName("purchase_series_id")
    var purchaseSeriesId: Long = 0L

    @SerializedName("map")
    var map: Map<String, List<Long>>? = null

    fun mapIsEmpty(): Boolean = map.isNullOrEmpty()

    /** Drops channels without series; a map left empty becomes null. */
    fun dealWithSeriesMap() {
        map = map?.filterValues { !it.isNullOrEmpty() }?.takeIf { it.isNotEmpty() }
    }
}
