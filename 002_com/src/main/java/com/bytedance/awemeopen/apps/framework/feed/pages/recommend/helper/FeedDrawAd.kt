package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper

import com.bytedance.awemeopen.export.api.c2.IHostAdInC2
import com.bytedance.awemeopen.export.api.series.IHostInsertAd

/**
 * A host ad put into a feed list in place of an aweme: feedInsertAd for the vertical feed,
 * c2InsertAd for the two-column feed. One of them is set.
 */
class FeedDrawAd(
    val feedInsertAd: IHostInsertAd?,
    val c2InsertAd: IHostAdInC2?
)
