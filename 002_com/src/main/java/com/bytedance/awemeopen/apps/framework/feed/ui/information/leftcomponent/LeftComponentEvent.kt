/*
 * Two one-way channels from the view. itemClick and itemShow each store the given HostExpand in
 * their own SimpleLiveData and pass it to the observers added through the matching observe method.
 * Clicks and shows never share a channel, so an observer of one does not see the other.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.leftcomponent

import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SimpleLiveData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementEvent
import com.bytedance.awemeopen.bizmodels.feed.HostExpand

/** Taps on and impressions of the host's expand items, sent by the view to the element. */
class LeftComponentEvent : BaseElementEvent() {

    private val itemClick = SimpleLiveData<HostExpand>()
    private val itemShow = SimpleLiveData<HostExpand>()

    fun itemClick(item: HostExpand) {
        itemClick.value = item
    }

    fun observeItemClick(observer: Observer<HostExpand>) {
        itemClick.addObserver(observer)
    }

    fun itemShow(item: HostExpand) {
        itemShow.value = item
    }

    fun observeItemShow(observer: Observer<HostExpand>) {
        itemShow.addObserver(observer)
    }
}
