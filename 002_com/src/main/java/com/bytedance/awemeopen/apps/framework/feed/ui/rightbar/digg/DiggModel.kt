/*
 * Holds the like button's three observable values: whether the animation plays, the like count and
 * whether the item is liked. Each value is written by its setter and read through an observe
 * method that registers on its SimpleLiveData. DiggElementView subscribes to all three in
 * onCreate.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.digg

import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SimpleLiveData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementModel

class DiggModel : BaseElementModel() {

    private val showDiggAnimationLiveData = SimpleLiveData<Boolean>()
    fun showDiggAnimation(status: Boolean) {
        showDiggAnimationLiveData.value = status
    }

    fun observeShowDiggAnimationLiveData(observer: Observer<Boolean?>) {
        showDiggAnimationLiveData.addObserver(observer)
    }

    private val diggCountLiveData = SimpleLiveData<Long>()
    fun setDiggCount(count: Long) {
        diggCountLiveData.value = count
    }

    fun observeDiggCount(observer: Observer<Long>) {
        diggCountLiveData.addObserver(observer)
    }


    /**
     * A true value sets the heart view's selected state, so the button shows as liked.
     */
    private val isDiggLiveData = SimpleLiveData<Boolean>()
    fun setIsDigg(isDigg: Boolean) {
        isDiggLiveData.value = isDigg
    }

    fun observeIsDigg(observer: Observer<Boolean>) {
        isDiggLiveData.addObserver(observer)
    }
}
