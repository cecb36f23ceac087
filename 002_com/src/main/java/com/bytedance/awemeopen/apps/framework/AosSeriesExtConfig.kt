/*
 * Exposes a single AosSeriesConfigService that forwards each call to one delegate: the host's
 * service from AoBdpServiceManager when registered, otherwise AosSeriesConfigServiceDefaultImpl.
 * The choice is made once, when the object is first initialised, so the host must register before
 * any series feature touches this object. Results and callbacks pass through unchanged, so their
 * timing and values depend entirely on the chosen delegate.
 */
package com.bytedance.awemeopen.apps.framework

import android.app.Activity
import com.bytedance.awemeopen.export.api.AosSeriesConfigService
import com.bytedance.awemeopen.export.api.host.IGetHostUidCallback
import com.bytedance.awemeopen.export.api.series.IAdInteractionListener
import com.bytedance.awemeopen.export.api.series.IHostInsertAd
import com.bytedance.awemeopen.export.api.series.ISeriesPayResultCallback
import com.bytedance.awemeopen.export.api.series.SeriesDrawAdConfig
import com.bytedance.awemeopen.servicesapi.AoBdpServiceManager

object AosSeriesExtConfig : AosSeriesConfigService {
    /**
     * A null lookup result selects the default implementation, which is then kept for the life of
     * the process.
     */
    private val delegate: AosSeriesConfigService =
        AoBdpServiceManager.getService(AosSeriesConfigService::class.java)
            ?: AosSeriesConfigServiceDefaultImpl()

    /**
     * With the fallback delegate this returns an empty string and the callback is left uncalled.
     */
    override fun getHostUidForSeries(
        activity: Activity,
        isLogin: Boolean,
        callback: IGetHostUidCallback?
    ): String {
        return delegate.getHostUidForSeries(
            activity, isLogin,
            callback
        )
    }


    override fun createHostSeriesInsertAd(): IHostInsertAd? {
        return delegate.createHostSeriesInsertAd()
    }

    /**
     * The pair is returned as the delegate builds it; with the fallback both parts are 0.
     */
    override fun getLockIndexAndUnLockNum(seriesId: Long): Pair<Int, Int> {
        return delegate.getLockIndexAndUnLockNum(seriesId)
    }

    override fun showHostRewardAds(activity: Activity, listener: IAdInteractionListener) {
        delegate.showHostRewardAds(activity,
            listener)
    }

    override fun isAutoTriggerSeriesPay(): Boolean {
        return delegate.isAutoTriggerSeriesPay()
    }

    override fun seriesDrawAdConfig(): SeriesDrawAdConfig {
        return delegate.seriesDrawAdConfig()
    }

    /**
     * Whether callBack ever fires is up to the delegate; the fallback never calls it.
     */
    override fun showSeriesPlayDialog(
        activity: Activity,
        seriesPayStr: String,
        callBack: ISeriesPayResultCallback
    ) {
        delegate.showSeriesPlayDialog(activity, seriesPayStr,
            callBack)
    }
}
