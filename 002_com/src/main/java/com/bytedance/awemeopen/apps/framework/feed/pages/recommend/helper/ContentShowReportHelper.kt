package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper

import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.common.service.event.IEventReportService

/** Reports that a content page (homepage_hot, playlet...) was shown, once per resume. */
class ContentShowReportHelper {

    fun onResume(contentId: String) {
        AoServiceManager.get(IEventReportService::class.java).reportContentShow(contentId)
    }
}
