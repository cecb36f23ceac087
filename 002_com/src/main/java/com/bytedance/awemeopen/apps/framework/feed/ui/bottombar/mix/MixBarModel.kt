/*
 * Holds three observable values for the mix bar: title, name and a list of icon URLs. Each has a
 * setter and an observe method that adds an Observer to its SimpleLiveData. Other code pushes
 * values through the setters, and the view's observers receive them.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.bottombar.mix

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SimpleLiveData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementModel

class MixBarModel : BaseElementModel() {

    private val mixTitle = SimpleLiveData<String>()
    private val mixName = SimpleLiveData<String>()
    /**
     * Unlike title and name, the icon list may be set to null, so its observer type is nullable.
     */
    private val mixIcon = SimpleLiveData<List<String>>()

    /**
     * set mix title
     *
     */
    fun setMixTitle(name: String) {
        mixTitle.value = name
    }

    /**
     * observe mix title
     *
     */
    fun observeMixTitle(observer: Observer<String>) {
        this.mixTitle.addObserver(observer)
    }

    /**
     * set mix name
     *
     */
    fun setMixName(name: String) {
        mixName.value = name
    }

    /**
     * observe mix name
     *
     */
    fun observeMixName(observer: Observer<String>) {
        this.mixName.addObserver(observer)
    }

    /**
     * set mix icon
     *
     */
    fun setMixIcon(icon: List<String>?) {
        // Passing null is allowed; the view treats null or an empty list as a request for its
        // default icon.
        mixIcon.value = icon
    }

    /**
     * observe mix icon
     *
     */
    fun observeMixIcon(observer: Observer<List<String>?>) {
        mixIcon.addObserver(observer)
    }
}
