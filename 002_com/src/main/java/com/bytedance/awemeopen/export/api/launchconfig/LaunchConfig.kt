package com.bytedance.awemeopen.export.api.launchconfig

/** What the SDK may do for this host, built from the fetched material (app parameters). */
class LaunchConfig {
    var diggWorkingMode: Int = 1
    var isEnableFollow: Boolean = true
    var enableShare: Boolean = false
    var enableComment: Boolean = true
    var allowFollowFeed: Boolean = false
    var enableCollect: Boolean = true
    var allowSilenceAuth: Boolean = false
    var allowAutoPlay: Boolean = true
    var ttSDKAppId: Long = 0L
    var ttSDKLicensePath: String = ""
    var metaSecLicensePath: String = ""
    var adParams: String = ""
}
