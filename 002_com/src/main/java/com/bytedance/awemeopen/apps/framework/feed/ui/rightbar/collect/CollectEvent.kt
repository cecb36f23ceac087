package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.collect

import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SimpleLiveData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementEvent

/** Tap on the collect button, sent by its view to the element. */
class CollectEvent : BaseElementEvent() {

    private val collectClick = SimpleLiveData<Unit>()

    fun collectClick() {
        collectClick.value = Unit
    }

    fun observeCollectClick(observer: Observer<Unit?>) {
        collectClick.addObserver(observer)
    }
}
