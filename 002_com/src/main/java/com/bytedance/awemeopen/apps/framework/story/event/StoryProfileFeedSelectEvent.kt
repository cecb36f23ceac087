package com.bytedance.awemeopen.apps.framework.story.event

/** The story feed opened from user openId moved to position. */
class StoryProfileFeedSelectEvent(val openId: String?, val position: Int)
