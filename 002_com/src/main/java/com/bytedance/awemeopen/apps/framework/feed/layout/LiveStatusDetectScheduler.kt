/*
 * Turns the pager layout's data into live-status requests. Only items within two before to four
 * after the view model's current index are checked, and each usable item gives its author's open
 * id, impression id and live flag.
 */
package com.bytedance.awemeopen.apps.framework.feed.layout

import com.bytedance.awemeopen.apps.framework.feed.layout.layout.AosFeedPagerListLayout
import com.bytedance.awemeopen.appservice.helper.LiveStatusDetectScheduleHelper
import com.bytedance.awemeopen.bizmodels.live.DetectLiveStatusRequestItem

/**
 * Checks whether the authors of the items around the current one (two before to four after) are
 * live, so their avatars can show it.
 */
class LiveStatusDetectScheduler(private val layout: AosFeedPagerListLayout<*>) : LiveStatusDetectScheduleHelper() {

    override fun onBuildDetectRequestItemList(): List<DetectLiveStatusRequestItem> {
        val vm = layout.vm
        val dataList = vm.dataList.value?.data ?: return emptyList()
        if (dataList.isEmpty()) return emptyList()
        // With currentIndex 1 and 3 items, the window is 0..2. With index 9 and 5 items, it is
        // 7..4, so nothing is requested.
        val lowerBound = maxOf(vm.currentIndex - 2, 0)
        val upperBound = minOf(vm.currentIndex + 4, dataList.size - 1)
        if (lowerBound > upperBound) return emptyList()
        return dataList.slice(lowerBound..upperBound).mapNotNull {
            val openId = it.aweme.extra.open_id
            val impressionId = it.aweme.logPb?.imprId
            val isLive = it.aweme.author?.isLive
            // An item that lacks any of the three fields is dropped rather than sent half filled.
            if (openId.isNullOrEmpty() || impressionId == null || isLive == null) null
            else DetectLiveStatusRequestItem(openId, impressionId, isLive)
        }
    }
}
