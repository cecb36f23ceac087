package com.bytedance.awemeopen.apps.framework.story.presenter.video

import android.view.View
import com.bytedance.awemeopen.apps.framework.story.repo.StoryDataHelper

/** What the presenters of one story item share: its view, the list's player, data and config. */
class StoryVideoPGParameters(
    val rootView: View,
    val storyFeedPlayer: StoryFeedPlayer,
    val storyDataHelper: StoryDataHelper,
    val config: StoryVideoConfig
)
