/*
 * Holds two separate values: the music whose cover is shown and whether that cover spins. The set
 * methods write them and the observe methods subscribe to them; MusicCoverElementView observes
 * both.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.music.cover

import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SimpleLiveData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementModel
import com.bytedance.awemeopen.bizmodels.music.Music

/** The music whose cover spins in the right bar, and whether it spins. */
class MusicCoverModel : BaseElementModel() {

    /**
     * This value is nullable, and the view shows the default cover for null.
     */
    private val coverMusicLiveData = SimpleLiveData<Music?>()
    private val musicAnimationLiveData = SimpleLiveData<Boolean>()

    fun setCoverMusic(music: Music?) {
        coverMusicLiveData.value = music
    }

    fun observeCoverMusic(observer: Observer<Music?>) {
        coverMusicLiveData.addObserver(observer)
    }

    fun showMusicAnimation(show: Boolean) {
        musicAnimationLiveData.value = show
    }

    /**
     * The observer takes a nullable Boolean, and the cover view stops the spin on null as well as
     * on false.
     */
    fun observeShowMusicAnimation(observer: Observer<Boolean?>) {
        musicAnimationLiveData.addObserver(observer)
    }
}
