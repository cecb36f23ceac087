/*
 * Declares what an owner of a short-series page must offer. It fetches episode details page by
 * page through an asynchronous callback. It makes unlock and ad-report calls that answer with a
 * Boolean. It also offers a nullable listener slot and hooks that forward the host's lifecycle,
 * player seek and visibility changes.
 */
package com.bytedance.awemeopen.export.api.series.light

import com.bytedance.awemeopen.export.api.common.CommonCallback
import com.bytedance.awemeopen.export.api.series.ISeriesLightListener

interface ISeriesLightPageOwner {
    /**
     * Pages through a series by offset and limit. The outcome is delivered through callback, typed
     * OpenSeriesDetail or String, and is not returned.
     */
    fun getSeriesDetail(
            seriesId: Long,
            offset: Int,
            limit: Int,
            gestureId: Int,
            enterFrom: String,
            callback: CommonCallback<OpenSeriesDetail, String>
    )

    /**
     * 用户unlock短剧每集视频。
     */
    fun unlockSeries(
            seriesId: Long,
            episodeIndex: Int,
            unlockType: Int,
            price: Int
    ): Boolean

    /**
     * 上报短剧内广告展示
     */
    fun reportCpmForDraw(seriesId: Long, episodeId: Long, position: Int, duration: Int, type: Int): Boolean

    fun reportEnterAdPagerForDraw(seriesId: Long, episodeId: Long)

    fun setISeriesLightListener(listener: ISeriesLightListener?)

    fun onCreate()

    fun onStart()

    fun onResume()

    fun onPause()

    fun onStop()

    fun onDestroy()

    /**
     * 调用host页面播放器的seek
     */
    fun seekTo(mills: Int)

    fun deliverHiddenChanged(hidden: Boolean)
}
