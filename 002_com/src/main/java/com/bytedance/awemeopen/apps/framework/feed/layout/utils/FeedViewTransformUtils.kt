package com.bytedance.awemeopen.apps.framework.feed.layout.utils

import com.bytedance.awemeopen.apps.framework.feed.layout.layout.AosFeedPagerListLayout
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.SingleVideoParameters
import com.bytedance.awemeopen.apps.framework.utils.audio.AudioHelper
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.IFeedPageListener

/** The host listener of the card, or of the feed layout the item belongs to; else null. */
fun AosFeedGroupParameters.getFeedPageListener(): IFeedPageListener? =
    (this as? SingleVideoParameters)?.cardPageListener
        ?: (pageOwner.lifecycleOwner as? AosFeedPagerListLayout<*>)?.feedPageListener

/** The audio focus helper of the feed layout the item belongs to; null outside a feed layout. */
fun AosFeedGroupParameters.getFeedAudioHelper(): AudioHelper? =
    (pageOwner.lifecycleOwner as? AosFeedPagerListLayout<*>)?.audioHelper
