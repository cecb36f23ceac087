package com.bytedance.awemeopen.apps.framework.story.view.digg

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.digg.DiggCallback

/** Result of un-liking aweme from the story digg view: releases its pending flag and updates it. */
internal class DoUnDiggCallback(private val aweme: Aweme, private val view: StoryDiggView) : DiggCallback {

    override fun onSuccess(aid: String) {
        view.isUnDigging = false
        view.updateDigg(false, false, aweme)
    }

    override fun onFail() {
        view.isUnDigging = false
    }

    override fun onNetworkFail() {
        view.isUnDigging = false
    }
}
