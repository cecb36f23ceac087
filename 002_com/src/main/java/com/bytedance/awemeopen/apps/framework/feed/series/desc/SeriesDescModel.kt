/*
 * Holds series description state in three SimpleLiveData channels: the current text with its
 * extras, a forced-narrow signal and a reset signal. Each setter assigns a value, and observers
 * register through the matching observe method.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.desc

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SimpleLiveData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementModel
import com.bytedance.awemeopen.bizmodels.feed.video.TextExtraStruct

class SeriesDescModel : BaseElementModel() {

    private val descBeanLiveData = SimpleLiveData<DescBean>()

    fun setDesc(desc: CharSequence, textExtraList: List<TextExtraStruct>?) {
        descBeanLiveData.value = DescBean(desc, textExtraList)
    }

    fun observeDesc(observer: Observer<DescBean>) {
        descBeanLiveData.addObserver(observer)
    }

    private val forceNarrowLiveData = SimpleLiveData<Unit>()

    /**
     * Unit carries no data; the assignment only marks that a narrow was requested.
     */
    fun forceNarrowDesc() {
        forceNarrowLiveData.value = Unit
    }

    fun observeForceNarrowDesc(observer: Observer<Unit>) {
        forceNarrowLiveData.addObserver(observer)
    }

    private val resetLiveData = SimpleLiveData<Unit>()

    fun reset() {
        resetLiveData.value = Unit
    }

    fun observeReset(observer: Observer<Unit>) {
        resetLiveData.addObserver(observer)
    }

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException; nothing in
     * this class assigns it.
     */
    lateinit var descExpandTopY: () -> Int

    /**
     * A null textExtraList means no extras were supplied.
     */
    data class DescBean(val desc: CharSequence, val textExtraList: List<TextExtraStruct>?)
}
