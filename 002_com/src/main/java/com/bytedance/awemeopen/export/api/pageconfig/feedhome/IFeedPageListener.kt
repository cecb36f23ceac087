package com.bytedance.awemeopen.export.api.pageconfig.feedhome

import com.bytedance.awemeopen.export.api.duplicateremoval.RefreshSwipeChangeListener

/**
 * 对外的精选feed页监听器
 *
 * @Description: 用于监听Feed页加载状态、feed流视频播放状态
 */
interface IFeedPageListener {
    /**
     * 当前页滑动时的监听器
     */
    fun getSwipeChangeListener(): RefreshSwipeChangeListener?

    /**
     * feed流内容变化通知
     *
     * @param refresh : 是否为刷新消息
     * @param content : 消息内容
     */
    fun notifyFeedChange(refresh: Boolean, content: String)

    /**
     * 加载信息流数据失败
     */
    fun onLoadError(code: Int, errorMsg: String)

    /**
     * 加载信息流数据成功
     */
    fun onLoadSuccess()

    /**
     * 视频播放事件
     */
    fun onPlayerEvent(event: FeedPlayerEvent)
}
