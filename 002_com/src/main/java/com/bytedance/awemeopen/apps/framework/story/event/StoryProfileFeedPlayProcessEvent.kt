package com.bytedance.awemeopen.apps.framework.story.event

/** Playback of story aid (of user openId) was left at playPosition ms. */
class StoryProfileFeedPlayProcessEvent(val openId: String?, val aid: String?, val playPosition: Long)
