/*
 * Accepts a successful CPM report response and does nothing with it.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

import com.bytedance.awemeopen.domain.series.SeriesReportRecordResponse

internal object ReportCpmSuccessHandler : (SeriesReportRecordResponse) -> Unit {
    override fun invoke(it: SeriesReportRecordResponse) {
        // no-op
    }
}
