package com.bytedance.awemeopen.domain.event

import com.bytedance.awemeopen.infra.base.event.AoEvent
import com.bytedance.awemeopen.infra.base.event.ParamsProvider
import com.volcengine.zeus.transform.ZeusTransformUtils

/**
 * Each report method builds one AoEvent, adds its fields and flushes it at once, so one call sends
 * one event. Boolean flags are sent as 1 or 0 unless a method says otherwise.
 */
@AODomain
class EventReportDomain : IAoComponent {

    /**
     * This is passed to every build() as the second provider, after the per-call provider and
     * before the domain-business one.
     */
    private var commonParamProviders: ParamsProvider? = null

    /**
     * This is passed to every build() as the last provider.
     */
    private var paramsProviderFromDomainBusiness: ParamsProvider? = null

    fun reportEnterPersonalDetail(
        enterFrom: String,
        hostEnterFrom: String?,
        enterMethod: String,
        groupId: String,
        hostGroupId: String,
        toUserId: String,
        imprId: String,
        logPb: String,
        isFollowing: Boolean,
        position: String,
        isFirst: Boolean,
        isCardSdk: Boolean,
        provider: ParamsProvider?,
        hostRawData: String?,
        authorOpenId: String,
        previousPage: String,
        groupSource: String,
        actionType: String,
    ) {
        // The caller's provider is run through ZeusTransformUtils with the package name
        // "com.byted.saas.video" before use. The result is cast to a nullable ParamsProvider, so a
        // null result goes on to build() as it is.
        val targetProvider: ParamsProvider? = ZeusTransformUtils.wrapperContextForParams(
            provider, ParamsProvider::class.java, "com.byted.saas.video"
        ) as ParamsProvider?
        AoEvent.builder("enter_personal_detail")
            .kv("action_type", actionType)
            .kv("enter_from", enterFrom)
            .kv("enter_method", enterMethod)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("to_user_id", toUserId)
            .kv("impr_id", imprId)
            .kv("log_pb", logPb)
            .kv("is_following", if (isFollowing) 1 else 0)
            .kv("position", position)
            .kv("is_first", if (isFirst) 1 else 0)
            .kv("is_card_sdk", if (isCardSdk) 1 else 0)
            .kv("author_openid", authorOpenId)
            .kv("group_source", groupSource)
            .kv("previous_page", previousPage)
            .apply {
                // This is true only when hostEnterFrom is non-null and has a non-whitespace
                // character. For null, "" or "   " the key is left out rather than sent empty.
                if (hostEnterFrom?.isBlank() == false) {
                    kv("host_enter_from", hostEnterFrom)
                }
            }
            .hostRawData(hostRawData)
            .build(targetProvider, commonParamProviders, paramsProviderFromDomainBusiness)
            .flush()
    }

    /**
     * Unlike the detail and click events, this one sends no host_enter_from, host raw data or
     * is_card_sdk.
     */
    fun reportEnterPersonalFavorite(
        enterFrom: String,
        enterMethod: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isFollowing: Boolean,
        position: String,
        isFirst: Boolean,
        provider: ParamsProvider? = null,
    ) {
        // This wraps the provider the same way as in reportEnterPersonalDetail. The default null
        // is passed to the wrapper like any other value.
        val targetProvider: ParamsProvider? = ZeusTransformUtils.wrapperContextForParams(
            provider, ParamsProvider::class.java, "com.byted.saas.video"
        ) as ParamsProvider?
        AoEvent.builder("enter_personal_favorite")
            .kv("enter_from", enterFrom)
            .kv("enter_method", enterMethod)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("impr_id", imprId)
            .kv("log_pb", logPb)
            .kv("is_following", if (isFollowing) 1 else 0)
            .kv("position", position)
            .kv("is_first", if (isFirst) 1 else 0)
            .build(targetProvider, commonParamProviders, paramsProviderFromDomainBusiness)
            .flush()
    }

    /**
     * The long-press coordinates are sent as the raw Float values the caller passes in.
     */
    fun reportClickTransLayer(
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
        provider: ParamsProvider? = null,
        longPressX: Float,
        longPressY: Float,
        groupSource: String,
        previousPage: String,
        hostRawData: String?,
    ) {
        // This wraps the provider the same way as in reportEnterPersonalDetail.
        val targetProvider: ParamsProvider? = ZeusTransformUtils.wrapperContextForParams(
            provider, ParamsProvider::class.java, "com.byted.saas.video"
        ) as ParamsProvider?
        AoEvent.builder("click_trans_layer")
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("impr_id", imprId)
            .kv("log_pb", logPb)
            .kv("is_following", if (isFollowing) 1 else 0)
            .kv("is_card_sdk", if (isCardSdk) 1 else 0)
            .kv("is_first", if (isFirst) 1 else 0)
            .kv("previous_page", previousPage)
            .kv("long_press_x", longPressX)
            .kv("long_press_y", longPressY)
            .kv("group_source", groupSource)
            .kv("previous_page", previousPage)
            .apply {
                // The key is left out when hostEnterFrom is null or blank.
                if (hostEnterFrom?.isBlank() == false) {
                    kv("host_enter_from", hostEnterFrom)
                }
            }
            .hostRawData(hostRawData)
            .build(targetProvider, commonParamProviders, paramsProviderFromDomainBusiness)
            .flush()
    }

    /**
     * The method name says "page start", but the event sent is "go_detail".
     */
    fun reportGoDetailPageStart(
        enterFrom: String,
        hostEnterFrom: String?,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isFollowing: Boolean,
        isFirst: Boolean,
        anchorName: String?,
        provider: ParamsProvider? = null,
    ) {
        // This wraps the provider the same way as in reportEnterPersonalDetail.
        val targetProvider: ParamsProvider? = ZeusTransformUtils.wrapperContextForParams(
            provider, ParamsProvider::class.java, "com.byted.saas.video"
        ) as ParamsProvider?
        AoEvent.builder("go_detail")
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("impr_id", imprId)
            .kv("log_pb", logPb)
            .kv("is_following", if (isFollowing) 1 else 0)
            .kv("is_first", if (isFirst) 1 else 0)
            .apply {
                // The key is left out when hostEnterFrom is null or blank. anchor_name, by
                // contrast, is passed to kv even when it is null.
                if (hostEnterFrom?.isBlank() == false) {
                    kv("host_enter_from", hostEnterFrom)
                }
            }
            .kv("anchor_name", anchorName)
            .build(targetProvider, commonParamProviders, paramsProviderFromDomainBusiness)
            .flush()
    }

    /**
     * 观看一个视频主动退出的时候上报
     * @param stayTime 在detail页停留时间
     * @param stayCommentTime 在评论区面板停留时长
     * @param isFirst 是否是第一个抖音小程序视频
     */
    fun reportStayPageResult(
        enterFrom: String,
        hostEnterFrom: String?,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isFollowing: Boolean,
        stayTime: Long,
        stayCommentTime: Long,
        isFirst: Boolean,
        groupSource: Int?,
        provider: ParamsProvider?,
    ) {
        // This wraps the provider the same way as in reportEnterPersonalDetail. groupSource is an
        // Int? here, while the other events take a String, and it is passed to kv even when null.
        val targetProvider: ParamsProvider? = ZeusTransformUtils.wrapperContextForParams(
            provider, ParamsProvider::class.java, "com.byted.saas.video"
        ) as ParamsProvider?
        AoEvent.builder("stay_page")
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("impr_id", imprId)
            .kv("log_pb", logPb)
            .kv("is_following", if (isFollowing) 1 else 0)
            .kv("is_first", if (isFirst) 1 else 0)
            .kv("stay_time", stayTime)
            .kv("stay_comment_time", stayCommentTime)
            .kv("group_source", groupSource)
            .apply {
                // The key is left out when hostEnterFrom is null or blank.
                if (hostEnterFrom?.isBlank() == false) {
                    kv("host_enter_from", hostEnterFrom)
                }
            }
            .build(targetProvider, commonParamProviders, paramsProviderFromDomainBusiness)
            .flush()
    }

    /**
     * 用户退出抖音小程序的时候上报
     * @param stayTimeAll 在抖音小程序停留时长
     * @param linkCnt 执行关联跳转的次数
     * @param groupIdFIrst 从哪个小程序视频开始因关联而退出
     * @param isFirst 是否是第一个抖音小程序视频
     * @param autoLinkCnt 非关联视频主动关联跳转的次数
     */
    fun reportStayPageLinkResult(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isFollowing: Boolean,
        stayTimeAll: Long,
        linkCnt: Int,
        groupIdFIrst: String,
        isFirst: Boolean,
        autoLinkCnt: Int,
        provider: ParamsProvider?,
    ) {
        // This wraps the provider the same way as in reportEnterPersonalDetail. stay_time_all is
        // sent as the caller's Long with no unit change.
        val targetProvider: ParamsProvider? = ZeusTransformUtils.wrapperContextForParams(
            provider, ParamsProvider::class.java, "com.byted.saas.video"
        ) as ParamsProvider?
        AoEvent.builder("stay_page_link")
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("impr_id", imprId)
            .kv("log_pb", logPb)
            .kv("is_following", if (isFollowing) 1 else 0)
            .kv("stay_time_all", stayTimeAll)
            .kv("link_cnt", linkCnt)
            .kv("group_id_first", groupIdFIrst)
            .kv("is_first", if (isFirst) 1 else 0)
            .kv("auto_link_cnt", autoLinkCnt)
            .build(targetProvider, commonParamProviders, paramsProviderFromDomainBusiness)
            .flush()
    }

    /**
     * The event name is the caller's productName, so this one method can report different events
     * with the same field set.
     */
    fun reportProductShowEvent(
        productName: String,
        eventOriginFeature: String,
        requestId: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        followStatus: Int,
        productId: String,
        logExtra: String,
        imprId: String,
        cid: String,
        commodityId: String,
        commodityType: Int,
        ecomGroupType: String,
        enterFrom: String?,
        hostEnterFrom: String?,
        ecomEntranceForm: String,
        pageName: String?,
        newSourceType: String?,
        sourcePage: String? = null,
        isFirst: Boolean,
        recommendInfo: String,
        isCardSdk: Boolean,
        provider: ParamsProvider?,
    ) {
        // This wraps the provider the same way as in reportEnterPersonalDetail. enterFrom,
        // pageName, sourcePage and newSourceType may be null and are passed to kv as they are.
        val targetProvider: ParamsProvider? = ZeusTransformUtils.wrapperContextForParams(
            provider, ParamsProvider::class.java, "com.byted.saas.video"
        ) as ParamsProvider?
        AoEvent.builder(productName)
            .kv("enter_from", enterFrom)
            .kv("EVENT_ORIGIN_FEATURE", eventOriginFeature)
            .kv("author_openid", authorOpenId)
            .kv("request_id", requestId)
            .kv("follow_status", followStatus)
            .kv("product_id", productId)
            .kv("log_extra", logExtra)
            .kv("cid", cid)
            .kv("commodity_id", commodityId)
            .kv("commodity_type", commodityType)
            .kv("ecom_group_type", ecomGroupType)
            .kv("ecom_entrance_form", ecomEntranceForm)
            .kv("page_name", pageName)
            .kv("source_page", sourcePage)
            .kv("new_source_type", newSourceType)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("is_first", if (isFirst) 1 else 0)
            .kv("is_card_sdk", if (isCardSdk) 1 else 0)
            .apply {
                // The key is left out when hostEnterFrom is null or blank.
                if (hostEnterFrom?.isBlank() == false) {
                    kv("host_enter_from", hostEnterFrom)
                }
            }
            .kv("recommend_info", recommendInfo)
            .kv("impr_id", imprId)
            .build(targetProvider, commonParamProviders, paramsProviderFromDomainBusiness)
            .flush()
    }

    /**
     * As in reportProductShowEvent, the event name comes from productName. clickArea is the only
     * field this method adds.
     */
    fun reportProductClickEvent(
        productName: String,
        eventOriginFeature: String,
        requestId: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        followStatus: Int,
        productId: String,
        logExtra: String,
        imprId: String,
        cid: String,
        commodityId: String,
        commodityType: Int,
        ecomGroupType: String,
        enterFrom: String?,
        hostEnterFrom: String?,
        ecomEntranceForm: String,
        sourcePage: String?,
        clickArea: String?,
        pageName: String?,
        newSourceType: String?,
        isFirst: Boolean,
        recommendInfo: String,
        isCardSdk: Boolean,
        provider: ParamsProvider?,
    ) {
        // This wraps the provider the same way as in reportEnterPersonalDetail.
        val targetProvider: ParamsProvider? = ZeusTransformUtils.wrapperContextForParams(
            provider, ParamsProvider::class.java, "com.byted.saas.video"
        ) as ParamsProvider?
        AoEvent.builder(productName)
            .kv("EVENT_ORIGIN_FEATURE", eventOriginFeature)
            .kv("author_openid", authorOpenId)
            .kv("request_id", requestId)
            .kv("follow_status", followStatus)
            .kv("product_id", productId)
            .kv("log_extra", logExtra)
            .kv("cid", cid)
            .kv("commodity_id", commodityId)
            .kv("commodity_type", commodityType)
            .kv("ecom_group_type", ecomGroupType)
            .kv("enter_from", enterFrom)
            .kv("ecom_entrance_form", ecomEntranceForm)
            .kv("source_page", sourcePage) // 来源页面
            .kv("page_name", pageName)
            .kv("new_source_type", newSourceType) // 页面位置
            .kv("click_area", clickArea)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("is_first", if (isFirst) 1 else 0)
            .kv("is_card_sdk", if (isCardSdk) 1 else 0)
            .apply {
                // The key is left out when hostEnterFrom is null or blank.
                if (hostEnterFrom?.isBlank() == false) {
                    kv("host_enter_from", hostEnterFrom)
                }
            }
            .kv("recommend_info", recommendInfo)
            .kv("impr_id", imprId)
            .build(targetProvider, commonParamProviders, paramsProviderFromDomainBusiness)
            .flush()
    }

    /**
     * enterFrom is sent twice, as enter_from and as source_page. anchorType is also sent twice, as
     * anchor_type and as anchor_name. authorId goes under the author_openid key.
     */
    fun reportLifeAnchorEvent(
        productName: String,
        eventOriginFeature: String,
        requestId: String,
        authorId: String,
        groupId: String,
        hostGroupId: String,
        followStatus: Int,
        anchorId: String,
        logExtra: String,
        feedType: String,
        enterFrom: String,
        hostEnterFrom: String?,
        pageName: String,
        provider: ParamsProvider?,
        isFirst: Boolean,
        isCardSdk: Boolean,
        anchorType: String,
        extras: Map<String, String>?,
    ) {
        // This wraps the provider the same way as in reportEnterPersonalDetail.
        val targetProvider: ParamsProvider? = ZeusTransformUtils.wrapperContextForParams(
            provider, ParamsProvider::class.java, "com.byted.saas.video"
        ) as ParamsProvider?
        @Suppress("UNCHECKED_CAST")
        val targetExtraParams: Map<String, String>? = ZeusTransformUtils.wrapperContextForParams(
            extras, Map::class.java, "com.byted.saas.video"
        ) as Map<String, String>?
        AoEvent.builder(productName)
            .kv("EVENT_ORIGIN_FEATURE", eventOriginFeature)
            .kv("author_openid", authorId)
            .kv("anchor_id", anchorId)
            .kv("request_id", requestId)
            .kv("follow_status", followStatus)
            .kv("log_extra", logExtra)
            .kv("enter_from", enterFrom)
            .kv("source_page", enterFrom)
            .kv("page_name", pageName)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("is_first", if (isFirst) 1 else 0)
            .kv("is_card_sdk", if (isCardSdk) 1 else 0)
            .kv("feed_type", feedType)
            .kv("anchor_type", anchorType)
            .kv("anchor_name", anchorType)
            .apply {
                // A null or empty map adds nothing. Entries are added after the fixed keys, so an
                // extra key that matches a fixed one is passed to kv a second time.
                targetExtraParams?.takeIf { it.isNotEmpty() }?.let { map ->
                    for (entry in map.entries) {
                        // Each extra entry is sent under its own key, with no prefix or renaming.
                        kv(entry.key, entry.value)
                    }
                }
            }
            .apply {
                // This is the same rule as the isBlank() == false checks elsewhere: the key is
                // sent only for non-null, non-blank values.
                if (hostEnterFrom?.isNotBlank() == true) {
                    kv("host_enter_from", hostEnterFrom)
                }
            }
            .build(targetProvider, commonParamProviders, paramsProviderFromDomainBusiness).flush()
    }

    /**
     * Unlike the other events, the flags here are strings: isSkipConfirm and isOneClickLogin come
     * in as strings, is_h5 is "yes_h5" or "no_h5", and is_card_sdk is "1" or "0".
     */
    fun reportAwemeAuthPopShow(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        requestId: String,
        logPb: String,
        imprId: String,
        source: String,
        isSkipConfirm: String,
        isOneClickLogin: String,
        isH5: Boolean,
        isCardSdk: Boolean,
        provider: ParamsProvider? = null,
    ) {
        // This wraps the provider the same way as in reportEnterPersonalDetail. The default null
        // is passed to the wrapper like any other value.
        val targetProvider: ParamsProvider? = ZeusTransformUtils.wrapperContextForParams(
            provider, ParamsProvider::class.java, "com.byted.saas.video"
        ) as ParamsProvider?
        val enterFromMerge = getEnterFromMerge(enterFrom)
        // groupId is sent twice, as group_id and as video_id. sdk_type is always "video" for this
        // method.
        AoEvent.builder("livesdk_aweme_authorization_integrate_pop_show")
            .kv("enter_from", enterFrom)
            .kv("enter_from_merge", enterFromMerge)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("video_id", groupId)
            .kv("request_id", requestId)
            .kv("log_pb", logPb)
            .kv("impr_id", imprId)
            .kv("sdk_type", "video") // 代表是小程序，还是直播
            .kv("source", source) // 	发起方
            .kv("is_skip_confirm", isSkipConfirm) // 1-代表是新用户默认直接勾选的
            .kv("is_oneclick_login", isOneClickLogin)
            .kv("is_h5", if (isH5) "yes_h5" else "no_h5") // 打开方式
            .kv("is_card_sdk", if (isCardSdk) "1" else "0")
            .build(targetProvider, commonParamProviders, paramsProviderFromDomainBusiness)
            .flush()
    }

}
