/*
 * Enum whose single constant carries the reason string host_invoke_preload.
 */
package com.bytedance.awemeopen.bizmodels.series.preload

enum class AosPreloadSeriesHomepageReason(val reason: String) {
    HOST_INVOKE_PRELOAD("host_invoke_preload")
}
