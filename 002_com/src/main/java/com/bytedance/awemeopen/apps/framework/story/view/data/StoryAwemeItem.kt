package com.bytedance.awemeopen.apps.framework.story.view.data

import com.bytedance.awemeopen.bizmodels.feed.Aweme

/** One story of a user's story list, at position in that list. */
class StoryAwemeItem(val aweme: Aweme?, val position: Int)
