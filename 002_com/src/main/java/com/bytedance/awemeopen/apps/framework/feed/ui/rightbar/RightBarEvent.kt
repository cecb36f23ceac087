package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar

/** Events shared by the right bar with the rest of the page. */
class RightBarEvent {
    /** Top of the avatar on screen (px); the avatar element supplies it once its view exists. */
    var avatarTopY: () -> Int = { 0 }
}
