package com.bytedance.awemeopen.awemesdk.ee.api.event

/**
 * Ids under which this SDK (not the host) is registered with the event (AppLog), APM and
 * security platforms, and the app name it reports as.
 */
object AoEventConstants {
    const val APPLOG_APPID = "10000001"
    const val APP_NAME = "awemeopen_video_ee"
    const val APM_AID = 10000002L
    const val APM_TOKEN = "awemeopen_video_ee_apm"
    const val SEC_APPID = "10000003"
}
