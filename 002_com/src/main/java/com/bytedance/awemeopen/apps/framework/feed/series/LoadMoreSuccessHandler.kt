/*
 * Turns a load-more response into series list items, stores them as a segment in the view model
 * under the current load-more page, advances that page counter, preloads the items and passes them
 * to the list callback.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

import com.bytedance.awemeopen.domain.series.SeriesDetailResponse
import com.bytedance.awemeopen.domain.series.SeriesItemEntity

internal class LoadMoreSuccessHandler(
    private val parent: LoadMoreResultHandler
) : (SeriesDetailResponse) -> Unit {
    override fun invoke(data: SeriesDetailResponse) {
        val openAlbumInfo = data.openAlbumInfo
        // A missing album info or an empty or null episode list fails the request before any
        // view-model state changes.
        if (openAlbumInfo == null || data.episodePacks.isNullOrEmpty()) {
            parent.callback.onFail(RuntimeException("data is null"))
            return
        }
        parent.viewModel.updateLockInfo(data)
        // Every item in the page records the page's seq range. For example, episodes 11 to 20 give
        // a first of 11 and a last of 20, and a missing episode info yields 0.
        val firstEpisodeSeqInPage = data.episodePacks?.firstOrNull()?.episodeInfo?.seq ?: 0
        val lastEpisodeSeqInPage =
            data.episodePacks?.lastOrNull()?.episodeInfo?.seq ?: 0
        val isLoadMore = true
        val videoList = data.episodePacks?.map {
            val entity = SeriesItemEntity(data.openAlbumInfo!!, it)
            entity.belongToPage = parent.viewModel.loadMorePage
            entity.episodeSeq = entity.currentSeq
            entity.firstSeqInPage = firstEpisodeSeqInPage
            entity.lastSeqInPage = lastEpisodeSeqInPage
            entity
        }?.let {
            parent.viewModel.seriesAdInsertManager.insertAdForNewSeriesPageList(
                it,
                openAlbumInfo,
            ) ?: emptyList()
        } ?: emptyList()
        parent.viewModel.addSegmentData(
            parent.viewModel.loadMoreSeriesId,
            parent.viewModel.loadMorePage,
            videoList
        )
        // Incremented only after belongToPage and addSegmentData have used the value, so both
        // refer to the page that was just loaded.
        parent.viewModel.loadMorePage++
        parent.viewModel.preloadVideos(videoList, isLoadMore)
        parent.callback.onSuccess(videoList, isLoadMore)
    }
}
