package com.bytedance.awemeopen.infra.base.player

import android.graphics.Bitmap
import android.view.Surface
import android.widget.FrameLayout

interface IAoPlayer {
    fun getPlayerType(): String
    fun setRenderTarget(surface: Surface?)
    fun hasRenderTarget(): Boolean
    fun preload(preloadList: MutableList<PlayRequest>, cancelPreviousPreload: Boolean, source: String?)
    fun prepare(request: PlayRequest)
    fun preRender(surface: Surface, request: PlayRequest)
    fun setPlayStatusListener(listener: PlayStatusListener?)
    fun pause()
    fun resume()
    fun stop()
    fun release()
    fun reset(resetRenderTarget: Boolean)
    fun seekTo(position: Long)
    fun getCurrentPosition(): Long
    fun getDuration(): Long
    fun getWatchDuration(): Long
    fun setVolume(leftVolume: Float, rightVolume: Float)
    fun setIsMute(isMute: Boolean)
    fun startLoadThumbs(videoThumbInfo: VideoThumbInfo)
    fun getProgressThumb(progress: Long): Bitmap?
    fun getPlayState(): PlayState
    fun isLoading(): Boolean
    fun isPlaying(): Boolean
    fun playId(): String
    fun setVideoLayout(videoLayout: FrameLayout?)
    fun setPlaySpeed(speed: Float)
    fun getPlaySpeed(): Float
}
