package com.bytedance.awemeopen.export.api.preload.feedlist

/**
 * Preloading of the feed list by the host's choice: on or off, how long (ms) a preloaded list
 * stays usable and when it is refreshed, and how many items are requested.
 */
class AosExportFeedListPreloadConfig {
    var isEnablePreload: Boolean = false
    var cacheAvailableTimeSpan: Long = 0L
    var cacheRefreshTimeSpan: Long = 0L
    var requestPreloadCount: Int = 0
}
