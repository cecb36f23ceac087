/*
 * Maps one feeds-home page configuration onto the two narrower configurations used by the
 * recommend feed page and the profile page. Each conversion returns a default-constructed config
 * when its input is null. Otherwise it obtains a builder, copies the chosen home fields across
 * with one setter per value, and builds the result. The two functions share no state, so they can
 * be called in any order and any number of times.
 */
package com.bytedance.awemeopen.export.api.util

import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedsHomePageConfig
import com.bytedance.awemeopen.export.api.pageconfig.profile.ProfilePageConfig
import com.bytedance.awemeopen.export.api.pageconfig.profile.ProfilePageConfigBuilder
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfigBuilder

class AosParcelableConverter {
    companion object {
        /**
         * Only home fields copied below reach the feed page config, so a field left out of this
         * list keeps the builder's own value.
         */
        fun homePageConfigConvert2RecommendPage(homePageConfig: FeedsHomePageConfig?): FeedPageConfig {
            // A missing home config yields FeedPageConfig's default-constructed values, so callers
            // may pass null without a check.
            if (homePageConfig == null) {
                return FeedPageConfig()
            }

            // with makes the obtained builder the receiver. Every setter below therefore acts on
            // that one builder, and the block's last expression, build(), becomes the return
            // value.
            return with(FeedPageConfigBuilder.obtain()) {
                withFullScreen(homePageConfig.fullScreen)
                withBottomMarginPxIfNotFullScreen(homePageConfig.bottomMarginPxIfNotFullScreen)
                withEnterFrom(homePageConfig.enterFrom)
                withEnterAid(homePageConfig.enterAid)
                withEnterAids(homePageConfig.enterAids)
                withEnterHostGid(homePageConfig.enterHostGid)
                withEnterHostGids(homePageConfig.enterHostGids)
                withEnterHostVideoSequence(homePageConfig.enterHostVideoSequence)
                withEnterHostLocalParams(homePageConfig.enterHostLocalParams)
                withEnterHostClientParams(homePageConfig.enterHostClientParams)
                withContentScene(homePageConfig.contentScene)
                withShowBackButton(homePageConfig.showBackButton)
                withShowComment(homePageConfig.showComment)
                withShowCollect(homePageConfig.showCollect)
                withIgnorePageStatusControl(homePageConfig.ignorePageStatusControl)
                withEnterLiveRoomId(homePageConfig.liveRoomId)
                withFeedFollowExtra(homePageConfig.feedFollowExtra)
                withHideLongPressTab(homePageConfig.hideLongPressTab)
                withIsTeenagerModel(homePageConfig.isTeenagerModel)
                withUselessFollowChannel(homePageConfig.uselessFollowChannel)
                withShowSeriesChannel(homePageConfig.showSeriesChannel)
                withSeriesConfig(homePageConfig.seriesConfig)
                withPreviousPage(homePageConfig.previousPage)
                withShouldPaddingStatusBarHeight(homePageConfig.shouldPaddingStatusBarHeight)
                withHostCommonParams(homePageConfig.hostCommonParams)
                withNeedRefresh(homePageConfig.needRefresh)
                withNeedLoadMore(homePageConfig.needLoadMore)
                withNeedCustomLoadMore(homePageConfig.needCustomLoadMore)
                withCommentBottomMargin(homePageConfig.commentBottomMargin)
                // Cover URL, cover width and height, excluded height and the double-ball loading
                // delay go through one call, so they are always set together from the same home
                // config.
                withHostCoverUrl(
                    homePageConfig.hostCoverUrl,
                    homePageConfig.hostCoverWidth,
                    homePageConfig.hostCoverHeight,
                    homePageConfig.excludedHeight,
                    homePageConfig.doubleBallLoadingDelay
                )
                withIgnoreUserPauseOrPlay(homePageConfig.ignoreUserPauseOrPlay)
                withEcDetailParams(homePageConfig.ecDetailParams)
                withBottomTabBarHeight(homePageConfig.bottomTabBarHeight)
                withEcEntranceInfo(homePageConfig.ecEntranceInfo)
                withIgnoreOnBackTest(homePageConfig.ignoreOnBackTest)
                build()
            }
        }

        /**
         * Only four values are carried to the profile config: profile follow extra, long-press tab
         * hiding, the useless follow channel flag and host common params. Every other home field
         * is dropped.
         */
        fun homePageConfigConvert2ProfilePage(homePageConfig: FeedsHomePageConfig?): ProfilePageConfig {
            // As with the feed conversion, null gives a default-constructed ProfilePageConfig, not
            // an exception.
            if (homePageConfig == null) {
                return ProfilePageConfig()
            }

            return with(ProfilePageConfigBuilder.obtain()) {
                withProfileFollowExtra(homePageConfig.profileFollowExtra)
                withHideLongPressTab(homePageConfig.hideLongPressTab)
                withUselessFollowChannel(homePageConfig.uselessFollowChannel)
                withHostCommonParams(homePageConfig.hostCommonParams)
                build()
            }
        }
    }
}
