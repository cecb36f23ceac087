/*
 * Builds a FeedPageConfig for the recommend feed from AosExtConfig, copying the digg resources and
 * setting both mix options from isOpenMix.
 */
package com.bytedance.awemeopen.apps.framework.feed.layout

import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig

internal object RecommendFeedPageConfigFactory : () -> FeedPageConfig {
    override fun invoke(): FeedPageConfig {
        return FeedPageConfig().apply {
            val diggResources = AosExtConfig.diggResources
            // The safe call leaves both digg fields null when no diggResources are configured.
            this.diggRes = diggResources?.diggRes
            this.unDiggRes = diggResources?.unDiggRes
            // Both mix flags follow isOpenMix: with mix open, the mix bar is not forced hidden and
            // descriptions show the mix episode.
            forceHideMixBar = !AosExtConfig.isOpenMix()
            showDescWithMixEpisode = AosExtConfig.isOpenMix()
        }
    }
}
