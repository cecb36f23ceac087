/*
 * Builds the ad settings and ad objects the SDK asks for from what the host put into
 * AwemeOpenEESdkInitCenter.hostAdConfig. A flag is on only when the host gave that section and set
 * enable to true. An ad object is null when the provider is missing or returns null. Otherwise the
 * host's ad is wrapped, with its view, binding and event listener calls passed straight through.
 */
package com.bytedance.awemeopen.awemesdk.ee.api

import android.content.Context
import android.view.View
import com.bytedance.awemeopen.awemesdk.ee.AwemeOpenEESdkInitCenter
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card.ad.IHostC2CardInsertAdWrapper
import com.bytedance.awemeopen.export.api.c2.HostAdInC2Config
import com.bytedance.awemeopen.export.api.c2.IHostAdInC2
import com.bytedance.awemeopen.export.api.feed.FeedDrawAdConfig
import com.bytedance.awemeopen.export.api.feed.FeedNoAdConfig
import com.bytedance.awemeopen.export.api.feed.IHostAdConfig
import com.bytedance.awemeopen.export.api.series.IHostInsertAd
import org.json.JSONObject

/** Ad config of the EE SDK, read from what the host injected into AwemeOpenEESdkInitCenter. */
class HostAdConfig : IHostAdConfig {
    /**
     * A getter, so hostAdConfig is read again on every call and later changes are seen.
     */
    private val hostAd get() = AwemeOpenEESdkInitCenter.hostAdConfig

    /**
     * A new default config on each call; nothing is taken from the host.
     */
    override fun getFeedNoAdConfig(): FeedNoAdConfig = FeedNoAdConfig()

    /**
     * A missing c2 section counts as disabled.
     */
    override fun getHostAdInC2Config(): HostAdInC2Config =
        HostAdInC2Config(hostAd.c2CardAdConfig?.enable == true)

    override fun feedDrawAdConfig(): FeedDrawAdConfig =
        FeedDrawAdConfig(hostAd.feedDrawAdConfig?.enable == true)

    /**
     * Null when either the provider or the ad it returns is null.
     */
    override fun createHostAdInC2(): IHostAdInC2? =
        hostAd.hostC2CardInsertAdProvider?.getHostC2CardAd()?.let { C2InsertAd(it) }

    override fun createHostFeedInsertAd(): IHostInsertAd? =
        hostAd.hostFeedInsertAdProvider?.getHostFeedDrawAd()?.let { HostFeedInsertAd(it) }

    private class C2InsertAd(private val ad: IHostC2CardInsertAdWrapper) : IHostAdInC2 {
        override fun createView(context: Context, width: Int): View = ad.createView(context, width)

        override fun onBind(itemView: View, extra: JSONObject) = ad.onBind(itemView, extra)

        override fun onUnBind(itemView: View) = ad.onUnBind(itemView)

        /**
         * A null listener reaches the host as null. Otherwise a new bridge is made that forwards
         * show, CPM and click events with the same view and extra.
         */
        override fun setAdEventListener(listener: IHostAdInC2.AdListener?) {
            ad.setAdEventListener(listener?.let { l ->
                object : IHostC2CardInsertAdWrapper.AdListenerWrapper {
                    override fun onAdShow(view: View, extra: JSONObject) = l.onAdShow(view, extra)
                    override fun onReportCPM(view: View, extra: JSONObject) = l.onReportCPM(view, extra)
                    override fun onAdClick(view: View, extra: JSONObject) = l.onAdClick(view, extra)
                }
            })
        }
    }
}
