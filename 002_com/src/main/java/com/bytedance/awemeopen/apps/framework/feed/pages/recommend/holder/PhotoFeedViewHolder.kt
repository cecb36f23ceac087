/*
 * Shows a photo set through a presenter group with one PhotoFeedPagerPresenter. That presenter
 * gets the caller's event recorder plus fresh slide params and a fresh pager view model for each
 * holder. Its click listener is set once, at construction, so it reads the aweme from the entity
 * last bound rather than capturing one. On a tap the aweme goes into the preload manager, then the
 * picture detail is opened through the BdpManager service.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.holder

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.AosPhotoRefactorService
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.VideoEventRecorder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model.SlidesPhotosParams
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.vm.PhotoFeedPagerViewModel
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.photo.PhotoFeedPagerPresenter
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.AosFeedGroupPresenter
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerItemViewHolder
import com.bytedance.awemeopen.domain.feed.preload.aweme.AosAwemePreloadManager
import com.bytedance.awemeopen.export.api.picturedetail.AosPictureDetailConfig
import com.bytedance.bdp.bdpbase.manager.BdpManager

/** Page of a photo set (slides) in the feed; a tap on a photo opens the set's picture detail. */
class PhotoFeedViewHolder(
    params: AosFeedGroupParameters,
    eventRecorder: VideoEventRecorder
) : AosPagerItemViewHolder<FeedItemEntity>(params.itemView) {

    companion object {
        @JvmStatic
        val layout: Int
            get() = R.layout.aos_item_photo_feed
    }

    /**
     * Null until the first bind, so a tap before then does nothing. Unbinding does not clear it.
     */
    private var data: FeedItemEntity? = null

    private val presenterGroup = AosFeedGroupPresenter<FeedItemEntity>(itemView)
        .addChild(PhotoFeedPagerPresenter(params, SlidesPhotosParams(), PhotoFeedPagerViewModel(), eventRecorder).apply {
            setClickListener { v ->
                val aweme = data?.aweme ?: return@setClickListener
                // The detail binds the aweme it finds here at once, without asking the server.
                AosAwemePreloadManager.put(aweme)
                // If the service is not registered, the tap only stores the aweme in the preload
                // cache.
                BdpManager.getInst().getService(AosPhotoRefactorService::class.java)?.openAosPictureDetailActivity(
                    v.context,
                    AosPictureDetailConfig().apply {
                        // The detail looks up the aweme it was just given by this aid.
                        enterAid = aweme.aid
                        // The detail is told which feed scene it was opened from.
                        previousPage = params.feedCardVMInterface.sceneId()
                    }
                )
            }
        })

    override fun onBind(data: Any?, position: Int) {
        // Kept before binding, so the click listener sees this item.
        this.data = data as FeedItemEntity
        presenterGroup.bind(data)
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
