/*
 * Callback contract for the player of a pure video card. Most events carry the aid, but onPlaying
 * and onPaused carry none, so an implementer that needs the aid must keep it from onPlayPrepare.
 */
package com.bytedance.awemeopen.export.api.card.pure

interface CardPlayerStatusListener {

    /**
     * 视频准备播放
     */
    fun onPlayPrepare(aid: String)

    /**
     * 视频正在播放
     */
    fun onPlaying()

    /**
     * 视频播放暂停
     */
    fun onPaused()

    /**
     * 视频播放失败
     */
    fun onPlayFailed(aid: String, errorCode: Int, message: String)

    /**
     * 视频播放结束
     */
    fun onPlayCompleted(aid: String)

    /**
     * 视频播放buffer 缓冲百分比
     */
    fun onBufferedPercent(aid: String, position: Long, percent: Int)

    /**
     * 当前视频播放卡顿
     */
    fun onBuffering(aid: String, start: Boolean)

    /**
     * 视频播放渲染第一帧
     */
    fun onRenderFirstFrame(aid: String, imprId: String)
}
