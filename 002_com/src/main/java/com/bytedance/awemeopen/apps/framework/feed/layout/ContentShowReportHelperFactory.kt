/*
 * Acts as a no-argument factory function that returns a new ContentShowReportHelper on every call.
 */
package com.bytedance.awemeopen.apps.framework.feed.layout

import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.ContentShowReportHelper

internal object ContentShowReportHelperFactory : () -> ContentShowReportHelper {

    override fun invoke(): ContentShowReportHelper {
        return ContentShowReportHelper()
    }
}
