/*
 * Lets a player report its lifecycle to the listener set on it: prepare, first frame, buffering,
 * playing, paused, stopped, completed and failed. The earlier events name the video by vid, and
 * the later ones by item.
 */
package com.bytedance.awemeopen.servicesapi.player

/**
 * Play events of an IBdpPlayer; vid and item name the video.
 */
interface BdpPlayStatusListener {
    fun onPlayPrepare(vid: String?)

    fun onRenderFirstFrame(vid: String?, status: String?)

    fun onBuffering(vid: String?, isBuffering: Boolean, bufferState: Int, underBufferState: Int)

    fun onDecoderBuffering(vid: String?, isBuffering: Boolean)

    fun onBufferedPercent(item: String?, bufferLen: Long, currentBuffer: Int)

    fun onPlayCompleted(item: String?, statusInfo: BdpPlayStatusInfo)

    fun onPlayFailed(item: String?, e: Int, desc: String?)

    fun onPlaying(item: String?)

    fun onPaused(item: String?)

    fun onStopped(item: String?)
}
