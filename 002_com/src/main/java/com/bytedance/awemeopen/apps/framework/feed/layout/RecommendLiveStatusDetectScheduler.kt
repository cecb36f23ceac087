/*
 * Chooses which recommend-feed items to check for live status by taking a window around the
 * current index in the view model's data list and turning each usable item into a
 * DetectLiveStatusRequestItem. The view model is reached through the factory's layout and must be
 * an AosRecomendFeedViewModel, or the cast throws.
 */
package com.bytedance.awemeopen.apps.framework.feed.layout

import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.AosRecomendFeedViewModel
import com.bytedance.awemeopen.appservice.helper.LiveStatusDetectScheduleHelper
import com.bytedance.awemeopen.bizmodels.live.DetectLiveStatusRequestItem
import com.bytedance.awemeopen.infra.base.log.AoLogger

class RecommendLiveStatusDetectScheduler internal constructor(private val scheduler: RecommendLiveStatusDetectSchedulerFactory) :
    LiveStatusDetectScheduleHelper() {
    override fun onBuildDetectRequestItemList(): List<DetectLiveStatusRequestItem> {
        val vm = scheduler.layout.vm as AosRecomendFeedViewModel
        val currentDataList = vm.dataList.value?.data
            ?: return emptyList()
        val currentItemIndex = vm.currentIndex
        // The window runs from two items before to four after the current one, clamped to the
        // list. For example, index 1 in a 4-item list gives 0..3, and an empty list gives 0..-1,
        // which slices to nothing.
        val lowerBound = Math.max(currentItemIndex - 2, 0)
        val upperBound = Math.min(currentItemIndex + 4, currentDataList.size - 1)
        AoLogger.i(
            "AosRecommendFeedFragment",
            "detectLiveStatus, lowerBound: $lowerBound, upperBound: $upperBound"
        )
        return currentDataList.slice(lowerBound..upperBound).mapNotNull {
            val openId = it.aweme.extra.open_id
            val impressionId = it.aweme.logPb?.imprId
            val isAnchor = it.aweme.author?.isLive
            // Items missing an open id, an impression id or the author's live flag are dropped
            // rather than sent incomplete.
            if (openId.isNullOrEmpty() || impressionId == null || isAnchor == null) {
                return@mapNotNull null
            }
            DetectLiveStatusRequestItem(openId, impressionId, isAnchor)
        }
    }
}
