package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.holder

import android.content.Context

import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.AosRecomendFeedViewModel
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.FeedDrawAd
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerItemViewHolder

import org.json.JSONObject

/**
 * Page of a host ad inserted into the recommend feed. The view is created by the host ad, and the
 * pager's bind and selection callbacks are forwarded to it.
 */
class FeedDrawAdViewHolder(
    context: Context,
    private val feedDrawAd: FeedDrawAd,
    private val viewModel: AosRecomendFeedViewModel
) : AosPagerItemViewHolder<FeedItemEntity>(feedDrawAd.feedInsertAd!!.createView(context)) {

    private val insertAd = feedDrawAd.feedInsertAd!!

    private val hostAdListener by lazy { HostAdListener(this, viewModel) }

    /** Parameters of the ad events: the scene and the position of the ad in the feed. */
    fun mutableMap(): MutableMap<String, Any> = mutableMapOf(
        "enter_from" to viewModel.sceneId(),
        "position" to position
    )

    override fun onBind(data: Any?, position: Int) {
        insertAd.setAdEventListener(hostAdListener)
        insertAd.onBind(itemView, JSONObject())
    }

    override fun onUnBind() {
        insertAd.onUnBind(itemView)
        insertAd.setAdEventListener(null)
    }

    override fun onSelected() {
        insertAd.onSelected()
    }

    override fun onUnSelected() {
        insertAd.onUnSelected()
    }
}
