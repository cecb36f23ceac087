/*
 * Pauses auto-play while the user drags the feed seek bar and re-enables it on release, by posting
 * stop and reopen events through AutoPlayEventSender.
 */
package com.bytedance.awemeopen.apps.framework.feed.layout

import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEventSender
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.FeedSeekBarHelper

class SeekBarAutoPlayCallback internal constructor() : FeedSeekBarHelper.FeedSeekBarCallback {

    override fun onStartTrackingTouch() {
        AutoPlayEventSender.postStopEvent()
    }

    override fun onStopTrackingTouch() {
        AutoPlayEventSender.postReopenEvent()
    }
}
