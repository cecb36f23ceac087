/*
 * Walks every seq from the page's first to its last currentSeq, re-emitting each episode found and
 * appending an ad entity whenever the seq minus offset is a multiple of insertInterval. Ads come
 * from the host config and are skipped when it returns null. Each ad wraps the latest episode at
 * or before that seq, so gaps in the seqs still get ads. Episodes are looked up by seq, so only
 * the last item with a given seq survives.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.ad.insert

import com.bytedance.awemeopen.apps.framework.AosSeriesExtConfig
import com.bytedance.awemeopen.domain.series.EpisodeInfoPack
import com.bytedance.awemeopen.domain.series.SeriesDrawAd
import com.bytedance.awemeopen.domain.series.SeriesItemEntity

class SeriesAdInserterImpl(private val insertInterval: Int, private val offset: Int) :
    ISeriesAdInserter {
    override fun insertAd(list: List<SeriesItemEntity>): List<SeriesItemEntity> {
        if (insertInterval <= 0) {
            return list
        }
        if (list.isEmpty()) {
            return list
        }
        val newList = mutableListOf<SeriesItemEntity>()
        val map = list.associateBy { it.currentSeq }
        val maxSeq = list.last().currentSeq
        val minSeq = list.first().currentSeq
        if (maxSeq >= minSeq) {
            for (i in minSeq..maxSeq) {
                val item = map[i]
                if (item != null) {
                    newList.add(item)
                }
                // E.g. interval 5 and offset 10 place ads after seqs 10, 15 and 20; offset 0 and
                // interval 3 place them after 3, 6 and 9.
                if ((i - offset) % insertInterval == 0) {
                    val ad = AosSeriesExtConfig.createHostSeriesInsertAd() ?: continue
                    // attach the ad to the latest existing episode up to i
                    val maxInsertSeq = (minSeq..i).findLast {
                        map[it] != null
                    }
                    if (maxInsertSeq != null) {
                        val lastItem = map[maxInsertSeq]
                        if (lastItem != null) {
                            val newSeriesEntity =
                                SeriesDrawAd(lastItem.openAlbumInfo, lastItem, ad)
                            newList.add(
                                SeriesItemEntity(
                                    lastItem.openAlbumInfo,
                                    EpisodeInfoPack(),
                                    newSeriesEntity
                                )
                            )
                        }
                    }
                }
            }

        }

        return newList
    }
}
