/*
 * Measures first-frame cost for one feed playback at a time and reports it through
 * IPerformanceReportService. onEventStart opens a record only when none is open, and setPosition
 * updates that open record. onEventEnd computes the cost, sends it with scene, item and author
 * details, then clears the record so the next start can begin.
 */
package com.bytedance.awemeopen.apps.framework.player.report

import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.profile.AosUserProfileFeedFragmentViewModel
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.common.service.performance.IPerformanceReportService

/**
 * 性能打点工具类
 */
object FeedPerformanceReporter {
    // 当前进行中的打点记录
    private var mCurrReportEntity: FeedPerformanceReportEntity? = null

    // 上滑任务类型
    const val SCROLL_PLAY = "scroll_play"

    // 进入播放任务类型
    const val ENTER_PLAY = "enter_play"

    // 用户主页播放 type 类型
    const val USER_PROFILE_PLAY = "user_profile_play"

    // 用户收藏页播放 type 类型
    const val USER_COLLECT_PLAY = "user_collect_play"

    /**
     * 开始打点
     */
    fun onEventStart(reportEntranceType: String) {
        // Only one record is kept at a time; a start before the previous onEventEnd is dropped,
        // leaving the open record untouched.
        if (mCurrReportEntity != null) {
            // 打点未重置，丢弃本次打点
            return
        }
        mCurrReportEntity = FeedPerformanceReportEntity(reportEntranceType)
    }

    /**
     * 结束打点
     */
    fun onEventEnd(feedGroupParameters: AosFeedGroupParameters, data: FeedItemEntity) {
        // With no open record, end does nothing and sends no report.
        val currReportEntity = mCurrReportEntity ?: return
        // Runs on the record before its firstFrameCost is read for the report below.
        currReportEntity.processFirstFrameCost()

        // 场景 id
        val sceneId = feedGroupParameters.vm.sceneId()
        // others_homepage 主页播放对应的 aid
        val aid = if (sceneId == "others_homepage") {
            (feedGroupParameters.vm as? AosUserProfileFeedFragmentViewModel)?.fromAweme?.aweme?.aid ?: ""
        } else {
            ""
        }

        // 是否是第一个 item
        val firstItemFlag = if (data.index == 0 && !data.isAlreadyBeenAttached) 1 else 0
        // For example, in scene "others_homepage" with an AosUserProfileFeedFragmentViewModel,
        // mineAid is that view model's fromAweme aid; any other scene gives "". firstItemFlag is 1
        // only for index 0 not yet attached.
        AoServiceManager.get(IPerformanceReportService::class.java).reportFirstFrame(
            sceneId = sceneId,
            reportEntranceType = currReportEntity.reportEntranceType,
            firstFrameCost = currReportEntity.firstFrameCost,
            firstItemFlag = firstItemFlag,
            position = currReportEntity.position,
            authorOpenId = data.aweme.author?.openId ?: "",
            aid = data.aweme.aid,
            imprId = data.aweme.logPb?.imprId ?: "",
            mineAid = aid
        )
        // Clearing here lets the next onEventStart open a new record.
        mCurrReportEntity = null
    }

    /**
     * 更新视频位置
     */
    fun setPosition(position: Int) {
        // Does nothing when no record is open.
        mCurrReportEntity?.position = position
    }
}
