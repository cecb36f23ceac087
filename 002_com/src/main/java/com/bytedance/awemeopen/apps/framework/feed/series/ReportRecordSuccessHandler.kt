/*
 * Accepts a successful record report response without acting on it. As an object, a single
 * instance is shared.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

import com.bytedance.awemeopen.domain.series.SeriesReportRecordResponse

internal object ReportRecordSuccessHandler : (SeriesReportRecordResponse) -> Unit {
    override fun invoke(it: SeriesReportRecordResponse) {
        // no-op
    }
}
