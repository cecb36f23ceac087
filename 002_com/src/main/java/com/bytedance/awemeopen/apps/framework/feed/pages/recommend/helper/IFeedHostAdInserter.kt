/*
 * Lambda-implementable contract that receives feed items and returns the list with ads inserted.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper

import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity

fun interface IFeedHostAdInserter {
    fun insertAd(items: List<FeedItemEntity>): List<FeedItemEntity>
}
