/*
 * Listens to pager selection changes and, for each move between two different positions, reports
 * one slide event for the newly selected item, carrying its aid, author openId, item type and
 * login state. The direction comes from comparing the new position with the one kept from the
 * previous call. The item is looked up in the view model's current data list, so a position
 * without an aweme reports nothing.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper

import androidx.viewpager.widget.ViewPager

import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.common.service.feed.type.IFeedItemTypeService
import com.bytedance.awemeopen.common.service.user.IUserInfoService

/** Reports each slide of the feed pager, up (to a later item) or down (to an earlier one). */
class SlideEventReportHelper(private val vm: FeedPagerListViewModel) : ViewPager.SimpleOnPageChangeListener() {

    /**
     * -1 means no page has been selected yet.
     */
    private var lastPosition = -1

    override fun onPageSelected(position: Int) {
        val last = lastPosition
        // Stored before any early return, so the next slide is measured from this page even when
        // nothing is reported now.
        lastPosition = position
        // The first selection only records its position, and reselecting the same page is not a
        // slide.
        if (last < 0 || last == position) return
        val aweme = vm.dataList.value?.data?.getOrNull(position)?.aweme ?: return
        val awemeType = if (AoServiceManager.get(IFeedItemTypeService::class.java).isVideoType(aweme)) "video" else "other"
        val isLogin = AoServiceManager.get(IUserInfoService::class.java).isLogin()
        val service = AoServiceManager.get(IEventReportService::class.java)
        // E.g. from 3 to 4 reports a slide up; from 4 to 3 reports the other event.
        if (position > last) {
            service.reportFeedPageSlideUp(
                vm.sceneId(), "slide", aweme.aid, aweme.author?.openId ?: "",
                awemeType = awemeType, position = position.toString(), extra = "", isLogin = isLogin
            )
        } else {
            service.reporFeedPageHotSlideDown(
                vm.sceneId(), "video", aweme.aid, aweme.author?.openId ?: "",
                awemeType = awemeType, position = position.toString(), extra = "", isLogin = isLogin
            )
        }
    }
}
