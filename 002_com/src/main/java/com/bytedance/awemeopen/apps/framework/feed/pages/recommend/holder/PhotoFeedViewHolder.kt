package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.holder

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.VideoEventRecorder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model.SlidesPhotosParams
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.vm.PhotoFeedPagerViewModel
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.photo.PhotoFeedPagerPresenter
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.AosFeedGroupPresenter
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerItemViewHolder

/** Page of a photo set (slides) in the feed. */
class PhotoFeedViewHolder(
    params: AosFeedGroupParameters,
    eventRecorder: VideoEventRecorder
) : AosPagerItemViewHolder<FeedItemEntity>(params.itemView) {

    companion object {
        @JvmStatic
        val layout: Int
            get() = R.layout.aos_item_photo_feed
    }

    private val presenterGroup = AosFeedGroupPresenter<FeedItemEntity>(itemView)
        .addChild(PhotoFeedPagerPresenter(params, SlidesPhotosParams(), PhotoFeedPagerViewModel(), eventRecorder))

    override fun onBind(data: Any?, position: Int) {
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
