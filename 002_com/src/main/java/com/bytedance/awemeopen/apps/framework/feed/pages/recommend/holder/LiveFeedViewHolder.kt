/*
 * Shows a live room page through a presenter group holding one LiveFeedViewPresenter, built from
 * the group parameters, the given live preview and a fresh LiveEventRecorder. Bind, unbind, select
 * and unselect from the pager go to the group unchanged.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.holder

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.LiveEventRecorder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.live.LiveFeedViewPresenter
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.AosFeedGroupPresenter
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerItemViewHolder
import com.bytedance.awemeopen.servicesapi.livepreview.IAoLivePreView

/** Page of a live room in the feed, showing the live SDK's preview. */
class LiveFeedViewHolder(
    params: AosFeedGroupParameters,
    livePreView: IAoLivePreView
) : AosPagerItemViewHolder<FeedItemEntity>(params.itemView) {

    companion object {
        /**
         * Static getter, so Java callers can read the layout id.
         */
        @JvmStatic
        val layout: Int
            get() = R.layout.aos_item_live_feed
    }

    /**
     * Each holder gets its own presenter and recorder.
     */
    private val presenterGroup = AosFeedGroupPresenter<FeedItemEntity>(itemView)
        .addChild(LiveFeedViewPresenter(params, livePreView, LiveEventRecorder()))

    override fun onBind(data: Any?, position: Int) {
        // The cast throws if the pager passes anything other than a FeedItemEntity.
        presenterGroup.bind(data as FeedItemEntity)
    }

    override fun onUnBind() {
        presenterGroup.unBind()
    }

    override fun onSelected() {
        presenterGroup.selected()
    }

    override fun onUnSelected() {
        presenterGroup.unSelected()
    }
}
