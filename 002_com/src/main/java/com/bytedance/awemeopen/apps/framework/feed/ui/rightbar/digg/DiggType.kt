/*
 * Lists the two places a like can come from: the right-bar button or the video itself.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.digg

enum class DiggType {
    from_click_right_bar,
    from_double_click_video
}
