/*
 * Builds analytics payloads for the picture detail page and sends them out. Most events start from
 * commonParams, which takes the scene id and page config from the view model and the author open
 * id, aid and impression id from the aweme. Each method then adds its own keys and hands the map
 * to AosEventReporter.reportCommentEvent. Like and like-cancel go instead through the
 * IEventReportService looked up from AoServiceManager, using named arguments. The object keeps no
 * state besides TAG, so calls can come in any order.
 */
package com.bytedance.awemeopen.apps.framework.picturedetail.utils

import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.picturedetail.config.PictureDetailParameters
import com.bytedance.awemeopen.apps.framework.picturedetail.viewmodel.AosPictureDetailViewModel
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.domain.base.repo.GsonHolder

object AosPDEventReporter {

    /**
     * Falls back to a fixed string when the class has no simple name.
     */
    val TAG = AosPDEventReporter::class.simpleName ?: "AosPictureDetailEventReporter"

    /**
     * Adds from_group_id to the shared fields, set to the same aid already sent as group_id.
     */
    fun reportPageShow(feedGroupParameters: PictureDetailParameters) {
        val commonParams = commonParams(feedGroupParameters)
        commonParams["from_group_id"] = feedGroupParameters.aweme.aid
        AosEventReporter.reportCommentEvent("page_show", commonParams)
    }

    fun reportPageDuration(
        feedGroupParameters: PictureDetailParameters,
        duration: Long
    ) {
        val commonParams = commonParams(feedGroupParameters)
        // A missing page config or previous page becomes an empty string, as in commonParams.
        val previousPage = feedGroupParameters.viewModel.pageConfig?.previousPage ?: ""
        commonParams["previous_page"] = previousPage
        // The duration is sent as given; its unit is whatever the caller measured in.
        commonParams["duration"] = duration
        AosEventReporter.reportCommentEvent("page_duration", commonParams)
    }

    /**
     * 实际加载耗时打点
     */
    fun reportPageCostSuccess(
        feedGroupParameters: PictureDetailParameters,
        duration: Long
    ) {
        // Uses the same page_cost event name as reportPageCostFail; only the status field tells a
        // success from a failure.
        val commonParams = commonParams(feedGroupParameters)
        commonParams["from_group_id"] = feedGroupParameters.aweme.aid
        commonParams["duration"] = duration
        commonParams["status"] = 1 // 0:失败 1:成功
        AosEventReporter.reportCommentEvent("page_cost", commonParams)
    }

    /**
     * 实际加载耗时打点
     */
    fun reportPageCostFail(
        viewModel: AosPictureDetailViewModel,
        duration: Long
    ) {
        // Builds its map by hand from the view model alone, so the failure event carries only
        // enter_from, previous_page, duration and status, with no aweme fields.
        val commonParams = mutableMapOf<String, Any>()
        commonParams["enter_from"] = viewModel.sceneId()
        val previousPage =
            viewModel.pageConfig?.previousPage ?: ""
        commonParams["previous_page"] = previousPage
        commonParams["duration"] = duration
        commonParams["status"] = 0 // 0:失败
        AosEventReporter.reportCommentEvent("page_cost", commonParams)
    }

    fun reportLike(pictureDetailParameters: PictureDetailParameters) {
        // The service is looked up again on every call, not cached in the object.
        val eventReportService = AoServiceManager.get(IEventReportService::class.java)
        // logPb is the aweme's log data serialized with the shared Gson instance, and
        // sdkTrackParam is origin for host videos and sdk otherwise.
        eventReportService.reportLike(
            enterFrom = pictureDetailParameters.viewModel.sceneId(),
            groupId = pictureDetailParameters.aweme.aid,
            authorId = pictureDetailParameters.aweme.aid,
            imprId = pictureDetailParameters.aweme.logPb?.imprId ?: "",
            logPb = GsonHolder.gson.toJson(pictureDetailParameters.aweme.logPb),
            categoryName = "",
            isFollowing = AosEventReporter.isFollowing(pictureDetailParameters.aweme),
            isAutoPlay = pictureDetailParameters.aweme.isAutoplay,
            hostRawData = pictureDetailParameters.aweme.hostRawData,
            authorOpenId = pictureDetailParameters.aweme.author?.openId ?: "",
            previousPage = pictureDetailParameters.viewModel.pageConfig?.previousPage ?: "",
            sdkTrackParam = if (pictureDetailParameters.aweme.isHostVideo) "origin" else "sdk"
        )
    }

    fun reportLikeCancel(pictureDetailParameters: PictureDetailParameters) {
        val eventReportService = AoServiceManager.get(IEventReportService::class.java)
        // Sends the same identifiers as reportLike but has no categoryName or isAutoPlay, and
        // always passes haveGoOut as false.
        eventReportService.reportLikeCancel(
            enterFrom = pictureDetailParameters.viewModel.sceneId(),
            groupId = pictureDetailParameters.aweme.aid,
            authorId = pictureDetailParameters.aweme.aid,
            imprId = pictureDetailParameters.aweme.logPb?.imprId ?: "",
            logPb = GsonHolder.gson.toJson(pictureDetailParameters.aweme.logPb),
            isFollowing = AosEventReporter.isFollowing(pictureDetailParameters.aweme),
            haveGoOut = false,
            hostRawData = pictureDetailParameters.aweme.hostRawData,
            authorOpenId = pictureDetailParameters.aweme.author?.openId ?: "",
            previousPage = pictureDetailParameters.viewModel.pageConfig?.previousPage ?: "",
            sdkTrackParam = if (pictureDetailParameters.aweme.isHostVideo) "origin" else "sdk"
        )
    }


    /**
     * 点击评论
     */
    fun reportClickCommentButton(feedGroupParameters: PictureDetailParameters) {
        // Sends only the shared fields; the four report methods below follow the same pattern,
        // each with its own event name.
        val commonParams = commonParams(feedGroupParameters)
        AosEventReporter.reportCommentEvent("click_comment_button", commonParams)
    }

    fun reportCollect(feedGroupParameters: PictureDetailParameters) {
        val commonParams = commonParams(feedGroupParameters)
        AosEventReporter.reportCommentEvent("favourite_video", commonParams)
    }

    fun reportCancelCollect(feedGroupParameters: PictureDetailParameters) {
        val commonParams = commonParams(feedGroupParameters)
        AosEventReporter.reportCommentEvent("cancel_favourite_video", commonParams)
    }


    fun reportFavouriteShow(feedGroupParameters: PictureDetailParameters) {
        val commonParams = commonParams(feedGroupParameters)
        AosEventReporter.reportCommentEvent("favorite_notice_show", commonParams)
    }

    fun reportFavouriteClick(feedGroupParameters: PictureDetailParameters) {
        val commonParams = commonParams(feedGroupParameters)
        AosEventReporter.reportCommentEvent("favorite_notice_click", commonParams)
    }

    /**
     * Returns a new map on each call, so callers can add keys without affecting other events; a
     * missing author, log data or page config gives an empty string.
     */
    private fun commonParams(
        parameters: PictureDetailParameters
    ): MutableMap<String, Any> {
        val map = mutableMapOf<String, Any>()
        map["enter_from"] = parameters.viewModel.sceneId()
        map["author_openid"] = parameters.aweme.author?.openId ?: ""
        map["group_id"] = parameters.aweme.aid
        map["impr_id"] = parameters.aweme.logPb?.imprId ?: ""
        map["previous_page"] = parameters.viewModel.pageConfig?.previousPage ?: ""
        return map
    }

}
