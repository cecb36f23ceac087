package com.bytedance.awemeopen.domain.event

import com.bytedance.awemeopen.infra.base.event.AoEvent
import com.bytedance.awemeopen.infra.base.event.ParamsProvider
import com.volcengine.zeus.transform.ZeusTransformUtils

// Reports analytics events through AoEvent.
class EventReportDomain {

    /**
     * Most reporters pass this and paramsProviderFromDomainBusiness to build() after any per-call
     * provider. The card click, card play and card play time events call build() with no
     * arguments, so these two are not passed there.
     */
    private var commonParamProviders: ParamsProvider? = null
    private var paramsProviderFromDomainBusiness: ParamsProvider? = null

    // 视频卡片点击
    fun reportVideoCardClick(
        param: MutableMap<String, String>
    ) {
        // The caller's map goes through ZeusTransformUtils.wrapperContextForParams for the
        // "com.byted.saas.video" context. The result is read as a raw map, so keys and values are
        // cast one by one below.
        val paramsProviderWrap =
        ZeusTransformUtils.wrapperContextForParams(
            param,
            MutableMap::class.java,
            "com.byted.saas.video"
        ) as MutableMap<*, *>
        val aoBuilder = AoEvent.builder("video_card_click")

        for (entry in paramsProviderWrap) {
            // Each entry is cast to an entry and its key to String. A null or non-String key makes
            // the cast throw, and then flush() is never reached. The value is passed on uncast.
            val entry2 = ZeusTransformUtils.preCheckCast(entry, MutableMap.MutableEntry::class.java, "com.byted.saas.video") as Map.Entry<*, *>
            aoBuilder.kv(
                ZeusTransformUtils.preCheckCast(entry2.key,
                String::class.java,
                "com.byted.saas.video") as String, entry2.value)
        }
        // card_type is added after all caller entries. Whether a caller-supplied "card_type" key
        // survives depends on how kv() treats a repeated key.
        aoBuilder.kv("card_type", "from_host")
            .build().flush()
    }

    //进入他人作品页
    fun reportEnterOthersWorksFeed(
        enterFrom: String = "",
        enterMethod: String = "",
        authorOpenId: String = "",
        groupId: String = "",
        imprId: String = ""
    ) {
        // Every argument defaults to "", so an omitted one is still passed to kv() with an empty
        // value.
        AoEvent.builder("enter_others_works_feed")
            .kv("enter_from", enterFrom)
            .kv("enter_method", enterMethod)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("impr_id", imprId)
            .build(commonParamProviders, paramsProviderFromDomainBusiness).flush()
    }

    //进入作者个人故事页面
    fun reportEnterOtherStoryPage(openId: String) {
        AoEvent.builder("enter_others_story_page")
            .kv("author_openid", openId)
            .build(commonParamProviders, paramsProviderFromDomainBusiness).flush()
    }

    // 视频卡片播放事件
    fun reportVideoCardPlay(
        groupId: String,
        imprId: String,
        authorOpenId: String = "",
        eventPage: String = "",
        cardType: String = "other",
    ) {
        // eventPage is sent twice, as event_page and as host_enter_from. cardType defaults to
        // "other". build() gets no providers here.
        AoEvent.builder("video_card_play")
            .kv("group_id", groupId)
            .kv("impr_id", imprId)
            .kv("author_openid", authorOpenId)
            .kv("event_page", eventPage)
            .kv("host_enter_from", eventPage)
            .kv("card_type", cardType)
            .build().flush()
    }

    // 视频卡片播放结束时长
    fun reportVideoCardDuration(
        duration: Long,
        groupId: String,
        imprId: String,
        authorOpenId: String = "",
        eventPage: String = "",
        cardType: String = "other",
    ) {
        // The fields match video_card_play, plus duration. Duration is passed as the given Long
        // with no unit conversion here. build() gets no providers.
        AoEvent.builder("card_play_time")
            .kv("duration", duration)
            .kv("group_id", groupId)
            .kv("impr_id", imprId)
            .kv("author_openid", authorOpenId)
            .kv("event_page", eventPage)
            .kv("host_enter_from", eventPage)
            .kv("card_type", cardType)
            .build().flush()
    }

    //文案折叠展开埋点上报
    fun reportCopyWritingUnfold(
        authorOpenId: String = "",
        enterFrom: String = "",
        groupId: String = "",
        imprId: String = "",
        fromGroupId: String = "",
        unfoldMethod: String = "",
        groupSource: String = "",
        previousPage: String = "",
        rawData: String? = null
    ) {
        // rawData may be null and is handed to hostRawData() as given. Every other field defaults
        // to "".
        AoEvent.builder("video_copywriting_unfold")
            .kv("author_openid", authorOpenId)
            .kv("enter_from", enterFrom)
            .kv("group_id", groupId)
            .kv("impr_id", imprId)
            .kv("from_group_id", fromGroupId)
            .kv("unfold_method", unfoldMethod)
            .kv("group_source", groupSource)
            .kv("previous_page", previousPage)
            .hostRawData(rawData)
            .build(commonParamProviders, paramsProviderFromDomainBusiness).flush()
    }


    // 底部组件点击事件
    fun reportBottomBarClick(
        enterFrom: String = "",
        authorOpenId: String = "",
        groupId: String = "",
        imprId: String = "",
        logPb: String = "",
        group_source: String = "",
        previous_page: String = "",
        bar_name: String = "",
        bar_type: String = "",
        topic_id: String = "",
        topic_name: String = "",
        rawData: String? = null
    ) {
        // bottom_bar_click and bottom_bar_show send the same keys in the same order, so a key
        // added to one usually belongs in the other too.
        AoEvent.builder("bottom_bar_click")
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("impr_id", imprId)
            .kv("log_pb", logPb)
            .kv("group_source", group_source)
            .kv("previous_page", previous_page)
            .kv("bar_name", bar_name)
            .kv("bar_type", bar_type)
            .kv("topic_id", topic_id)
            .kv("topic_name", topic_name)
            .hostRawData(rawData)
            .build(commonParamProviders, paramsProviderFromDomainBusiness)
            .flush()
    }

    // 底部组件展示事件
    fun reportBottomBarShow(
        enterFrom: String = "",
        authorOpenId: String = "",
        groupId: String = "",
        imprId: String = "",
        logPb: String = "",
        group_source: String = "",
        previous_page: String = "",
        bar_name: String = "",
        bar_type: String = "",
        topic_id: String = "",
        topic_name: String = "",
        rawData: String? = null
    ) {
        AoEvent.builder("bottom_bar_show")
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("impr_id", imprId)
            .kv("log_pb", logPb)
            .kv("group_source", group_source)
            .kv("previous_page", previous_page)
            .kv("bar_name", bar_name)
            .kv("bar_type", bar_type)
            .kv("topic_id", topic_id)
            .kv("topic_name", topic_name)
            .hostRawData(rawData)
            .build(commonParamProviders, paramsProviderFromDomainBusiness).flush()
    }

    /**
     * componentShowType is sent as a label from getComponentType, not as the number. rank defaults
     * to 0 here but to 1 in reportGuideComponentClick.
     */
    fun reportGuideComponentShow(
        enterFrom: String = "",
        authorOpenId: String = "",
        groupId: String = "",
        imprId: String = "",
        logPb: String = "",
        group_source: String = "",
        previous_page: String = "",
        from_group_id: String = "",
        component_type: String = "",
        content_id: String = "",
        componentShowType: Int = 0,
        rank: Int = 0,
        rawData: String? = null
    ) {
        AoEvent.builder("guide_component_show")
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("impr_id", imprId)
            .kv("log_pb", logPb)
            .kv("group_source", group_source)
            .kv("previous_page", previous_page)
            .kv("from_group_id", from_group_id)
            .kv("component_type", component_type)
            .kv("content_id", content_id)
            .kv("component_show_type", getComponentType(componentShowType))
            .kv("rank", rank)
            .hostRawData(rawData)
            .build(commonParamProviders, paramsProviderFromDomainBusiness).flush()
    }

    /**
     * The keys match guide_component_show plus click_area. rank defaults to 1 here, unlike the
     * show event.
     */
    fun reportGuideComponentClick(
        enterFrom: String = "",
        authorOpenId: String = "",
        groupId: String = "",
        imprId: String = "",
        logPb: String = "",
        group_source: String = "",
        previous_page: String = "",
        from_group_id: String = "",
        component_type: String = "",
        content_id: String = "",
        componentShowType: Int = 0,
        rank: Int = 1,
        click_area: String = "",
        rawData: String? = null
    ) {
        AoEvent.builder("guide_component_click")
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("impr_id", imprId)
            .kv("log_pb", logPb)
            .kv("group_source", group_source)
            .kv("previous_page", previous_page)
            .kv("from_group_id", from_group_id)
            .kv("component_type", component_type)
            .kv("content_id", content_id)
            .kv("component_show_type", getComponentType(componentShowType))
            .kv("rank", rank)
            .kv("click_area", click_area)
            .hostRawData(rawData)
            .build(commonParamProviders, paramsProviderFromDomainBusiness).flush()
    }

    // 顶部组件点击事件
    fun reportTopBarClick(
        enterFrom: String = "",
        authorOpenId: String = "",
        groupId: String = "",
        imprId: String = "",
        logPb: String = "",
        group_source: String = "",
        previous_page: String = "",
        function_name: String = ""
    ) {
        // The event name is function_component_click, and the matching show event is
        // function_component_show. These are the names that get reported, not top-bar names.
        AoEvent.builder("function_component_click")
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("impr_id", imprId)
            .kv("log_pb", logPb)
            .kv("group_source", group_source)
            .kv("previous_page", previous_page)
            .kv("function_name", function_name)
            .build(commonParamProviders, paramsProviderFromDomainBusiness)
            .flush()
    }

    // 顶部组件展示事件
    fun reportTopBarShow(
        enterFrom: String = "",
        authorOpenId: String = "",
        groupId: String = "",
        imprId: String = "",
        logPb: String = "",
        group_source: String = "",
        previous_page: String = "",
        function_name: String = ""
    ) {
        AoEvent.builder("function_component_show")
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("impr_id", imprId)
            .kv("log_pb", logPb)
            .kv("group_source", group_source)
            .kv("previous_page", previous_page)
            .kv("function_name", function_name)
            .build(commonParamProviders, paramsProviderFromDomainBusiness)
            .flush()
    }

    /**
     * The caller chooses the event name. Every key and value must end up a String after wrapping.
     */
    fun reportHostEvent(
        event: String,
        param: Map<String, String>
    ) {
        // The map is wrapped for the "com.byted.saas.video" context before reading, the same way
        // as in reportVideoCardClick.
        val paramsWrap = ZeusTransformUtils.wrapperContextForParams(
            param ,
            Map::class.java,
            "com.byted.saas.video"
        ) as Map<*, *>
        val aoEvent = AoEvent.builder(event)
        for ((key, value) in paramsWrap) {
            // The key and the value are both cast to String. A null or non-String value throws, so
            // nothing is flushed for that event.
            aoEvent.kv(ZeusTransformUtils.preCheckCast(key, String::class.java, "com.byted.saas.video") as String,
                ZeusTransformUtils.preCheckCast(value, String::class.java, "com.byted.saas.video") as String
            )
        }
        aoEvent.build(commonParamProviders, paramsProviderFromDomainBusiness).flush()
    }


    /**
     * Booleans are sent as 1 or 0, not as true or false. A null startType is sent as "".
     */
    fun reportPostVideoPlay(
        enterFrom: String = "",
        groupId: String = "",
        hostGroupId: String = "",
        imprId: String = "",
        fromGroupId: String = "",
        logPb: String = "",
        following: Boolean = false,
        position: String = "",
        isFirst: Boolean = false,
        isAutoDraw: Boolean = false,
        poiId: String = "",
        hasAnchor: Boolean = false,
        isCardSdk: Boolean = false,
        paramsProvider: ParamsProvider? = null,
        authorOpenId: String = "",
        previousPage: String = "",
        groupSource: String = "",
        startType: String? = "",
        rawData: String? = null
    ) {
        // The per-call provider is wrapped for the "com.byted.saas.video" context and shadows the
        // parameter. The wrapped one goes first in build(), ahead of the two class-wide providers.
        val paramsProvider =
        ZeusTransformUtils.wrapperContextForParams(paramsProvider,
            ParamsProvider::class.java,
            "com.byted.saas.video"
        ) as ParamsProvider?

        AoEvent.builder("post_video_play")
            .kv("enter_from", enterFrom)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("impr_id", imprId)
            .kv("from_group_id", fromGroupId)
            .kv("log_pb", logPb)
            .kv("is_following", if (following) 1 else 0)
            .kv("position", position)
            .kv("is_first", if (isFirst) 1 else 0)
            .kv("is_auto_draw", if (isAutoDraw) 1 else 0)
            .kv("poi_id", poiId)
            .kv("has_anchor", if (hasAnchor) 1 else 0)
            .kv("author_openid", authorOpenId)
            .kv("previous_page", previousPage)
            .kv("group_source", groupSource)
            .kv("start_type", startType ?: "")
            .hostRawData(rawData)
            .build(paramsProvider,commonParamProviders, paramsProviderFromDomainBusiness).flush()
    }

    /**
     * playDuration is reported under "group_duration", apart from the Long duration. A null
     * overType or playDuration is sent as "". Booleans are sent as 1 or 0.
     */
    fun reportPostPlayTime(
        enterFrom: String,
        groupId: String,
        hostGroupId: String,
        duration: Long,
        imprId: String,
        fromGroupId: String,
        logPb: String,
        following: Boolean,
        position: String,
        isFirst: Boolean,
        isAutoDraw: Boolean,
        poiId: String,
        hasAnchor: Boolean,
        paramsProvider: ParamsProvider? = null,
        authorOpenId: String,
        previousPage: String,
        groupSource: String,
        overType: String?,
        playDuration: String?,
        rawData: String?
    ) {
        // The wrapped provider shadows the parameter and is passed first to build(), as in
        // reportPostVideoPlay.
        val paramsProvider = ZeusTransformUtils.wrapperContextForParams(paramsProvider,
            ParamsProvider::class.java,
            "com.byted.saas.video"
        ) as ParamsProvider?
        AoEvent.builder("post_play_time")
                .kv("enter_from", enterFrom)
                .kv("group_id", groupId)
                .kv("host_group_id", hostGroupId)
                .kv("duration", duration)
                .kv("impr_id", imprId)
                .kv("from_group_id", fromGroupId)
                .kv("log_pb", logPb)
                .kv("is_following", if (following) 1 else 0)
                .kv("is_first", if (isFirst) 1 else 0)
                .kv("is_auto_draw", if (isAutoDraw) 1 else 0)
                .kv("poi_id", poiId)
                .kv("has_anchor", if (hasAnchor) 1 else 0)
                .kv("author_openid", authorOpenId)
                .kv("previous_page", previousPage)
                .kv("group_source", groupSource)
                .kv("over_type", overType ?: "")
                .kv("group_duration", playDuration ?: "")
                .hostRawData(rawData)
                .build(paramsProvider, commonParamProviders, paramsProviderFromDomainBusiness)
                .flush()
    }

    fun reportImShow(enterFromMerge: String, enterMethod: String, anchorId: String) {
        AoEvent.builder("chat_bar_show")
            .kv("enter_from_merge", enterFromMerge)
            .kv("enter_method", enterMethod)
            .kv("anchor_id", anchorId)
            .build(commonParamProviders, paramsProviderFromDomainBusiness).flush()
    }

    /**
     * isRecommendTag is a String, so the caller picks its encoding. hostEnterFrom goes out as
     * host_enter_from.
     */
    fun reportRecommendTagShow(enterFrom: String, groupId: String, imprId: String, authorOpenid: String, fromGroupId: String, isRecommendTag: String, hostEnterFrom: String) {
        AoEvent.builder("video_play_rcmd_tag_show")
            .kv("enter_from", enterFrom)
            .kv("group_id", groupId)
            .kv("impr_id", imprId)
            .kv("from_group_id", fromGroupId)
            .kv("author_openid", authorOpenid)
            .kv("is_recommend_tag", isRecommendTag)
            .kv("host_enter_from", hostEnterFrom)
            .build(commonParamProviders, paramsProviderFromDomainBusiness).flush()
    }

    /**
     * The parameter order differs from reportRecommendTagShow: hostEnterFrom comes before
     * isRecommendTag here. Callers using positional arguments must follow this order.
     */
    fun reportRecommendTagClick(enterFrom: String, groupId: String, imprId: String, authorOpenid: String, fromGroupId: String, hostEnterFrom: String, isRecommendTag: String, isRecommendTagClick: String) {
        AoEvent.builder("video_play_rcmd_tag_click")
            .kv("enter_from", enterFrom)
            .kv("group_id", groupId)
            .kv("impr_id", imprId)
            .kv("from_group_id", fromGroupId)
            .kv("author_openid", authorOpenid)
            .kv("is_recommend_tag", isRecommendTag)
            .kv("is_recommend_tag_click", isRecommendTagClick)
            .kv("host_enter_from", hostEnterFrom)
            .build(commonParamProviders, paramsProviderFromDomainBusiness).flush()
    }

    /**
     * The event name is productName from the caller, not a fixed string. requestId is sent twice,
     * as request_id and impr_id. authorId is sent as author_openid. The nullable strings are
     * passed to kv() as given, nulls included.
     */
    fun reportCommodityChangeShowEvent(
        productName: String,
        eventOriginFeature: String,
        requestId: String,
        authorId: String,
        groupId: String,
        hostGroupId: String,
        followStatus: Int,
        productId: String,
        logExtra: String,
        cid: String,
        commodityId: String,
        commodityType: Int,
        ecomGroupType: String,
        enterFrom: String?,
        ecomEntranceForm: String,
        pageName: String?,
        newSourceType: String?,
        sourcePage: String? = null,
        isFirst: Boolean,
        isCardSdk: Boolean,
        paramsProvider: ParamsProvider?
    ) {
        // The per-call provider is wrapped for the "com.byted.saas.video" context and then goes
        // first in build(), ahead of the two class-wide providers.
        val paramsProviderWrap = ZeusTransformUtils.wrapperContextForParams(
            paramsProvider,
            ParamsProvider::class.java,
            "com.byted.saas.video"
        ) as ParamsProvider?
        AoEvent.builder(productName)
            .kv("enter_from", enterFrom)
            .kv("EVENT_ORIGIN_FEATURE", eventOriginFeature)
            .kv("author_openid", authorId)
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
            .kv("impr_id", requestId)
            .build(paramsProviderWrap, commonParamProviders, paramsProviderFromDomainBusiness)
            .flush()
    }

    /**
     * The keys match reportCommodityChangeShowEvent plus click_area, is_draw and is_click, each
     * flag sent as 1 or 0. The event name is again productName, and impr_id repeats requestId.
     */
    fun reportCommodityChangeActionEvent(
        productName: String,
        eventOriginFeature: String,
        requestId: String,
        authorId: String,
        groupId: String,
        hostGroupId: String,
        followStatus: Int,
        productId: String,
        logExtra: String,
        cid: String,
        commodityId: String,
        commodityType: Int,
        ecomGroupType: String,
        enterFrom: String?,
        ecomEntranceForm: String,
        sourcePage: String?,
        clickArea: String?,
        pageName: String? = null,
        newSourceType: String? = null,
        isFirst: Boolean = false,
        isCardSdk: Boolean = false,
        paramsProvider: ParamsProvider? = null,
        isDraw: Boolean = false,
        isClick: Boolean = false

    ) {

        // The wrapped provider goes first in build(), ahead of commonParamProviders and
        // paramsProviderFromDomainBusiness.
        val paramsProviderWrap = ZeusTransformUtils.wrapperContextForParams(
            paramsProvider,
            ParamsProvider::class.java,
            "com.byted.saas.video"
        ) as ParamsProvider?

        AoEvent.builder(productName)
            .kv("EVENT_ORIGIN_FEATURE", eventOriginFeature)
            .kv("author_openid", authorId)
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
            .kv("source_page", sourcePage)
            .kv("page_name", pageName)
            .kv("new_source_type", newSourceType)
            .kv("click_area", clickArea)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("is_first", if (isFirst) 1 else 0)
            .kv("is_card_sdk", if (isCardSdk) 1 else 0)
            .kv("is_draw", if (isDraw) 1 else 0)
            .kv("is_click", if (isClick) 1 else 0)
            .kv("impr_id", requestId)
            .build(
                paramsProviderWrap,
                commonParamProviders,
                paramsProviderFromDomainBusiness
            )
            .flush()
    }

    /**
     * 0 gives "low", 1 gives "high1" and 2 gives "high2". Any other value, negatives included,
     * falls through to "".
     */
    private fun getComponentType(componentType: Int): String {
        when (componentType) {
            0 -> return "low"
            1 -> return "high1"
            2 -> return "high2"
        }
        return ""
    }

}
