/*
 * Holds the author name and intro strings in SimpleLiveData. The setters push new values and the
 * observe methods register observers. SeriesUserNameElementView observes both, but acts only on
 * the name.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.username

import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SimpleLiveData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementModel

class SeriesUserNameModel : BaseElementModel() {

    private val userNameLiveData = SimpleLiveData<String>()

    private val introLiveData = SimpleLiveData<String>()

    fun setUserName(userName: String) {
        userNameLiveData.value = userName
    }

    fun observeUserName(observer: Observer<String>) {
        userNameLiveData.addObserver(observer)
    }

    /**
     * The parameter is named userName but its value is stored as the intro.
     */
    fun setIntro(userName: String) {
        introLiveData.value = userName
    }

    fun observeIntro(observer: Observer<String>) {
        introLiveData.addObserver(observer)
    }
}
