package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.collect

import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SimpleLiveData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementModel

/**
 * What the collect button shows: the count and the collected state. showCollectAnim tells the
 * view whether the next state change is animated.
 */
class CollectModel : BaseElementModel() {

    var showCollectAnim: Boolean = false

    /** The next collected-state change is shown with the icon animation. */
    fun showCollectAnimation() {
        showCollectAnim = true
    }

    private val collectCountLiveData = SimpleLiveData<Long>()
    private val isCollectLiveData = SimpleLiveData<Boolean>()

    var collectCount: Long
        get() = collectCountLiveData.value ?: 0L
        set(value) {
            collectCountLiveData.value = value
        }

    fun observeCollectCount(observer: Observer<Long?>) {
        collectCountLiveData.addObserver(observer)
    }

    fun setIsCollect(isCollect: Boolean) {
        isCollectLiveData.value = isCollect
    }

    fun observeIsCollect(observer: Observer<Boolean?>) {
        isCollectLiveData.addObserver(observer)
    }
}
