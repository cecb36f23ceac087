/*
 * Adapts the host's series and feed draw ads to IHostInsertAd. View creation, bind, unbind and
 * selection calls go straight to the host wrapper, and their results come back unchanged. Only the
 * event listener is rebuilt: it is wrapped in a bridge object that forwards each event with the
 * same view and extra. The series bridge overrides eight events, including CPM reports and clicks.
 * The feed bridge overrides only the show and play events.
 */
package com.bytedance.awemeopen.awemesdk.ee.api

import android.content.Context
import android.view.View
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.ad.IHostFeedInsertAdWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.ad.IHostSeriesInsertAdWrapper
import com.bytedance.awemeopen.export.api.series.IHostInsertAd
import org.json.JSONObject

/** The host's series draw ad seen as an IHostInsertAd; calls and ad events pass straight through. */
class HostSeriesInsertAd(private val ad: IHostSeriesInsertAdWrapper) : IHostInsertAd {
    /**
     * The host builds the view and owns its layout.
     */
    override fun createView(context: Context): View = ad.createView(context)

    /**
     * A new bridge is made on each call. Passing null clears the listener on the host side,
     * because null is handed over.
     */
    override fun setAdEventListener(listener: IHostInsertAd.AdListener?) {
        ad.setAdEventListener(listener?.let { SeriesAdListener(it) })
    }

    /**
     * The extra object is passed as is, not copied.
     */
    override fun onBind(itemView: View, extra: JSONObject) = ad.onBind(itemView, extra)

    override fun onUnBind(itemView: View) = ad.onUnBind(itemView)

    /**
     * The SDK's selection of this page is what tells the host's ad to start or stop.
     */
    override fun onSelected() = ad.onSelected()

    override fun onUnSelected() = ad.onUnSelected()

    private class SeriesAdListener(private val l: IHostInsertAd.AdListener) :
        IHostSeriesInsertAdWrapper.AdListenerWrapper {
        override fun onAdShow(itemView: View, extra: JSONObject) = l.onAdShow(itemView, extra)
        override fun onPlayStart(itemView: View, extra: JSONObject) = l.onPlayStart(itemView, extra)
        override fun onPlayResume(itemView: View, extra: JSONObject) = l.onPlayResume(itemView, extra)
        override fun onPlayPause(itemView: View, extra: JSONObject) = l.onPlayPause(itemView, extra)
        override fun onPlayStop(itemView: View, extra: JSONObject) = l.onPlayStop(itemView, extra)
        override fun onPlayComplete(itemView: View, extra: JSONObject) = l.onPlayComplete(itemView, extra)
        override fun onReportCPM(itemView: View, extra: JSONObject) = l.onReportCPM(itemView, extra)
        // Click events are forwarded here but not by the feed bridge below.
        override fun onAdClick(itemView: View, extra: JSONObject) = l.onAdClick(itemView, extra)
    }
}

/** The host's feed draw ad seen as an IHostInsertAd. */
internal class HostFeedInsertAd(private val ad: IHostFeedInsertAdWrapper) : IHostInsertAd {
    override fun createView(context: Context): View = ad.createView(context)

    override fun setAdEventListener(listener: IHostInsertAd.AdListener?) {
        // Only show and play events are overridden in this bridge. Null is handed over as null, as
        // for the series ad.
        ad.setAdEventListener(listener?.let { l ->
            object : IHostFeedInsertAdWrapper.AdListenerWrapper {
                override fun onAdShow(itemView: View, extra: JSONObject) = l.onAdShow(itemView, extra)
                override fun onPlayStart(itemView: View, extra: JSONObject) = l.onPlayStart(itemView, extra)
                override fun onPlayResume(itemView: View, extra: JSONObject) = l.onPlayResume(itemView, extra)
                override fun onPlayPause(itemView: View, extra: JSONObject) = l.onPlayPause(itemView, extra)
                override fun onPlayStop(itemView: View, extra: JSONObject) = l.onPlayStop(itemView, extra)
                override fun onPlayComplete(itemView: View, extra: JSONObject) = l.onPlayComplete(itemView, extra)
            }
        })
    }

    /**
     * Binding, unbinding and selection pass through exactly as in HostSeriesInsertAd.
     */
    override fun onBind(itemView: View, extra: JSONObject) = ad.onBind(itemView, extra)

    override fun onUnBind(itemView: View) = ad.onUnBind(itemView)

    override fun onSelected() = ad.onSelected()

    override fun onUnSelected() = ad.onUnSelected()
}
