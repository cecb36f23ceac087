/*
 * Displays an ad supplied through IHostAdInC2 as a feed cell about half the screen wide, and
 * reports its events. On bind, the cell's container is emptied and filled with the view the ad
 * creates at a width computed once in init. The lazily built listener is then attached and a show
 * event is reported. The listener forwards positive CPM values to the view model and reports
 * clicks for the currently bound item. Unbind empties the container and detaches the listener.
 */
package com.bytedance.awemeopen.apps.framework.c2feed.viewholder

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.c2feed.model.AosC2GroupParameters
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.AosRecyclerItemViewHolder
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils
import com.bytedance.awemeopen.export.api.c2.IHostAdInC2
import com.bytedance.awemeopen.infra.base.log.AoLogger
import org.json.JSONObject
import kotlin.math.roundToInt

class AosC2HostAdViewHolder(internal val groupParameters: AosC2GroupParameters) :
    AosRecyclerItemViewHolder<FeedItemEntity>(groupParameters.itemView) {
    companion object {
        private const val TAG = "SeriesDrawAdViewHolder"
        val layout = R.layout.aos_c2_host_ad_page
    }

    /**
     * Built on first use and kept for the life of the holder, so the same listener object is
     * handed to each ad bound here. The click callback reads holderData when it fires, so it
     * reports whichever item is bound at that moment.
     */
    private val hostAdListener by lazy {
        object : IHostAdInC2.AdListener {
            override fun onAdShow(view: View, extra: JSONObject) {
                AoLogger.i(TAG, "hostAdListener#onAdShow >>> itemView=${view}, extra=$extra")
            }

            override fun onReportCPM(view: View, extra: JSONObject) {
                AoLogger.i(TAG, "hostAdListener#onReportCPM >>> itemView=${view}, extra=$extra")
                // A missing cpm becomes -1 and a missing ad_scene becomes 9. Any cpm of zero or
                // less is logged and dropped, so only positive values reach reportCpmForFeed.
                val cpm = extra.optInt("cpm", -1)
                val ad_scene = extra.optInt("ad_scene", 9)
                if (cpm <= 0) {
                    AoLogger.w(TAG, "hostAdListener#onPlayStart >>> invalid data")
                    return
                }
                groupParameters.vm.reportCpmForFeed(cpm, 2, ad_scene)
            }

            override fun onAdClick(view: View, extra: JSONObject) {
                AoLogger.i(TAG, "hostAdListener#onAdClick >>> itemView=${view}, extra=$extra")
                reportC2VideoCardClick(holderData)
            }
        }
    }



    /**
     * Width in pixels passed to the ad's createView, fixed once at construction.
     */
    private var properWidth: Int

    init {
        val screenWidth = ScreenUtils.getScreenWidth(groupParameters.activity)
        val displayMetrics = Resources.getSystem().displayMetrics
        // A 4 dp gap converted to pixels with the system display metrics, rounded to the nearest
        // whole pixel.
        val decorationWidth =
            (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, displayMetrics)
                .roundToInt())
        // Three gaps are taken from the screen width and the rest is split in two, rounded down.
        // For example, a 1080 px screen with an 11 px gap gives (1080 - 33) / 2 = 523.5, floored
        // to 523.
        properWidth = Math.floor(((screenWidth - ( decorationWidth * 3)) / 2.0f).toDouble()).toFloat().toInt()
    }

    override fun onBind(data: FeedItemEntity, position: Int) {
        itemView.let { container ->
            (container as? ViewGroup)?.let {
                // Removes the view left from a previous bind before the new ad view is added.
                container.removeAllViews()
                // Both assertions throw if the item has no feedDrawAd or no c2InsertAd, so only
                // items carrying an inserted ad may be bound here.
                val c2InsertAd = data.feedDrawAd!!.c2InsertAd!!
                container.addView(
                    c2InsertAd.createView(
                        container.context,
                        properWidth
                    )
                )
            }
        }
        // The listener and onBind are applied only after the ad view is in the container; onBind
        // receives the item view and an empty JSON object as extra.
        data.feedDrawAd?.c2InsertAd?.setAdEventListener(hostAdListener)
        data.feedDrawAd?.c2InsertAd?.onBind(itemView, JSONObject())
        reportC2VideoCardShow(data)
    }

    private fun mutableMap() = mutableMapOf<String, Any>().also {
        it["enter_from"] = "homepage_hot"
        it["ad_type"] = "draw"
    }

    private fun reportC2VideoCardShow(data: FeedItemEntity?) {
        data?.let {
            val map: MutableMap<String, Any> = mutableMapOf()
            // A maxCount below Int.MAX_VALUE marks a page with a capped item count; otherwise the
            // page is reported as unbounded.
            val page = when {
                groupParameters.vm.maxCount < Int.MAX_VALUE -> "limit_square"
                else -> "infinite_suqare"
            }
            map["event_page"] = page
            map["author_id"] = ""
            map["group_id"] = ""
            map["impr_id"] = ""
            map["card_type"] = "ad"
            map["impr_id"] = ""
            AosEventReporter.reportCommentEvent("video_card_show", map)
        }

    }

    /**
     * Sends the same fields as the show event under the name video_card_click, and is called from
     * the listener's onAdClick. The identifier fields are sent as empty strings.
     */
    fun reportC2VideoCardClick(data: FeedItemEntity?) {
        data?.let {
            val map: MutableMap<String, Any> = mutableMapOf()
            val page = when {
                groupParameters.vm.maxCount < Int.MAX_VALUE -> "limit_square"
                else -> "infinite_suqare"
            }
            map["event_page"] = page
            map["author_id"] = ""
            map["group_id"] = ""
            map["impr_id"] = ""
            map["card_type"] = "ad"
            map["impr_id"] = ""
            AosEventReporter.reportCommentEvent("video_card_click", map)
        }

    }

    /**
     * Undoes onBind in order: empties the container, lets the ad release the item view, then
     * clears the listener. Null-checked calls skip the ad steps when holderData has no inserted
     * ad.
     */
    override fun onUnBind() {
        (itemView as? ViewGroup)?.removeAllViews()
        holderData?.feedDrawAd?.c2InsertAd?.onUnBind(itemView)
        holderData?.feedDrawAd?.c2InsertAd?.setAdEventListener(null)
    }

}
