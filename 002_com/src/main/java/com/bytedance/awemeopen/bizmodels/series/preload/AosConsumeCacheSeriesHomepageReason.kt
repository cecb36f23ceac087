/*
 * Enum whose single constant carries the reason string sdk_user_enter_homepage.
 */
package com.bytedance.awemeopen.bizmodels.series.preload

enum class AosConsumeCacheSeriesHomepageReason(val reason: String) {
    SDK_USER_ENTER_HOMEPAGE("sdk_user_enter_homepage")
}
