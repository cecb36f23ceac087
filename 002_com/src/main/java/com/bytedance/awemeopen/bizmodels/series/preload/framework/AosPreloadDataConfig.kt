/*
 * Holds preload settings behind read-only getter methods, with preloading on by default and two
 * time spans in milliseconds.
 */
package com.bytedance.awemeopen.bizmodels.series.preload.framework

/**
 * Fields are private with no setters here, so values come only from the constructor; the defaults
 * work out to 86,400,000 ms (24 h) and 43,200,000 ms (12 h).
 */
data class AosPreloadDataConfig(
    private var isEnablePreload: Boolean = true,
    // 可用时间 默认24小时
    private var cacheAvailableTimeSpan: Long = 24 * 60 * 60 * 1000,
    // 刷新时间 默认12小时
    private var cacheRefreshTimeSpan: Long = 12 * 60 * 60 * 1000
) {

    fun enablePreload(): Boolean {
        return isEnablePreload
    }


    fun cacheAvailableTimeSpan(): Long {
        return cacheAvailableTimeSpan
    }

    fun cacheRefreshTimeSpan(): Long {
        return cacheRefreshTimeSpan
    }
}
