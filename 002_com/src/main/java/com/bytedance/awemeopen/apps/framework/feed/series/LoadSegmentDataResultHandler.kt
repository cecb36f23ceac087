/*
 * Routes the result of loading one page segment. Success goes to a handler built from the view
 * model, the page and the callback, and failure goes to a handler that reads the callback from
 * this object.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithRefresh
import com.bytedance.awemeopen.domain.series.SeriesDetailResponse
import com.bytedance.awemeopen.infra.support.AoCodeResult
import com.volcengine.zeus.transform.ZeusTransformUtils

internal class LoadSegmentDataResultHandler(
    val viewModel: SeriesFeedFeedViewModel,
    refresh: ListCallbackWithRefresh<SeriesItemEntity>,
    val page: Int
) : (AoCodeResult<SeriesDetailResponse>) -> Unit {
    /**
     * Wrapped once here and then shared by both handlers, so the toast path and the success path
     * report to the same listener.
     */
    val callback: ListCallbackWithRefresh<SeriesItemEntity> = ZeusTransformUtils.wrapperContextForParams(
        refresh, ListCallbackWithRefresh::class.java, "com.byted.saas.video") as ListCallbackWithRefresh<SeriesItemEntity>
    override fun invoke(result: AoCodeResult<SeriesDetailResponse>) {
        result.onSuccess(LoadSegmentDataSuccessHandler(viewModel, page, callback))
        result.onFailure(LoadSegmentDataFailureHandler(this))
    }
}
