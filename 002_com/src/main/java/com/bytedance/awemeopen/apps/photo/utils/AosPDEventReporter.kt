/*
 * Builds analytics events for the picture detail page and hands them to shared reporters. Most
 * methods start from commonParams, which pulls the scene id, author open id, group id, impression
 * id and previous page out of a PictureDetailParameters. They then add event-specific keys and
 * pass the map to AosEventReporter.reportCommentEvent. Like and like-cancel instead call the
 * IEventReportService looked up from AoServiceManager, using positional arguments. The failed
 * page_cost event takes only the view model, so it sends no group, author or impression id.
 */
package com.bytedance.awemeopen.apps.photo.utils

import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.photo.config.PictureDetailParameters
import com.bytedance.awemeopen.apps.photo.viewmodel.AosPictureDetailViewModel
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.domain.base.repo.GsonHolder

object AosPDEventReporter {

    /**
     * Falls back to the literal name when simpleName is null, which Kotlin returns for anonymous
     * or local classes; no method in this object reads it.
     */
    val TAG = AosPDEventReporter::class.simpleName ?: "AosPictureDetailEventReporter"

    fun reportPageShow(feedGroupParameters: PictureDetailParameters) {
        val params = commonParams(feedGroupParameters)
        // Holds the same aid that commonParams already stores under group_id.
        params["from_group_id"] = feedGroupParameters.aweme.aid
        AosEventReporter.reportCommentEvent("page_show", params)
    }

    fun reportPageDuration(feedGroupParameters: PictureDetailParameters, duration: Long) {
        val params = commonParams(feedGroupParameters)
        val previousPage = feedGroupParameters.viewModel.pageConfig?.previousPage ?: ""
        params["previous_page"] = previousPage
        // The duration is passed through as given, so the caller decides its unit.
        params["duration"] = duration
        AosEventReporter.reportCommentEvent("page_duration", params)
    }

    fun reportPageCostSuccess(feedGroupParameters: PictureDetailParameters, duration: Long) {
        val params = commonParams(feedGroupParameters)
        params["from_group_id"] = feedGroupParameters.aweme.aid
        params["duration"] = duration
        // Status 1 marks success, and reportPageCostFail sends 0 under the same event name, so the
        // two can only be told apart by this key.
        params["status"] = 1
        AosEventReporter.reportCommentEvent("page_cost", params)
    }

    /**
     * 上报一个失败的 page_cost（status 为 0）
     */
    fun reportPageCostFail(viewModel: AosPictureDetailViewModel, duration: Long) {
        // Starts from an empty map rather than commonParams, so only enter_from, previous_page,
        // duration and status are sent.
        val params = mutableMapOf<String, Any>()
        params["enter_from"] = viewModel.sceneId()
        val previousPage = viewModel.pageConfig?.previousPage ?: ""
        params["previous_page"] = previousPage
        params["duration"] = duration
        params["status"] = 0
        AosEventReporter.reportCommentEvent("page_cost", params)
    }

    fun reportLike(pictureDetailParameters: PictureDetailParameters) {
        val eventReport = AoServiceManager.get(IEventReportService::class.java)
        // Arguments are positional: the scene id, then the aid twice, then the impression id or an
        // empty string, then logPb as Gson JSON. groupSource is "origin" for host videos and "sdk"
        // otherwise, and a missing author, logPb or page config becomes an empty string.
        eventReport.reportLike(
            pictureDetailParameters.viewModel.sceneId(),
            pictureDetailParameters.aweme.aid,
            pictureDetailParameters.aweme.aid,
            pictureDetailParameters.aweme.logPb?.imprId ?: "",
            GsonHolder.getGson().toJson(pictureDetailParameters.aweme.logPb),
            "",
            AosEventReporter.isFollowing(pictureDetailParameters.aweme),
            pictureDetailParameters.aweme.isAutoplay,
            hostRawData = pictureDetailParameters.aweme.hostRawData,
            authorOpenId = pictureDetailParameters.aweme.author?.openId ?: "",
            previousPage = pictureDetailParameters.viewModel.pageConfig?.previousPage ?: "",
            groupSource = if (pictureDetailParameters.aweme.isHostVideo) "origin" else "sdk"
        )
    }

    fun reportLikeCancel(pictureDetailParameters: PictureDetailParameters) {
        val eventReport = AoServiceManager.get(IEventReportService::class.java)
        // Mirrors reportLike, but the two booleans after the follow flag are fixed to false
        // instead of passing isAutoplay.
        eventReport.reportLikeCancel(
            pictureDetailParameters.viewModel.sceneId(),
            pictureDetailParameters.aweme.aid,
            pictureDetailParameters.aweme.aid,
            pictureDetailParameters.aweme.logPb?.imprId ?: "",
            GsonHolder.getGson().toJson(pictureDetailParameters.aweme.logPb),
            AosEventReporter.isFollowing(pictureDetailParameters.aweme),
            false,
            false,
            hostRawData = pictureDetailParameters.aweme.hostRawData,
            authorOpenId = pictureDetailParameters.aweme.author?.openId ?: "",
            previousPage = pictureDetailParameters.viewModel.pageConfig?.previousPage ?: "",
            groupSource = if (pictureDetailParameters.aweme.isHostVideo) "origin" else "sdk"
        )
    }

    fun reportClickCommentButton(feedGroupParameters: PictureDetailParameters) {
        val params = commonParams(feedGroupParameters)
        AosEventReporter.reportCommentEvent("click_comment_button", params)
    }

    fun reportCollect(feedGroupParameters: PictureDetailParameters) {
        val params = commonParams(feedGroupParameters)
        AosEventReporter.reportCommentEvent("favourite_video", params)
    }

    fun reportCancelCollect(feedGroupParameters: PictureDetailParameters) {
        val params = commonParams(feedGroupParameters)
        AosEventReporter.reportCommentEvent("cancel_favourite_video", params)
    }

    fun reportFavouriteShow(feedGroupParameters: PictureDetailParameters) {
        val params = commonParams(feedGroupParameters)
        AosEventReporter.reportCommentEvent("favorite_notice_show", params)
    }

    fun reportFavouriteClick(feedGroupParameters: PictureDetailParameters) {
        val params = commonParams(feedGroupParameters)
        AosEventReporter.reportCommentEvent("favorite_notice_click", params)
    }

    /**
     * Missing author, logPb or page config become empty strings, so every value is non-null as
     * Map<String, Any> requires. Callers then add or overwrite keys on the returned map.
     */
    private fun commonParams(parameters: PictureDetailParameters): MutableMap<String, Any> {
        val params = mutableMapOf<String, Any>()
        params["enter_from"] = parameters.viewModel.sceneId()
        params["author_openid"] = parameters.aweme.author?.openId ?: ""
        params["group_id"] = parameters.aweme.aid
        params["impr_id"] = parameters.aweme.logPb?.imprId ?: ""
        params["previous_page"] = parameters.viewModel.pageConfig?.previousPage ?: ""
        return params
    }
}
