/*
 * Holds a feed element's share count: setShareCount writes the value into a private
 * SimpleLiveData, and observeShareCount registers observers on that same holder.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.share

import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SimpleLiveData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementModel

class ShareModel : BaseElementModel() {
    private val shareCountLiveData = SimpleLiveData<Long>()

    fun setShareCount(shareCount: Long) {
        shareCountLiveData.value = shareCount
    }

    fun observeShareCount(observer: Observer<Long>) {
        shareCountLiveData.addObserver(observer)
    }
}
