package com.bytedance.awemeopen.apps.framework.story.view.digg

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.digg.DiggCallback

/** Result of liking aweme from the story digg view: releases its pending flag and updates it. */
internal class DoDiggCallback(private val aweme: Aweme, private val view: StoryDiggView) : DiggCallback {

    override fun onSuccess(aid: String) {
        view.isDigging = false
        view.updateDigg(true, true, aweme)
        view.reportStoryVideLike(aweme)
    }

    override fun onFail() {
        view.isDigging = false
    }

    override fun onNetworkFail() {
        view.isDigging = false
    }
}
