/*
 * Enum whose single constant carries the reason string sdk_user_enter_series_play.
 */
package com.bytedance.awemeopen.bizmodels.series.preload

enum class AosConsumeCacheSeriesDetailReason(val reason: String) {
    SDK_USER_ENTER_SERIES_PLAY("sdk_user_enter_series_play")
}
