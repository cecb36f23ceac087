package com.bytedance.awemeopen.apps.framework.feed.layout.utils

import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.IFeedPageListener

/** Call form of [AosFeedGroupParameters.getFeedPageListener], beside the series one. */
fun getFeedPageListener(feedGroupParameters: AosFeedGroupParameters): IFeedPageListener? =
    feedGroupParameters.getFeedPageListener()
