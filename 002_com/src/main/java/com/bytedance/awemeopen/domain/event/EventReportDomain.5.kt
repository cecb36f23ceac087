package com.bytedance.awemeopen.domain.event

import com.bytedance.awemeopen.infra.base.event.AoEvent
import com.bytedance.awemeopen.infra.base.event.ParamsProvider

// Reporting functions that build analytics events for authorization pops,
// feed and live-room actions, favourite/collect actions and slide gestures,
// and send each one with the shared common and domain parameter providers.
class EventReportDomain {

    /**
     * This is passed to every build call, after the per-call provider when there is one. It is
     * nullable, so build receives null whenever it has not been set.
     */
    private var commonParamProviders: ParamsProvider? = null

    /**
     * Domain-level parameter provider. Every event gets it as the last argument to build.
     */
    private var paramsProviderFromDomainBusiness: ParamsProvider? = null

    fun reportAwemeAuthPopClick(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, requestId: String, source: String, logPb: String, imprId: String, isSkipConfirm: String, isOneClickLogin: String,
                                isH5: Boolean, isCardSdk: Boolean, authHostApp: String, buttonType: String, paramsProvider: ParamsProvider? = null) {
        // The merged value appends "_video" to enterFrom, for example "homepage_hot" becomes
        // "homepage_hot_video".
        val enterFromMerge = getEnterFromMerge(enterFrom)
        // video_id repeats groupId, so both keys always carry the same value.
        val event = AoEvent.builder("livesdk_aweme_authorization_integrate_pop_click")
            .kv("enter_from", enterFrom)
            .kv("enter_from_merge", enterFromMerge)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("video_id", groupId)
            .kv("request_id", requestId)
            .kv("log_pb", logPb)
            .kv("impr_id", imprId)
            .kv("sdk_type", "video")
            .kv("source", source)
            .kv("is_skip_confirm", isSkipConfirm)
            .kv("is_oneclick_login", isOneClickLogin)
            .kv("is_h5", if (isH5) "yes_h5" else "no_h5")
            .kv("is_card_sdk", if (isCardSdk) "1" else "0")
            .kv("auth_host_app", authHostApp)
            .kv("button_type", buttonType)
            .build(paramsProvider, commonParamProviders, paramsProviderFromDomainBusiness)
        // The event is only sent by flush; building it alone does not report anything.
        event.flush()
    }

    //获得上报参数enter_from_merge
    private fun getEnterFromMerge(enterFrom: String): String {
        // An empty enterFrom produces just "_video".
        return enterFrom + "_video"
    }

    fun reportAwemeAuthPopResult(enterFrom: String,
                                 authorOpenId: String,
                                 groupId: String,
                                 hostGroupId: String,
                                 requestId: String,
                                 logPb: String,
                                 imprId: String,
                                 source: String,
                                 result: String,
                                 isSkipConfirm: String,
                                 isOneClickLogin: String,
                                 isH5: Boolean,
                                 isCardSdk: Boolean,
                                 authHostApp: String,
                                 interactAuthorizedType: Int?,
                                 errorCode: String?,
                                 failInfo: String?,
                                 paramsProvider: ParamsProvider? = null) {
        // enter_from_merge is derived in the same way as in the pop-click event, so these two
        // events always share it for a given enterFrom.
        val enterFromMerge = getEnterFromMerge(enterFrom)
        // interactAuthorizedType, errorCode and failInfo are nullable and are passed to kv as they
        // are.
        val event = AoEvent.builder("livesdk_aweme_authorization_result")
            .kv("enter_from", enterFrom)
            .kv("enter_from_merge", enterFromMerge)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("video_id", groupId)
            .kv("request_id", requestId)
            .kv("log_pb", logPb)
            .kv("impr_id", imprId)
            .kv("sdk_type", "video")
            .kv("source", source)
            .kv("result", result)
            .kv("is_skip_confirm", isSkipConfirm)
            .kv("is_oneclick_login", isOneClickLogin)
            .kv("is_h5", if (isH5) "yes_h5" else "no_h5")
            .kv("is_card_sdk", if (isCardSdk) "1" else "0")
            .kv("auth_host_app", authHostApp)
            .kv("interact_authorized_type", interactAuthorizedType)
            .kv("aweme_authorization_error_code", errorCode)
            .kv("aweme_authorization_fail_info", failInfo)
            .build(paramsProvider, commonParamProviders, paramsProviderFromDomainBusiness)
        event.flush()
    }

    fun reportRecommendFeedFirstBrushResult(useCache: Boolean, pullType: Int, enterAid: String, enterLiveRoomId: String, duration: Long, count: Int, paramsProvider: ParamsProvider? = null) {
        // These keys are camelCase, unlike the snake_case keys of the other events, and useCache
        // is sent as the integer 1 or 0.
        val event = AoEvent.builder("ao_recommend_feed_first_brush_result")
            .kv("useCache", if (useCache) 1 else 0)
            .kv("pullType", pullType)
            .kv("enterAid", enterAid)
            .kv("enterLiveRoomId", enterLiveRoomId)
            .kv("duration", duration)
            .kv("count", count)
            .build(paramsProvider, commonParamProviders, paramsProviderFromDomainBusiness)
        event.flush()
    }

    fun reportFeedManualLoadingResult(duration: Long, errorCode: Int, scene: String, loadingType: String, paramsProvider: ParamsProvider? = null) {
        val event = AoEvent.builder("ao_feed_manual_loading_result")
            .kv("duration", duration)
            .kv("errorCode", errorCode)
            .kv("scene", scene)
            .kv("loadingType", loadingType)
            .build(paramsProvider, commonParamProviders, paramsProviderFromDomainBusiness)
        event.flush()
    }

    fun reportLiveWindowDuration(enterFromMerge: String, enterMethod: String,
                                 actionType: String, anchorId: String,
                                 roomId: String, requestId: String,
                                 anchorAid: String, xgUid: String, videoSource: String,
                                 duration: Long, paramsProvider: ParamsProvider? = null) {
        val eventBuilder = AoEvent.builder("livesdk_live_window_duration")
            .kv("enter_from_merge", enterFromMerge)
            .kv("enter_method", enterMethod)
            .kv("action_type", actionType)
            .kv("anchor_id", anchorId)
            .kv("room_id", roomId)
            .kv("request_id", requestId)

        // A missing id arrives as an empty string or as "0"; in either case the anchor_aid key is
        // left out of the event instead of being sent with a placeholder value.
        if (!anchorAid.isEmpty() && anchorAid != "0") {
            // kv is called here only for its effect on eventBuilder. Its return value is not used,
            // and video_source and duration are appended to the same builder afterwards.
            eventBuilder.kv("anchor_aid", anchorAid)
        }
        // The xg_uid key follows the same rule as anchor_aid: it is omitted when xgUid is "" or
        // "0".
        if (!xgUid.isEmpty() && xgUid != "0") {
            eventBuilder.kv("xg_uid", xgUid)
        }

        val event = eventBuilder
            .kv("video_source", videoSource)
            .kv("duration", duration)
            .build(paramsProvider, commonParamProviders, paramsProviderFromDomainBusiness)
        event.flush()
    }

    fun reportLiveSDKLiveShow(enterFromMerge: String,
                              enterMethod: String, actionType: String,
                              aoEnterFromMerge: String,
                              aoEnterMethod: String, aoActionType: String,
                              anchorId: String, roomId: String,
                              fromRoomId: String, requestId: String,
                              anchorAid: String, xgUid: String,
                              videoSource: String, paramsProvider: ParamsProvider? = null) {
        // Both the enter_from_merge, enter_method and action_type triplet and its ao_ prefixed
        // copy are sent. The two triplets come from separate arguments and may differ.
        val eventBuilder = AoEvent.builder("tobsdk_livesdk_live_show")
            .kv("enter_from_merge", enterFromMerge)
            .kv("enter_method", enterMethod)
            .kv("action_type", actionType)
            .kv("ao_enter_from_merge", aoEnterFromMerge)
            .kv("ao_enter_method", aoEnterMethod)
            .kv("ao_action_type", aoActionType)
            .kv("anchor_id", anchorId)
            .kv("room_id", roomId)
            .kv("from_room_id", fromRoomId)
            .kv("request_id", requestId)

        // This is the same omission rule as in reportLiveWindowDuration, written with length
        // instead of isEmpty.
        if (anchorAid.length > 0 && anchorAid != "0") {
            eventBuilder.kv("anchor_aid", anchorAid)
        }
        if (xgUid.length > 0 && xgUid != "0") {
            eventBuilder.kv("xg_uid", xgUid)
        }

        val event = eventBuilder
            .kv("video_source", videoSource)
            .build(paramsProvider, commonParamProviders, paramsProviderFromDomainBusiness)
        event.flush()
    }

    fun reportLiveSDKRecLivePlay(
        enterFromMerge: String,
        enterMethod: String, actionType: String,
        anchorId: String, roomId: String,
        fromRoomId: String, requestId: String,
        anchorAid: String, xgUid: String, videoSource: String, paramsProvider: ParamsProvider? = null){
        val eventBuilder = AoEvent.builder("livesdk_rec_live_play")
            .kv("enter_from_merge", enterFromMerge)
            .kv("enter_method", enterMethod)
            .kv("action_type", actionType)
            .kv("anchor_id", anchorId)
            .kv("room_id", roomId)
            .kv("from_room_id", fromRoomId)
            .kv("request_id", requestId)

        // An anchorAid or xgUid of "" or "0" drops that key from the event.
        if (anchorAid.length > 0 && anchorAid != "0") {
            eventBuilder.kv("anchor_aid", anchorAid)
        }
        if (xgUid.length > 0 && xgUid != "0") {
            eventBuilder.kv("xg_uid", xgUid)
        }

        val event = eventBuilder
            .kv("video_source", videoSource)
            .build(paramsProvider, commonParamProviders, paramsProviderFromDomainBusiness)
        event.flush()
    }

    /**
     * paramsProvider has a default but comes before parameters that do not. A caller can only
     * leave it out by passing previousPage, groupSource and authorOpenId by name.
     */
    fun reportFeedPageSlideUp(enterFrom: String, fromGroupId: String, toGroupId: String,
                              imprId: String, isFirst: Boolean, extraFlag: Boolean,
                              paramsProvider: ParamsProvider? = null, previousPage: String, groupSource: String,
                              authorOpenId: String) {
        // Only an exact "homepage_follow" selects the follow event name. Every other enterFrom,
        // including an empty one, is reported as a hot-feed slide.
        val eventBuilder = if (enterFrom == "homepage_follow") {
            AoEvent.builder("homepage_follow_slide_up")
        } else {
            AoEvent.builder("homepage_hot_slide_up")
        }

        // is_first is sent as the integer 1 or 0.
        val event = eventBuilder
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("from_group_id", fromGroupId)
            .kv("to_group_id", toGroupId)
            .kv("impr_id", imprId)
            .kv("is_first", if (isFirst) 1 else 0)
            .kv("author_openid", authorOpenId)
            .kv("previous_page", previousPage)
            .kv("group_source", groupSource)
            .build(paramsProvider, commonParamProviders, paramsProviderFromDomainBusiness)
        event.flush()
    }

    fun reportFeedPageSlideDown(enterFrom: String, fromGroupId: String, toGroupId: String,
                              imprId: String, isFirst: Boolean, extraFlag: Boolean,
                              paramsProvider: ParamsProvider? = null, previousPage: String, groupSource: String,
                              authorOpenId: String) {
        // The event name follows the same rule as the slide-up event: an exact "homepage_follow"
        // means follow, and anything else means hot.
        val eventBuilder = if (enterFrom == "homepage_follow") {
            AoEvent.builder("homepage_follow_slide_down")
        } else {
            AoEvent.builder("homepage_hot_slide_down")
        }

        val event = eventBuilder
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("from_group_id", fromGroupId)
            .kv("to_group_id", toGroupId)
            .kv("impr_id", imprId)
            .kv("is_first", if (isFirst) 1 else 0)
            .kv("author_openid", authorOpenId)
            .kv("previous_page", previousPage)
            .kv("group_source", groupSource)
            .build(paramsProvider, commonParamProviders, paramsProviderFromDomainBusiness)
        event.flush()
    }

    fun reportStartFetchFeedInterface(enterFrom: String, count: Int, supportLive: Boolean, paramsProvider: ParamsProvider? = null) {
        // support_live is sent as the integer 1 or 0.
        val eventBuilder = AoEvent.builder("start_fetch_feed_interface")
            .kv("enter_from", enterFrom)
            .kv("count", count)
            .kv("support_live", if (supportLive) 1 else 0)

        val event = eventBuilder
            .build(paramsProvider, commonParamProviders, paramsProviderFromDomainBusiness)
        event.flush()
    }

    fun reportPlayHistoryEvent(eventName: String, enterFrom: String, enterMethod: String, authorOpenId: String, groupId: String, hostGroupId: String, toUserId: String, paramsProvider: ParamsProvider? = null) {
        // The event name comes from the caller, so one set of keys is shared by every event
        // reported through this method.
        val eventBuilder = AoEvent.builder(eventName)
            .kv("enter_from", enterFrom)
            .kv("enter_method", enterMethod)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("to_user_id", toUserId)

        val event = eventBuilder
            .build(paramsProvider, commonParamProviders, paramsProviderFromDomainBusiness)
        event.flush()
    }

    fun reportCollect(enterFrom: String,
                      hostEnterFrom: String?,
                      groupId: String,
                      hostGroupId: String,
                      authorOpenId: String,
                      imprId: String,
                      isCardSdk: Boolean) {

        val eventBuilder = AoEvent.builder("favourite_video")
            .kv("enter_from", enterFrom)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("author_openid", authorOpenId)
            .kv("impr_id", imprId)
            .kv("is_card_sdk", if (isCardSdk) "1" else "0")
        // A null, empty or whitespace-only hostEnterFrom leaves the host_enter_from key out
        // entirely.
        hostEnterFrom?.takeIf { it.isNotBlank() }?.let {
            eventBuilder.kv("host_enter_from", it)
        }
        // This event has no per-call provider, so only the shared common and domain providers are
        // passed to build.
        val event = eventBuilder.build(commonParamProviders, paramsProviderFromDomainBusiness)
        event.flush()
    }

    fun reportCancelCollect(enterFrom: String,
                            hostEnterFrom: String?,
                            authorOpenId: String,
                            groupId: String,
                            hostGroupId: String,
                            imprId: String,
                            isCardSdk: Boolean) {
        val eventBuilder = AoEvent.builder("cancel_favourite_video")
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("impr_id", imprId)
            .kv("is_card_sdk", if (isCardSdk) "1" else "0")
        // As in reportCollect, a null or blank hostEnterFrom is not sent.
        hostEnterFrom?.takeIf { it.isNotBlank() }?.let {
            eventBuilder.kv("host_enter_from", it)
        }
        val event = eventBuilder.build(commonParamProviders, paramsProviderFromDomainBusiness)
        event.flush()
    }

    fun reportJumpToDouyin(enterFrom: String, launchFrom: String, authorOpenId: String, groupId: String, hostGroupId: String) {
        val eventBuilder = AoEvent.builder("aosdk_callback")
            .kv("enter_from", enterFrom)
            .kv("launch_from", launchFrom)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
        val event = eventBuilder.build(commonParamProviders, paramsProviderFromDomainBusiness)
        event.flush()
    }

    fun reportFavouriteNoticeShow(enterFrom: String, launchFrom: String, groupId: String, imprId: String, authorOpenId: String, hostGroupId: String) {
        val eventBuilder = AoEvent.builder("favorite_notice_show")
            .kv("enter_from", enterFrom)
            .kv("launch_from", launchFrom)
            .kv("group_id", groupId)
            .kv("impr_id", imprId)
            .kv("author_openid", authorOpenId)
            .kv("host_group_id", hostGroupId)
        val event = eventBuilder.build(commonParamProviders, paramsProviderFromDomainBusiness)
        event.flush()
    }

    fun reportCollectSuccessDialogShow(enterFrom: String, authorOpenId: String, imprId: String, groupId: String, hostGroupId: String) {
        val eventBuilder = AoEvent.builder("first_favorite_popup_show")
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("impr_id", imprId)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
        val event = eventBuilder.build(commonParamProviders, paramsProviderFromDomainBusiness)
        event.flush()
    }

    fun reportCollectSuccessDialogClick(enterFrom: String, authorOpenId: String, imprId: String, groupId: String, hostGroupId: String, clickArea: String) {
        val eventBuilder = AoEvent.builder("first_favorite_popup_click")
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("impr_id", imprId)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("click_area", clickArea)
        val event = eventBuilder.build(commonParamProviders, paramsProviderFromDomainBusiness)
        event.flush()
    }

    fun reportFavouriteNoticeClick(enterFrom: String, authorOpenId: String, launchFrom: String, groupId: String, imprId: String, hostGroupId: String) {
        val eventBuilder = AoEvent.builder("favorite_notice_click")
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("launch_from", launchFrom)
            .kv("group_id", groupId)
            .kv("impr_id", imprId)
            .kv("host_group_id", hostGroupId)
        val event = eventBuilder.build(commonParamProviders, paramsProviderFromDomainBusiness)
        event.flush()
    }
}
