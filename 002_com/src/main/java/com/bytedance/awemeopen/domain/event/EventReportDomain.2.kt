package com.bytedance.awemeopen.domain.event

import com.bytedance.awemeopen.infra.base.event.AoEvent
import com.bytedance.awemeopen.infra.base.event.ParamsProvider

/**
 * Builds and flushes one AoEvent for each report call. Each method fixes the event name and the
 * key set, so changing a key here changes the reported schema.
 */
class EventReportDomain {

    companion object {
        internal const val ENTER_FROM = "enter_from"
        internal const val HOST_ENTER_FROM = "host_enter_from"

        internal const val AUTHOR_OPENID = "author_openid"

        internal const val GROUP_ID = "group_id"
        internal const val HOST_GROUP_ID = "host_group_id"
        internal const val FROM_GROUP_ID = "from_group_id"
        internal const val GROUP_SOURCE = "group_source"

        internal const val IMPR_ID = "impr_id"

        internal const val LOG_PB = "log_pb"

        internal const val DURATION = "duration"
        internal const val BACKGROUND_DURATION = "background_duration"

        internal const val IS_FOLLOWING = "is_following"

        internal const val IS_FIRST = "is_first"

        internal const val IS_AUTO_DRAW = "is_auto_draw"

        internal const val IS_CARD_SDK = "is_card_sdk"

        internal const val IS_EXIT_KEEP = "is_exit_keep"

        internal const val POI_ID = "poi_id"
        internal const val HAS_ANCHOR = "has_anchor"

        internal const val ENTER_METHOD = "enter_method"

        internal const val POSITION = "position"

        internal const val PLAY_TYPE = "play_type"

        internal const val PERCENT = "percent"

        /**
         * The key is sent exactly as spelled in the string, whatever the constant is called.
         */
        internal const val MAX_PERCENT = "max_percnt"

        internal const val SHARE_PLATFORM = "share_platform"

        internal const val FOLLOW_TYPE = "follow_type"

        /**
         * Several constant names differ from the key they send; PLAY_ENTER_FROM goes out as
         * previous_page and PLAY_IMAGE_CNT as play_pic_cnt. The string value is what reaches the
         * event, so renaming a constant does not change the wire key.
         */
        internal const val PLAY_ENTER_FROM = "previous_page"

        internal const val ACTION_TYPE = "action_type"

        internal const val REQUEST_ID = "request_id"
        internal const val RECOMMEND_INFO = "recommend_info"

        internal const val PLAY_COUNT = "play_count"
        internal const val PLAY_CNT = "play_cnt"

        internal const val PLAY_IMAGE_CNT = "play_pic_cnt"
        internal const val TOTAL_IMAGE_CNT = "pic_cnt"
    }

    /**
     * These two providers are passed to every build call after the per-call provider, so any
     * parameters they supply go into every event this class reports.
     */
    private var commonParamProviders: ParamsProvider? = null
    private var paramsProviderFromDomainBusiness: ParamsProvider? = null

    /**
     * Because provider has a default but is followed by required parameters, a caller that wants
     * to skip it must pass the later arguments by name.
     */
    fun reportPlayTime(
        enterFrom: String,
        hostEnterFrom: String?,
        groupId: String,
        hostGroupId: String,
        duration: Long,
        imprId: String,
        fromGroupId: String,
        logPb: String,
        isFollowing: Boolean,
        isFirst: Boolean,
        isAutoDraw: Boolean,
        poiId: String,
        hasAnchor: Boolean,
        isCardSdk: Boolean,
        backgroundDuration: Long,
        enterMethod: String,
        playType: String,
        provider: ParamsProvider? = null,
        previousPage: String,
        groupSource: String,
        authorOpenId: String,
        requestId: String,
        recommendInfo: String,
        actionType: String?,
    ) {
        // Inside apply, each chain's return value is dropped and build runs on the builder that
        // apply returns, so entries only count if kv records them on that builder; chained and
        // separate kv calls below rely on this.
        AoEvent.builder("play_time").apply {
            // Every Boolean flag in these reports goes out as 1 or 0, not true or false.
            kv(ENTER_FROM, enterFrom)
                .kv(AUTHOR_OPENID, authorOpenId)
                .kv(GROUP_ID, groupId)
                .kv(HOST_GROUP_ID, hostGroupId)
                .kv(DURATION, duration)
                .kv(IMPR_ID, imprId)
                .kv(FROM_GROUP_ID, fromGroupId)
                .kv(LOG_PB, logPb)
                .kv(IS_FOLLOWING, if (isFollowing) 1 else 0)
                .kv(IS_FIRST, if (isFirst) 1 else 0)
                .kv(IS_AUTO_DRAW, if (isAutoDraw) 1 else 0)
                .kv(POI_ID, poiId)
                .kv(HAS_ANCHOR, if (hasAnchor) 1 else 0)
                .kv(IS_CARD_SDK, if (isCardSdk) 1 else 0)
                .kv(BACKGROUND_DURATION, backgroundDuration)
                .kv(ENTER_METHOD, enterMethod)
                .kv(PLAY_TYPE, playType)
                .kv(PLAY_ENTER_FROM, previousPage)
                .kv(GROUP_SOURCE, groupSource)
                .kv(AUTHOR_OPENID, authorOpenId)
            // A null or blank host_enter_from is left out of the event entirely rather than sent
            // empty; the isNullOrBlank check also smart-casts the value to non-null for kv.
            if (!hostEnterFrom.isNullOrBlank()) {
                kv(HOST_ENTER_FROM, hostEnterFrom)
            }
            // action_type follows the same rule: it is omitted when null or blank, so receivers
            // must treat a missing key as no action type.
            if (!actionType.isNullOrBlank()) {
                kv(ACTION_TYPE, actionType)
            }
            kv(REQUEST_ID, requestId)
                .kv(RECOMMEND_INFO, recommendInfo)
        }.build(provider, commonParamProviders, paramsProviderFromDomainBusiness).flush()
    }

    /**
     * Reports a finished play, with is_exit_keep alongside the play context.
     */
    fun reportVideoPlayFinish(
        enterFrom: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        fromGroupId: String,
        isFirst: Boolean,
        isExitKeep: Boolean,
        isAutoDraw: Boolean,
        isCardSdk: Boolean,
        enterMethod: String,
        playType: String,
        provider: ParamsProvider? = null,
        authorOpenId: String,
        previousPage: String,
        groupSource: String,
        hostEnterFrom: String? = null,
        requestId: String,
        recommendInfo: String,
    ) {
        AoEvent.builder("video_play_finish").apply {
            kv(ENTER_FROM, enterFrom)
                .kv(GROUP_ID, groupId)
                .kv(HOST_GROUP_ID, hostGroupId)
                .kv(IMPR_ID, imprId)
                .kv(IS_FIRST, if (isFirst) 1 else 0)
                .kv(IS_AUTO_DRAW, if (isAutoDraw) 1 else 0)
                .kv(IS_CARD_SDK, if (isCardSdk) 1 else 0)
                .kv(ENTER_METHOD, enterMethod)
                .kv(PLAY_TYPE, playType)
                .kv(IS_EXIT_KEEP, if (isExitKeep) 1 else 0)
                .kv(AUTHOR_OPENID, authorOpenId)
                .kv(PLAY_ENTER_FROM, previousPage)
                .kv(GROUP_SOURCE, groupSource)
                .kv(FROM_GROUP_ID, fromGroupId)
                .kv(PLAY_ENTER_FROM, previousPage)
            if (!hostEnterFrom.isNullOrBlank()) {
                kv(HOST_ENTER_FROM, hostEnterFrom)
            }
            kv(REQUEST_ID, requestId)
                .kv(RECOMMEND_INFO, recommendInfo)
        }.build(provider, commonParamProviders, paramsProviderFromDomainBusiness).flush()
    }

    /**
     * groupSource is an Int here, while the other reports send group_source as a String.
     * playCount, playPicCnt and picCnt are nullable and passed to kv as they are.
     */
    fun reportVideoOver(
        enterFrom: String,
        hostEnterFrom: String?,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        fromGroupId: String,
        logPb: String,
        isFollowing: Boolean,
        position: String,
        percent: Double,
        maxPercent: Float,
        duration: Long,
        playCount: Float?,
        playCnt: Int,
        isFirst: Boolean,
        isAutoDraw: Boolean,
        playPicCnt: Int?,
        picCnt: Int?,
        groupSource: Int?,
        provider: ParamsProvider? = null,
    ) {
        // Unlike play_time, this event carries no author_openid, enter_method or request_id.
        AoEvent.builder("video_over").apply {
            kv(ENTER_FROM, enterFrom)
                .kv(GROUP_ID, groupId)
                .kv(HOST_GROUP_ID, hostGroupId)
                .kv(IMPR_ID, imprId)
                .kv(FROM_GROUP_ID, fromGroupId)
                .kv(LOG_PB, logPb)
                .kv(IS_FOLLOWING, if (isFollowing) 1 else 0)
                .kv(POSITION, position)
                .kv(PERCENT, percent)
                .kv(MAX_PERCENT, maxPercent)
                .kv(DURATION, duration)
                .kv(PLAY_COUNT, playCount)
                .kv(PLAY_CNT, playCnt)
                .kv(IS_FIRST, if (isFirst) 1 else 0)
                .kv(IS_AUTO_DRAW, if (isAutoDraw) 1 else 0)
                .kv(PLAY_IMAGE_CNT, playPicCnt)
                .kv(TOTAL_IMAGE_CNT, picCnt)
                .kv(GROUP_SOURCE, groupSource)
            if (!hostEnterFrom.isNullOrBlank()) {
                kv(HOST_ENTER_FROM, hostEnterFrom)
            }
        }.build(provider, commonParamProviders, paramsProviderFromDomainBusiness).flush()
    }

    /**
     * hostRawData is attached through the builder, not as a key-value entry; hostEnterFrom is
     * added only when non-blank.
     */
    fun reportLike(
        enterFrom: String,
        hostEnterFrom: String?,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isFollowing: Boolean,
        position: String,
        isFirst: Boolean,
        isAutoDraw: Boolean,
        isCardSdk: Boolean,
        hostRawData: String?,
        authorOpenId: String,
        previousPage: String,
        groupSource: String,
        provider: ParamsProvider? = null,
    ) {
        AoEvent.builder("like").apply {
            kv(ENTER_FROM, enterFrom)
                .kv(AUTHOR_OPENID, authorOpenId)
                .kv(PLAY_ENTER_FROM, previousPage)
                .kv(GROUP_SOURCE, groupSource)
                .kv(GROUP_ID, groupId)
                .kv(HOST_GROUP_ID, hostGroupId)
                .kv(IMPR_ID, imprId)
                .kv(LOG_PB, logPb)
                .kv(IS_FOLLOWING, if (isFollowing) 1 else 0)
                .kv(POSITION, position)
                .kv(IS_FIRST, if (isFirst) 1 else 0)
                .hostRawData(hostRawData)
                .kv(IS_AUTO_DRAW, if (isAutoDraw) 1 else 0)
                .kv(IS_CARD_SDK, if (isCardSdk) 1 else 0)

            if (!hostEnterFrom.isNullOrBlank()) {
                kv(HOST_ENTER_FROM, hostEnterFrom)
            }
        }.build(provider, commonParamProviders, paramsProviderFromDomainBusiness).flush()
    }

    /**
     * Unlike reportLike, this takes no hostEnterFrom or position, so the cancel event never
     * carries them.
     */
    fun reportLikeCancel(
        enterFrom: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isFollowing: Boolean,
        isFirst: Boolean,
        isAutoDraw: Boolean,
        isCardSdk: Boolean,
        hostRawData: String?,
        authorOpenId: String,
        previousPage: String,
        groupSource: String,
        provider: ParamsProvider? = null,
    ) {
        AoEvent.builder("like_cancel").apply {
            kv(ENTER_FROM, enterFrom)
                .kv(PLAY_ENTER_FROM, previousPage)
                .kv(GROUP_SOURCE, groupSource)
                .kv(AUTHOR_OPENID, authorOpenId)
                .kv(GROUP_ID, groupId)
                .kv(HOST_GROUP_ID, hostGroupId)
                .kv(IMPR_ID, imprId)
                .kv(LOG_PB, logPb)
                .kv(IS_AUTO_DRAW, if (isAutoDraw) 1 else 0)
                .kv(IS_FOLLOWING, if (isFollowing) 1 else 0)
                .kv(IS_FIRST, if (isFirst) 1 else 0)
                .kv(IS_CARD_SDK, if (isCardSdk) 1 else 0)
                .hostRawData(hostRawData)
        }.build(provider, commonParamProviders, paramsProviderFromDomainBusiness).flush()
    }

    /**
     * Carries group_source and previous_page, which the share and avatar reports do not send.
     */
    fun reportClickCommentButton(
        enterFrom: String,
        hostEnterFrom: String?,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isFollowing: Boolean,
        isFirst: Boolean,
        isCardSdk: Boolean,
        hostRawData: String?,
        provider: ParamsProvider? = null,
        groupSource: String,
        previousPage: String,
    ) {
        AoEvent.builder("click_comment_button").apply {
            kv(ENTER_FROM, enterFrom)
                .kv(AUTHOR_OPENID, authorOpenId)
                .kv(GROUP_ID, groupId)
                .kv(HOST_GROUP_ID, hostGroupId)
                .kv(IMPR_ID, imprId)
                .kv(LOG_PB, logPb)
                .kv(IS_FOLLOWING, if (isFollowing) 1 else 0)
                .kv(IS_FIRST, if (isFirst) 1 else 0)
                .kv(IS_CARD_SDK, if (isCardSdk) 1 else 0)
                .kv(GROUP_SOURCE, groupSource)
                .kv(PLAY_ENTER_FROM, previousPage)
            if (!hostEnterFrom.isNullOrBlank()) {
                kv(HOST_ENTER_FROM, hostEnterFrom)
            }
            // hostRawData is passed even when null; how a null is handled is left to the builder.
            this.hostRawData(hostRawData)
        }.build(provider, commonParamProviders, paramsProviderFromDomainBusiness).flush()
    }

    /**
     * Generic path for comment events: the name and every key come from the caller, so nothing
     * here checks them against the constants above.
     */
    fun reportCommentEvent(
        eventName: String,
        map: Map<String, Any?>?,
        hostRawData: String?,
        provider: ParamsProvider? = null,
    ) {
        AoEvent.builder(eventName).apply {
            // A null map yields an event carrying only hostRawData and the provider parameters;
            // entries are added in the map's own iteration order.
            map?.forEach { (k, v) ->
                this.kv(k, v)
            }
            this.hostRawData(hostRawData)
        }.build(provider, commonParamProviders, paramsProviderFromDomainBusiness).flush()
    }

    /**
     * previousPage is nullable here and is passed straight to kv, unlike hostEnterFrom elsewhere,
     * which is filtered before it is added.
     */
    fun reportClickShareButton(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isFollowing: Boolean,
        isCardSdk: Boolean,
        isFirst: Boolean,
        previousPage: String?,
        provider: ParamsProvider? = null,
    ) {
        AoEvent.builder("click_share").apply {
            kv(ENTER_FROM, enterFrom)
                .kv(AUTHOR_OPENID, authorOpenId)
                .kv(GROUP_ID, groupId)
                .kv(HOST_GROUP_ID, hostGroupId)
                .kv(IMPR_ID, imprId)
                .kv(LOG_PB, logPb)
                .kv(IS_FOLLOWING, if (isFollowing) 1 else 0)
                .kv(IS_CARD_SDK, if (isCardSdk) 1 else 0)
                .kv(IS_FIRST, if (isFirst) 1 else 0)
                .kv(PLAY_ENTER_FROM, previousPage)
        }.build(provider, commonParamProviders, paramsProviderFromDomainBusiness).flush()
    }

    /**
     * This is the smallest of the fixed reports: it sends no card flag, group source or previous
     * page.
     */
    fun reportClickAvatar(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isFollowing: Boolean,
        isFirst: Boolean,
        provider: ParamsProvider? = null,
    ) {
        AoEvent.builder("click_avatar").apply {
            kv(ENTER_FROM, enterFrom)
                .kv(AUTHOR_OPENID, authorOpenId)
                .kv(GROUP_ID, groupId)
                .kv(HOST_GROUP_ID, hostGroupId)
                .kv(IMPR_ID, imprId)
                .kv(LOG_PB, logPb)
                .kv(IS_FOLLOWING, if (isFollowing) 1 else 0)
                .kv(IS_FIRST, if (isFirst) 1 else 0)
        }.build(provider, commonParamProviders, paramsProviderFromDomainBusiness).flush()
    }

    /**
     * share_platform is the only key here that the other reports lack.
     */
    fun reportShareVideo(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isFollowing: Boolean,
        sharePlatform: String,
        isFirst: Boolean,
        provider: ParamsProvider? = null,
    ) {
        AoEvent.builder("share_video").apply {
            kv(ENTER_FROM, enterFrom)
                .kv(AUTHOR_OPENID, authorOpenId)
                .kv(GROUP_ID, groupId)
                .kv(HOST_GROUP_ID, hostGroupId)
                .kv(IMPR_ID, imprId)
                .kv(LOG_PB, logPb)
                .kv(SHARE_PLATFORM, sharePlatform)
                .kv(IS_FOLLOWING, if (isFollowing) 1 else 0)
                .kv(IS_FIRST, if (isFirst) 1 else 0)
        }.build(provider, commonParamProviders, paramsProviderFromDomainBusiness).flush()
    }

    /**
     * The event is named show_follow, not follow_show, and follow_type is sent as the caller gives
     * it.
     */
    fun reportFollowShow(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isFollowing: Boolean,
        followType: String,
        isFirst: Boolean,
        provider: ParamsProvider? = null,
        previousPage: String,
        groupSource: String,
        hostRawData: String?,
    ) {
        AoEvent.builder("show_follow").apply {
            kv(ENTER_FROM, enterFrom)
                .kv(GROUP_ID, groupId)
                .kv(HOST_GROUP_ID, hostGroupId)
                .kv(IMPR_ID, imprId)
                .kv(LOG_PB, logPb)
                .kv(IS_FOLLOWING, if (isFollowing) 1 else 0)
                .kv(FOLLOW_TYPE, followType)
                .kv(IS_FIRST, if (isFirst) 1 else 0)
                .kv(AUTHOR_OPENID, authorOpenId)
                .kv(GROUP_SOURCE, groupSource)
                .kv(PLAY_ENTER_FROM, previousPage)
                .hostRawData(hostRawData)
        }.build(provider, commonParamProviders, paramsProviderFromDomainBusiness).flush()
    }

}
