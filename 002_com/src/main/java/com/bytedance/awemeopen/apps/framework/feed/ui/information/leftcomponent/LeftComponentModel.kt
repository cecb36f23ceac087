package com.bytedance.awemeopen.apps.framework.feed.ui.information.leftcomponent

import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SimpleLiveData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementModel
import com.bytedance.awemeopen.bizmodels.feed.HostExpand

/**
 * State of the left component (the host's expand items over the video): the items, whether the
 * component is expanded and attached, and the book card requests of the view, each carrying the
 * position of the item that asked.
 */
class LeftComponentModel : BaseElementModel() {

    private val hostExpandsLiveData = SimpleLiveData<List<HostExpand>>()
    private val expandLiveData = SimpleLiveData<Boolean>()
    private val attachedLiveData = SimpleLiveData<Boolean>()
    private val openBookCardLiveData = SimpleLiveData<Int>()
    private val checkBookBigLiveData = SimpleLiveData<Int>()

    fun setHostExpands(expands: List<HostExpand>) {
        hostExpandsLiveData.value = expands
    }

    fun observeHostExpands(observer: Observer<List<HostExpand>>) {
        hostExpandsLiveData.addObserver(observer)
    }

    fun expandLeftComponent(expand: Boolean) {
        expandLiveData.value = expand
    }

    fun observeExpandLeftComponent(observer: Observer<Boolean>) {
        expandLiveData.addObserver(observer)
    }

    fun setAttached(attached: Boolean) {
        attachedLiveData.value = attached
    }

    fun observeAttached(observer: Observer<Boolean>) {
        attachedLiveData.addObserver(observer)
    }

    fun openBookCard(position: Int) {
        openBookCardLiveData.value = position
    }

    fun observeOpenBookCard(observer: Observer<Int>) {
        openBookCardLiveData.addObserver(observer)
    }

    fun checkBookBig(position: Int) {
        checkBookBigLiveData.value = position
    }

    fun observeCheckBookBig(observer: Observer<Int>) {
        checkBookBigLiveData.addObserver(observer)
    }
}
