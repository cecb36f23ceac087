package com.bytedance.awemeopen.apps.framework.story.event

/** The story at position of user openId played to its end. */
class StoryPlayerCompleteEvent(val openId: String?, val position: Int)
