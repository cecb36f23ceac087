/*
 * Declares what the host provides for live features: support checks, creating preview and skylight
 * views, live-model lookups, status queries and opening a live room. Status checks answer through
 * a callback rather than a return value, while cached status is read directly and its lifetime set
 * separately.
 */
package com.bytedance.awemeopen.servicesapi.livepreview

import android.content.Context
import android.os.Bundle

import com.bytedance.awemeopen.servicesapi.livefollow.IAoLiveSkylightView
import com.bytedance.bdp.bdpbase.a.c


/**
 * Bounded by c, so ServiceManager can return it like any other service.
 */
interface AoLiveService : c {

    /**
     * 主端是否支持LivePreview功能
     */
    fun supportLive(): Boolean
    /**
     * 主端创建LivePreViewView，默认空Bundle
     */
    fun createLivePreView(context: Context, bundle: Bundle = Bundle()): IAoLivePreView
    /**
     * 主端是否允许复用PreviewView
     */
    fun allowReuseLivePreView(): Boolean

    /**
     * 获取主播的直播model
     */
    fun getLiveModel(openId: String): AoSimpleLiveModel

    /**
     * 向主端查询直播状态，openId-impreId保持对应
     */
    fun detectLiveStatus(
        itemList: List<AoDetectLiveStatusRequestItem>,
        callback: AoDetectLiveStatusCallback
    )

    /**
     * 获取缓存的直播状态；设置直播状态缓存时长
     */
    fun getLiveStatusCache(openId: String): AoLiveStatus
    /**
     * Sets how long the entries read by getLiveStatusCache are kept.
     */
    fun setLiveStatusCachePeriod(period: Long)

    /**
     * 进入直播间
     */
    fun openLiveRoom(context: Context, roomId: Long, bundle: Bundle)
    fun closeAutoEnterRoom()

    /**
     * 创建直播天窗View，默认空Bundle
     */
    fun createLiveSkylightView(context: Context, bundle: Bundle = Bundle()): IAoLiveSkylightView
}
