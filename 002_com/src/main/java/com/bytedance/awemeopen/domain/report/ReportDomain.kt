package com.bytedance.awemeopen.domain.report

import com.bytedance.awemeopen.infra.base.settings.AoSettings

class ReportDomain {
    /**
     * Whether a comment report, when the host has reports off, ends in a tip to report in the video app
     * (setting ao_comment_config.comment_report_use_toast, on unless set).
     */
    fun commentReportUseToast(): Boolean =
        AoSettings.getSettings("ao_comment_config")?.optBoolean("comment_report_use_toast", true) ?: true
}
