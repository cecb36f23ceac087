/*
 * Ignores a failed CPM report and drops the error code.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

internal object ReportCpmFailureHandler : (Int) -> Unit {
    override fun invoke(it: Int) {
        // no-op
    }
}
