/*
 * Passes the feed request parameters and a cache strategy through to
 * RecFeedCacheDataHelper.packageCacheData in the same order, and returns that call's result.
 * Results reach the caller through callBack.
 */
package com.bytedance.awemeopen.domain.feed.preload

import com.bytedance.awemeopen.bizmodels.feed.Aweme

class FeedPreloadDomain {
    /**
     * When the caller gives no strategy, DEFAULT_STRAGY (value 1) is used.
     */
    fun packageCacheData(
        refreshFeedListUrl: String?,
        cursor: String?,
        count: String?,
        infoList: String?,
        giphyParams: String?,
        listEntrance: String?,
        detailEntrance: String?,
        entrance_info: String?,
        cacheStragy: AosPreloadCacheStragy = AosPreloadCacheStragy.DEFAULT_STRAGY,
        callBack: (List<Aweme>) -> Unit
    ) = RecFeedCacheDataHelper.packageCacheData(
        refreshFeedListUrl,
        cursor,
        count,
        infoList,
        giphyParams,
        listEntrance,
        detailEntrance,
        entrance_info,
        cacheStragy,
        callBack
    )
}
