package com.bytedance.awemeopen.export.api.story

import android.graphics.drawable.Drawable

/**
 * Look of the story (prop template) feed: the digg animation asset and icons, the follow and
 * comment icons (a drawable wins over a resource id; 0 shows none) and an optional unfollow
 * confirmation dialog of the host.
 */
class StoryFeedConfig {
    var diggAnimation: String = ""
    var diggRes: Int = 0
    var unDiggRes: Int = 0
    var followIconDrawable: Drawable? = null
    var followIconRes: Int = 0
    var unFollowIconDrawable: Drawable? = null
    var unFollowIconRes: Int = 0
    var commentDrawable: Drawable? = null
    var commentRes: Int = 0
    var followDialog: IStoryFollowDialog? = null
}
