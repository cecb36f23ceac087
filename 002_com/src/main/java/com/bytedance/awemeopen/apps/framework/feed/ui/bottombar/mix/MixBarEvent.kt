package com.bytedance.awemeopen.apps.framework.feed.ui.bottombar.mix

import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SimpleLiveData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementEvent

/** Tap on the mix bar, sent by its view to the element. */
class MixBarEvent : BaseElementEvent() {

    private val mixBarClick = SimpleLiveData<Unit>()

    fun mixBarClick() {
        mixBarClick.value = Unit
    }

    fun observeMixBarClick(observer: Observer<Unit?>) {
        mixBarClick.addObserver(observer)
    }
}
