package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.digg

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.IConfig

/** Host icons of the like button (liked and not liked); without both, the default icons stay. */
interface DiggConfig : IConfig {
    val diggRes: Int?
    val unDiggRes: Int?
}
