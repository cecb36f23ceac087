package com.bytedance.awemeopen.apps.framework.card.video

import com.bytedance.awemeopen.apps.framework.framework.AosViewModel
import com.bytedance.awemeopen.apps.framework.player.FeedPlayerHelper

/**
 * Owns the player of video cards; cards of one activity can share it (the activity keeps the
 * view model). The player is released with the view model.
 */
class VideoCardPlayerViewModel : AosViewModel() {

    @JvmField
    val feedPlayerHelper = FeedPlayerHelper()

    fun getFeedPlayerHelper(): FeedPlayerHelper = feedPlayerHelper

    override fun onCleared() {
        feedPlayerHelper.clearPlayStateListener()
        feedPlayerHelper.sharedPlayer.release()
    }
}
