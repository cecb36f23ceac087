/*
 * Passes host ad playback callbacks for a feed draw ad cell on to logging and event reporting.
 * Every callback logs itemView and extra. Show, play start, completion, click and CPM also report
 * an event whose parameters come from the holder's mutableMap. Completion also asks the view
 * model's auto-play helper to move on. CPM handling reads the cpm value from extra, always reports
 * it, and hands only positive values to the view model.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.holder

import android.view.View

import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.AosRecomendFeedViewModel
import com.bytedance.awemeopen.export.api.series.IHostInsertAd
import com.bytedance.awemeopen.infra.base.log.AoLogger

import org.json.JSONObject

class HostAdListener(
    private val holder: FeedDrawAdViewHolder,
    private val viewModel: AosRecomendFeedViewModel
): IHostInsertAd.AdListener {
    companion object {
        private const val TAG = "SeriesDrawAdViewHolder"
    }

    override fun onAdShow(itemView: View, extra: JSONObject) {
        AoLogger.i(TAG, "hostAdListener#onAdShow >>> itemView=$itemView, extra=$extra")
        AosEventReporter.reportCommentEvent("post_ad_show", holder.mutableMap())
    }

    override fun onPlayStart(itemView: View, extra: JSONObject) {
        AoLogger.i(TAG, "hostAdListener#onPlayStart >>> itemView=$itemView, extra=$extra")
        AosEventReporter.reportCommentEvent("post_ad_play", holder.mutableMap())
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
        AosEventReporter.reportCommentEvent("post_ad_finish", holder.mutableMap())
        // The safe call means no auto-play happens when the view model has no helper.
        viewModel.autoPlayHelper?.doAutoPlay()
    }

    override fun onReportCPM(itemView: View, extra: JSONObject) {
        AoLogger.i(TAG, "hostAdListener#onReportCPM >>> itemView=$itemView, extra=$extra")
        // A missing cpm becomes -1. That value is still reported below, then rejected by the
        // positive check.
        val cpm: Int = extra.optInt("cpm", -1)
        // ad_scene defaults to 9 when the host leaves it out of extra.
        val adScene: Int = extra.optInt("ad_scene", 9)

        // cpm is added to the map returned by mutableMap, so the CPM event carries the holder's
        // parameters plus the raw cpm.
        val param: MutableMap<String, Any> = holder.mutableMap()
        param["cpm"] = cpm
        AosEventReporter.reportCommentEvent("post_ad_video_cpm", param)

        // Zero or negative cpm, including the -1 default, stops here, so reportCpmForFeed only
        // ever receives positive values.
        if (cpm <= 0) {
            AoLogger.w(TAG, "hostAdListener#onPlayStart >>> invalid data")
            return
        }

        viewModel.reportCpmForFeed(cpm, 2 , adScene)
    }

    override fun onAdClick(itemView: View, extra: JSONObject) {
        AoLogger.i(TAG, "hostAdListener#onAdClick >>> itemView=$itemView, extra=$extra")
        AosEventReporter.reportCommentEvent("post_ad_click", holder.mutableMap())
    }
}
