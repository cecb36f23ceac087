/*
 * Immutable value holding a series id with a page and a count, compared by all three.
 */
package com.bytedance.awemeopen.bizmodels.series.preload

data class SeriesPreloadConfig(val seriesId: Long, val page: Int, val count: Int)
