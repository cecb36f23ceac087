package com.bytedance.awemeopen.apps.framework.feed.ui.information.text

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SimpleLiveData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementModel

/** Text shown by a text element of the information group. */
class TextElementModel : BaseElementModel() {
    private val textLiveData = SimpleLiveData<CharSequence>()

    /**
     * Called by the element on bind; the view shows the new text through its observer.
     */
    fun setText(text: CharSequence) {
        textLiveData.value = text
    }

    fun observeText(observer: Observer<CharSequence?>) {
        textLiveData.addObserver(observer)
    }
}
