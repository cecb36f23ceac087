/*
 * Connects the SDK's series features to host-provided implementations held in
 * AwemeOpenEESdkInitCenter.seriesPlayImpl and hostAdConfig. These features are lock and unlock
 * counts, reward ads, the host user id, the pay dialog, and draw and insert ad settings. Two
 * values live on the instance across calls: the pay dialog shown most recently, which the pay
 * callback dismisses, and the last host uid seen, which getHostUidForSeries compares against. When
 * a host provider is missing, each method falls back to a zero pair, a default value or the parent
 * implementation. showSeriesPlayDialog first converts the price string with getPriceDetail and
 * then asks the host for the dialog view.
 */
package com.bytedance.awemeopen.awemesdk.ee.api

import android.app.Activity

import com.bytedance.awemeopen.apps.framework.AosSeriesConfigServiceDefaultImpl
import com.bytedance.awemeopen.awemesdk.ee.AwemeOpenEESdkInitCenter
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.AoSeriesAdListenerWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.AoSeriesPayResultCallbackWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.ad.IHostSeriesInsertAdProviderWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.ad.IHostSeriesInsertAdWrapper
import com.bytedance.awemeopen.awemesdk.ee.dialog.AoEESeriesPayDialog
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.domain.series.PriceDetail
import com.bytedance.awemeopen.export.api.host.IGetHostUidCallback
import com.bytedance.awemeopen.export.api.series.IAdInteractionListener
import com.bytedance.awemeopen.export.api.series.IHostInsertAd
import com.bytedance.awemeopen.export.api.series.ISeriesPayResultCallback
import com.bytedance.awemeopen.export.api.series.SeriesDrawAdConfig
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.volcengine.zeus.transform.ZeusTransformUtils

import kotlin.Pair

import org.json.JSONArray
import org.json.JSONObject

class AosSeriesConfigServiceEEImpl : AosSeriesConfigServiceDefaultImpl() {
    /**
     * Holds the dialog from the latest showSeriesPlayDialog call, and the pay callbacks dismiss
     * whatever is held here.
     */
    var dialog: AoEESeriesPayDialog? = null
    /**
     * Holds the last non-empty host uid. It starts empty, so calls return "" until a uid is first
     * seen.
     */
    var cacheHostUid: String = ""

    /**
     * seriesUnlockConfig takes priority, and seriesPlayConfig is consulted only when it is null. A
     * pair is kept only if both numbers are positive, so a host answer of (3, 0) ends up as (0,
     * 0).
     */
    override fun getLockIndexAndUnLockNum(seriesId: Long): Pair<Int, Int> {
        val seriesUnlockConfig =
            AwemeOpenEESdkInitCenter.seriesPlayImpl.seriesUnlockConfig
        if (seriesUnlockConfig == null) {
            if (AwemeOpenEESdkInitCenter.seriesPlayImpl.seriesPlayConfig != null) {
                var returnPair = AwemeOpenEESdkInitCenter.seriesPlayImpl.seriesPlayConfig!!.getLockIndexAndUnLockNum(seriesId)
                AoLogger.d("getLockIndexAndUnLockNum","returnPair.first=${returnPair.first}, returnPair.second=${returnPair.second}")
                if (returnPair.first > 0 && returnPair.second > 0) {
                    return Pair(returnPair.first, returnPair.second)
                }
            }
        } else {
            if (AwemeOpenEESdkInitCenter.seriesPlayImpl.seriesUnlockConfig != null) {
                var returnPair =
                    AwemeOpenEESdkInitCenter.seriesPlayImpl.seriesUnlockConfig!!.getLockIndexAndUnLockNum(
                        seriesId
                    )
                AoLogger.d("getLockIndexAndUnLockNum","returnPair.first=${returnPair.first}, returnPair.second=${returnPair.second}")
                if (returnPair.first > 0 && returnPair.second > 0) {
                    return Pair(returnPair.first, returnPair.second)
                }
            }
        }
        // (0, 0) covers both a missing provider and non-positive host values.
        return Pair(0, 0)
    }

    override fun showHostRewardAds(
        activity: Activity,
        listener: IAdInteractionListener
    ) {
        val activityProxy = ZeusTransformUtils.wrapperContextForParams(
            activity,
            Activity::class.java,
            "com.byted.saas.video"
        )
        val proxy = ZeusTransformUtils.wrapperContextForParams(
            listener,
            IAdInteractionListener::class.java,
            "com.byted.saas.video"
        )
        // Both host paths below receive this same wrapped listener.
        val adCallback = SeriesAdListenerWrapper(proxy)

        // seriesAdShow is preferred over seriesPlayConfig. If both are null, no ad is shown and
        // the listener is never called.
        if (AwemeOpenEESdkInitCenter.seriesPlayImpl.seriesAdShow != null) {
            AwemeOpenEESdkInitCenter.seriesPlayImpl.seriesAdShow?.showAd(
                activityProxy,
                ZeusTransformUtils.preCheckCast(
                    adCallback,
                    AoSeriesAdListenerWrapper::class.java,
                    "com.byted.saas.video"
                )
            )
        } else {
            AwemeOpenEESdkInitCenter.seriesPlayImpl.seriesPlayConfig?.showAd(
                activityProxy,
                ZeusTransformUtils.preCheckCast(
                    adCallback,
                    AoSeriesAdListenerWrapper::class.java,
                    "com.byted.saas.video"
                )
            )
        }
    }

    override fun getHostUidForSeries(
        activity: Activity,
        bindUid: Boolean,
        callback: IGetHostUidCallback?
    ): String {
        val proxy = ZeusTransformUtils.wrapperContextForParams(
            callback,
            IGetHostUidCallback::class.java,
            "com.byted.saas.video"
        )

        // An absent seriesPlayConfig is treated like an empty uid.
        val hostUid =
            AwemeOpenEESdkInitCenter.seriesPlayImpl.seriesPlayConfig?.getHostUid() ?: ""
        // An empty host uid returns the cache unchanged, so the uid from the previous call keeps
        // being reported.
        if (ZeusTransformUtils.preCheckCast(
                hostUid,
                CharSequence::class.java,
                "com.byted.saas.video"
            ).isEmpty()
        ) {
            return cacheHostUid
        }
        // Only a changed uid reaches the callback, and in that case the method returns "". For
        // example, with an empty cache and a host uid of "42", onGet receives "42" and "" is
        // returned. On the next call with "42", the cached "42" is returned and the callback is
        // not invoked.
        if (cacheHostUid != hostUid) {
            cacheHostUid = hostUid
            proxy?.onGet(uid = hostUid)
        } else {
            return cacheHostUid
        }
        return ""
    }

    override fun showSeriesPlayDialog(
        activity: Activity,
        seriesPayStr: String,
        callBack: ISeriesPayResultCallback
    ) {
        val activityProxy = ZeusTransformUtils.wrapperContextForParams(
            activity,
            Activity::class.java,
            "com.byted.saas.video"
        )
        val proxy = ZeusTransformUtils.wrapperContextForParams(
            callBack,
            ISeriesPayResultCallback::class.java,
            "com.byted.saas.video"
        )
        // Both outcomes dismiss the dialog before notifying the caller. onPayFail drops the
        // priceJson argument, because the caller's callback takes no parameters.
        val payCallBack = object : AoSeriesPayResultCallbackWrapper() {
            private val callBack = ZeusTransformUtils.wrapperContextForParams(
                proxy,
                ISeriesPayResultCallback::class.java,
                "com.byted.saas.video"
            )

            override fun onPaySuccess(rights: Int) {
                dialog?.dismiss()
                callBack?.onPaySuccess(rights)
            }

            override fun onPayFail(priceJson: JSONObject) {
                dialog?.dismiss()
                callBack?.onPayFail()
            }
        }

        val priceJson = getPriceDetail(seriesPayStr)
        val payDialogView =
            AwemeOpenEESdkInitCenter.seriesPlayImpl.seriesPlayConfig?.getPayDialogView(
                priceJson,
                ZeusTransformUtils.preCheckCast(
                    payCallBack,
                    AoSeriesPayResultCallbackWrapper::class.java,
                    "com.byted.saas.video"
                )
            )

        // Requires seriesPlayConfig to return a view, because the !! throws on null. Each call
        // replaces the previously stored dialog.
        dialog = AoEESeriesPayDialog(activityProxy, payDialogView!!, callback = proxy)
        dialog?.show()
        // The caller's onShow runs after the dialog has been shown.
        proxy?.onShow()
    }

    /**
     * Parses the price string with Gson into PriceDetail, then rebuilds it as a JSONObject. The
     * resulting keys are series_id, unit_price, segment_unlock and package_price.
     */
    private fun getPriceDetail(price: String?): JSONObject {
        val detail = ZeusTransformUtils.preCheckCast(
            GsonHolder.getGson().fromJson(price, PriceDetail::class.java),
            PriceDetail::class.java,
            "com.byted.saas.video"
        )
        val priceJson = JSONObject().apply {
            put("series_id", detail.seriesId)
            put("unit_price", detail.unitPrice)
            put("segment_unlock", detail.segmentUnlock)

            val array = JSONArray()
            // package_price is always written, as an empty array when the list is null or empty.
            // One entry with unlockCount 10 and discount 0.8 becomes
            // [{"unlock_count":10,"discount":0.8}].
            if (detail.packagePrice != null && !ZeusTransformUtils.preCheckCast(
                    detail.packagePrice,
                    Collection::class.java,
                    "com.byted.saas.video"
                ).isEmpty()
            ) {
                for (packagePrice in detail.packagePrice!!) {
                    JSONObject().apply {
                        put("unlock_count", packagePrice.unlockCount)
                        put("discount", packagePrice.discount)
                    }.let {
                        array.put(it)
                    }
                }
            }
            put("package_price", array)
        }
        return priceJson
    }

    override fun isAutoTriggerSeriesPay(): Boolean {
        // With no seriesPlayConfig, the pay dialog triggers automatically by default.
        return AwemeOpenEESdkInitCenter.seriesPlayImpl.seriesPlayConfig
            ?.isAutoShowSeriesPayDialog ?: true
    }

    override fun seriesDrawAdConfig(): SeriesDrawAdConfig {
        // The host's draw ad settings are copied field by field into the SDK's own
        // SeriesDrawAdConfig. Without host settings, the parent's default is used.
        AwemeOpenEESdkInitCenter.hostAdConfig.seriesDrawAdConfig?.let {
            val config = SeriesDrawAdConfig()
            config.enable = it.enable
            config.freeSeriesInterval = it.freeSeriesInterval
            config.adEncourageSeriesInterval = it.adEncourageSeriesInterval
            config.chargeSeriesInterval = it.chargeSeriesInterval
            return config
        }
        return super.seriesDrawAdConfig()
    }

    override fun createHostSeriesInsertAd(): IHostInsertAd? {
        // Both a provider and a draw ad are needed before the ad is wrapped in HostSeriesInsertAd.
        // If either is null, the parent implementation decides.
        val seriesAdProvider: IHostSeriesInsertAdProviderWrapper? =
            AwemeOpenEESdkInitCenter.hostAdConfig.getHostSeriesInsertAdProvider()
        if (seriesAdProvider != null) {
            val seriesAd: IHostSeriesInsertAdWrapper? = seriesAdProvider.getHostSeriesDrawAd()
            if (seriesAd != null) {
                return ZeusTransformUtils.preCheckCast(
                    HostSeriesInsertAd(seriesAd),
                    IHostInsertAd::class.java,
                    "com.byted.saas.video"
                )
            }
        }
        return super.createHostSeriesInsertAd()
    }
}
