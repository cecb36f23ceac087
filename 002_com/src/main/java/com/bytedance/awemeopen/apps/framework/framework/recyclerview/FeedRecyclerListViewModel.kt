package com.bytedance.awemeopen.apps.framework.framework.recyclerview

import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity

/** A list page's view model over feed items (the C2 card list, a user's liked videos). */
abstract class FeedRecyclerListViewModel : AosRecyclerListViewModel<FeedItemEntity>()
