package com.bytedance.awemeopen.apps.framework.framework.viewpager

import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.bizmodels.feed.Aweme

/**
 * A paged feed of aweme items as a fragment (profile, collect, mix and story feeds); VM is the
 * page's own view model, so the page reads its members through vm.
 */
abstract class AosFeedPagerListFragment<VM : FeedPagerListViewModel> : AosPagerListFragment<FeedItemEntity, VM>() {

    /** The aweme of the current item; a subclass may set the entry aweme before the list loads. */
    var aweme: Aweme? = null

    override fun feedSelected(position: Int, model: FeedItemEntity) {
        super.feedSelected(position, model)
        aweme = model.aweme
        onFeedSelected(position, model)
    }

    /** The item at position became the current one. */
    open fun onFeedSelected(position: Int, model: FeedItemEntity) {}
}
