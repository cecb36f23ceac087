/*
 * Tracks audio focus for registered IControlAudio listeners and turns focus events into playback
 * commands. Callers register listeners, then call requestAudioFocus, which passes this helper to
 * AudioManager as the callback target. Later focus events fan out to every listener in
 * registration order. isFocus stops repeat requests while focus is held, and isMute decides
 * whether regaining focus restores volume or resumes play.
 */
package com.bytedance.awemeopen.apps.framework.utils.audio

import com.bytedance.awemeopen.infra.base.context.AoContext

class AudioHelper : AudioManager.AudioListener {

    var isFocus = false

    var isMute = false

    private val controlAudioListener = mutableListOf<IControlAudio>()

    /**
     * Null is ignored and duplicates are skipped, so each listener gets each event once.
     */
    fun addControlAudioListener(audioControl: IControlAudio?) {
        if (audioControl != null) {
            if (!controlAudioListener.contains(audioControl)) {
                controlAudioListener.add(audioControl)
            }
        }
    }

    fun removeControlAudioListener(audioControl: IControlAudio?) {
        controlAudioListener.remove(audioControl)
    }

    fun requestAudioFocus(callback: ((Boolean) -> Unit)?) {
        if (!isFocus) {
            // Set before asking and cleared again unless the result is granted, so a failed
            // request can be retried later.
            isFocus = true
            var result = AudioManager.requestAudioFocus(AoContext.getApplication(), this)
            if (result != android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                isFocus = false
                callback?.invoke(false)
            } else {
                callback?.invoke(true)
            }
        } else {
            callback?.invoke(true)
        }
    }

    override fun audioFocusGain() {
        // isMute is set by both transient-loss callbacks, so after a ducked or transient loss only
        // the volume is restored, not playback.
        if (!isMute) {
            controlAudioListener.forEach {
                it.recoverPlay()
            }
        } else {
            controlAudioListener.forEach {
                it.recoverVolume()
            }
        }
    }

    override fun audioFocusLoss() {
        isFocus = false
        controlAudioListener.forEach {
            it.executePause()
        }
    }

    override fun audioFocusLossTransient() {
        isMute = true
        controlAudioListener.forEach {
            it.downVolume()
        }
    }

    override fun audioFocusLossTransientCanDuck() {
        isMute = true
        controlAudioListener.forEach {
            it.downVolume()
        }
    }

    interface IControlAudio {
        fun executePause()

        fun downVolume()

        fun recoverVolume()

        fun recoverPlay()
    }
}
