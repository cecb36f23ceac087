/*
 * Carries taps from TextElementView to the owning element: the view calls textClick, and the
 * element listens through observeTextClick.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.text

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SimpleLiveData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementEvent

/** Taps on a one-line text element of the information group. */
class TextElementEvent : BaseElementEvent() {
    /**
     * Holds Unit because a tap carries no data.
     */
    private val textClick = SimpleLiveData<Unit>()

    fun textClick() {
        textClick.value = Unit
    }

    fun observeTextClick(observer: Observer<Unit?>) {
        textClick.addObserver(observer)
    }
}
