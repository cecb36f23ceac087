package com.bytedance.awemeopen.domain.event

import com.bytedance.awemeopen.infra.base.event.AoEvent
import com.bytedance.awemeopen.infra.base.event.ParamsProvider

/**
 * Each method builds one AoEvent under a fixed name and adds its keys. It then builds with the
 * optional per-call provider followed by the two shared providers, and flushes at once. Every call
 * therefore emits exactly one event.
 */
class EventReportDomain {

    @Suppress("LongParameterList")
    fun reportFollow(
        enterFrom: String,
        hostEnterFrom: String?,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isFollowing: Boolean,
        followType: String,
        isFirst: Boolean,
        isAutoDraw: Boolean,
        isCardSdk: Boolean,
        provider: ParamsProvider? = null,
        previousPage: String,
        groupSource: String,
        hostRawData: String?,
    ) {
        // Boolean flags are written as 1 or 0, not true or false. For example, isFollowing = true
        // sends is_following = 1.
        AoEvent.builder("follow")
            .kv("enter_from", enterFrom)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("impr_id", imprId)
            .kv("log_pb", logPb)
            .kv("is_following", if (isFollowing) 1 else 0)
            .kv("follow_type", followType)
            .kv("is_first", if (isFirst) 1 else 0)
            .kv("author_openid", authorOpenId)
            .kv("group_source", groupSource)
            .kv("is_auto_draw", if (isAutoDraw) 1 else 0)
            .kv("is_card_sdk", if (isCardSdk) 1 else 0)
            .kv("previous_page", previousPage)
            .apply {
                // The key is added only when hostEnterFrom is non-null and not blank. Null, "" and
                // whitespace-only values leave host_enter_from out of the event entirely, rather
                // than sending it empty.
                if ((hostEnterFrom?.isNotBlank()) == true) {
                    kv("host_enter_from", hostEnterFrom)
                }
            }
            .hostRawData(hostRawData)
            .build(
                provider,
                commonParamProviders,
                paramsProviderFromDomainBusiness
            )
            .flush()
    }

    @Suppress("LongParameterList")
    fun reportFollowCancel(
        enterFrom: String,
        hostEnterFrom: String?,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isFollowing: Boolean,
        followType: String,
        isFirst: Boolean,
        isAutoDraw: Boolean,
        isCardSdk: Boolean,
        provider: ParamsProvider? = null,
        authorOpenId: String,
        previousPage: String,
        groupSource: String,
        hostRawData: String?,
    ) {
        // The keys match follow except that follow_type is not written here.
        AoEvent.builder("follow_cancel")
            .kv("enter_from", enterFrom)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("impr_id", imprId)
            .kv("log_pb", logPb)
            .kv("is_following", if (isFollowing) 1 else 0)
            .kv("is_first", if (isFirst) 1 else 0)
            .kv("author_openid", authorOpenId)
            .kv("group_source", groupSource)
            .kv("is_auto_draw", if (isAutoDraw) 1 else 0)
            .kv("is_card_sdk", if (isCardSdk) 1 else 0)
            .kv("previous_page", previousPage)
            .apply {
                // Same rule as in reportFollow: a null or blank hostEnterFrom omits
                // host_enter_from instead of sending an empty value.
                if ((hostEnterFrom?.isNotBlank()) == true) {
                    kv("host_enter_from", hostEnterFrom)
                }
            }
            .hostRawData(hostRawData)
            .build(
                provider,
                commonParamProviders,
                paramsProviderFromDomainBusiness
            )
            .flush()
    }

    fun reportChangeSpeedGuideShow(
        enterFrom: String,
        authorOpenId: String
    ) {
        // There is no per-call provider here, so only the two shared providers are passed to
        // build.
        AoEvent.builder("change_speed_guide_show")
            .kv("author_openid", authorOpenId)
            .kv("enter_from", enterFrom)
            .build(
                commonParamProviders,
                paramsProviderFromDomainBusiness
            )
            .flush()
    }

    fun reportChangeSpeedGuideUse(
        enterFrom: String,
        authorOpenId: String
    ) {
        // This has the same key set and providers as change_speed_guide_show; only the event name
        // differs.
        AoEvent.builder("change_speed_guide_use")
            .kv("author_openid", authorOpenId)
            .kv("enter_from", enterFrom)
            .build(
                commonParamProviders,
                paramsProviderFromDomainBusiness
            )
            .flush()
    }

    @Suppress("LongParameterList")
    fun reportChangeSpeedMode(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isFollowing: Boolean,
        isFirst: Boolean,
        enterMethod: String,
        speedMethod: String,
        speedPosition: String,
        toStatus: Float,
        pinchZoom: Boolean,
        provider: ParamsProvider? = null
    ) {
        AoEvent.builder("change_speed_mode")
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("impr_id", imprId)
            .kv("log_pb", logPb)
            .kv("is_following", if (isFollowing) 1 else 0)
            .kv("is_first", if (isFirst) 1 else 0)
            .kv("enter_method", enterMethod)
            .kv("speed_method", speedMethod)
            .kv("speed_position", speedPosition)
            .kv("to_status", toStatus)
            .kv("pinch_zoom", pinchZoom)
            .build(
                provider,
                commonParamProviders,
                paramsProviderFromDomainBusiness
            )
            .flush()
    }

    /**
     * The keys mirror change_speed_mode, with duration in place of pinch_zoom.
     */
    @Suppress("LongParameterList")
    fun reportSpeedModePlayTime(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isFollowing: Boolean,
        isFirst: Boolean,
        enterMethod: String,
        speedMethod: String,
        speedPosition: String,
        toStatus: Float,
        duration: Long,
        provider: ParamsProvider? = null
    ) {
        AoEvent.builder("speed_mode_play_time")
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("impr_id", imprId)
            .kv("log_pb", logPb)
            .kv("is_following", if (isFollowing) 1 else 0)
            .kv("is_first", if (isFirst) 1 else 0)
            .kv("enter_method", enterMethod)
            .kv("speed_method", speedMethod)
            .kv("speed_position", speedPosition)
            .kv("to_status", toStatus)
            .kv("duration", duration)
            .build(
                provider,
                commonParamProviders,
                paramsProviderFromDomainBusiness
            ).flush()
    }

    /**
     * 自动滑动状态变化
     */
    @Suppress("LongParameterList")
    fun reportAutoSlideStatus(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isAutoSlideOn: Boolean,
        noActionCnt: Int,
        isAutoSlide: Boolean,
        slideMode: String,
        provider: ParamsProvider? = null
    ) {
        // Both slide flags are sent as 1/0, while no_action_cnt is written as the raw Int.
        AoEvent.builder("autoslide_status")
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("impr_id", imprId)
            .kv("log_pb", logPb)
            .kv("is_auto_slide_on", if (isAutoSlideOn) 1 else 0)
            .kv("is_auto_slide", if (isAutoSlide) 1 else 0)
            .kv("no_action_cnt", noActionCnt)
            .kv("slide_mode", slideMode)
            .build(
                provider,
                commonParamProviders,
                paramsProviderFromDomainBusiness
            ).flush()
    }

    /**
     * enterMethod and showType default to "", so enter_method and show_type are always present,
     * even when a caller omits them.
     */
    @Suppress("LongParameterList")
    fun reportAutoPlayShow(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isFollowing: Boolean,
        isFirst: Boolean,
        enterMethod: String = "",
        showType: String = "",
        provider: ParamsProvider? = null
    ) {
        AoEvent.builder("auto_play_show")
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("impr_id", imprId)
            .kv("log_pb", logPb)
            .kv("is_following", if (isFollowing) 1 else 0)
            .kv("is_first", if (isFirst) 1 else 0)
            .kv("enter_method", enterMethod)
            .kv("show_type", showType)
            .build(
                provider,
                commonParamProviders,
                paramsProviderFromDomainBusiness
            ).flush()
    }

    /**
     * This carries exactly the keys of reportAutoPlayShow; only the event name differs.
     */
    @Suppress("LongParameterList")
    fun reportAutoPlayClick(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isFollowing: Boolean,
        isFirst: Boolean,
        enterMethod: String = "",
        showType: String = "",
        provider: ParamsProvider? = null
    ) {
        AoEvent.builder("auto_play_click")
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("impr_id", imprId)
            .kv("log_pb", logPb)
            .kv("is_following", if (isFollowing) 1 else 0)
            .kv("is_first", if (isFirst) 1 else 0)
            .kv("enter_method", enterMethod)
            .kv("show_type", showType)
            .build(
                provider,
                commonParamProviders,
                paramsProviderFromDomainBusiness
            ).flush()
    }

    /**
     * The flags are encoded as 1/0. enterMethod defaults to "", so enter_method is always sent.
     */
    @Suppress("LongParameterList")
    fun reportReport(
        enterFrom: String,
        hostEnterFrom: String?,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isFollowing: Boolean,
        isCardSdk: Boolean,
        isFirst: Boolean,
        enterMethod: String = "",
        hostRawData: String?,
        groupSource: String,
        previousPage: String?,
        provider: ParamsProvider? = null
    ) {
        AoEvent.builder("report")
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("impr_id", imprId)
            .kv("log_pb", logPb)
            .kv("is_following", if (isFollowing) 1 else 0)
            .kv("is_card_sdk", if (isCardSdk) 1 else 0)
            .kv("is_first", if (isFirst) 1 else 0)
            .kv("enter_method", enterMethod)
            .kv("group_source", groupSource)
            .kv("previous_page", previousPage)
            .apply {
                // host_enter_from is sent only for a non-blank value. Null, empty or
                // whitespace-only input drops the key.
                if ((hostEnterFrom?.isNotBlank()) == true) {
                    kv("host_enter_from", hostEnterFrom)
                }
            }
            .hostRawData(hostRawData)
            .build(
                provider,
                commonParamProviders,
                paramsProviderFromDomainBusiness
            ).flush()
    }

    /**
     * This has the same shape as report, including the conditional host_enter_from and the
     * hostRawData step before build.
     */
    @Suppress("LongParameterList")
    fun reportDislike(
        enterFrom: String,
        hostEnterFrom: String?,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isFollowing: Boolean,
        isCardSdk: Boolean,
        isFirst: Boolean,
        groupSource: String,
        enterMethod: String = "",
        hostRawData: String?,
        previousPage: String,
        provider: ParamsProvider? = null
    ) {
        AoEvent.builder("dislike")
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("impr_id", imprId)
            .kv("log_pb", logPb)
            .kv("is_following", if (isFollowing) 1 else 0)
            .kv("is_card_sdk", if (isCardSdk) 1 else 0)
            .kv("is_first", if (isFirst) 1 else 0)
            .kv("group_source", groupSource)
            .kv("previous_page", previousPage)
            .kv("enter_method", enterMethod)
            .apply {
                // A blank or null hostEnterFrom omits host_enter_from, as in the other reports
                // that take it.
                if ((hostEnterFrom?.isNotBlank()) == true) {
                    kv("host_enter_from", hostEnterFrom)
                }
            }
            .hostRawData(hostRawData)
            .build(
                provider,
                commonParamProviders,
                paramsProviderFromDomainBusiness
            ).flush()
    }

    fun reportCardDislike(
        groupId: String,
        imprId: String,
        authorOpenId: String,
        eventPage: String,
        cardType: String,
        provider: ParamsProvider? = null
    ) {
        // This uses the same event name as reportDislike but a different key set: event_page and
        // card_type, with no enter_from, flags or host fields. Events named "dislike" can carry
        // either shape.
        AoEvent.builder("dislike")
            .kv("group_id", groupId)
            .kv("impr_id", imprId)
            .kv("author_openid", authorOpenId)
            .kv("event_page", eventPage)
            .kv("card_type", cardType)
            .build(
                provider,
                commonParamProviders,
                paramsProviderFromDomainBusiness
            )
            .flush()
    }

    /**
     * Both shared providers start as null and are read on every report call, not captured at
     * construction. An assignment therefore affects only events built after it, and events
     * reported before either is set pass null in their place.
     */
    var commonParamProviders: ParamsProvider? = null
    var paramsProviderFromDomainBusiness: ParamsProvider? = null
}
