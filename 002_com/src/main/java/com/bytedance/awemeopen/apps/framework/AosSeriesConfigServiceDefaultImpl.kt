/*
 * Provides the fallback AosSeriesConfigService used when no host service is registered: no host
 * uid, no insert ad, a zero lock pair, no auto-triggered pay, default draw-ad settings and dialog
 * and ad methods that do nothing.
 */
package com.bytedance.awemeopen.apps.framework

import android.app.Activity
import com.bytedance.awemeopen.export.api.AosSeriesConfigService
import com.bytedance.awemeopen.export.api.host.IGetHostUidCallback
import com.bytedance.awemeopen.export.api.series.IAdInteractionListener
import com.bytedance.awemeopen.export.api.series.IHostInsertAd
import com.bytedance.awemeopen.export.api.series.ISeriesPayResultCallback
import com.bytedance.awemeopen.export.api.series.SeriesDrawAdConfig

open class AosSeriesConfigServiceDefaultImpl : AosSeriesConfigService {
    /**
     * Returns an empty string directly; the callback, if given, is never invoked.
     */
    override fun getHostUidForSeries(
        activity: Activity,
        isLogin: Boolean,
        callback: IGetHostUidCallback?
    ): String {
        return ""
    }

    override fun createHostSeriesInsertAd(): IHostInsertAd? {
        return null
    }

    override fun getLockIndexAndUnLockNum(seriesId: Long): Pair<Int, Int> {
        return 0 to 0
    }

    /**
     * Does nothing and never calls the listener, so a caller waiting for an ad event receives
     * none.
     */
    override fun showHostRewardAds(
        activity: Activity,
        listener: IAdInteractionListener
    ) {
    }

    override fun isAutoTriggerSeriesPay(): Boolean {
        return false
    }

    override fun seriesDrawAdConfig(): SeriesDrawAdConfig {
        return SeriesDrawAdConfig()
    }

    /**
     * The pay result callback is never invoked.
     */
    override fun showSeriesPlayDialog(
        activity: Activity,
        seriesPayStr: String,
        callBack: ISeriesPayResultCallback
    ){
    }
}
