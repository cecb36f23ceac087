package com.bytedance.awemeopen.apps.framework.feed.ui.information.poi

import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SimpleLiveData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementEvent

/** Tap on the POI anchor, sent by its view to the element. */
class LocalLifeAnchorEvent : BaseElementEvent() {

    private val poiAnchorClick = SimpleLiveData<Unit>()

    fun poiAnchorClick() {
        poiAnchorClick.value = Unit
    }

    fun observePoiAnchorClick(observer: Observer<Unit?>) {
        poiAnchorClick.addObserver(observer)
    }
}
