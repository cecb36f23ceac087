package com.bytedance.awemeopen.export.api

import android.app.Activity
import com.bytedance.awemeopen.export.api.host.IGetHostUidCallback
import com.bytedance.awemeopen.export.api.series.IAdInteractionListener
import com.bytedance.awemeopen.export.api.series.IHostInsertAd
import com.bytedance.awemeopen.export.api.series.ISeriesPayResultCallback
import com.bytedance.awemeopen.export.api.series.SeriesDrawAdConfig
import com.bytedance.bdp.bdpbase.a.c

/**
 * What a host can customise about series (short dramas): paying, unlocking with ads and ads in
 * the series feed.
 */
interface AosSeriesConfigService : c {
    /**
     * The host's user id for series rights. It may arrive later through callback instead, with ""
     * returned at once.
     */
    fun getHostUidForSeries(activity: Activity, isLogin: Boolean, callback: IGetHostUidCallback?): String

    /**
     * An ad to put between episodes, or null for none.
     */
    fun createHostSeriesInsertAd(): IHostInsertAd?

    /**
     * From which episode seriesId is locked and how many episodes one unlock opens; (0, 0) for no
     * lock.
     */
    fun getLockIndexAndUnLockNum(seriesId: Long): Pair<Int, Int>

    /**
     * Shows a reward ad whose completion unlocks episodes.
     */
    fun showHostRewardAds(activity: Activity, listener: IAdInteractionListener)

    fun isAutoTriggerSeriesPay(): Boolean

    fun seriesDrawAdConfig(): SeriesDrawAdConfig

    /**
     * Shows the host's pay dialog for the price in seriesPayStr (JSON).
     */
    fun showSeriesPlayDialog(activity: Activity, seriesPayStr: String, callBack: ISeriesPayResultCallback)
}
