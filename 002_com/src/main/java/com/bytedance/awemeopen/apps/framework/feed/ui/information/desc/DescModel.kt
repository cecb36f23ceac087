package com.bytedance.awemeopen.apps.framework.feed.ui.information.desc

import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SimpleLiveData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementModel

/**
 * State of the description: whether it is expanded, and the sizes the page supplies so the
 * expanded text fits: the top it may reach, the height of the group without the description and
 * the height of the user name row (all px, read when needed).
 */
class DescModel : BaseElementModel() {

    private val descExpandLiveData = SimpleLiveData<Boolean>()

    private var descExpandTopYProvider: () -> Int = { 0 }
    private var withOutDescHeightProvider: () -> Int = { 0 }
    private var userNameHeightProvider: () -> Int = { 0 }

    fun setDescExpandTopY(provider: () -> Int) {
        descExpandTopYProvider = provider
    }

    fun getDescExpandTopY(): Int = descExpandTopYProvider()

    fun setWithOutDescHeight(provider: () -> Int) {
        withOutDescHeightProvider = provider
    }

    fun getWithOutDescHeight(): Int = withOutDescHeightProvider()

    fun setUserNameHeight(provider: () -> Int) {
        userNameHeightProvider = provider
    }

    fun getUserNameHeight(): Int = userNameHeightProvider()

    fun setDescExpand(expand: Boolean) {
        descExpandLiveData.value = expand
    }

    fun observeDescExpand(observer: Observer<Boolean>) {
        descExpandLiveData.addObserver(observer)
    }
}
