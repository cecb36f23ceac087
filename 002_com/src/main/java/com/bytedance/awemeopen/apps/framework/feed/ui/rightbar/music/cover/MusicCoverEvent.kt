package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.music.cover

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementEvent

/** Events of the music cover element; it sends none of its own. */
class MusicCoverEvent : BaseElementEvent()
