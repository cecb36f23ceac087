package com.bytedance.awemeopen.apps.framework.framework.viewpager

import android.os.Bundle
import com.bytedance.awemeopen.apps.framework.feed.layout.layout.AosFeedPagerListLayout
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig

/**
 * A paged feed of aweme items as a fragment (profile, collect, mix and story feeds); VM is the
 * page's own view model, so the page reads its members through vm.
 */
abstract class AosFeedPagerListFragment<VM : FeedPagerListViewModel> : AosPagerListFragment<FeedItemEntity, VM>() {

    /** The aweme of the current item; a subclass may set the entry aweme before the list loads. */
    var aweme: Aweme? = null

    /** The page config must be in the view model before the first bind reads it, as in the layout. */
    override fun parseArguments(arguments: Bundle?) {
        vm.initPageConfig(
            arguments?.getParcelable(AosFeedPagerListLayout.FEED_PAGE_CONFIG_KEY) ?: FeedPageConfig()
        )
    }

    override fun feedSelected(position: Int, model: FeedItemEntity) {
        super.feedSelected(position, model)
        aweme = model.aweme
        onFeedSelected(position, model)
    }

    /** The item at position became the current one. */
    open fun onFeedSelected(position: Int, model: FeedItemEntity) {}
}
