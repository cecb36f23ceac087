package com.bytedance.awemeopen.apps.framework.utils

import com.bytedance.awemeopen.common.service.feed.filter.FeedCsjAdFilter
import com.bytedance.awemeopen.common.service.feed.filter.FeedFilter
import com.bytedance.awemeopen.common.service.feed.filter.FeedLiveAdFilter
import com.bytedance.awemeopen.common.service.feed.filter.FeedLiveFilter
import com.bytedance.awemeopen.common.service.feed.filter.FeedPhotoFilter
import com.bytedance.awemeopen.common.service.feed.filter.FeedVideoFilter

/** The content types that each kind of feed request asks for. */
object FeedFilterUtil {

    /** The recommend feed takes videos, photos, live rooms and both kinds of ads. */
    @JvmStatic
    val recommendFeedFilters: MutableList<FeedFilter>
        get() = mutableListOf(FeedVideoFilter(), FeedPhotoFilter(), FeedLiveFilter(), FeedLiveAdFilter(), FeedCsjAdFilter())

    /** Profile lists hold the author's own works: videos and photos. */
    @JvmStatic
    fun getProfileFeedFilters(): MutableList<FeedFilter> = mutableListOf(FeedVideoFilter(), FeedPhotoFilter())
}
