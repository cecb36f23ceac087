package com.bytedance.awemeopen.servicesapi.player

import android.view.Surface
import android.widget.FrameLayout

/**
 * One video player of the host. Times are in ms.
 */
interface IBdpPlayer {
    var playbackSpeed: Float

    fun getPlayerType(): String

    fun setRenderTarget(surface: Surface?)

    fun hasRenderTarget(): Boolean

    fun setVideoLayout(videoLayout: FrameLayout?)

    /**
     * Loads the start of each video ahead of playing; source names who asked.
     */
    fun preload(list: List<BdpPlayRequest>, cancelPreviousPreload: Boolean, source: String)

    fun prepare(request: BdpPlayRequest)

    /**
     * Prepares request and renders its first frame into surface without playing.
     */
    fun preRender(surface: Surface, request: BdpPlayRequest)

    /**
     * The player's own state code (5 stopped, 6 error).
     */
    fun playState(): Int

    fun setPlayStatusListener(listener: BdpPlayStatusListener?)

    fun pause()

    fun resume()

    fun stop()

    fun release()

    fun reset(resetRenderTarget: Boolean)

    fun seekTo(position: Long)

    fun getCurrentPosition(): Long

    fun getDuration(): Long

    /**
     * How long the current video was watched.
     */
    fun getWatchDuration(): Long

    fun setVolume(leftVolume: Float, rightVolume: Float)

    fun setIsMute(isMute: Boolean)

    fun isLoading(): Boolean

    fun isPlaying(): Boolean

    fun getPlayId(): String
}
