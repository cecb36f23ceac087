package com.bytedance.awemeopen.export.api.card.pure

import android.view.View

/**
 * 纯视频播放卡片
 */
interface IAosPureVideoCard {


    /**
     * 播放视频
     * @param aid 抖音视频ID
     * @params imprId 投放外部透传ID
     * */
    fun play(aid: String, imprId: String? = null)

    /**
     * 退出播放
     * */
    fun release()

    /**
     * 暂停播放
     * */
    fun pause()

    /**
     * 继续播放
     * */
    fun resume()

    /**
     * @param isMute 是否静音
     */
    fun setIsMute(isMute: Boolean)

    /**
     * 设置音量大小
     * @param leftVolume  左声道声音大小，范围是 0-1
     * @param rightVolume 右声道声音大小，范围是 0-1
     */
    fun setVolume(leftVolume: Float, rightVolume: Float)

    /**
     * 设置纯播放器监听
     */
    fun setPlayStatusListener(listener: CardPlayerStatusListener?)

    fun setIsLoop(isLoop: Boolean)

    fun stop()

    fun getCurrentPosition(): Long

    fun getDuration(): Long

    fun seekTo(seekTimeMs: Long)

    /**
     * 获取渲染视图
     * */
    fun asView(): View

}
