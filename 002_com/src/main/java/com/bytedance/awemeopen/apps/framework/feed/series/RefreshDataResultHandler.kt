/*
 * Routes the result of a refresh request. Both child handlers read this object's callback, and the
 * success path passes the callback and both flags, together with the response, to the view model's
 * refreshDataSuccess.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithRefresh
import com.bytedance.awemeopen.domain.series.SeriesDetailResponse
import com.bytedance.awemeopen.infra.support.AoCodeResult
import com.volcengine.zeus.transform.ZeusTransformUtils

internal class RefreshDataResultHandler(
    val viewModel: SeriesFeedFeedViewModel,
    refresh: ListCallbackWithRefresh<SeriesItemEntity>,
    val isReConfirmPage: Boolean,
    val isFirst: Boolean
) : (AoCodeResult<SeriesDetailResponse>) -> Unit {
    val callback: ListCallbackWithRefresh<SeriesItemEntity> = ZeusTransformUtils.wrapperContextForParams(
        refresh, ListCallbackWithRefresh::class.java, "com.byted.saas.video") as ListCallbackWithRefresh<SeriesItemEntity>
    override fun invoke(result: AoCodeResult<SeriesDetailResponse>) {
        result.onSuccess(RefreshDataSuccessHandler(this))
        result.onFailure(RefreshDataFailureHandler(this))
    }
}
