/*
 * Handles the recommendation response that moves on to the next series. On success it resets
 * loadMorePage to 0 and switches loadMoreSeriesId to the recommended series, then calls
 * realLoadMore with the same callback. A failure reports a bare RuntimeException.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithLoadMore
import com.bytedance.awemeopen.domain.series.SeriesRecommendResponse
import com.bytedance.awemeopen.infra.support.AoCodeResult

private class LoadMoreDataResultHandler(
    private val viewModel: SeriesFeedFeedViewModel,
    private val callback: ListCallbackWithLoadMore<SeriesItemEntity>
) : (AoCodeResult<SeriesRecommendResponse>) -> Unit {
    override fun invoke(result: AoCodeResult<SeriesRecommendResponse>) {
        result.onSuccess { data ->
            viewModel.loadMorePage = 0
            viewModel.loadMoreSeriesId = data.recommendSeries
            viewModel.realLoadMore(callback)
        }
        result.onFailure {
            callback.onFail(RuntimeException())
        }
    }
}
