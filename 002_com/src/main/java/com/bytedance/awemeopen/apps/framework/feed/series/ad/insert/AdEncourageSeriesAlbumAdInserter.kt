/*
 * Splits a page of episodes at the album's lockIndex and spaces ads differently on each side: seqs
 * before it use the free interval counted from seq 0, and seqs from it on use the ad-encourage
 * interval counted from the seq just before lockIndex. Both helpers are built once at
 * construction, so the config and lockIndex are read only then. The page must be ordered by
 * ascending currentSeq, because the branches look only at its first and last items.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.ad.insert

import com.bytedance.awemeopen.apps.framework.AosSeriesExtConfig
import com.bytedance.awemeopen.domain.series.OpenAlbumInfo
import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.infra.base.log.AoLogger

class AdEncourageSeriesAlbumAdInserter(private val albumInfo: OpenAlbumInfo) : ISeriesAdInserter {

    companion object {
        private const val TAG = "AdEncourageSeriesAlbumAdInserter"
    }

    private val freeImpl = SeriesAdInserterImpl(
        AosSeriesExtConfig.seriesDrawAdConfig().freeSeriesInterval, 0
    )

    private val adEncourageImpl = SeriesAdInserterImpl(
        AosSeriesExtConfig.seriesDrawAdConfig().adEncourageSeriesInterval,
        (albumInfo.lockIndex - 1L).toInt()
    )

    override fun insertAd(list: List<SeriesItemEntity>): List<SeriesItemEntity> {
        var newSeries = list

        val lockIndex = albumInfo.lockIndex
        when {
            // An empty page throws here, since last() and first() need at least one item.
            newSeries.last().currentSeq < lockIndex -> {
                AoLogger.d(TAG, "insertAd() >>> freeImpl")
                newSeries = freeImpl.insertAd(newSeries)
            }

            // The page straddles the lock: e.g. lockIndex 5 and seqs 3..8 give boundary index 2,
            // so seqs 3 and 4 get free spacing and 5..8 ad-encourage spacing.
            newSeries.first().currentSeq <= lockIndex -> {
                var boundary = -1
                for ((index, entity) in newSeries.withIndex()) {
                    if (entity.currentSeq >= lockIndex) {
                        boundary = index
                        break
                    }
                }

                AoLogger.d(TAG, "insertAd() >>> free + adEncourageImpl, boundary=$boundary")
                if (boundary < 0) {
                    return newSeries
                }
                val freeSeries = freeImpl.insertAd(newSeries.subList(0, boundary))
                val chargeSeries = adEncourageImpl.insertAd(
                    newSeries.subList(boundary, newSeries.size)
                )
                return freeSeries + chargeSeries
            }

            else -> {
                AoLogger.d(TAG, "insertAd() >>> adEncourageImpl")
                newSeries = adEncourageImpl.insertAd(newSeries)
            }
        }
        return newSeries
    }
}
