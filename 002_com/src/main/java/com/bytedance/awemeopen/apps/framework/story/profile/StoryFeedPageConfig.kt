package com.bytedance.awemeopen.apps.framework.story.profile

import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfigBuilder

/**
 * The page config of the story feed, from the arguments the story view opened it with: whether
 * to open the comments at once and where the tapped story's video had got to.
 */
internal fun StoryUserFeedFragment.createFeedPageConfig(): FeedPageConfig {
    val args = arguments
    return FeedPageConfigBuilder()
        .withNeedOpenComment(args?.getBoolean("story_profile_need_open_comment") ?: false)
        .withVideoSeekPosition(args?.getLong("story_video_seek_positon") ?: 0L)
        .build()
}
