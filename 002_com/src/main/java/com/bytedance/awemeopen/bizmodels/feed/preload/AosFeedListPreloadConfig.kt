package com.bytedance.awemeopen.bizmodels.feed.preload

/**
 * Like AosPreloadDataConfig, plus how many items a preload request asks for. The time spans are
 * in milliseconds.
 */
data class AosFeedListPreloadConfig(
    private var isEnablePreload: Boolean,
    private var cacheAvailableTimeSpan: Long,
    private var cacheRefreshTimeSpan: Long,
    private var requestPreloadCount: Int
) {
    fun enablePreload(): Boolean = isEnablePreload

    fun cacheAvailableTimeSpan(): Long = cacheAvailableTimeSpan

    fun cacheRefreshTimeSpan(): Long = cacheRefreshTimeSpan

    fun requestPreloadCount(): Int = requestPreloadCount
}
