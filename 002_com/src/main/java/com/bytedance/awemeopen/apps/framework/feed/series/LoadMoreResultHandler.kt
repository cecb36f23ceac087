/*
 * Routes the result of a load-more request for a series feed. The success handler builds list
 * items and the failure handler reports an error, and both reach the list only through this
 * object's callback and view model.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithLoadMore
import com.bytedance.awemeopen.domain.series.SeriesDetailResponse
import com.bytedance.awemeopen.infra.support.AoCodeResult
import com.volcengine.zeus.transform.ZeusTransformUtils

internal class LoadMoreResultHandler(
    val viewModel: SeriesFeedFeedViewModel,
    more: ListCallbackWithLoadMore<SeriesItemEntity>
) : (AoCodeResult<SeriesDetailResponse>) -> Unit {
    /**
     * Built once at construction so that both child handlers share the same wrapped listener
     * instead of each wrapping it again.
     */
    val callback: ListCallbackWithLoadMore<SeriesItemEntity> = ZeusTransformUtils.wrapperContextForParams(
        more, ListCallbackWithLoadMore::class.java, "com.byted.saas.video") as ListCallbackWithLoadMore<SeriesItemEntity>
    /**
     * A new handler pair is created for each result, and each one keeps a reference back to this
     * object.
     */
    override fun invoke(result: AoCodeResult<SeriesDetailResponse>) {
        result.onSuccess(LoadMoreSuccessHandler(this))
        result.onFailure(LoadMoreFailureHandler(this))
    }
}
