/*
 * Splits a page of episodes at the album's chargeSeq. Ads in the free part are spaced by the free
 * interval counted from seq 0, and ads in the charged part by the charge interval counted from the
 * seq before chargeSeq. When the page straddles chargeSeq, lockIndex is then used as a position in
 * the page, and items from that position on are appended with no ads. The page must be non-empty
 * and ordered by ascending currentSeq, because the branches read its first and last items.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.ad.insert

import com.bytedance.awemeopen.apps.framework.AosSeriesExtConfig
import com.bytedance.awemeopen.domain.series.OpenAlbumInfo
import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.infra.base.log.AoLogger

class ChargeSeriesAlbumAdInserter(private val albumInfo: OpenAlbumInfo) : ISeriesAdInserter {

    companion object {
        private const val TAG = "ChargeSeriesAlbumAdInserter"
    }

    private val freeImpl = SeriesAdInserterImpl(
        AosSeriesExtConfig.seriesDrawAdConfig().freeSeriesInterval, 0
    )

    private val chargeImpl = SeriesAdInserterImpl(
        AosSeriesExtConfig.seriesDrawAdConfig().chargeSeriesInterval,
        (albumInfo.chargeSeq - 1L).toInt()
    )

    override fun insertAd(list: List<SeriesItemEntity>): List<SeriesItemEntity> {
        var newSeries = list

        val chargeSeq = albumInfo.chargeSeq
        when {
            newSeries.last().currentSeq < chargeSeq -> {
                AoLogger.d(TAG, "insertAd() >>> freeImpl")
                newSeries = freeImpl.insertAd(newSeries)
            }

            newSeries.first().currentSeq <= chargeSeq -> {
                var boundary = -1
                for ((index, entity) in newSeries.withIndex()) {
                    if (entity.currentSeq >= chargeSeq) {
                        boundary = index
                        break
                    }
                }

                val lockIndex = albumInfo.lockIndex
                AoLogger.d(TAG, "insertAd() >>> free + chargeImpl, boundary=$boundary, lockIndex=$lockIndex")
                if (boundary < 0) {
                    return newSeries
                }
                val freeSeries = freeImpl.insertAd(newSeries.subList(0, boundary))
                // End of the charged part; out-of-range lock index means the whole rest
                val chargeEnd = lockIndex.toInt().let {
                    if (it < 0 || it >= newSeries.size) {
                        newSeries.size
                    } else {
                        // A lockIndex before the boundary is raised to it. E.g. boundary 2 and
                        // lockIndex 1 give an empty charged part, and every item from index 2 on
                        // is returned without ads; lockIndex 4 on a six-item page charges only
                        // indices 2 and 3.
                        it.coerceAtLeast(boundary)
                    }
                }
                val chargeSeries = chargeImpl.insertAd(
                    newSeries.subList(boundary, chargeEnd)
                )
                val toSubscribeSeries = newSeries.subList(
                    chargeEnd, newSeries.size
                )
                return freeSeries + chargeSeries + toSubscribeSeries
            }

            else -> {
                AoLogger.d(TAG, "insertAd() >>> chargeImpl")
                newSeries = chargeImpl.insertAd(newSeries)
            }
        }
        return newSeries
    }
}
