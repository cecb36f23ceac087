/*
 * Relays taps on the username: userNameClick pushes Unit into a SimpleLiveData, and the observers
 * added through observeUserNameClick receive it.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.username

import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SimpleLiveData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementEvent

class SeriesUserNameEvent : BaseElementEvent() {

    private val userNameClick = SimpleLiveData<Unit>()

    fun userNameClick() {
        userNameClick.value = Unit
    }

    fun observeUserNameClick(observer: Observer<Unit>) {
        userNameClick.addObserver(observer)
    }
}
