/*
 * Wraps the platform's deprecated focus request for media playback. Each request builds a platform
 * listener that turns focus-change codes into AudioListener calls. The map remembers the latest
 * wrapper for each AudioListener, so a repeated request can release the old one.
 */
package com.bytedance.awemeopen.apps.framework.utils.audio

import android.content.Context
import android.media.AudioManager as SystemAudioManager

/** Requests media audio focus and forwards the focus changes to an [AudioListener]. */
object AudioManager {

    /**
     * Keyed by AudioListener; only granted requests are stored, so a denied request leaves the
     * previous wrapper in place.
     */
    private val focusListeners = HashMap<AudioListener, SystemAudioManager.OnAudioFocusChangeListener>()

    interface AudioListener {
        fun audioFocusGain()
        fun audioFocusLoss()
        fun audioFocusLossTransient()
        fun audioFocusLossTransientCanDuck()
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun requestAudioFocus(context: Context, listener: AudioListener): Int {
        val am = context.getSystemService(Context.AUDIO_SERVICE) as? SystemAudioManager
            ?: return SystemAudioManager.AUDIOFOCUS_REQUEST_FAILED
        // Codes other than the four handled here, such as transient gains, are ignored.
        val focusChange = SystemAudioManager.OnAudioFocusChangeListener { change ->
            when (change) {
                SystemAudioManager.AUDIOFOCUS_GAIN -> listener.audioFocusGain()
                SystemAudioManager.AUDIOFOCUS_LOSS -> listener.audioFocusLoss()
                SystemAudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> listener.audioFocusLossTransient()
                SystemAudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> listener.audioFocusLossTransientCanDuck()
            }
        }
        val result = am.requestAudioFocus(focusChange, SystemAudioManager.STREAM_MUSIC, SystemAudioManager.AUDIOFOCUS_GAIN)
        if (result == SystemAudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            // Only this listener's own earlier request is dropped; others get the system's loss callback.
            focusListeners.put(listener, focusChange)?.let { am.abandonAudioFocus(it) }
        }
        // Callers get the raw platform code, for example AUDIOFOCUS_REQUEST_FAILED when no audio
        // service is available.
        return result
    }
}
