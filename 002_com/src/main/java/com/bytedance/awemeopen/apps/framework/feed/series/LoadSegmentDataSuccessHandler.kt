/*
 * Converts a series detail response for one page into list rows, tagging each with the page number
 * and the page's first and last episode seq. It then inserts ads and stores the rows as a segment
 * of the current series before handing them to a refresh callback. A response without album info
 * or episode packs fails the callback instead.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithRefresh
import com.bytedance.awemeopen.domain.series.SeriesDetailResponse
import com.bytedance.awemeopen.domain.series.SeriesItemEntity

internal class LoadSegmentDataSuccessHandler(
    private val viewModel: SeriesFeedFeedViewModel,
    private val page: Int,
    private val callback: ListCallbackWithRefresh<SeriesItemEntity>
) : (SeriesDetailResponse) -> Unit {
    override fun invoke(data: SeriesDetailResponse) {
        val openAlbumInfo = data.openAlbumInfo
        val episodePacks = data.episodePacks
        if (openAlbumInfo != null && !episodePacks.isNullOrEmpty()) {
            viewModel.updateLockInfo(data)
            val firstSeqInPage = episodePacks.firstOrNull()?.episodeInfo?.seq ?: 0
            val lastSeqInPage = episodePacks.lastOrNull()?.episodeInfo?.seq ?: 0
            val list = episodePacks.map {
                SeriesItemEntity(openAlbumInfo, it).apply {
                    this.belongToPage = page
                    this.episodeSeq = this.currentSeq
                    this.firstSeqInPage = firstSeqInPage
                    this.lastSeqInPage = lastSeqInPage
                }
            }
            // Only pass a position when the lock index moved forward against the first loaded item
            val lastLockIndex =
                viewModel.dataList.value?.data?.firstOrNull()?.openAlbumInfo?.lockIndex
            // For example, a previous lockIndex of 3 and a new one of 5 give position 2. An equal
            // or lower lockIndex, or an empty list, gives null.
            val adInsertPosition = lastLockIndex?.let {
                (openAlbumInfo.lockIndex - it).toInt().takeIf { it > 0 }
            }
            val newList = viewModel.seriesAdInsertManager
                .insertAdForNewSeriesPageList(list, openAlbumInfo, adInsertPosition) ?: emptyList()
            viewModel.addSegmentData(viewModel.currentSeriesId, page, newList)
            // The second argument is true only when the page's first seq is above 0, so a missing
            // seq (0) counts as no earlier episodes.
            callback.onSuccess(newList, firstSeqInPage > 0, true)
        } else {
            callback.onFail(RuntimeException("data is null"))
        }
    }
}
