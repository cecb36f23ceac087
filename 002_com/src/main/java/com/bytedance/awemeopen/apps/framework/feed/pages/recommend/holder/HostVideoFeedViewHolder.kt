/*
 * Shows a host video page by wrapping the item view in a presenter group whose one child is a
 * HostFeedViewPresenter. That child gets the shared group parameters, the host's video view (which
 * may be null) and a fresh LiveEventRecorder. Each pager callback is passed straight to the group.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.holder

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.LiveEventRecorder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.host.HostFeedViewPresenter
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.AosFeedGroupPresenter
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerItemViewHolder
import com.bytedance.awemeopen.servicesapi.platform.IHostVideoView

/** Page of a host video in the feed, shown by the host's video view. */
class HostVideoFeedViewHolder(
    params: AosFeedGroupParameters,
    hostVideoView: IHostVideoView?
) : AosPagerItemViewHolder<FeedItemEntity>(params.itemView) {

    companion object {
        /**
         * Lets Java read the layout id as a static getter.
         */
        @JvmStatic
        val layout: Int
            get() = R.layout.aos_item_host_video_feed
    }

    /**
     * Built once for each holder, so no two holders share a presenter or a recorder.
     */
    private val presenterGroup = AosFeedGroupPresenter<FeedItemEntity>(itemView)
        .addChild(HostFeedViewPresenter(params, hostVideoView, LiveEventRecorder()))

    override fun onBind(data: Any?, position: Int) {
        // Any data that is not a FeedItemEntity fails here with a ClassCastException.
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
