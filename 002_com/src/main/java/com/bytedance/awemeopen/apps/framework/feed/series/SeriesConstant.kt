/*
 * Holds the episode page size used for series paging and preload.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

object SeriesConstant {

    const val EPISODE_COUNT = 30
}
