/*
 * Supplies the two pages of the home pager from the home fragment's child fragment manager.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach RESUMED. Page 0 is a
 * channel fragment whose arguments carry a FeedPageConfig copied field by field from the view
 * model's home config. Any other position gets the profile fragment.
 */
package com.bytedance.awemeopen.apps.framework.feed.home

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.AosFeedsChannelFragment
import com.bytedance.awemeopen.apps.framework.profile.AosProfileManagerFragment
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedsHomePageConfig
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig

/** Pages of the home container: the feed channels, then the profile of the current author. */
class FeedHomeContainerAdapter(
    homeFragment: AosFeedsHomeFragment,
    private val homeContainerViewModel: FeedHomeContainerViewModel
) : FragmentPagerAdapter(homeFragment.childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Fixed at two to match the view model's pages: 0 is the feed and 1 is the profile.
     */
    override fun getCount(): Int = 2

    /**
     * getItem runs only when the manager has no fragment for the position. The config is read at
     * that moment, so later changes to pageConfig do not reach a page that already exists.
     */
    override fun getItem(position: Int): Fragment = if (position == 0) {
        AosFeedsChannelFragment().apply {
            arguments = Bundle().apply {
                putParcelable(
                    AosFeedsChannelFragment.FEED_PAGE_CONFIG_KEY,
                    toFeedPageConfig(homeContainerViewModel.pageConfig)
                )
            }
        }
    } else {
        // Covers every position other than 0.
        AosProfileManagerFragment()
    }

    /**
     * Copies each field across by hand. A FeedPageConfig field not assigned here keeps the default
     * that FeedPageConfig() gives it.
     */
    private fun toFeedPageConfig(home: FeedsHomePageConfig): FeedPageConfig = FeedPageConfig().apply {
        fullScreen = home.fullScreen
        bottomMarginPxIfNotFullScreen = home.bottomMarginPxIfNotFullScreen
        showBackButton = home.showBackButton
        showComment = home.showComment
        showCollect = home.showCollect
        shouldPaddingStatusBarHeight = home.shouldPaddingStatusBarHeight
        hostCommonParams = home.hostCommonParams
        ecEntranceInfo = home.ecEntranceInfo
        needRefresh = home.needRefresh
        needLoadMore = home.needLoadMore
        ignoreUserPauseOrPlay = home.ignoreUserPauseOrPlay
        ecDetailParams = home.ecDetailParams
        enterFrom = home.enterFrom
        enterAid = home.enterAid
        enterAids = home.enterAids
        enterHostGid = home.enterHostGid
        enterHostGids = home.enterHostGids
        // The target property is spelled with a lowercase l, unlike the source property.
        enterHostlocalParams = home.enterHostLocalParams
        enterHostClientParams = home.enterHostClientParams
        enterHostVideoSequence = home.enterHostVideoSequence
        contentScene = home.contentScene
        ignorePageStatusControl = home.ignorePageStatusControl
        liveRoomId = home.liveRoomId
        feedFollowExtra = home.feedFollowExtra
        hideLongPressTab = home.hideLongPressTab
        // The channel gets the same teenager flag that locks the pager in AosFeedsHomeFragment.
        isTeenagerModel = home.isTeenagerModel
        // This flag decides whether a follow channel is built (see AosFeedsHomeLayout).
        uselessFollowChannel = home.uselessFollowChannel
        showSeriesChannel = home.showSeriesChannel
        seriesConfig = home.seriesConfig
        previousPage = home.previousPage
        needCustomLoadMore = home.needCustomLoadMore
        commentBottomMargin = home.commentBottomMargin
        hostCoverUrl = home.hostCoverUrl
        excludedHeight = home.excludedHeight
        doubleBallLoadingDelay = home.doubleBallLoadingDelay
        hostCoverWidth = home.hostCoverWidth
        hostCoverHeight = home.hostCoverHeight
        bottomTabBarHeight = home.bottomTabBarHeight
        ignoreOnBackTest = home.ignoreOnBackTest
    }
}
