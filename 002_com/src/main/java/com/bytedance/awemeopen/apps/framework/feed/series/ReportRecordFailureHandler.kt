/*
 * Ignores a failed record report along with its error code.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

internal object ReportRecordFailureHandler : (Int) -> Unit {
    override fun invoke(it: Int) {
        // no-op
    }
}
