package com.bytedance.awemeopen.apps.framework.player

import androidx.lifecycle.MutableLiveData
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.playersupport.IPlayerSupportService
import com.bytedance.awemeopen.domain.series.VideoInfo
import com.bytedance.awemeopen.export.api.player.IPlayerController
import com.bytedance.awemeopen.infra.base.player.AoPlayer
import com.bytedance.awemeopen.infra.base.player.IAoPlayer
import com.bytedance.awemeopen.infra.base.player.PlayRequest
import com.bytedance.awemeopen.infra.base.player.PlayState
import com.bytedance.awemeopen.infra.base.player.PlayStatusListener
import com.bytedance.awemeopen.infra.base.player.PlayerStatusInfo
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The one player a feed list shares between its items. It fans the player's callbacks out to the
 * added listeners, tells the auto-play listener when a video completes, and turns the host's
 * play/pause requests (IPlayerController) into [pauseOrPlay] values that the item presenters act on.
 */
class FeedPlayerHelper : IPlayerController, PlayStatusListener {

    sealed class ControlPlayState {
        object Play : ControlPlayState()
        object Pause : ControlPlayState()
    }

    interface VideoAutoPlayListener {
        fun onVideoPlayCompleted()
    }

    @JvmField
    val sharedPlayer: IAoPlayer = AoPlayer.create().also { it.setPlayStatusListener(this) }

    /** The last play or pause the host asked for through [playPlayer] / [pausePlayer]. */
    val pauseOrPlay = MutableLiveData<ControlPlayState>()

    /** When true, page lifecycle (resume/pause of the page) does not start or stop playback. */
    var ignorePageStatusControl = false
        private set

    private val playStateListeners = CopyOnWriteArrayList<PlayStatusListener>()
    private var videoAutoPlayListener: VideoAutoPlayListener? = null

    fun getSharedPlayer(): IAoPlayer = sharedPlayer

    fun addPlayStateListener(listener: PlayStatusListener) {
        if (!playStateListeners.contains(listener)) {
            playStateListeners.add(listener)
        }
    }

    fun removePlayStateListener(listener: PlayStatusListener) {
        playStateListeners.remove(listener)
    }

    fun clearPlayStateListener() {
        playStateListeners.clear()
    }

    fun setVideoAutoPlayListener(listener: VideoAutoPlayListener) {
        videoAutoPlayListener = listener
    }

    fun removeVideoAutoPlayListener() {
        videoAutoPlayListener = null
    }

    fun toPlayRequest(aweme: Aweme): PlayRequest =
        AoServiceManager.get(IPlayerSupportService::class.java).convertAwemeToPlayRequest(aweme)

    /** A request for an episode of a series, played from its video model. */
    fun toPlayRequest(playId: String, videoInfo: VideoInfo): PlayRequest = PlayRequest().also {
        it.playId = playId
        it.videoModelJson = videoInfo.videoModleJson
    }

    /** Preloads [requests] for [sceneId]; [cancelPrevious] drops the preloads still queued. */
    fun preloadVideos(requests: List<PlayRequest>, cancelPrevious: Boolean, sceneId: String) {
        if (requests.isNotEmpty()) {
            sharedPlayer.preload(requests.toMutableList(), cancelPrevious, sceneId)
        }
    }

    override fun playerIsPause(): Boolean = sharedPlayer.getPlayState() == PlayState.STATE_PAUSE

    override fun playerIsPlaying(): Boolean = sharedPlayer.getPlayState() == PlayState.STATE_START

    /** True while a video is prepared but neither playing nor paused yet. */
    override fun playerIsReset(): Boolean =
        sharedPlayer.getPlayState().let { it == PlayState.STATE_RESET || it == PlayState.STATE_PREPARE }

    override fun ignorePageStatusControl(ignore: Boolean) {
        ignorePageStatusControl = ignore
    }

    override fun pausePlayer() {
        pauseOrPlay.value = ControlPlayState.Pause
    }

    override fun playPlayer() {
        pauseOrPlay.value = ControlPlayState.Play
    }

    override fun onPlayPrepare(vid: String?) = playStateListeners.forEach { it.onPlayPrepare(vid) }

    override fun onRenderFirstFrame(vid: String?, status: String?) =
        playStateListeners.forEach { it.onRenderFirstFrame(vid, status) }

    override fun onBuffering(vid: String?, isBuffering: Boolean, bufferState: Int, underBufferState: Int) =
        playStateListeners.forEach { it.onBuffering(vid, isBuffering, bufferState, underBufferState) }

    override fun onDecoderBuffering(vid: String?, isBuffering: Boolean) =
        playStateListeners.forEach { it.onDecoderBuffering(vid, isBuffering) }

    override fun onBufferedPercent(vid: String?, bufferLen: Long, currentBuffer: Int) =
        playStateListeners.forEach { it.onBufferedPercent(vid, bufferLen, currentBuffer) }

    override fun onPlayCompleted(vid: String?, playerStatusInfo: PlayerStatusInfo?) {
        playStateListeners.forEach { it.onPlayCompleted(vid, playerStatusInfo) }
        videoAutoPlayListener?.onVideoPlayCompleted()
    }

    override fun onPlayFailed(vid: String?, errorCode: Int, errorMsg: String?) =
        playStateListeners.forEach { it.onPlayFailed(vid, errorCode, errorMsg) }

    override fun onPlaying(vid: String?) = playStateListeners.forEach { it.onPlaying(vid) }

    override fun onPaused(vid: String?) = playStateListeners.forEach { it.onPaused(vid) }

    override fun onStopped(vid: String?) = playStateListeners.forEach { it.onStopped(vid) }
}
