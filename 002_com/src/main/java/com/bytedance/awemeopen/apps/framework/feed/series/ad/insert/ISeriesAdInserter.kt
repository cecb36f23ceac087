package com.bytedance.awemeopen.apps.framework.feed.series.ad.insert

import com.bytedance.awemeopen.domain.series.SeriesItemEntity

/**
 * Inserts ad items into a page of series episodes.
 */
interface ISeriesAdInserter {

    /**
     * @param list the series list of draw data
     */
    fun insertAd(list: List<SeriesItemEntity>): List<SeriesItemEntity>
}
