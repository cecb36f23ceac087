/*
 * Forwards a successful refresh response, along with the parent's wrapped callback and both flags,
 * to the view model, which does all the processing.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

import com.bytedance.awemeopen.domain.series.SeriesDetailResponse

internal class RefreshDataSuccessHandler(
    private val parent: RefreshDataResultHandler
) : (SeriesDetailResponse) -> Unit {
    override fun invoke(data: SeriesDetailResponse) {
        parent.viewModel.refreshDataSuccess(
            data,
            parent.callback,
            parent.isReConfirmPage,
            parent.isFirst
        )
    }
}
