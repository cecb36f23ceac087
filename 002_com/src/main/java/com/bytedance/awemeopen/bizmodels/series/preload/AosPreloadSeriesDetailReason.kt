/*
 * Enum whose single constant carries the reason string enter_series_feed.
 */
package com.bytedance.awemeopen.bizmodels.series.preload

enum class AosPreloadSeriesDetailReason(val reason: String) {
    ENTER_SERIES_FEED("enter_series_feed")
}
