/*
 * Holds the two observable values behind the music-title row: a marquee on/off flag and the title
 * string. The setters assign SimpleLiveData values, and the observe methods register observers
 * after ZeusTransformUtils wraps them. MusicTitleElement writes both values, and
 * MusicTitleElementView observes them.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.music.title

import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SimpleLiveData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementModel
import com.volcengine.zeus.transform.ZeusTransformUtils

class MusicTitleModel : BaseElementModel() {

    fun setMarquee(marquee: Boolean) {
        marqueeLiveData.value = marquee
    }

    fun observeMarquee(observer: Observer<Boolean>) {
        // The wrapped observer is cast to accept a nullable Boolean to match the SimpleLiveData
        // observer type.
        marqueeLiveData.addObserver(ZeusTransformUtils.wrapperContextForParams(
            observer,
            Observer::class.java,"com.byted.saas.video"
        ) as Observer<Boolean?>)
    }

    fun setMusicTitle(title: String) {
        musicTitleLiveData.value = title
    }

    fun observeMusicTitle(observer: Observer<String>) {
        musicTitleLiveData.addObserver(ZeusTransformUtils.wrapperContextForParams(
            observer,
            Observer::class.java,"com.byted.saas.video"
        ) as Observer<String?>)
    }

    /**
     * The properties are declared after the methods, but Kotlin initializes them during
     * construction, so they exist before any setter or observe call.
     */
    private val marqueeLiveData = SimpleLiveData<Boolean>()
    private val musicTitleLiveData = SimpleLiveData<String>()
}
