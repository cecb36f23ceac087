/*
 * Adapts a host-supplied insert ad into a pager item. The host ad object creates the item view,
 * and this holder forwards its bind, unbind, select and unselect calls to that object. While the
 * item is bound, a listener registered on the host ad logs each playback callback and reports an
 * ad-pager entry when the ad shows. On a CPM callback it sends a CPM event. If the CPM is
 * positive, it also passes the CPM to the view model, keyed by the series and episode that came
 * before the ad.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

import android.content.Context
import android.view.View

import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerItemViewHolder
import com.bytedance.awemeopen.domain.series.SeriesDrawAd
import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.export.api.series.IHostInsertAd
import com.bytedance.awemeopen.infra.base.log.AoLogger

import org.json.JSONObject

/**
 * seriesItemEntity is the feed entry this ad fills. seriesDrawAd supplies both the host ad and the
 * preceding episode used for CPM attribution.
 */
class SeriesDrawAdViewHolder(
    context: Context,
    private val seriesItemEntity: SeriesItemEntity,
    private val seriesDrawAd: SeriesDrawAd,
    private val viewModel: SeriesFeedFeedViewModel
) : AosPagerItemViewHolder<SeriesItemEntity>(seriesDrawAd.hostSeriesInsertAd.createView(context)){

    companion object {
        private const val TAG = "SeriesDrawAdViewHolder"
    }

    /**
     * Because the listener is lazy, each holder has one listener instance, so every bind registers
     * the same object.
     */
    private val hostAdListener by lazy {
        object : IHostInsertAd.AdListener {
            override fun onAdShow(itemView: View, extra: JSONObject) {
                AoLogger.i(TAG, "hostAdListener#onAdShow >>> itemView=$itemView, extra=$extra")
                // 进入Ad视频后，上报一个进入视频事件
                AosEventReporter.reportEnterAdPager(
                    seriesEntity = null,
                    episodeEntity = seriesItemEntity
                )
            }

            override fun onPlayStart(itemView: View, extra: JSONObject) {
                AoLogger.i(TAG, "hostAdListener#onPlayStart >>> itemView=$itemView, extra=$extra")
            }

            override fun onPlayResume(itemView: View, extra: JSONObject) {
                AoLogger.i(TAG, "hostAdListener#onPlayResume >>> itemView=$itemView, extra=$extra")
            }

            override fun onPlayPause(itemView: View, extra: JSONObject) {
                AoLogger.i(TAG, "hostAdListener#onPlayPause >>> itemView=$itemView, extra=$extra")
            }

            override fun onPlayStop(itemView: View, extra: JSONObject) {
                AoLogger.i(TAG, "hostAdListener#onPlayStop >>> itemView=$itemView, extra=$extra")
            }

            override fun onPlayComplete(itemView: View, extra: JSONObject) {
                AoLogger.i(TAG, "hostAdListener#onPlayComplete >>> itemView=$itemView, extra=$extra")
            }

            override fun onReportCPM(itemView: View, extra: JSONObject) {
                AoLogger.i(TAG, "hostAdListener#onReportCPM >>> itemView=$itemView, extra=$extra")
                // A missing cpm key gives -1, which fails the check below. A missing ad_source key
                // falls back to 9.
                val adCpm = extra.optInt("cpm", -1)
                val adSource = extra.optInt("ad_source", 9)
                // This event is sent before validation, so a cpm of -1 or 0 is still reported,
                // with blank ids.
                AosEventReporter.reportPostAdCpm(
                    seriesId = "",
                    episodeId = "",
                    videoId = "",
                    enterMethod = "slide_down",
                    enterFrom = "draw",
                    videoType = 9,
                    cpm = adCpm
                )
                // Only a positive CPM reaches the view model. For example, a missing cpm (-1) or a
                // cpm of 0 stops here.
                if (adCpm <= 0) {
                    AoLogger.w(TAG, "hostAdListener#onPlayStart >>> invalid data")
                    return
                }
                // The CPM is attributed to the episode shown before this ad, not to this ad's own
                // entity.
                viewModel.reportCpm(
                    seriesDrawAd.preSeriesItemEntity.seriesId,
                    seriesDrawAd.preSeriesItemEntity.episodeId,
                    adCpm,
                    2,
                    adSource
                )
            }

            override fun onAdClick(itemView: View, extra: JSONObject) {
                AoLogger.i(TAG, "hostAdListener#onAdClick >>> itemView=$itemView, extra=$extra")
            }
        }
    }

    /**
     * The pager calls this untyped overload. The cast throws if data is null or is not a
     * SeriesItemEntity.
     */
    override fun onBind(data: Any?, position: Int) {
        onBind(data as SeriesItemEntity, position)
    }

    /**
     * The listener is registered first, then the host ad is bound to this holder's view with an
     * empty JSON extra.
     */
    fun onBind(data: SeriesItemEntity, position: Int) {
        seriesDrawAd.hostSeriesInsertAd.setAdEventListener(hostAdListener)
        seriesDrawAd.hostSeriesInsertAd.onBind(itemView, JSONObject())
    }

    /**
     * These steps run in the reverse order of onBind: the view is unbound first, then the listener
     * is detached.
     */
    override fun onUnBind() {
        seriesDrawAd.hostSeriesInsertAd.onUnBind(itemView)
        seriesDrawAd.hostSeriesInsertAd.setAdEventListener(null)
    }

    /**
     * Selection changes are passed straight to the host ad.
     */
    override fun onSelected() {
        seriesDrawAd.hostSeriesInsertAd.onSelected()
    }

    override fun onUnSelected() {
        seriesDrawAd.hostSeriesInsertAd.onUnSelected()
    }
}
