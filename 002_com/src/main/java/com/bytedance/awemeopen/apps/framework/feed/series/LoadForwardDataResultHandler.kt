/*
 * Handles the response for an earlier page of a series by turning its episode packs into
 * SeriesItemEntity rows, inserting ads, storing them as a segment and reporting them to the list
 * callback. The Ref holders are shared with the caller, so the page counter persists across
 * requests. Each success stores its rows under the current forwardPage and then decrements it, so
 * the next backward load targets the previous page. A missing album, empty packs or a failed
 * result calls onFail.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithLoadForward
import com.bytedance.awemeopen.domain.series.SeriesDetailResponse
import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.infra.support.AoCodeResult
import kotlin.jvm.internal.Ref

private class LoadForwardDataResultHandler(
    private val viewModel: SeriesFeedFeedViewModel,
    private val callback: ListCallbackWithLoadForward<SeriesItemEntity>,
    private val forwardPage: Ref.IntRef,
    private val loadForwardSeriesId: Ref.LongRef
) : (AoCodeResult<SeriesDetailResponse>) -> Unit {
    override fun invoke(result: AoCodeResult<SeriesDetailResponse>) {
        result.onSuccess { data ->
            val openAlbumInfo = data.openAlbumInfo
            val episodePacks = data.episodePacks
            if (openAlbumInfo != null && !episodePacks.isNullOrEmpty()) {
                viewModel.updateLockInfo(data)
                // Both bounds fall back to 0 when a pack has no episode info, and every row in the
                // page shares them.
                val firstSeqInPage = episodePacks.firstOrNull()?.episodeInfo?.seq ?: 0
                val lastSeqInPage = episodePacks.lastOrNull()?.episodeInfo?.seq ?: 0
                val list = episodePacks.map {
                    SeriesItemEntity(openAlbumInfo, it).apply {
                        this.belongToPage = forwardPage.element
                        this.episodeSeq = this.currentSeq
                        this.firstSeqInPage = firstSeqInPage
                        this.lastSeqInPage = lastSeqInPage
                    }
                }
                val newList = viewModel.seriesAdInsertManager
                    .insertAdForNewSeriesPageList(list, openAlbumInfo) ?: emptyList()
                viewModel.addSegmentData(loadForwardSeriesId.element, forwardPage.element, newList)
                // The decrement comes after storing, so the segment keeps the page that was
                // fetched. For example, page 1 is stored, the counter becomes 0 and more is
                // reported; at page 0 it becomes -1 and loading stops.
                forwardPage.element--
                viewModel.preloadVideos(newList, true)
                callback.onSuccess(newList, forwardPage.element >= 0)
            } else {
                callback.onFail(RuntimeException("data is null"))
            }
        }
        result.onFailure { callback.onFail(RuntimeException()) }
    }
}
