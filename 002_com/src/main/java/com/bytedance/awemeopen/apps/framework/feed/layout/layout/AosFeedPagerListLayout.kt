package com.bytedance.awemeopen.apps.framework.feed.layout.layout

import android.content.Context
import android.os.Bundle

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.holder.VideoFeedViewHolder
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerItemViewHolder
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.apps.framework.utils.audio.AudioHelper
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.IFeedPageListener
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig

/**
 * Paged feed of aweme items (recommend, follow). Adds to the pager list the host's page listener,
 * the audio focus shared by the page's players, back handling by the open comment panel, and
 * onFeedSelected for the item that became current.
 */
abstract class AosFeedPagerListLayout<VM : FeedPagerListViewModel>(context: Context) :
    AosPagerListLayout<FeedItemEntity, VM>(context) {

    companion object {
        /** Argument key of the FeedPageConfig the feed is shown with. */
        const val FEED_PAGE_CONFIG_KEY = "FEED_PAGE_CONFIG_CONFIG_KEY"
    }

    /** Host listener told about loads, player events and feed changes. */
    var feedPageListener: IFeedPageListener? = null

    val audioHelper = AudioHelper()

    /** The aweme of the current item, null until an item is selected. */
    var aweme: Aweme? = null

    override fun layoutRes(): Int = R.layout.aos_fragment_feed_pager

    override fun setArguments(arguments: Bundle?) {
        bundle = arguments
    }

    /** The page config must be in the view model before the first bind reads it. */
    override fun parseArguments() {
        vm.initPageConfig(bundle?.getParcelable(FEED_PAGE_CONFIG_KEY) ?: FeedPageConfig())
    }

    override fun aosIsSameWithHolderData(
        targetData: FeedItemEntity,
        holder: AosPagerItemViewHolder<FeedItemEntity>
    ): Boolean {
        val holderData = holder.holderData ?: return false
        return holderData === targetData || (holderData.aweme.aid.isNotEmpty() &&
            holderData.aweme.aid == targetData.aweme.aid && holderData.feedDrawAd == targetData.feedDrawAd)
    }

    override fun feedSelected(position: Int, data: FeedItemEntity) {
        super.feedSelected(position, data)
        aweme = data.aweme
        onFeedSelected(position, data)
    }

    /** The item at position became the current one. */
    open fun onFeedSelected(position: Int, model: FeedItemEntity) {
    }

    /** True when the current page has a comment panel open, which a back press closes. */
    fun isCommentPannelNeedBack(): Boolean {
        val item = adapter.getItem(viewPager.currentItem) ?: return false
        val holder = adapter.getViewHolderByModel(item) as? VideoFeedViewHolder ?: return false
        return holder.isCommentPannelNeedBack()
    }

    /** Back pressed inside the page; true when it was consumed. */
    open fun onBackPressed(): Boolean = isCommentPannelNeedBack()

    /** Back pressed on the host activity; true when the page consumed it. */
    open fun onActivityBackPressed(): Boolean = onBackPressed()
}
