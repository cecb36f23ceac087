package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedCardVMInterface
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.export.api.impression.IImpression
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig

/**
 * What the presenters of one feed item share: its view, the pager it sits in, the card view
 * model, the hosting page and its impression. bottomMargin is read on each call, so it follows
 * later full-screen changes.
 */
open class AosFeedGroupParameters(
    val itemView: View,
    val parent: ViewGroup,
    val feedCardVMInterface: FeedCardVMInterface,
    val activity: Activity?,
    val pageOwner: AosPageOwner,
    val impression: IImpression,
    val config: FeedPageConfig = FeedPageConfig(),
    val bottomMargin: () -> Int = { 0 },
    val enterProfilePage: (() -> Unit)? = null
) {
    /** The list view model of the feed the item belongs to. */
    val vm: FeedPagerListViewModel
        get() = feedCardVMInterface as FeedPagerListViewModel

    /** The pager the item sits in, i.e. [parent]. */
    val viewPager: ViewGroup
        get() = parent
}
