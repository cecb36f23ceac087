/*
 * Attaches the shared no-op success and failure handlers to a CPM report result, so the outcome
 * causes no further work.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

import com.bytedance.awemeopen.domain.series.SeriesReportRecordResponse
import com.bytedance.awemeopen.infra.support.AoCodeResult

internal object ReportCpmResultHandler : (AoCodeResult<SeriesReportRecordResponse>) -> Unit {
    override fun invoke(result: AoCodeResult<SeriesReportRecordResponse>) {
        result.onSuccess(ReportCpmSuccessHandler)
        result.onFailure(ReportCpmFailureHandler)
    }
}
