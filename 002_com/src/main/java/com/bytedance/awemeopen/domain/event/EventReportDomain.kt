package com.bytedance.awemeopen.domain.event

import com.bytedance.awemeopen.infra.base.env.AoEnv
import com.bytedance.awemeopen.infra.base.event.AoEvent
import com.bytedance.awemeopen.infra.base.event.ParamsProvider
import org.json.JSONObject

// Holds the common and domain parameter providers and reports playlet, ad, unlock and play events.
class EventReportDomain {

    /**
     * Set through setCommonParamsMergeEarly. Every report below hands it to build, placed after
     * the per-call provider slot where there is one, and passes it through even when it is null.
     */
    var commonParamProviders: ParamsProvider? = null

    /**
     * Replaces the previous provider rather than adding to it, so passing null clears it.
     */
    fun setCommonParamsMergeEarly(
        provider: ParamsProvider?
    ) {
        commonParamProviders = provider
    }

    /**
     * Always the last provider this class hands to build, after commonParamProviders.
     */
    var paramsProviderFromDomainBusiness: ParamsProvider? = null

    // Shared with AoEvent, merged after the other providers.
    var commonBusinessMergeLate: ParamsProvider?
        get() = AoEvent.getIsolateCommonParams()
        set(value) {
            // There is no backing field here. The value lives in AoEvent, so every
            // EventReportDomain instance reads and writes the same one, and a set made through one
            // instance is seen by all of them.
            AoEvent.setIsolateCommonParams(value)
        }

    /**
     * Builds the same common fields that reportVideoPlay sends (enter_from, group_id,
     * host_group_id, impr_id, log_pb, is_following, is_first, author_openid), so a host can read
     * the merged result.
     */
    fun calculateHostCommonParams(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isFollowing: Boolean,
        isFirst: Boolean,
        provider: ParamsProvider? = null,
    ): JSONObject {
        // flush is never called here, so this builder only assembles parameters and the merged
        // host data is returned instead. Booleans go as 1 or 0, matching reportVideoPlay.
        return AoEvent
            .builder("event_dry_get_final_event")
            .kv("enter_from", enterFrom)
            .kv("author_openid", authorOpenId)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("impr_id", imprId)
            .kv("log_pb", logPb)
            .kv("is_following", if (isFollowing) 1 else 0)
            .kv("is_first", if (isFirst) 1 else 0)
            .build(
                provider,
                commonParamProviders,
                paramsProviderFromDomainBusiness,
            )
            .getFinalHostReportedData()
    }

    /**
     * Session launch event. The version fields are read from AoEnv on each call and are not cached
     * here.
     */
    fun reportSDKOpen() {
        // Only two providers are given to build, without the leading per-call slot the other
        // reports pass. sdk_aid is a fixed value.
        AoEvent
            .builder("sdk_session_launch")
            .kv("sdk_aid", 313526)
            .kv("sdk_version", AoEnv.getRawSdkVersionName())
            .kv("app_version", AoEnv.getHostVersionName())
            .kv("update_version_code", AoEnv.getHostUpdateVersionCode())
            .kv("os_version", AoEnv.getOSVersion())
            .build(
                commonParamProviders,
                paramsProviderFromDomainBusiness,
            )
            .flush()
    }

    /**
     * [authorOpenid] 作者id
     * [playletId] 短剧id
     * [playletName] 短剧名称
     * [totalEpisode] 短剧总集数
     */
    fun reportPlayletListShow(
        authorOpenid: String,
        playletId: String,
        playletName: String,
        totalEpisode: Int,
        episodeTab: String,
        payType: String
    ) {
        // Differs from reportPlayletSlide only in the event name. The field set is identical, so
        // keep the two in step when a field is added.
        AoEvent
            .builder("playlet_list_panel_show")
            .kv("author_openid", authorOpenid)
            .kv("playlet_id", playletId)
            .kv("playlet_name", playletName)
            .kv("total_episode", totalEpisode)
            .kv("episode_tab", episodeTab)
            .kv("pay_type", payType)
            .build(
                null,
                commonParamProviders,
                paramsProviderFromDomainBusiness,
            )
            .flush()
    }

    /**
     * [authorOpenid] 作者id
     * [playletId] 短剧id
     * [playletName] 短剧名称
     * [enterFrom] 回流场景
     * [totalEpisode] 短剧总集数
     */
    fun reportPlayletVideoButtonClick(
        authorOpenid: String,
        playletId: String,
        playletName: String,
        enterFrom: String,
        totalEpisode: Int,
        payType: String
    ) {
        // enter_from is reported exactly as passed. Unlike hostEnterFrom in reportVideoPlay, there
        // is no blank check.
        AoEvent
            .builder("playlet_video_button_click")
            .kv("author_openid", authorOpenid)
            .kv("playlet_id", playletId)
            .kv("playlet_name", playletName)
            .kv("total_episode", totalEpisode)
            .kv("enter_from", enterFrom)
            .kv("pay_type", payType)
            .build(
                null,
                commonParamProviders,
                paramsProviderFromDomainBusiness,
            )
            .flush()
    }

    /**
     * [authorOpenid] 作者id
     * [playletId] 短剧id
     * [playletName] 短剧名称
     * [totalEpisode] 短剧总集数
     */
    fun reportPlayletSlide(
        authorOpenid: String,
        playletId: String,
        playletName: String,
        totalEpisode: Int,
        episodeTab: String,
        payType: String
    ) {
        AoEvent
            .builder("playlet_list_panel_slide")
            .kv("author_openid", authorOpenid)
            .kv("playlet_id", playletId)
            .kv("playlet_name", playletName)
            .kv("total_episode", totalEpisode)
            .kv("episode_tab", episodeTab)
            .kv("pay_type", payType)
            .build(
                null,
                commonParamProviders,
                paramsProviderFromDomainBusiness,
            )
            .flush()
    }


    /**
     * [authorOpenid] 作者id
     * [playletId] 短剧id
     * [playletName] 短剧名称
     */
    fun reportUnlockInOrder(
        authorOpenid: String,
        playletId: String,
        playletName: String
    ) {
        // Carries only the playlet identity fields. No episode or pay type is attached.
        AoEvent
            .builder("unlock_in_order_toast_show")
            .kv("author_openid", authorOpenid)
            .kv("playlet_id", playletId)
            .kv("playlet_name", playletName)
            .build(
                null,
                commonParamProviders,
                paramsProviderFromDomainBusiness,
            )
            .flush()
    }

    /**
     * [authorOpenid] 作者id
     * [playletId] 短剧id
     * [playletName] 短剧名称
     * [enterMethod] String 进入方式 首次解锁 按钮点击 连续剧解锁 广告tips关闭 广告tips点击 兑换码兑换 授权兑换卡ID(cardid)
     * [adType] 广告类型 激励广告 页签广告
     */
    fun reportEnterAdPager(
        authorOpenid: String,
        playletId: String,
        playletName: String,
        enterMethod: String,
        adType: String
    ) {
        AoEvent
            .builder("enter_ad_page")
            .kv("author_openid", authorOpenid)
            .kv("playlet_id", playletId)
            .kv("playlet_name", playletName)
            .kv("enter_method", enterMethod)
            .kv("ad_type", adType)
            .build(
                null,
                commonParamProviders,
                paramsProviderFromDomainBusiness,
            )
            .flush()
    }


    /**
     * [authorOpenid] 作者id
     * [playletId] 短剧id
     */
    fun reportPostAdCpm(
        authorOpenid: String,
        playletId: String,
        playletName: String,
        enterMethod: String,
        adType: String,
        adSource: Int,
        cpm: Int
    ) {
        // cpm and ad_source are sent as Ints exactly as given. Nothing here converts them or
        // checks their range.
        AoEvent
            .builder("post_ad_cpm")
            .kv("author_openid", authorOpenid)
            .kv("playlet_id", playletId)
            .kv("playlet_name", playletName)
            .kv("enter_method", enterMethod)
            .kv("ad_type", adType)
            .kv("cpm", cpm)
            .kv("ad_source", adSource)
            .build(
                null,
                commonParamProviders,
                paramsProviderFromDomainBusiness,
            )
            .flush()
    }

    /**
     * [authorOpenid] 作者id
     * [playletId] 短剧id
     * [playletName] 短剧名称
     */
    fun reportUnlockedResult(
        authorOpenid: String,
        playletId: String,
        playletName: String,
        status: String, // String  解锁状态 成功， 模拟串播， 依赖解锁
        episodeNum: Int,
        cpm: Int
    ) {
        // Shares the event name with reportUnlockedResultLight. This one sends no pay_type or
        // playlet_sdk_version, and that absence is what separates the two in the reported data.
        AoEvent
            .builder("unlocked_result")
            .kv("author_openid", authorOpenid)
            .kv("playlet_id", playletId)
            .kv("playlet_name", playletName)
            .kv("status", status)
            .kv("episode_num", episodeNum)
            .kv("cpm", cpm)
            .build(
                null,
                commonParamProviders,
                paramsProviderFromDomainBusiness,
            )
            .flush()
    }

    ///Light接口////////////////////////////////////
    /**
     * [authorOpenid] 作者id
     * [authorId] 作者id
     * [playletId] 短剧id
     * [playletName] 短剧名称
     * [payType] payType
     * [status] 解锁状态：成功、模拟串播、依赖解锁
     * [episodeNum] episodeNum
     * [cpm] cpm
     */
    fun reportUnlockedResultLight(
        authorOpenid: String,
        authorId: String,
        playletId: String,
        playletName: String,
        payType: String,
        status: String, // String  解锁状态 成功， 模拟串播， 依赖解锁
        episodeNum: Int,
        cpm: Int
    ) {
        // Same event name as reportUnlockedResult. The fixed playlet_sdk_version value
        // "light_version" marks the event as coming from a Light call, and pay_type is added.
        AoEvent
            .builder("unlocked_result")
            .kv("author_openid", authorOpenid)
            .kv("playlet_id", playletId)
            .kv("playlet_name", playletName)
            .kv("status", status)
            .kv("pay_type", payType)
            .kv("playlet_sdk_version", "light_version")
            .kv("episode_num", episodeNum)
            .kv("cpm", cpm)
            .build(
                null,
                commonParamProviders,
                paramsProviderFromDomainBusiness,
            )
            .flush()
    }

    /**
     * [authorOpenid] 作者id
     * [episodeId] 集数id
     * [playletId] 短剧id
     * [playletName] 短剧名称
     * [enterFrom] 回流场景
     * [totalEpisode] 短剧总集数
     * [episode] 短剧当前集
     * [paymentStatus] 付费状态 未开通 已开通（未使用） 已开通（已使用） 已开通（使用次数用完）
     * [enterMethod] 播放状态 首次播放 继续播放 加载播放
     * [duration] 播放到视频播放结束的总时长
     */
    fun reportPlayTimeSeries(
        authorOpenid: String,
        episodeId: String,
        playletId: String,
        playletName: String,
        enterFrom: String,
        totalEpisode: Int,
        episode: Int,
        paymentStatus: String,// 付费状态 未开通 已开通（未使用） 已开通（已使用） 已开通（使用次数用完）
        enterMethod: String,// 播放状态 首次播放 继续播放 加载播放
        duration: Long,
        payType: String
    ) {
        // duration is a Long and is sent without any unit conversion, so callers of this and of
        // reportPlayTimeSeriesLight must use the same unit.
        AoEvent
            .builder("play_time")
            .kv("author_openid", authorOpenid)
            .kv("episode_id", episodeId)
            .kv("playlet_id", playletId)
            .kv("playlet_name", playletName)
            .kv("enter_from", enterFrom)
            .kv("total_episode", totalEpisode)
            .kv("episode", episode)
            .kv("payment_status", paymentStatus)
            .kv("enter_method", enterMethod)
            .kv("duration", duration)
            .kv("pay_type", payType)
            .build(
                null,
                commonParamProviders,
                paramsProviderFromDomainBusiness,
            )
            .flush()
    }

    ///Light接口////////////////////////////////////
    fun reportPlayTimeSeriesLight(
        authorOpenid: String,
        authorId: String,
        episodeId: String,
        playletId: String,
        playletName: String,
        enterFrom: String,
        totalEpisode: Int,
        episode: Int,
        paymentStatus: String,// 付费状态 未开通 已开通（未使用） 已开通（已使用） 已开通（使用次数用完）
        payType: String,
        duration: Long,
    ) {
        // Light form of play_time. enter_method is not sent, and playlet_sdk_version marks the
        // event.
        AoEvent
            .builder("play_time")
            .kv("author_openid", authorOpenid)
            .kv("episode_id", episodeId)
            .kv("playlet_id", playletId)
            .kv("playlet_name", playletName)
            .kv("enter_from", enterFrom)
            .kv("total_episode", totalEpisode)
            .kv("episode", episode)
            .kv("payment_status", paymentStatus)
            .kv("pay_type", payType)
            .kv("duration", duration)
            .kv("playlet_sdk_version", "light_version")
            .build(
                null,
                commonParamProviders,
                paramsProviderFromDomainBusiness,
            )
            .flush()
    }

    /**
     * [authorOpenid] 作者id
     * [episodeId] 集数id
     * [playletId] 短剧id
     * [playletName] 短剧名称
     * [paymentStatus] 付费状态 未开通 已开通（未使用） 已开通（已使用） 已开通（使用次数用完）
     */
    fun reportPlayletVideoClick(
        authorOpenid: String,
        episodeId: String,
        playletId: String,
        playletName: String,
        totalEpisode: Int,
        episode: Int,
        paymentStatus: String,// 付费状态 未开通 已开通（未使用） 已开通（已使用） 已开通（使用次数用完）
        episodeTab: String,
        payType: String
    ) {
        AoEvent
            .builder("playlet_video_click")
            .kv("author_openid", authorOpenid)
            .kv("episode_id", episodeId)
            .kv("playlet_id", playletId)
            .kv("playlet_name", playletName)
            .kv("total_episode", totalEpisode)
            .kv("payment_status", paymentStatus)
            .kv("episode_tab", episodeTab)
            .kv("pay_type", payType)
            .build(
                null,
                commonParamProviders,
                paramsProviderFromDomainBusiness,
            )
            .flush()
    }

    /**
     * [authorOpenid] 作者id
     * [episodeId] 集数id
     * [playletId] 短剧id
     * [playletName] 短剧名称
     * [enterFrom] 回流场景
     * [totalEpisode] 短剧总集数
     * [episode] 短剧当前集
     * [enterMethod] 播放状态 首次播放 继续播放 加载播放
     */
    fun reportLockeCoverShow(
        authorOpenid: String,
        episodeId: String,
        playletId: String,
        playletName: String,
        enterFrom: String = "",
        totalEpisode: Int,
        episode: Int,
        enterMethod: String,// 播放状态 首次播放 继续播放 加载播放
        payType: String
    ) {
        // enterFrom defaults to an empty string so callers may omit it. The enter_from key is
        // still reported in that case.
        AoEvent
            .builder("locked_cover_show")
            .kv("author_openid", authorOpenid)
            .kv("episode_id", episodeId)
            .kv("playlet_id", playletId)
            .kv("playlet_name", playletName)
            .kv("enter_from", enterFrom)
            .kv("total_episode", totalEpisode)
            .kv("episode", episode)
            .kv("enter_method", enterMethod)
            .kv("pay_type", payType)
            .build(
                null,
                commonParamProviders,
                paramsProviderFromDomainBusiness,
            )
            .flush()
    }

    /**
     * [authorOpenid] 作者id
     * [episodeId] 集数id
     * [playletId] 短剧id
     * [playletName] 短剧名称
     */
    fun reportPlayletVideoShow(
        authorOpenid: String,
        episodeId: String,
        playletId: String,
        playletName: String,
        totalEpisode: Int,
        paymentStatus: String,// 付费状态 未开通 已开通（未使用） 已开通（已使用） 已开通（使用次数用完）
        episodeTab: String,
        payType: String
    ) {
        AoEvent
            .builder("playlet_video_show")
            .kv("author_openid", authorOpenid)
            .kv("episode_id", episodeId)
            .kv("playlet_id", playletId)
            .kv("playlet_name", playletName)
            .kv("total_episode", totalEpisode)
            .kv("payment_status", paymentStatus)
            .kv("episode_tab", episodeTab)
            .kv("pay_type", payType)
            .build(
                null,
                commonParamProviders,
                paramsProviderFromDomainBusiness,
            )
            .flush()
    }

    /**
     * [authorOpenid] 作者id
     * [episodeId] 集数id
     * [playletId] 短剧id
     * [playletName] 短剧名称
     * [enterFrom] 回流场景
     * [totalEpisode] 短剧总集数
     * [episode] 短剧当前集
     * [paymentStatus] 付费状态 未开通 已开通（未使用） 已开通（已使用） 已开通（使用次数用完）
     * [enterMethod] 播放状态 首次播放 继续播放 冷启播放 加载播放
     */
    fun reportVideoPlayForSeries(
        authorOpenid: String,
        episodeId: String,
        playletId: String,
        playletName: String,
        enterFrom: String,
        totalEpisode: Int,
        episode: Int,
        paymentStatus: String,// 付费状态 未开通 已开通（未使用） 已开通（已使用） 已开通（使用次数用完）
        enterMethod: String,// 播放状态 首次播放 继续播放 加载播放
        payType: String
    ) {
        // Shares "video_play" with reportVideoPlay and reportVideoPlayForSeriesLight, but the key
        // sets differ. For example, this one sends episode and payment_status but no group_id.
        AoEvent
            .builder("video_play")
            .kv("author_openid", authorOpenid)
            .kv("episode_id", episodeId)
            .kv("playlet_id", playletId)
            .kv("playlet_name", playletName)
            .kv("enter_from", enterFrom)
            .kv("total_episode", totalEpisode)
            .kv("episode", episode)
            .kv("payment_status", paymentStatus)
            .kv("enter_method", enterMethod)
            .kv("pay_type", payType)
            .build(
                null,
                commonParamProviders,
                paramsProviderFromDomainBusiness,
            )
            .flush()
    }

    ///Light接口////////////////////////////////////
    fun reportVideoPlayForSeriesLight(
        authorOpenid: String,
        authorId: String,
        episodeId: String,
        playletId: String,
        playletName: String,
        enterFrom: String,
        totalEpisode: Int,
        episode: Int,
        paymentStatus: String,// 付费状态 未开通 已开通（未使用） 已开通（已使用） 已开通（使用次数用完）
        payType: String
    ) {
        // Light form of video_play. It sends no enter_method and is tagged by playlet_sdk_version.
        AoEvent
            .builder("video_play")
            .kv("author_openid", authorOpenid)
            .kv("episode_id", episodeId)
            .kv("playlet_id", playletId)
            .kv("playlet_name", playletName)
            .kv("enter_from", enterFrom)
            .kv("total_episode", totalEpisode)
            .kv("episode", episode)
            .kv("payment_status", paymentStatus)
            .kv("pay_type", payType)
            .kv("playlet_sdk_version", "light_version")
            .build(
                null,
                commonParamProviders,
                paramsProviderFromDomainBusiness,
            )
            .flush()
    }

    /**
     * [authorOpenid] 作者id
     * [episodeId] 集数id
     * [playletId] 短剧id
     * [playletName] 短剧名称
     * [enterFrom] 回流场景
     * [totalEpisode] 短剧总集数
     * [episode] 短剧当前集
     * [paymentStatus] 付费状态 未开通 已开通（未使用） 已开通（已使用） 已开通（使用次数用完）
     * [enterMethod] 播放状态 首次播放 继续播放 加载播放
     */
    fun reportVideoPlayFinishForSeries(
        authorOpenid: String,
        episodeId: String,
        playletId: String,
        playletName: String,
        enterFrom: String,
        totalEpisode: Int,
        episode: Int,
        paymentStatus: String,  // 付费状态 未开通 已开通（未使用） 已开通（已使用） 已开通（使用次数用完）
        enterMethod: String,  // 播放状态 首次播放 继续播放 加载播放
        payType: String
    ) {
        // Shares "video_play_finish" with the Light form below. Only this one sends enter_method.
        AoEvent
            .builder("video_play_finish")
            .kv("author_openid", authorOpenid)
            .kv("episode_id", episodeId)
            .kv("playlet_id", playletId)
            .kv("playlet_name", playletName)
            .kv("enter_from", enterFrom)
            .kv("total_episode", totalEpisode)
            .kv("episode", episode)
            .kv("payment_status", paymentStatus)
            .kv("enter_method", enterMethod)
            .kv("pay_type", payType)
            .build(
                null,
                commonParamProviders,
                paramsProviderFromDomainBusiness,
            )
            .flush()
    }

    fun reportVideoPlayFinishForSeriesLight(
        authorOpenid: String,
        authorId: String,
        episodeId: String,
        playletId: String,
        playletName: String,
        enterFrom: String,
        totalEpisode: Int,
        episode: Int,
        paymentStatus: String,  // 付费状态 未开通 已开通（未使用） 已开通（已使用） 已开通（使用次数用完）
        payType: String
    ) {
        // Same keys as reportVideoPlayFinishForSeries minus enter_method, plus the
        // playlet_sdk_version tag.
        AoEvent
            .builder("video_play_finish")
            .kv("author_openid", authorOpenid)
            .kv("episode_id", episodeId)
            .kv("playlet_id", playletId)
            .kv("playlet_name", playletName)
            .kv("enter_from", enterFrom)
            .kv("total_episode", totalEpisode)
            .kv("episode", episode)
            .kv("payment_status", paymentStatus)
            .kv("pay_type", payType)
            .kv("playlet_sdk_version", "light_version")
            .build(
                null,
                commonParamProviders,
                paramsProviderFromDomainBusiness,
            )
            .flush()
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    // -----------------------合并一些通用字段-----------------------

    /**
     * [enterFrom] ： String  （公参：硬性要求）
     * [groupId] ：String        （公参：硬性要求）aweme_id
     * [hostGroupId] ：String    （公参要求）rootGid
     * [imprId] ：String         （公参：硬性要求）impr_id
     * [fromGroupId] ：String    只要是推荐心动卡片，填入上一个心动卡片的aweme_id
     * [logPb] ：String          （公参：硬性要求） log_pb
     * [isFollowing] ： Boolean
     * [position] ：String （公参：硬性要求）
     * [isFirst] ：Boolean    今日首次观看
     * [isExitKeep] ：Boolean    是否从刷Mix退出再退入
     * [isAutoDraw] ：Boolean        是否是自动抽卡
     * [enterMethod] ：String    （公参：硬性要求）
     * [playType] ：String
     *        normal_play
     *        continue_play
     *        autoplay
     * [extra] 非空时逐项加入事件参数
     * [hostEnterFrom] 非空白时上报为 host_enter_from
     */
    fun reportVideoPlay(
        enterFrom: String,
        hostEnterFrom: String?,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        fromGroupId: String,
        logPb: String,
        isFollowing: Boolean,
        position: String,
        isFirst: Boolean,
        isExitKeep: Boolean,
        isAutoDraw: Boolean,
        poiId: String,
        hasAnchor: Boolean,
        isCardSdk: Boolean,
        isBackground: Boolean,
        enterMethod: String,
        playType: String,
        provider: ParamsProvider? = null,
        previousPage: String, // 上一个页面
        groupSource: String,
        authorOpenId: String,
        anchorName: String?,
        extra: Map<String, String>?,
        requestId: String,
        recommendInfo: String,
    ) {
        // Keys are added in this order: the fixed fields, then extra, then host_enter_from, then
        // request_id, recommend_info and anchor_name. The booleans go as 1 or 0.
        AoEvent
            .builder("video_play")
            .kv("enter_from", enterFrom)
            .kv("group_id", groupId)
            .kv("host_group_id", hostGroupId)
            .kv("impr_id", imprId)
            .kv("from_group_id", fromGroupId)
            .kv("log_pb", logPb)
            .kv("is_following", if (isFollowing) 1 else 0)
            .kv("position", position)
            .kv("is_first", if (isFirst) 1 else 0)
            .kv("is_exit_keep", if (isExitKeep) 1 else 0)
            .kv("is_auto_draw", if (isAutoDraw) 1 else 0)
            .kv("poi_id", poiId)
            .kv("has_anchor", if (hasAnchor) 1 else 0)
            .kv("is_card_sdk", if (isCardSdk) 1 else 0)
            .kv("is_background", if (isBackground) 1 else 0)
            .kv("enter_method", enterMethod)
            .kv("play_type", playType)
            .kv("previous_page", previousPage)
            .kv("group_source", groupSource)
            .kv("author_openid", authorOpenId)
            .apply {
                // takeIf only skips the loop for an empty map. A null map and an empty map both
                // add nothing.
                extra?.takeIf { it.isNotEmpty() }?.forEach { entry ->
                    kv(entry.key, entry.value)
                }
            }
            .apply {
                // Null, empty and whitespace-only values leave the key out entirely rather than
                // sending it empty. No other string field in this class gets that treatment.
                hostEnterFrom?.takeIf { it.isNotBlank() }?.let {
                    kv("host_enter_from", it)
                }
            }
            .kv("request_id", requestId)
            .kv("recommend_info", recommendInfo)
            .kv("anchor_name", anchorName)
            .build(
                provider,
                commonParamProviders,
                paramsProviderFromDomainBusiness,
            )
            .flush()
    }

}
