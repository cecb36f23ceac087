package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.avatar.livehead

/** Whether the avatar shows the author as live (ring and live tag). */
data class LiveHeadData(val visible: Boolean)
