package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.share

import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SimpleLiveData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementEvent

/** Tap on the share button, sent by its view to the element. */
class ShareEvent : BaseElementEvent() {

    private val shareClick = SimpleLiveData<Unit>()

    fun shareClick() {
        shareClick.value = Unit
    }

    fun observeShareClick(observer: Observer<Unit?>) {
        shareClick.addObserver(observer)
    }
}
