package com.bytedance.awemeopen.apps.framework.framework.viewpager

import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.bizmodels.feed.Aweme

/** A paged feed of aweme items as a fragment (profile, collect, mix and story feeds). */
abstract class AosFeedPagerListFragment : AosPagerListFragment<FeedItemEntity, FeedPagerListViewModel>() {

    /** The aweme of the current item, or null before the list has one. */
    val aweme: Aweme?
        get() = vm?.currentData?.getOrNull(vm.currentIndex)?.aweme

    override fun feedSelected(position: Int, model: FeedItemEntity) {
        super.feedSelected(position, model)
        onFeedSelected(position, model)
    }

    /** The item at position became the current one. */
    open fun onFeedSelected(position: Int, model: FeedItemEntity) {}
}
