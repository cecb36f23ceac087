/*
 * Hands the whole page to one helper that adds ads after seqs divisible by the configured free
 * interval, with no lock or charge split.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.ad.insert

import com.bytedance.awemeopen.apps.framework.AosSeriesExtConfig
import com.bytedance.awemeopen.domain.series.SeriesItemEntity

class FreeSeriesAlbumAdInserter : ISeriesAdInserter {

    private val impl = SeriesAdInserterImpl(
        AosSeriesExtConfig.seriesDrawAdConfig().freeSeriesInterval, 0
    )

    override fun insertAd(list: List<SeriesItemEntity>): List<SeriesItemEntity> {
        return impl.insertAd(list)
    }
}
