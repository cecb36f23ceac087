/*
 * Adapts a player created through AoPlayerService to IAoPlayer, forwarding most calls unchanged
 * but keeping its own PlayState in mState rather than reading it back from that player.
 * setPlayStatusListener wraps the caller's listener. Atomic flags, which prepare clears, make
 * onPlayPrepare and onRenderFirstFrame reach that listener at most once per prepare. A pause or
 * resume issued before the prepare callback is remembered, and the wrapper replays it once the
 * listener has been told the player is prepared. Thumbnails come from a separate
 * AoVideoThumbFetcher, and preRender is gated by an SDK option.
 */
package com.bytedance.awemeopen.infra.base.player

import android.graphics.Bitmap
import android.view.Surface
import android.widget.FrameLayout
import com.bytedance.awemeopen.infra.base.debug.AoDebug
import com.bytedance.awemeopen.infra.base.env.AoEnv
import com.bytedance.awemeopen.servicesapi.ServiceManager
import com.bytedance.awemeopen.servicesapi.player.AoPlayerService
import com.bytedance.awemeopen.servicesapi.player.BdpPlayStatusInfo
import com.bytedance.awemeopen.servicesapi.player.BdpPlayStatusListener
import com.bytedance.awemeopen.servicesapi.player.BdpPlayerConfig
import com.bytedance.awemeopen.servicesapi.player.IBdpPlayer
import java.util.concurrent.atomic.AtomicBoolean

class AoDefaultPlayer : IAoPlayer {

    /**
     * Reading the companion config getter builds a fresh BdpPlayerConfig, so each AoDefaultPlayer
     * gets its own underlying player configured from the current debug flag and channel.
     */
    private val bdpPlayer: IBdpPlayer = ServiceManager.getService(AoPlayerService::class.java).createPlayer(config)

    /**
     * Only this class writes mState, from its own control methods and from the prepare callback,
     * and getPlayState returns it as is.
     */
    private var mState: PlayState = PlayState.STATE_RESET

    /**
     * Read on the first preRender call and then cached for the life of this player.
     */
    private val isPreRender: Boolean by lazy { AoOpenSdk.options().isPreRender }

    private val videoThumbFetcher: AoVideoThumbFetcher = AoVideoThumbFetcher()

    /**
     * True once pause or resume has run before onPlayPrepare was delivered. In that case the
     * wrapper restores that requested state instead of forcing STATE_START.
     */
    private var mStateChangedBeforePrepared = AtomicBoolean(false)

    private val onPlayPrepareCalled = AtomicBoolean(false)

    private val onRenderFirstFrameCalled = AtomicBoolean(false)

    override fun getPlayerType(): String {
        return bdpPlayer.getPlayerType()
    }

    override fun setRenderTarget(surface: Surface?) {
        bdpPlayer.setRenderTarget(surface)
    }

    override fun preload(preloadList: MutableList<PlayRequest>, cancelPreviousPreload: Boolean, source: String?) {
        bdpPlayer.preload(AoPlayerHelper.toBdpPlayInfoList(preloadList), cancelPreviousPreload, source ?: "ao_simplayer")
    }

    /**
     * All three flags are cleared before bdpPlayer.prepare, so the callbacks for this request are
     * not swallowed by flags left set by the previous one.
     */
    override fun prepare(request: PlayRequest) {
        mStateChangedBeforePrepared.set(false)
        onPlayPrepareCalled.set(false)
        onRenderFirstFrameCalled.set(false)
        mState = PlayState.STATE_PREPARE
        bdpPlayer.prepare(AoPlayerHelper.toBdpPlayRequest(request))

        // 宿主 1967 下，播放器处于停止或出错状态时重新 prepare
        if (AoEnv.getHostAid() == "1967") {
            // After stop() sets STATE_STOP, the request is prepared again and mState ends as
            // STATE_START rather than STATE_PREPARE. The flags are not cleared a second time.
            if (bdpPlayer.playState() == 5 || bdpPlayer.playState() == 6) {
                stop()
                bdpPlayer.prepare(AoPlayerHelper.toBdpPlayRequest(request))
                mState = PlayState.STATE_START
            }
        }

    }

    override fun setPlayStatusListener(listener: PlayStatusListener?) {
        bdpPlayer.setPlayStatusListener(listener.bindBdpPlayerStatusListener())
    }

    /**
     * A null listener maps to null, so setPlayStatusListener(null) passes null straight to
     * bdpPlayer.
     */
    private fun PlayStatusListener?.bindBdpPlayerStatusListener(): BdpPlayStatusListener? {
        var listener = this ?: return null
        return object : BdpPlayStatusListener {
            override fun onPlayPrepare(vid: String?) {
                // getAndSet lets only the first call per prepare through, whether it comes from
                // the player itself, onRenderFirstFrame or onPlaying.
                if(onPlayPrepareCalled.getAndSet(true)) {
                    return
                }
                // Example: pause() before the callback sets STATE_PAUSE and the flag. Here the
                // listener is notified, then pause() is reissued to bdpPlayer. If the listener
                // itself called resume, mState no longer matches, and the code returns without
                // replaying.
                val recordState = mState
                if (mStateChangedBeforePrepared.get()) {
                    listener.onPlayPrepare(vid)
                    if (mState != recordState) return
                    when (recordState) {
                        PlayState.STATE_PAUSE -> pause()
                        PlayState.STATE_START -> resume()
                        else -> {}
                    }
                } else {
                    // With no earlier pause or resume, the state becomes STATE_START before
                    // notifying, so the listener already sees it through getPlayState.
                    mState = PlayState.STATE_START
                    listener.onPlayPrepare(vid)
                }
            }

            override fun onRenderFirstFrame(vid: String?, status: String?) {
                /**
                 * 有些端麻烦点 prepare回调没有 直接回调了首帧
                 * 需要检测一下prepare回调
                 */
                onPlayPrepare(vid)
                // The first-frame event is forwarded once per prepare even if the player reports
                // it repeatedly.
                if (!onRenderFirstFrameCalled.getAndSet(true)) {
                    listener.onRenderFirstFrame(vid, status)
                }
            }

            override fun onBuffering(vid: String?, isBuffering: Boolean, bufferState: Int, underBufferState: Int) {
                listener.onBuffering(vid, isBuffering, bufferState, underBufferState)
            }

            override fun onDecoderBuffering(vid: String?, isBuffering: Boolean) {
                listener.onDecoderBuffering(vid, isBuffering)
            }

            override fun onBufferedPercent(item: String?, bufferLen: Long, currentBuffer: Int) {
                listener.onBufferedPercent(item, bufferLen, currentBuffer)
            }

            override fun onPlayCompleted(item: String?, statusInfo: BdpPlayStatusInfo) {
                // The wrapper's paused state wins over completion, and the listener is still told
                // the play completed, with the status converted by AoPlayerHelper.
                if (mState == PlayState.STATE_PAUSE) {
                    // 处于暂停状态时播放完成，主动暂停底层播放器
                    bdpPlayer.pause()
                }
                listener.onPlayCompleted(item, AoPlayerHelper.fromBdpPlayerStatusInfo(statusInfo))
            }

            override fun onPlayFailed(item: String?, e: Int, desc: String?) {
                listener.onPlayFailed(item, e, desc)
            }

            override fun onPlaying(item: String?) {
                // The chain runs onPlaying, then onRenderFirstFrame with an empty status, then
                // onPlayPrepare, each guarded by its flag. A player that only reports playing
                // still yields one prepare and one first-frame event, ahead of onPlaying.
                onRenderFirstFrame(item, "")
                listener.onPlaying(item)
            }

            override fun onPaused(item: String?) {
                listener.onPaused(item)
            }

            override fun onStopped(item: String?) {
                listener.onStopped(item)
            }
        }
    }

    /**
     * After the prepare callback this only changes mState; before it, the flag is also set so the
     * callback restores pause.
     */
    override fun pause() {
        bdpPlayer.pause()
        mState = PlayState.STATE_PAUSE
        if(!onPlayPrepareCalled.get()) {
            mStateChangedBeforePrepared.set(true)
        }
    }

    override fun resume() {
        bdpPlayer.resume()
        mState = PlayState.STATE_START
        if(!onPlayPrepareCalled.get()) {
            mStateChangedBeforePrepared.set(true)
        }
    }

    /**
     * stop, release and reset update mState but leave the callback flags untouched, and only
     * prepare clears them.
     */
    override fun stop() {
        bdpPlayer.stop()
        mState = PlayState.STATE_STOP
    }

    override fun release() {
        bdpPlayer.release()
        mState = PlayState.STATE_RELEASE
    }

    override fun reset(resetRenderTarget: Boolean) {
        bdpPlayer.reset(resetRenderTarget)
        mState = PlayState.STATE_RESET
    }

    override fun seekTo(position: Long) {
        bdpPlayer.seekTo(position)
    }

    override fun getCurrentPosition(): Long {
        return bdpPlayer.getCurrentPosition()
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        bdpPlayer.setVolume(leftVolume, rightVolume)
    }

    override fun setIsMute(isMute: Boolean) {
        bdpPlayer.setIsMute(isMute)
    }

    override fun startLoadThumbs(videoThumbInfo: VideoThumbInfo) {
        videoThumbFetcher.downLoadThumb(videoThumbInfo)
    }

    override fun getProgressThumb(progress: Long): Bitmap? {
        return videoThumbFetcher.fetchThumb(progress)
    }

    override fun getDuration(): Long {
        return bdpPlayer.getDuration()
    }

    override fun getWatchDuration(): Long {
        return bdpPlayer.getWatchDuration()
    }

    override fun getPlayState(): PlayState {
        return mState
    }

    override fun isLoading(): Boolean {
        return bdpPlayer.isLoading()
    }

    override fun isPlaying(): Boolean {
        return bdpPlayer.isPlaying()
    }

    override fun playId(): String {
        return bdpPlayer.getPlayId()
    }

    override fun setVideoLayout(videoLayout: FrameLayout?) {
        bdpPlayer.setVideoLayout(videoLayout)
    }

    override fun hasRenderTarget(): Boolean {
        return bdpPlayer.hasRenderTarget()
    }

    /**
     * Does nothing when the option is off.
     */
    override fun preRender(surface: Surface, request: PlayRequest) {
        if (isPreRender) {
            bdpPlayer.preRender(surface, AoPlayerHelper.toBdpPlayRequest(request))
        }
    }

    override fun setPlaySpeed(speed:Float) {
        bdpPlayer.playbackSpeed = speed
    }
    override fun getPlaySpeed() :Float{
        return bdpPlayer.playbackSpeed
    }

    companion object {
        /**
         * A computed property, so each read builds a new config object rather than sharing one.
         */
        val config: BdpPlayerConfig
            get() {
                val config = BdpPlayerConfig()
                config.debugMode = AoDebug.isDebug()
                config.appChannel = AoEnv.getChannel()
                return config
            }
    }
}
