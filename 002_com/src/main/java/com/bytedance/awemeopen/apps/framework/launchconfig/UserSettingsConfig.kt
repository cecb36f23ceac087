package com.bytedance.awemeopen.apps.framework.launchconfig

/** User-level switches read from the launch settings ("ab_params.export_video"). */
class UserSettingsConfig {
    var allowFollowFeed: Boolean = false
}
