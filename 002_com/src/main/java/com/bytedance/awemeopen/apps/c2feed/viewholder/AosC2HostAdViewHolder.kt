/*
 * Shows an ad supplied by the host app inside a grid cell and reports its show and click events.
 * Binding clears the cell, asks the item's c2InsertAd to build a view at the computed card width,
 * adds it, attaches a shared listener and calls the ad's onBind. The listener toggles the ad
 * container's visibility and reports clicks for whichever item is currently bound. Unbinding
 * clears the cell, calls the ad's onUnBind and detaches the listener. Events carry empty author,
 * group and impression ids.
 */
package com.bytedance.awemeopen.apps.c2feed.viewholder

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.c2feed.model.AosC2GroupParameters
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.AosRecyclerItemViewHolder
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils
import com.bytedance.awemeopen.export.api.c2.IHostAdInC2
import com.volcengine.zeus.transform.ZeusTransformUtils
import kotlin.math.roundToInt
import org.json.JSONObject

class AosC2HostAdViewHolder(
    val groupParameters: AosC2GroupParameters
) :
    AosRecyclerItemViewHolder(groupParameters.itemView) {

    companion object {
        private const val TAG = "SeriesDrawAdViewHolder"
        val layout = R.layout.aos_c2_host_ad_page
    }

    /**
     * The spacing is 4 dp in system display metrics, rounded and counted three times. At density 3
     * that is 12 × 3 = 36 px, so a 1080 px screen gives (1080 - 36) / 2 = 522 px.
     */
    private var properWidth = Math.floor(
        (
            (ScreenUtils.getScreenWidth(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.getActivity(groupParameters, "com.byted.saas.video"), Context::class.java, "com.byted.saas.video") as Context) -
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).roundToInt() * 3) / 2f
            ).toDouble()
    ).toFloat().toInt()

    override fun onBind(data: Any?, position: Int) {
        (data as FeedItemEntity).onBind(position)
    }

    private fun mutableMap(): Map<String, Any> {
        return mutableMapOf<String, Any>().apply {
            put("enter_from", "homepage_hot")
            put("ad_type", "draw")
        }
    }

    fun FeedItemEntity.onBind(position: Int) {
        (itemView as? ViewGroup)?.run {
            // Views from a previously bound ad are removed before the new one is added.
            removeAllViews()
            // feedDrawAd and c2InsertAd must be non-null here, or the !! operators throw.
            val view = feedDrawAd!!.c2InsertAd!!.createView(
                ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "com.byted.saas.video"), Context::class.java, "com.byted.saas.video") as Context,
                properWidth
            )
            addView(view)
        }
        // The listener is set before onBind, so callbacks raised during binding already reach this
        // holder.
        feedDrawAd?.c2InsertAd?.setAdEventListener(hostAdListener)
        feedDrawAd?.c2InsertAd?.onBind(itemView, JSONObject())

        reportC2VideoCardShow(this)
    }

    /**
     * One listener per holder, created on first use, reads the current data at callback time
     * rather than the item it was first attached for.
     */
    private val hostAdListener by lazy {
        object : IHostAdInC2.AdListener {
            override fun onAdShow() {
                // cl_ad is looked up inside the views the ad added, so the lookup returns null if
                // the ad view has no such id.
                itemView.findViewById<View?>(R.id.cl_ad)?.visibility = View.VISIBLE
            }

            override fun onAdClick(type: Int) {
                // Only click type 0 produces a click report; other types are ignored.
                if (type == 0) {
                    reportC2VideoCardClick(data as? FeedItemEntity)
                }
            }

            override fun onAdError(throwable: Throwable?) {
                itemView.findViewById<View?>(R.id.cl_ad)?.visibility = View.GONE
            }
        }
    }

    private fun reportC2VideoCardShow(feedItemEntity: FeedItemEntity?) {
        // A null entity sends nothing.
        feedItemEntity ?: return
        val extraMap = mutableMapOf<String, Any?>().apply {
            put("event_page", if (groupParameters.vm.maxCount < Int.MAX_VALUE) "limit_square" else "infinite_suqare")
            put("author_id", "")
            put("group_id", "")
            put("impr_id", "")
            put("card_type", "ad")
            put("impr_id", "")
            // Only the page mode and host entry source vary between ads; every other field is
            // fixed.
            put("host_enter_from", groupParameters.vm.pageConfig.hostEnterFrom)
        }
        AosEventReporter.reportCommentEvent("video_card_show", extraMap)
    }

    fun reportC2VideoCardClick(feedItemEntity: FeedItemEntity?) {
        // A null entity sends no click event.
        feedItemEntity ?: return
        val extraMap = mutableMapOf<String, Any?>().apply {
            put("event_page", if (groupParameters.vm.maxCount < Int.MAX_VALUE) "limit_square" else "infinite_suqare")
            put("author_id", "")
            put("group_id", "")
            put("impr_id", "")
            put("card_type", "ad")
            put("impr_id", "")
            put("host_enter_from", groupParameters.vm.pageConfig.hostEnterFrom)
        }
        AosEventReporter.reportCommentEvent("video_card_click", extraMap)
    }

    override fun onUnBind() {
        (itemView as? ViewGroup)?.run {
            // Views are removed before the ad is unbound, and the listener is cleared afterwards,
            // so this holder stops receiving that ad's callbacks.
            removeAllViews()
        }
        (data as FeedItemEntity?)?.feedDrawAd?.c2InsertAd?.onUnBind(itemView)
        (data as FeedItemEntity?)?.feedDrawAd?.c2InsertAd?.setAdEventListener(null)
    }
}
