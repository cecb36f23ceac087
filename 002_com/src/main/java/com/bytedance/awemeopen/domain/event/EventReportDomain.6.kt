package com.bytedance.awemeopen.domain.event

import com.bytedance.awemeopen.infra.base.event.AoEvent
import com.bytedance.awemeopen.infra.base.event.ParamsProvider
import com.bytedance.awemeopen.servicesapi.ServiceManager
import com.bytedance.awemeopen.servicesapi.player.AoPlayerService
import com.volcengine.zeus.transform.ZeusTransformUtils
import org.json.JSONObject

/**
 * There is one method per analytics event. Each builds an AoEvent with its own keys and flushes it
 * straight away, so every call sends exactly one event. Boolean arguments are mostly sent as 1 or
 * 0.
 */
class EventReportDomain {

    /**
     * These shared params are appended to most events. The field is nullable and build receives it
     * as it is, null included. clear() resets it.
     */
    private var commonParamProviders: ParamsProvider? = null
    /**
     * This is the second shared provider, passed to build alongside commonParamProviders. clear()
     * leaves it in place.
     */
    private var paramsProviderFromDomainBusiness: ParamsProvider? = null

    fun reportMultiPhotoSlide(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        enterMethod: String,
        slideDirection: String,
        imprId: String,
        logPb: String,
        isFollowing: Boolean,
        isFirst: Boolean,
        provider: ParamsProvider?,
        previousPage: String
    ) {
        // The caller's provider is passed through wrapperContextForParams with ParamsProvider as
        // the target type, then cast back, and may stay null. It is handed to build ahead of the
        // two shared providers, so this event gets the caller's params as well as the shared ones.
        val wrappedProvider : ParamsProvider? =
        ZeusTransformUtils.wrapperContextForParams(provider, ParamsProvider::class.java, "com.byted.saas.video") as ParamsProvider?
        AoEvent.builder("multi_photo_slide")
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("enter_method", enterMethod)
            .kv("slide_direction", slideDirection)
            .kv("impr_id", imprId)
            .kv("log_pb", logPb)
            .kv("is_following", if (isFollowing) 1 else 0)
            .kv("is_first", if (isFirst) 1 else 0)
            .kv("previous_page", previousPage)
            .build(wrappedProvider, commonParamProviders, paramsProviderFromDomainBusiness)
            .flush()
    }

    /**
     * previousPage may be null and is passed to kv as it is. The long-press coordinates go out as
     * Floats. There is no caller provider here, only the shared ones.
     */
    fun reportLongPress(authorOpenId:String, enterFrom:String, groupId:String, imprId: String, previousPage: String?, longPressX: Float, longPressY: Float) {
        AoEvent.builder("click_trans_layer_action")
            .kv("author_openid", authorOpenId)
            .kv("enter_from", enterFrom)
            .kv("group_id", groupId)
            .kv("impr_id", imprId)
            .kv("previous_page", previousPage)
            .kv("long_press_x", longPressX)
            .kv("long_press_y", longPressY)
            .build(
                commonParamProviders,
                paramsProviderFromDomainBusiness
            ).flush()
    }

    /**
     * Only the common provider is dropped, so paramsProviderFromDomainBusiness keeps feeding later
     * events.
     */
    fun clear() {
        commonParamProviders = null
    }

    /**
     * The caller picks eventName, so one method serves several switch events that share these
     * keys. isSwitchOn maps to switch_type, e.g. true gives "on" and false gives "off".
     */
    fun reportAutoPlaySwitchEvent(
        eventName: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        switchPosition: String,
        isSwitchOn: Boolean,
        isFirst: Boolean,
        enterFrom: String,
        groupSource: Int,
        provider: ParamsProvider? = null
    ) {
        // The caller's provider is wrapped the same way as in reportMultiPhotoSlide. It defaults
        // to null, and then only the shared providers feed build.
        val wrappedProvider : ParamsProvider? =
        ZeusTransformUtils.wrapperContextForParams(provider, ParamsProvider::class.java, "com.byted.saas.video") as ParamsProvider?
        AoEvent.builder(eventName)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("impr_id", imprId)
            .kv("log_pb", logPb)
            .kv("switch_position", switchPosition)
            .kv("switch_type", if (isSwitchOn) "on" else "off")
            .kv("is_first", if (isFirst) 1 else 0)
            .kv("enter_from", enterFrom)
            .kv("group_source", groupSource)
            .build(wrappedProvider, commonParamProviders, paramsProviderFromDomainBusiness)
            .flush()
    }

    /**
     * The compilation events share the enter_from, author, group and compilation id keys. Only the
     * bar click and the select-video click add compilation_type.
     */
    fun reportCompilationBarClick(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        compilationId: String,
        compilationType: String
    ) {
        AoEvent.builder("compilation_bar_click")
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("compilation_id", compilationId)
            .kv("compilation_type", compilationType)
            .build(commonParamProviders, paramsProviderFromDomainBusiness)
            .flush()
    }

    fun reportCompilationSelectVideoClick(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        compilationId: String,
        compilationType: String
    ) {
        AoEvent.builder("compilation_select_video_click")
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("compilation_id", compilationId)
            .kv("compilation_type", compilationType)
            .build(
                commonParamProviders, paramsProviderFromDomainBusiness
            ).flush()
    }

    fun reportFavouriteCompilation(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        compilationId: String
    ) {
        AoEvent.builder("favourite_compilation")
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("compilation_id", compilationId)
            .build(
                commonParamProviders, paramsProviderFromDomainBusiness
            ).flush()
    }

    fun reportCancelFavouriteCompilation(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        compilationId: String
    ) {
        AoEvent.builder("cancel_favourite_compilation")
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("compilation_id", compilationId)
            .build(
                commonParamProviders, paramsProviderFromDomainBusiness
            ).flush()
    }

    /**
     * Keys come only from jsonObject, which may be null. eventName is passed through unchanged.
     */
    fun reportCsjEvent(eventName: String, jsonObject: JSONObject?) {
        AoEvent.builder(eventName)
            .addKVJsonObject(jsonObject)
            .build(
                commonParamProviders, paramsProviderFromDomainBusiness
            ).flush()
    }

    fun reportSDKInitSuccess() {
        AoEvent.builder("sdk_initialized")
            .build(
                commonParamProviders, paramsProviderFromDomainBusiness
            ).flush()
    }

    /**
     * errorCode and errorMsg go out as given, under the initialize_error_* keys.
     */
    fun reportSDKError(errorCode: Int, errorMsg: String) {
        AoEvent.builder("sdk_initialize_fail")
            .kv("initialize_error_code", errorCode)
            .kv("initialize_error_message", errorMsg)
            .build(
                commonParamProviders, paramsProviderFromDomainBusiness
            ).flush()
    }

    /**
     * isAutoDraw is sent as is_auto_draw 1 or 0, e.g. false gives 0.
     */
    fun reportTeenagerVideoPlay(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        fromGroupId: String,
        isAutoDraw: Boolean
    ) {
        AoEvent.builder("teen_video_play")
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("impr_id", imprId)
            .kv("from_group_id", fromGroupId)
            .kv("is_auto_draw", if (isAutoDraw) 1 else 0)
            .build(
                commonParamProviders, paramsProviderFromDomainBusiness
            ).flush()

    }

    /**
     * This has the same keys as teen_video_play plus duration, a Long passed through with no unit
     * conversion.
     */
    fun reportTeenPlayTime(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        duration: Long,
        fromGroupId: String,
        isAutoDraw: Boolean
    ) {
        AoEvent.builder("teen_play_time")
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("duration", duration)
            .kv("impr_id", imprId)
            .kv("from_group_id", fromGroupId)
            .kv("is_auto_draw", if (isAutoDraw) 1 else 0)
            .build(
                commonParamProviders, paramsProviderFromDomainBusiness
            ).flush()
    }

    fun reportTeenVideoPlayFinish(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        fromGroupId: String,
        isAutoDraw: Boolean
    ) {
        AoEvent.builder("teen_video_play_finish")
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("impr_id", imprId)
            .kv("from_group_id", fromGroupId)
            .kv("is_auto_draw", if (isAutoDraw) 1 else 0)
            .build(
                commonParamProviders, paramsProviderFromDomainBusiness
            ).flush()
    }

    fun reportTeenLike(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        fromGroupId: String
    ) {
        AoEvent.builder("teen_like")
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("impr_id", imprId)
            .kv("from_group_id", fromGroupId)
            .build(
                commonParamProviders, paramsProviderFromDomainBusiness
            ).flush()
    }

    fun reportTeenLikeCancel(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        fromGroupId: String
    ) {
        AoEvent.builder("teen_like_cancel")
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("impr_id", imprId)
            .kv("from_group_id", fromGroupId)
            .build(
                commonParamProviders, paramsProviderFromDomainBusiness
            ).flush()
    }

    /**
     * Of the keys, only enter_from comes from the caller. player_type is read from the player
     * service at the moment of the call.
     */
    fun reportContentShow(enterFrom: String) {
        // The player service must be registered. A null from ServiceManager fails the cast to the
        // non-null AoPlayerService, the call throws, and content_show is not sent. player_type is
        // "tt" when isTTPlayer() is true and "exo" otherwise.
        val playerType =  (ZeusTransformUtils.preCheckCast(ServiceManager.getService(
            AoPlayerService::class.java),
            AoPlayerService::class.java, "com.byted.saas.video"
        ) as AoPlayerService).isTTPlayer().let{ isTTPlayer -> if (isTTPlayer) "tt" else "exo" }

        AoEvent.builder("content_show")
            .kv("enter_from", enterFrom)
            .kv("player_type", playerType)
            .build(
                commonParamProviders, paramsProviderFromDomainBusiness
            ).flush()
    }

    fun reportCpsShoppingCardShow(
        eventOriginFeature: String,
        enterFrom: String,
        hostEnterFrom: String?,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        followStatus: String,
        productId: String,
        ecomEntranceForm: String,
        requestId: String,
        recommendInfo: String,
        isCardSdk: Boolean
    ) {
        // The builder is kept in a variable so host_enter_from can be added conditionally before
        // the remaining keys.
        val builder = AoEvent.builder("product_entrance_show")
            .kv("EVENT_ORIGIN_FEATURE", eventOriginFeature)
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("follow_status", followStatus)
            .kv("product_id", productId)
            .kv("ecom_entrance_form", ecomEntranceForm)
            .kv("ecom_entrance_form", ecomEntranceForm)
        // host_enter_from is only added when it is not blank
        hostEnterFrom?.takeIf { (ZeusTransformUtils.preCheckCast(it, CharSequence::class.java, "com.byted.saas.video") as CharSequence).isNotBlank() }?.let {
            builder.kv("host_enter_from", it)
        }
        // is_card_sdk below is sent as the string "1" or "0", not as the integer 1 or 0 used for
        // the other flags.
        builder
            .kv("request_id", requestId)
            .kv("recommend_info", recommendInfo)
            .kv("is_card_sdk", if(isCardSdk) "1" else "0")
            .build(
                commonParamProviders, paramsProviderFromDomainBusiness
            ).flush()
    }

    fun reportCpsShoppingCardClick(
        eventOriginFeature: String,
        enterFrom: String,
        hostEnterFrom: String?,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        followStatus: String,
        productId: String,
        ecomEntranceForm: String,
        requestId: String,
    ) {
        // This is split the same way as product_entrance_show. This event has no recommend_info or
        // is_card_sdk.
        val builder = AoEvent.builder("product_entrance_click")
            .kv("EVENT_ORIGIN_FEATURE", eventOriginFeature)
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("follow_status", followStatus)
            .kv("product_id", productId)
            .kv("ecom_entrance_form", ecomEntranceForm)
        // host_enter_from is only added when it is not blank
        hostEnterFrom?.takeIf { (ZeusTransformUtils.preCheckCast(it, CharSequence::class.java, "com.byted.saas.video") as CharSequence).isNotBlank() }?.let {
            builder.kv("host_enter_from", it)
        }
        builder
            .kv("request_id", requestId)
            .build(
                commonParamProviders, paramsProviderFromDomainBusiness
            ).flush()
    }

    fun reportShowStoreEntrance(
        eventOriginFeature: String,
        storeType: String,
        entranceLocation: String,
        storeSourcePage: String,
        storeGroupType: String,
        storeSourceMethod: String,
        authorOpenId: String,
        shopId: String
    ) {
        AoEvent.builder("show_store_entrance")
            .kv("EVENT_ORIGIN_FEATURE", eventOriginFeature)
            .kv("store_type", storeType)
            .kv("entrance_location", entranceLocation)
            .kv("store_source_page", storeSourcePage)
            .kv("store_group_type", storeGroupType)
            .kv("store_source_method", storeSourceMethod)
            .kv("author_openid", authorOpenId)
            .kv("shop_id", shopId)
            .build(
                commonParamProviders, paramsProviderFromDomainBusiness
            ).flush()
    }

    fun reportClickStoreEntrance(
        eventOriginFeature: String,
        storeType: String,
        entranceLocation: String,
        storeSourcePage: String,
        storeGroupType: String,
        storeSourceMethod: String,
        authorOpenId: String,
        shopId: String
    ) {
        AoEvent.builder("click_store_entrance")
            .kv("EVENT_ORIGIN_FEATURE", eventOriginFeature)
            .kv("store_type", storeType)
            .kv("entrance_location", entranceLocation)
            .kv("store_source_page", storeSourcePage)
            .kv("store_group_type", storeGroupType)
            .kv("store_source_method", storeSourceMethod)
            .kv("author_openid", authorOpenId)
            .kv("shop_id", shopId)
            .build(
                commonParamProviders, paramsProviderFromDomainBusiness
            ).flush()
    }

    /**
     * 多倍速切换事件
     *
     * @param authorOpenId 作者 openId
     * @param groupId itemId
     * @param imprId logId
     * @param speedMode 倍速
     * @param videoDuration 视频时长
     */
    fun reportMultiSpeedSwitch(authorOpenId: String, groupId: String, imprId: String, speedMode: Float, videoDuration: Long) {
        // build() gets no providers here, so speed_mode_switch carries only the keys set above and
        // none of the shared params. The switch-display, projection and video card events below
        // behave the same way. speedMode goes out as a Float, e.g. 1.5 for one and a half speed.
        AoEvent.builder("speed_mode_switch")
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("impr_id", imprId)
            .kv("speed_mode", speedMode)
            .kv("video_duration", videoDuration)
            .build()
            .flush()
    }

    fun reportSwitchDisplayResult(isSuccess: Boolean, reason: String) {
        // On success reason is sent as an empty string whatever the caller passed. The caller's
        // reason only goes out together with result "fail".
        AoEvent.builder("switch_display_result")
            .kv("result", if (isSuccess) "success" else "fail")
            .kv("reason", if (isSuccess) "" else reason)
            .build().flush()
    }

    fun reportVideoProjectionResult(isSuccess: Boolean, reason: String) {
        // As with switch_display_result, reason is blanked on success and carries the caller's
        // text only when the result is "fail".
        AoEvent.builder("video_projection_result")
            .kv("result", if (isSuccess) "success" else "fail")
            .kv("reason", if (isSuccess) "" else reason)
            .build().flush()
    }

    fun reportExitVideoProjection(duration: Long, playDuration: Long) {
        // Both durations are sent as the caller's Longs, with no conversion or check of one
        // against the other.
        AoEvent.builder("exit_video_projection")
            .kv("duration", duration)
            .kv("play_duration", playDuration)
            .build().flush()
    }

    fun reportVideoCardShow(
        groupId: String, imprId: String, authorOpenId: String,
        eventPage: String, cardType: String
    ) {
        // host_enter_from repeats eventPage, so both keys always carry the same value.
        AoEvent.builder("video_card_show")
            .kv("group_id", groupId)
            .kv("impr_id", imprId)
            .kv("author_openid", authorOpenId)
            .kv("event_page", eventPage)
            .kv("host_enter_from", eventPage)
            .kv("card_type", cardType)
            .build().flush()
    }

    fun reportVideoCardShow(param: Map<String, String>) {
        // The incoming map is wrapped the same way as providers and cast to Map<String, String>.
        // Being an unchecked cast, the entry types are not checked at runtime.
        @Suppress("UNCHECKED_CAST")
        val eventParams : Map<String, String> =
        ZeusTransformUtils.wrapperContextForParams(param, Map::class.java, "com.byted.saas.video") as Map<String, String>
        val builder = AoEvent.builder("video_card_show")
        // Each entry of the caller's map becomes one key, in the map's iteration order. An empty
        // map gives an event with only card_type.
        for ((k, v) in eventParams) {
            builder.kv(k, v as Any?)
        }
        // For this overload card_type is always "from_host", and it is added after the caller's
        // entries.
        builder.kv("card_type", "from_host")
        builder.build().flush()
    }

    /**
     * plan_b 关注页曝光
     * @param reson 进入plan_b的原因
     */
    fun reportPlanBFollowPageShow(reson: String, provider: ParamsProvider?) {
        val wrappedProvider : ParamsProvider? =
            ZeusTransformUtils.wrapperContextForParams(provider, ParamsProvider::class.java, "com.byted.saas.video") as ParamsProvider?
        AoEvent.builder("plan_b_follow_page_show")
            .kv("reason", reson)
            .build(
                commonParamProviders, paramsProviderFromDomainBusiness
            ).flush()
    }

    /**
     * plan_b 关注页点击事件
     * @param reson 进入plan_b的原因 无网/授权失败
     * @param buttonType "login" 去授权按钮/"setting" 去设置按钮
     */
    fun reportPlanBFollowPageClick(reson: String, buttonType: String, provider: ParamsProvider?) {
        val wrappedProvider : ParamsProvider? =
        ZeusTransformUtils.wrapperContextForParams(provider, ParamsProvider::class.java, "com.byted.saas.video") as ParamsProvider?
        AoEvent.builder("plan_b_follow_page_click")
            .kv("reason", reson)
            .kv("button_type", buttonType)
            .build(
                commonParamProviders, paramsProviderFromDomainBusiness
            ).flush()
    }

    /**
     * 天窗打开
     * @param enterFrom 进入来源
     * @param enterMethod 滑动进入/点击按钮进入
     * @param cellNum 天窗视频数量
     */
    fun reportSkylightOpen(enterFrom: String, enterMethod: String, cellNum: Int) {
        AoEvent.builder("skylight_open")
            .kv("enter_from", enterFrom)
            .kv("enter_method", enterMethod)
            .kv("cell_num", cellNum)
            .build(
                commonParamProviders,
                paramsProviderFromDomainBusiness
            ).flush()
    }

    /**
     * 天窗关闭
     * @param enterFrom 进入来源
     */
    fun reportSkylightClose(enterFrom: String) {
        AoEvent.builder("skylight_close")
            .kv("enter_from", enterFrom)
            .build(
                commonParamProviders,
                paramsProviderFromDomainBusiness
            ).flush()
    }

    /**
     * isShowRedDot is an Int passed through unchanged, unlike the Boolean flags that are converted
     * to 1 or 0 elsewhere.
     */
    fun reportHomepageTabClick(currentTab: String, isShowRedDot: Int) {
        AoEvent.builder("homepage_tab_click")
            .kv("current_tab", currentTab)
            .kv("is_show_red_dot", isShowRedDot)
            .build(
                commonParamProviders,
                paramsProviderFromDomainBusiness
            ).flush()
    }

    /**
     * 退出toast提示
     */
    fun reportExitToastShow(enterFrom : String?) {
        // enterFrom may be null and is passed to kv unchanged.
        AoEvent.builder("exit_toast_show")
            .kv("enter_from", enterFrom)
            .build(
                commonParamProviders,
                paramsProviderFromDomainBusiness
            ).flush()
    }

    fun reportVideoCardClick(
        groupId: String, imprId: String, authorOpenId: String,
        eventPage: String, cardType: String
    ) {
        // As in video_card_show, host_enter_from copies eventPage. There are no shared providers.
        AoEvent.builder("video_card_click")
            .kv("group_id", groupId)
            .kv("impr_id", imprId)
            .kv("author_openid", authorOpenId)
            .kv("event_page", eventPage)
            .kv("host_enter_from", eventPage)
            .kv("card_type", cardType)
            .build().flush()
    }

}
