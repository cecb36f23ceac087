/*
 * IBdpPlayer built on android.media.MediaPlayer, with a new MediaPlayer for each prepare call.
 * prepare releases the previous player, picks a url and prepares asynchronously. onPrepared then
 * seeks to the start position, applies the speed and starts, unless pause or preRender has set
 * pauseWhenPrepared in the meantime. The state field is what playState reports and what the
 * control methods check, and listener calls follow its changes. Watch time is summed over playing
 * stretches and reset for each new video.
 */
package com.bytedance.awemeopen.awemesdk.ee.player

import android.media.MediaPlayer
import android.os.Build
import android.os.SystemClock
import android.view.Surface
import android.widget.FrameLayout
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.servicesapi.player.BdpPlayRequest
import com.bytedance.awemeopen.servicesapi.player.BdpPlayStatusInfo
import com.bytedance.awemeopen.servicesapi.player.BdpPlayStatusListener
import com.bytedance.awemeopen.servicesapi.player.IBdpPlayer
import org.json.JSONObject

/**
 * IBdpPlayer on android.media.MediaPlayer. prepare starts playing as soon as the video is
 * prepared, unless pause was called in between. States: 0 idle, 1 preparing, 2 prepared,
 * 3 playing, 4 paused, 5 stopped, 6 error, 7 completed.
 */
class AoMediaPlayer : IBdpPlayer {
    private var player: MediaPlayer? = null
    private var surface: Surface? = null
    private var listener: BdpPlayStatusListener? = null
    private var request: BdpPlayRequest? = null
    /**
     * The numeric order of the states matters, because hasData and applySpeed test ranges of them.
     */
    private var state = IDLE
    private var pauseWhenPrepared = false
    private var buffering = false
    private var playCount = 0
    /**
     * watchStart is the elapsedRealtime of the latest start; watchDuration holds the playing
     * stretches already closed by pause, stop, completion or release.
     */
    private var watchStart = 0L
    private var watchDuration = 0L

    /**
     * In prepare this setter runs while the state is still IDLE, so applySpeed does nothing then,
     * and the speed takes effect in onPrepared.
     */
    override var playbackSpeed: Float = 1f
        set(value) {
            field = value
            applySpeed()
        }

    override fun getPlayerType(): String = "MediaPlayer"

    override fun setRenderTarget(surface: Surface?) {
        this.surface = surface
        player?.setSurface(surface)
    }

    override fun hasRenderTarget(): Boolean = surface != null

    override fun setVideoLayout(videoLayout: FrameLayout?) {}

    /** MediaPlayer caches nothing ahead, so preloading is only logged. */
    override fun preload(list: List<BdpPlayRequest>, cancelPreviousPreload: Boolean, source: String) {
        AoLogger.i(TAG, "preload not supported by MediaPlayer, ${list.size} items from $source")
    }

    override fun prepare(request: BdpPlayRequest) {
        // Releasing first closes any running watch stretch, then resets the state to IDLE and the
        // watch time to zero for the new video.
        releasePlayer()
        this.request = request
        // A series episode comes as its video model (a JSON object with main_url) instead of play items.
        val url = request.playItems?.firstNotNullOfOrNull { it.urlList?.firstOrNull() }
            ?: request.videoModelJson?.let { JSONObject(it).optString("main_url").ifEmpty { null } }
        // Play items win over the video model, and the first non-null first url of any item is
        // used; an empty main_url counts as missing.
        if (url == null) {
            state = ERROR
            listener?.onPlayFailed(vid(), -1, "no url to play")
            return
        }
        // Cleared here, so preRender has to set it after calling prepare.
        pauseWhenPrepared = false
        playCount = 0
        val mp = MediaPlayer()
        player = mp
        mp.setOnPreparedListener { onPrepared(it) }
        mp.setOnCompletionListener {
            // playCount counts the ends of this video since prepare: a replay through resume after
            // completion makes the second report 2.
            playCount++
            accumulateWatch()
            state = COMPLETED
            listener?.onPlayCompleted(vid(), BdpPlayStatusInfo().apply { playCount = this@AoMediaPlayer.playCount })
        }
        mp.setOnErrorListener { _, what, extra ->
            state = ERROR
            listener?.onPlayFailed(vid(), what, "extra=$extra")
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            true
        }
        mp.setOnInfoListener { _, what, _ ->
            when (what) {
                MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> listener?.onRenderFirstFrame(vid(), "")
                MediaPlayer.MEDIA_INFO_BUFFERING_START -> setBuffering(true)
                MediaPlayer.MEDIA_INFO_BUFFERING_END -> setBuffering(false)
            }
            false
        }
        mp.setOnBufferingUpdateListener { _, percent -> listener?.onBufferedPercent(vid(), 0L, percent) }
        // Setup exceptions, such as a bad data source, land in the catch below with state ERROR,
        // and no prepared callback follows.
        try {
            mp.setDataSource(url)
            mp.setSurface(surface)
            mp.isLooping = request.isLoop
            if (request.isMute) mp.setVolume(0f, 0f)
            playbackSpeed = request.playbackSpeed
            state = PREPARING
            mp.prepareAsync()
        } catch (e: Exception) {
            state = ERROR
            listener?.onPlayFailed(vid(), -1, e.message)
        }
    }

    private fun onPrepared(mp: MediaPlayer) {
        state = PREPARED
        listener?.onPlayPrepare(vid())
        // A start position of zero or less plays from the beginning; other positions are cut to
        // Int milliseconds.
        request?.startPlayPosition?.takeIf { it > 0 }?.let { mp.seekTo(it.toInt()) }
        applySpeed()
        if (!pauseWhenPrepared) start()
    }

    override fun preRender(surface: Surface, request: BdpPlayRequest) {
        setRenderTarget(surface)
        prepare(request)
        // Set after prepare, which clears it; onPrepared runs later from a callback, so it sees
        // true and waits for resume.
        pauseWhenPrepared = true
    }

    override fun playState(): Int = state

    override fun setPlayStatusListener(listener: BdpPlayStatusListener?) {
        this.listener = listener
    }

    override fun pause() {
        // While preparing there is no player state to pause yet, so the pause is deferred to
        // onPrepared; in states other than PLAYING the call does nothing.
        if (state == PREPARING) {
            pauseWhenPrepared = true
            return
        }
        if (state == PLAYING) {
            player?.pause()
            accumulateWatch()
            state = PAUSED
            listener?.onPaused(vid())
        }
    }

    override fun resume() {
        when (state) {
            PREPARING -> pauseWhenPrepared = false
            // From COMPLETED, MediaPlayer.start plays again from the beginning.
            PREPARED, PAUSED, COMPLETED -> start()
        }
    }

    private fun start() {
        player?.start() ?: return
        watchStart = SystemClock.elapsedRealtime()
        state = PLAYING
        listener?.onPlaying(vid())
    }

    override fun stop() {
        if (state == PLAYING) accumulateWatch()
        // MediaPlayer.stop throws IllegalStateException in states such as idle; runCatching
        // swallows it, and the state still becomes STOPPED.
        runCatching { player?.stop() }
        state = STOPPED
        listener?.onStopped(vid())
    }

    override fun release() {
        releasePlayer()
        listener = null
    }

    override fun reset(resetRenderTarget: Boolean) {
        releasePlayer()
        if (resetRenderTarget) surface = null
    }

    private fun releasePlayer() {
        if (state == PLAYING) accumulateWatch()
        player?.release()
        player = null
        state = IDLE
        watchDuration = 0L
    }

    override fun seekTo(position: Long) {
        player?.seekTo(position.toInt())
    }

    override fun getCurrentPosition(): Long = if (hasData()) player?.currentPosition?.toLong() ?: 0L else 0L

    override fun getDuration(): Long = if (hasData()) player?.duration?.toLong() ?: 0L else 0L

    /**
     * Example: started at 10000 ms and paused at 13000 stores 3000; resumed at 20000 and asked at
     * 21500, it gives 4500.
     */
    override fun getWatchDuration(): Long =
        watchDuration + if (state == PLAYING) SystemClock.elapsedRealtime() - watchStart else 0L

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        player?.setVolume(leftVolume, rightVolume)
    }

    override fun setIsMute(isMute: Boolean) {
        if (isMute) setVolume(0f, 0f) else setVolume(1f, 1f)
    }

    override fun isLoading(): Boolean = state == PREPARING || buffering

    override fun isPlaying(): Boolean = state == PLAYING

    override fun getPlayId(): String = request?.playId ?: ""

    /**
     * True only for PREPARED, PLAYING, PAUSED and COMPLETED; in every other state, position and
     * duration report 0.
     */
    private fun hasData() = state in PREPARED..COMPLETED && state != ERROR && state != STOPPED

    private fun setBuffering(value: Boolean) {
        buffering = value
        listener?.onBuffering(vid(), value, if (value) 1 else 0, 0)
    }

    private fun accumulateWatch() {
        watchDuration += SystemClock.elapsedRealtime() - watchStart
    }

    private fun applySpeed() {
        val mp = player ?: return
        // Setting the speed needs API 23. Setting playbackParams can start a prepared or paused
        // player, so it is paused again when it was not playing.
        if (Build.VERSION.SDK_INT >= 23 && state in PREPARED..PAUSED) {
            runCatching {
                val wasPlaying = mp.isPlaying
                mp.playbackParams = mp.playbackParams.setSpeed(playbackSpeed)
                if (!wasPlaying) mp.pause()
            }
        }
    }

    /**
     * Falls back to playId when the request has no play items or the first item has a null vid.
     */
    private fun vid(): String? = request?.playItems?.firstOrNull()?.vid ?: request?.playId

    private companion object {
        const val TAG = "AoMediaPlayer"
        const val IDLE = 0
        const val PREPARING = 1
        const val PREPARED = 2
        const val PLAYING = 3
        const val PAUSED = 4
        const val STOPPED = 5
        const val ERROR = 6
        const val COMPLETED = 7
    }
}
