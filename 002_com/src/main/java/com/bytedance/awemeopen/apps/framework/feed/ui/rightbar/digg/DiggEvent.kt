/*
 * Carries like-button taps from the view to subscribers: each diggClick call sets Unit on a
 * SimpleLiveData, which notifies the observers registered through observeDiggClick.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.digg

import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SimpleLiveData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementEvent

class DiggEvent : BaseElementEvent() {
    private val diggClick = SimpleLiveData<Unit>()

    fun diggClick() {
        diggClick.value = Unit
    }

    fun observeDiggClick(observer: Observer<Unit?>) {
        diggClick.addObserver(observer)
    }
}
