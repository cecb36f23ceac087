/*
 * Reports analytics events: each public method starts an AoEvent builder under a fixed or
 * caller-given event name, adds key/value pairs taken from its arguments (booleans mostly turned
 * into 1 or 0), then calls build with up to three provider objects and ends with flush(). Most
 * build calls receive the two stored fields, commonParamProviders and
 * paramsProviderFromDomainBusiness, so whatever those hold at call time goes into every such
 * event, and they must be set before reporting for their parameters to be included. A third
 * provider lives in AoEvent itself behind commonBusinessMergeLate, so it is not stored in any one
 * instance of this class. Many methods first pass a caller's provider or map through
 * ZeusTransformUtils.wrapperContextForParams and use the returned object in its place.
 * calculateHostCommonParams is the one path that returns data rather than ending in flush().
 */
package com.bytedance.awemeopen.domain.event

import com.bytedance.awemeopen.infra.base.env.AoEnv
import com.bytedance.awemeopen.infra.base.event.AoEvent
import com.bytedance.awemeopen.infra.base.event.ParamsProvider
import com.bytedance.awemeopen.servicesapi.ServiceManager
import com.bytedance.awemeopen.servicesapi.player.AoPlayerService
import com.volcengine.zeus.transform.ZeusTransformUtils
import org.json.JSONObject

// Holds the common and domain parameter providers and reports playlet, ad, unlock and play events.
@AODomain
class EventReportDomain : IAoComponent {

    /**
     * Read by the build step of most reports. It fills the second slot when a call-site provider
     * comes first, or the first slot when only the two stored providers are passed. It stays null
     * until setCommonParamsMergeEarly or a direct assignment sets it, and clear() sets it back to
     * null. An event built while it is null gets null in that slot.
     */
    var commonParamProviders: ParamsProvider? = null

    /**
     * Has exactly the effect of assigning commonParamProviders directly. Passing null removes the
     * provider until the next call, as clear() does. The new value applies only to events built
     * after the call, because each report reads the field at its own build step.
     */
    fun setCommonParamsMergeEarly(
        provider: ParamsProvider?
    ) {
        commonParamProviders = provider
    }

    /**
     * Whenever a report passes providers to build, this field is the last argument. Nothing in
     * this class assigns it, and clear() leaves it as it is. Only code outside this class can set
     * or reset it, and its value stays the same across clear().
     */
    var paramsProviderFromDomainBusiness: ParamsProvider? = null

    // Shared with AoEvent, merged after the other providers.
    var commonBusinessMergeLate: ParamsProvider?
        get() = AoEvent.getIsolateCommonParams()
        set(value) {
            // Writes straight through to AoEvent, and the getter reads back from AoEvent, with no
            // backing field in this class. Every EventReportDomain instance therefore sees and
            // changes the same value.
            AoEvent.setIsolateCommonParams(value)
        }

    /**
     * Builds an event named event_dry_get_final_event from the eight identifiers and flags, then
     * ends with getFinalHostReportedData() instead of flush(). The caller receives the JSONObject
     * that call returns. For isFollowing = true and isFirst = false, the pairs added are
     * is_following = 1 and is_first = 0. The optional provider comes first in build, ahead of the
     * two stored fields, so a null default leaves that slot empty.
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
        // The builder chain has the same shape as the reporting methods, so a key added here is
        // handled by the same kv and build steps. The only difference is the last call, which
        // returns data instead of flushing.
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
     * Reports sdk_session_launch with a fixed sdk_aid and version values read from AoEnv at the
     * moment of the call. build receives only commonParamProviders and
     * paramsProviderFromDomainBusiness, so there is no call-site provider. If those fields are
     * still unset, the event is built with null in both slots.
     */
    fun reportSDKOpen() {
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
        // null goes into the first provider slot, where other reports pass a call-site provider,
        // so only the two stored providers reach build. The playlet reports down to
        // reportPlayletVideoShow all use this same three-slot shape. totalEpisode is added as an
        // Int, not as text.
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
        // Uses the same keys as the list panel events, except that enter_from takes the place of
        // episode_tab. With enterFrom = "" the kv call for enter_from still runs, because no key
        // in this method is skipped on empty input.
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
        // Carries the same six keys in the same order as playlet_list_panel_show and differs only
        // in the event name. When a key is added to one panel event, the other has to be edited by
        // hand to match.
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
        // Adds only the three playlet identity keys. No episode, pay type or count is attached to
        // this event, so anyone reading it downstream gets only those three values plus whatever
        // the stored providers add.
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
        // enterMethod and adType are written exactly as given. Nothing here checks them against
        // the values listed in the doc comment above, so any string, including an empty one, goes
        // into enter_method and ad_type.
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
        // cpm and adSource are Int values added after the ad type. A cpm of 0 or a negative value
        // is written unchanged, because this method has no range check and no key is left out on
        // zero.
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
        // Uses the event name unlocked_result, which reportUnlockedResultLight also uses. The two
        // differ only in their keys: the light form adds pay_type and playlet_sdk_version, so
        // those keys are the only way to tell them apart on the receiving side.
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
        // Sets playlet_sdk_version to the fixed text light_version and adds pay_type. Otherwise it
        // carries the same keys as reportUnlockedResult, in nearly the same order, under the same
        // event name.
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
        // Builds play_time for a playlet episode: identity keys, the episode and total_episode
        // pair, payment and play-mode text, and duration as a Long. reportPlayTime further down
        // also uses the name play_time, but with feed keys such as group_id, so the event name
        // alone does not tell which method sent it.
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
        // Same keys as reportPlayTimeSeries except that enter_method is absent, and
        // playlet_sdk_version = light_version is added after duration.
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
        // Adds the episode number next to total_episode, so one event shows which episode of how
        // many was clicked, for example episode 3 with total_episode 20. The tab and pay type are
        // added last.
        AoEvent
            .builder("playlet_video_click")
            .kv("author_openid", authorOpenid)
            .kv("episode_id", episodeId)
            .kv("playlet_id", playletId)
            .kv("playlet_name", playletName)
            .kv("total_episode", totalEpisode)
            .kv("episode", episode)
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
        // enterFrom has an empty-string default, and its kv call runs in every case. A caller that
        // leaves it out still passes enter_from, with the value "". The default applies only when
        // the argument is skipped by name, because later parameters have no defaults.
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
        // Unlike playlet_video_click, no episode number is added here. There is only
        // total_episode, together with payment_status, episode_tab and pay_type.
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
        // Uses the name video_play, which reportVideoPlay and reportVideoPlayForSeriesLight also
        // use. The playlet keys (playlet_id, episode, payment_status) are what set this form apart
        // from the feed form, which carries group_id and impr_id instead.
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
        // Light form of reportVideoPlayForSeries: enter_method is not added, and
        // playlet_sdk_version = light_version is appended after pay_type.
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
        // Uses the same key list as reportVideoPlayForSeries under the name video_play_finish.
        // Since both list their keys separately, a change to one does not affect the other.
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

    /**
     * Same keys as reportVideoPlayFinishForSeries without enter_method, plus playlet_sdk_version =
     * light_version. Like the other light methods, it passes null in the first provider slot.
     */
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
        // Feed video_play event. Each Boolean argument becomes an Int, 1 or 0. For example,
        // isFollowing = true and isAutoDraw = false give is_following = 1 and is_auto_draw = 0.
        // The call-site provider goes into the first build slot, ahead of the two stored
        // providers. anchorName can be null and is passed to kv without a check.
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
                // extra entries are added after author_openid and before host_enter_from,
                // request_id, recommend_info and anchor_name. This order decides which value kv is
                // given last for any key that appears both in extra and in the fixed list. A null
                // or empty map adds nothing.
                extra?.takeIf { it.isNotEmpty() }?.forEach { entry ->
                    kv(entry.key, entry.value)
                }
            }
            .apply {
                // host_enter_from is added only when hostEnterFrom is non-null and not blank.
                // null, "" and "  " all leave the key out, while "feed" adds it with the value
                // "feed".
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

    /**
     * Key names used by the methods that build inside apply blocks, from reportPlayTime through
     * reportFollowShow. The other methods write the same keys as string literals, so renaming a
     * constant changes only what those apply-block methods send.
     */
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

        /**
         * duration and background_duration are both filled by reportPlayTime from Long arguments.
         * duration is also used by reportVideoOver.
         */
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

        internal const val MAX_PERCENT = "max_percnt"

        internal const val SHARE_PLATFORM = "share_platform"

        internal const val FOLLOW_TYPE = "follow_type"

        /**
         * The constant name differs from the key it holds. PLAY_ENTER_FROM sends the previous_page
         * key, and the methods that use it pass their previousPage argument to it.
         */
        internal const val PLAY_ENTER_FROM = "previous_page"

        internal const val ACTION_TYPE = "action_type"

        internal const val REQUEST_ID = "request_id"
        internal const val RECOMMEND_INFO = "recommend_info"

        /**
         * play_count and play_cnt are separate keys. reportVideoOver fills play_count from a
         * nullable Float and play_cnt from an Int, so the two cannot be merged without changing
         * the values sent.
         */
        internal const val PLAY_COUNT = "play_count"
        internal const val PLAY_CNT = "play_cnt"

        /**
         * Filled by reportVideoOver from the nullable Int arguments playPicCnt and picCnt
         * respectively.
         */
        internal const val PLAY_IMAGE_CNT = "play_pic_cnt"
        internal const val TOTAL_IMAGE_CNT = "pic_cnt"
    }

    /**
     * Builds play_time for feed items inside apply, where the receiver is the builder. The chained
     * kv calls, the two optional keys and the final request_id and recommend_info calls all add to
     * that same builder. apply then returns the builder itself to build, no matter what kv
     * returns. The call-site provider goes first in build.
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
        AoEvent.builder("play_time").apply {
            // The chain starts with a bare kv, which is this.kv on the builder. Its result is
            // discarded once the chain ends, which is harmless because later statements in the
            // block still act on the same receiver.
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
            // host_enter_from and action_type are each left out when null or blank. For example,
            // actionType = null or "" adds no action_type key, while "click" adds action_type =
            // click.
            if (!hostEnterFrom.isNullOrBlank()) {
                kv(HOST_ENTER_FROM, hostEnterFrom)
            }
            if (!actionType.isNullOrBlank()) {
                kv(ACTION_TYPE, actionType)
            }
            // request_id and recommend_info come after both optional checks, so they are added on
            // every call, whatever hostEnterFrom and actionType hold.
            kv(REQUEST_ID, requestId)
                .kv(RECOMMEND_INFO, recommendInfo)
        }.build(provider, commonParamProviders, paramsProviderFromDomainBusiness).flush()
    }

    /**
     * Builds video_play_finish inside apply with the named constants. hostEnterFrom defaults to
     * null, so callers that leave it out never get host_enter_from. Unlike reportPlayTime, it adds
     * no log_pb, is_following or duration key.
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
            // The same non-null, non-blank test as reportPlayTime. A null default or a blank value
            // skips the key, and request_id and recommend_info are still added after it.
            if (!hostEnterFrom.isNullOrBlank()) {
                kv(HOST_ENTER_FROM, hostEnterFrom)
            }
            kv(REQUEST_ID, requestId)
                .kv(RECOMMEND_INFO, recommendInfo)
        }.build(provider, commonParamProviders, paramsProviderFromDomainBusiness).flush()
    }

    /**
     * Sends progress numbers in their own types: percent as Double, max percent as Float, duration
     * as Long, play_count as nullable Float and play_cnt as Int. The nullable picture counts and
     * groupSource go to kv unchanged, with no null check in this method. Booleans become 1 or 0 as
     * elsewhere.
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
            // Added only for a non-null, non-blank hostEnterFrom. It comes after every fixed key,
            // just before apply returns the builder to build.
            if (!hostEnterFrom.isNullOrBlank()) {
                kv(HOST_ENTER_FROM, hostEnterFrom)
            }
        }.build(provider, commonParamProviders, paramsProviderFromDomainBusiness).flush()
    }

    /**
     * hostRawData is attached through the builder's hostRawData call partway through the chain,
     * between is_first and is_auto_draw. A null argument is passed on to that call unchanged.
     * host_enter_from, if present, is added last inside the apply block.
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

            // Skipped for null or blank hostEnterFrom, for example "  ". Since it is checked after
            // the chain, the optional key is the last one added before build.
            if (!hostEnterFrom.isNullOrBlank()) {
                kv(HOST_ENTER_FROM, hostEnterFrom)
            }
        }.build(provider, commonParamProviders, paramsProviderFromDomainBusiness).flush()
    }

    /**
     * Uses the same kind of keys as reportLike but takes no hostEnterFrom and no position, so
     * like_cancel never carries host_enter_from or position. hostRawData is the last call in the
     * chain.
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
     * Inside apply, hostRawData is applied with this.hostRawData as the final statement, after the
     * optional host_enter_from. Its return value is not used, which works because apply passes its
     * receiver, not the block's result, to build.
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
            // The blank test uses isNullOrBlank, so null, "" and whitespace-only values all leave
            // host_enter_from out of click_comment_button.
            if (!hostEnterFrom.isNullOrBlank()) {
                kv(HOST_ENTER_FROM, hostEnterFrom)
            }
            this.hostRawData(hostRawData)
        }.build(provider, commonParamProviders, paramsProviderFromDomainBusiness).flush()
    }

    /**
     * Generic comment-event path: the event name and every key come from the caller. Map entries
     * are added in the map's iteration order, and a null map adds none. hostRawData is attached in
     * every case before build, even when the map is null.
     */
    fun reportCommentEvent(
        eventName: String,
        map: Map<String, Any?>?,
        hostRawData: String?,
        provider: ParamsProvider? = null,
    ) {
        AoEvent.builder(eventName).apply {
            map?.forEach { (k, v) ->
                this.kv(k, v)
            }
            this.hostRawData(hostRawData)
        }.build(provider, commonParamProviders, paramsProviderFromDomainBusiness).flush()
    }

    /**
     * previousPage can be null here and is passed to kv without a check. This method also has no
     * host_enter_from or raw host data, unlike reportClickCommentButton.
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
     * Adds only the eight shared identity and state keys, with isFollowing and isFirst as 1 or 0.
     * No host_enter_from, card flag or raw host data is attached.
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
     * share_platform is taken verbatim from the caller. This event is share_video, while the tap
     * on the share button is reported separately as click_share by reportClickShareButton.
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
     * show_follow takes hostRawData but has no hostEnterFrom parameter. The chain ends with
     * hostRawData, and apply returns the builder to build with the call-site provider first.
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

    /**
     * Builds follow as one straight chain. The apply in the middle adds host_enter_from under the
     * test explained below, and hostRawData is attached after it, just before build.
     */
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
                // Comparing with true turns the null case into false: null?.isNotBlank() evaluates
                // to null, and null == true is false, so only a non-null, non-blank hostEnterFrom
                // adds the key.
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

    /**
     * Uses the same construction, optional host_enter_from test and hostRawData step as
     * reportFollow, under the event name follow_cancel.
     */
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

    /**
     * Sends only author_openid and enter_from. build receives the two stored providers and no
     * call-site provider, because this method has no parameter for one.
     */
    fun reportChangeSpeedGuideShow(
        enterFrom: String,
        authorOpenId: String
    ) {
        AoEvent.builder("change_speed_guide_show")
            .kv("author_openid", authorOpenId)
            .kv("enter_from", enterFrom)
            .build(
                commonParamProviders,
                paramsProviderFromDomainBusiness
            )
            .flush()
    }

    /**
     * Same two keys and provider slots as reportChangeSpeedGuideShow. Only the event name,
     * change_speed_guide_use, is different.
     */
    fun reportChangeSpeedGuideUse(
        enterFrom: String,
        authorOpenId: String
    ) {
        AoEvent.builder("change_speed_guide_use")
            .kv("author_openid", authorOpenId)
            .kv("enter_from", enterFrom)
            .build(
                commonParamProviders,
                paramsProviderFromDomainBusiness
            )
            .flush()
    }

    /**
     * toStatus goes in as a Float and pinchZoom as a Boolean. Unlike isFollowing and isFirst,
     * pinchZoom is not turned into 1 or 0. For example, toStatus = 1.5f with pinchZoom = true
     * gives to_status = 1.5 and pinch_zoom = true.
     */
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
     * Same keys and order as change_speed_mode, except that pinch_zoom is absent and duration is
     * added as a Long after to_status.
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
        // Two separate flags, is_auto_slide_on and is_auto_slide, are each turned into 1 or 0.
        // noActionCnt is written as an Int count and slideMode as text, and the call-site provider
        // fills the first build slot.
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
     * enterMethod and showType default to "", and their kv calls run in every case. auto_play_show
     * and auto_play_click carry the same keys and differ only by event name.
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
     * Same keys and defaults as reportAutoPlayShow under auto_play_click, so keep the two key
     * lists in step.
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
     * Builds the event named report. previousPage can be null and is passed to kv unchecked.
     * host_enter_from is added only when not blank (null counts as false through the == true
     * test), and hostRawData is attached just before build.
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
     * Same construction as reportReport under the name dislike. reportCardDislike below uses the
     * same event name with a different, card-oriented key set and no host data.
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
     * Shares the dislike event name with reportDislike but sends event_page and card_type instead
     * of the feed keys. The call-site provider is passed without wrapping.
     */
    fun reportCardDislike(
        groupId: String,
        imprId: String,
        authorOpenId: String,
        eventPage: String,
        cardType: String,
        provider: ParamsProvider? = null
    ) {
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
     * The call-site provider is first run through ZeusTransformUtils.wrapperContextForParams
     * together with ParamsProvider's class and a fixed tag string. The result, cast back to
     * ParamsProvider?, is what reaches build. The same wrapping step appears in every method that
     * has a targetProvider, wrappedProvider or paramsProviderWrap local.
     */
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
        // The as ParamsProvider? cast accepts a null result. A non-null result of another type
        // would make the cast throw before any key is added.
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
                // hostEnterFrom?.isBlank() == false is true only for a non-null value that is not
                // blank. null gives null, which does not equal false, so it skips the key, just as
                // "" and "  " do.
                if (hostEnterFrom?.isBlank() == false) {
                    kv("host_enter_from", hostEnterFrom)
                }
            }
            .hostRawData(hostRawData)
            .build(targetProvider, commonParamProviders, paramsProviderFromDomainBusiness)
            .flush()
    }

    /**
     * Wraps the provider the same way as reportEnterPersonalDetail but adds no host data, no
     * action_type and no to_user_id, only the feed identity keys and position.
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
     * Long-press coordinates go in as Floats through long_press_x and long_press_y.
     * reportLongPress sends the same two keys under click_trans_layer_action, without wrapping a
     * provider.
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
        // The wrapped provider replaces the raw argument for this event. Passing provider directly
        // would skip the wrapping step that the other click events in this group use.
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
                // Same non-null, non-blank test as reportEnterPersonalDetail. hostRawData follows,
                // so it is attached whether or not host_enter_from was added.
                if (hostEnterFrom?.isBlank() == false) {
                    kv("host_enter_from", hostEnterFrom)
                }
            }
            .hostRawData(hostRawData)
            .build(targetProvider, commonParamProviders, paramsProviderFromDomainBusiness)
            .flush()
    }

    /**
     * Builds go_detail with the wrapped provider. anchorName can be null and is added after the
     * optional host_enter_from, as the last key before build.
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
        // stay_time and stay_comment_time are Long values passed through unchanged. groupSource is
        // a nullable Int here, while most other methods take it as a String, so the type sent
        // under group_source depends on which method reports.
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
                // host_enter_from is the last key added. A blank or null hostEnterFrom leaves
                // stay_page without it.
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
        // linkCnt and autoLinkCnt are Int counts, and groupIdFIrst is sent under group_id_first.
        // This event has no host_enter_from key, and the provider is wrapped before build.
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
     * The event name comes from the caller as productName, so one method serves any product show
     * event. The key EVENT_ORIGIN_FEATURE is upper case. enterFrom, pageName, newSourceType and
     * sourcePage can be null and are passed to kv without checks.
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
                // Added only for a non-null, non-blank hostEnterFrom. recommend_info and impr_id
                // are added after it on every call.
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
     * Same data as reportProductShowEvent plus click_area. enter_from is placed later in the
     * chain, and sourcePage has no default here, so callers must pass it, even if only as null.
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
                // Same non-blank test as the show event. recommend_info and impr_id follow it
                // whether or not the key was added.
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
     * Wraps both the provider and the extras map before building. The extras are added after every
     * fixed key, so an extras entry whose key matches a fixed key is given to kv a second time,
     * after the fixed value. source_page is filled from the same enterFrom argument as enter_from.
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
        // As with the provider, the map returned by wrapperContextForParams is cast with an
        // unchecked cast. A null extras argument is allowed through by the nullable target type.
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
                // Null or empty extras add nothing. Otherwise each entry becomes a key/value pair
                // in the map's iteration order.
                targetExtraParams?.takeIf { it.isNotEmpty() }?.let { map ->
                    for (entry in map.entries) {
                        kv(entry.key, entry.value)
                    }
                }
            }
            .apply {
                // host_enter_from is added after the extras, so a host_enter_from entry inside
                // extras comes earlier than this one when hostEnterFrom is not blank.
                if (hostEnterFrom?.isNotBlank() == true) {
                    kv("host_enter_from", hostEnterFrom)
                }
            }
            .build(targetProvider, commonParamProviders, paramsProviderFromDomainBusiness).flush()
    }

    /**
     * enter_from_merge is derived by getEnterFromMerge, for example "homepage_hot" gives
     * "homepage_hot_video". video_id repeats groupId. is_h5 becomes the text "yes_h5" or "no_h5",
     * and is_card_sdk the strings "1" or "0" rather than ints.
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
        val targetProvider: ParamsProvider? = ZeusTransformUtils.wrapperContextForParams(
            provider, ParamsProvider::class.java, "com.byted.saas.video"
        ) as ParamsProvider?
        val enterFromMerge = getEnterFromMerge(enterFrom)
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

    /**
     * Unlike reportAwemeAuthPopShow, paramsProvider goes to build without being wrapped. The keys
     * match the show event, plus auth_host_app and button_type at the end.
     */
    fun reportAwemeAuthPopClick(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, requestId: String, source: String, logPb: String, imprId: String, isSkipConfirm: String, isOneClickLogin: String,
                                isH5: Boolean, isCardSdk: Boolean, authHostApp: String, buttonType: String, paramsProvider: ParamsProvider? = null) {
        val enterFromMerge = getEnterFromMerge(enterFrom)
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
        event.flush()
    }

    //获得上报参数enter_from_merge
    private fun getEnterFromMerge(enterFrom: String): String {
        // Plain string concatenation with no checks: "" becomes "_video", and "feed" becomes
        // "feed_video".
        return enterFrom + "_video"
    }

    /**
     * Adds result and three nullable failure fields, interact_authorized_type,
     * aweme_authorization_error_code and aweme_authorization_fail_info. These are passed to kv
     * even when null. The provider is not wrapped, and enter_from_merge comes from
     * getEnterFromMerge.
     */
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
        val enterFromMerge = getEnterFromMerge(enterFrom)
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

    /**
     * Keys here are camelCase (useCache, pullType, enterAid, enterLiveRoomId) rather than the
     * snake_case used elsewhere, and queries must use them as written. useCache becomes 1 or 0,
     * duration is a Long and count an Int.
     */
    fun reportRecommendFeedFirstBrushResult(useCache: Boolean, pullType: Int, enterAid: String, enterLiveRoomId: String, duration: Long, count: Int, paramsProvider: ParamsProvider? = null) {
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

    /**
     * errorCode is an Int sent under the camelCase key errorCode. duration is a Long, and scene
     * and loadingType are text taken as given.
     */
    fun reportFeedManualLoadingResult(duration: Long, errorCode: Int, scene: String, loadingType: String, paramsProvider: ParamsProvider? = null) {
        val event = AoEvent.builder("ao_feed_manual_loading_result")
            .kv("duration", duration)
            .kv("errorCode", errorCode)
            .kv("scene", scene)
            .kv("loadingType", loadingType)
            .build(paramsProvider, commonParamProviders, paramsProviderFromDomainBusiness)
        event.flush()
    }

    /**
     * enter_from_merge is taken as given here, not derived through getEnterFromMerge. anchor_aid
     * and xg_uid are optional, and video_source and duration are added after them.
     */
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

        // Each key is skipped when empty or exactly "0": "" and "0" add nothing, while "00" or
        // "12" is added. The builder is held in eventBuilder so these conditional calls add to it
        // before the rest of the chain resumes.
        if (!anchorAid.isEmpty() && anchorAid != "0") {
            eventBuilder.kv("anchor_aid", anchorAid)
        }
        if (!xgUid.isEmpty() && xgUid != "0") {
            eventBuilder.kv("xg_uid", xgUid)
        }

        // video_source and duration are added after the optional ids, and then the call-site
        // provider is passed unwrapped ahead of the stored ones.
        val event = eventBuilder
            .kv("video_source", videoSource)
            .kv("duration", duration)
            .build(paramsProvider, commonParamProviders, paramsProviderFromDomainBusiness)
        event.flush()
    }

    /**
     * Carries both the live SDK's enter_from_merge, enter_method and action_type and the ao_
     * prefixed copies as separate keys, plus from_room_id. The optional ids follow the same rule
     * as reportLiveWindowDuration.
     */
    fun reportLiveSDKLiveShow(enterFromMerge: String,
                              enterMethod: String, actionType: String,
                              aoEnterFromMerge: String,
                              aoEnterMethod: String, aoActionType: String,
                              anchorId: String, roomId: String,
                              fromRoomId: String, requestId: String,
                              anchorAid: String, xgUid: String,
                              videoSource: String, paramsProvider: ParamsProvider? = null) {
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

        // length > 0 is the same test as !isEmpty() in reportLiveWindowDuration, so "" and "0" are
        // both left out here as well.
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
     * Same id rules as tobsdk_livesdk_live_show, without the ao_ copies. video_source is the last
     * key before build, and no duration is sent.
     */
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

        // Skips anchor_aid when it is "" or "0", and the check below does the same for xg_uid, so
        // only real-looking id strings are added.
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
     * Builds one of two slide-up events for a move between feed items: from_group_id and
     * to_group_id name the two items, and only the event name depends on enterFrom.
     */
    fun reportFeedPageSlideUp(enterFrom: String, fromGroupId: String, toGroupId: String,
                              imprId: String, isFirst: Boolean, extraFlag: Boolean,
                              paramsProvider: ParamsProvider? = null, previousPage: String, groupSource: String,
                              authorOpenId: String) {
        // The comparison is exact and case-sensitive: "homepage_follow" gives
        // homepage_follow_slide_up, and anything else, including "" or "Homepage_follow", gives
        // homepage_hot_slide_up.
        val eventBuilder = if (enterFrom == "homepage_follow") {
            AoEvent.builder("homepage_follow_slide_up")
        } else {
            AoEvent.builder("homepage_hot_slide_up")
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

    /**
     * Same name choice as reportFeedPageSlideUp, with _slide_down names. Only the exact text
     * "homepage_follow" selects the follow variant.
     */
    fun reportFeedPageSlideDown(enterFrom: String, fromGroupId: String, toGroupId: String,
                              imprId: String, isFirst: Boolean, extraFlag: Boolean,
                              paramsProvider: ParamsProvider? = null, previousPage: String, groupSource: String,
                              authorOpenId: String) {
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

    /**
     * support_live becomes 1 or 0, and count is written as given. The builder is then built with
     * the unwrapped call-site provider first.
     */
    fun reportStartFetchFeedInterface(enterFrom: String, count: Int, supportLive: Boolean, paramsProvider: ParamsProvider? = null) {
        val eventBuilder = AoEvent.builder("start_fetch_feed_interface")
            .kv("enter_from", enterFrom)
            .kv("count", count)
            .kv("support_live", if (supportLive) 1 else 0)

        val event = eventBuilder
            .build(paramsProvider, commonParamProviders, paramsProviderFromDomainBusiness)
        event.flush()
    }

    /**
     * The event name comes from the caller while the key set is fixed, so one method covers every
     * play-history event that needs these six keys.
     */
    fun reportPlayHistoryEvent(eventName: String, enterFrom: String, enterMethod: String, authorOpenId: String, groupId: String, hostGroupId: String, toUserId: String, paramsProvider: ParamsProvider? = null) {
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

    /**
     * favourite_video is built with only the two stored providers, with no call-site slot.
     * is_card_sdk uses the string "1" or "0" instead of an int.
     */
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
        // host_enter_from is added after the fixed keys, and only when hostEnterFrom is non-null
        // and not blank.
        hostEnterFrom?.takeIf { it.isNotBlank() }?.let {
            eventBuilder.kv("host_enter_from", it)
        }
        val event = eventBuilder.build(commonParamProviders, paramsProviderFromDomainBusiness)
        event.flush()
    }

    /**
     * Mirrors reportCollect under cancel_favourite_video, with the same string card flag and the
     * same host_enter_from rule.
     */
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
        // Skips null, "" and whitespace-only hostEnterFrom, for example "  ". Any other value is
        // added unchanged.
        hostEnterFrom?.takeIf { it.isNotBlank() }?.let {
            eventBuilder.kv("host_enter_from", it)
        }
        val event = eventBuilder.build(commonParamProviders, paramsProviderFromDomainBusiness)
        event.flush()
    }

    /**
     * Sends aosdk_callback with launch_from next to the usual identity keys. Only the two stored
     * providers are used.
     */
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

    /**
     * favorite_notice_show carries launch_from and impr_id. Only the stored providers are passed
     * to build.
     */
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

    /**
     * first_favorite_popup_show carries the identity keys only. first_favorite_popup_click below
     * adds click_area to the same set.
     */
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

    /**
     * Same keys as reportCollectSuccessDialogShow plus click_area, taken as given.
     */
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

    /**
     * Same keys as favorite_notice_show, in a different order, under favorite_notice_click.
     */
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

    /**
     * The provider is wrapped before build, like the personal-page events. slideDirection and
     * enterMethod are sent as given, with isFollowing and isFirst turned into 1 or 0.
     */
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
     * previousPage can be null and is passed to kv unchecked. Only the two stored providers are
     * used, so no call-site provider can be attached to this event.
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
     * Resets only commonParamProviders. paramsProviderFromDomainBusiness and the AoEvent-held
     * value behind commonBusinessMergeLate keep their values, so events built after clear() still
     * receive those.
     */
    fun clear() {
        commonParamProviders = null
    }

    /**
     * An event that has no method of its own here: the given keys and values, then the same
     * providers the other reports merge.
     */
    fun reportEvent(eventName: String, provider: ParamsProvider?, vararg kvs: Pair<String, Any?>) {
        // Pairs are added in argument order. With zero pairs the event is still built and flushed
        // with only the providers.
        AoEvent.builder(eventName)
            .apply { kvs.forEach { (k, v) -> kv(k, v) } }
            .build(provider, commonParamProviders, paramsProviderFromDomainBusiness)
            .flush()
    }

    /**
     * switch_type becomes the text "on" or "off", while is_first uses 1 or 0. groupSource is an
     * Int here, and the provider is wrapped before build.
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
     * compilation_bar_click and compilation_select_video_click carry the same six keys and differ
     * only by event name.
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

    /**
     * Same keys as reportCompilationBarClick. Only the two stored providers go to build.
     */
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

    /**
     * favourite_compilation carries no compilation_type. reportCancelFavouriteCompilation below
     * sends the same five keys.
     */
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

    /**
     * Same keys as reportFavouriteCompilation under cancel_favourite_compilation.
     */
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
     * Adds the whole JSONObject through addKVJsonObject and no other key. A null object is passed
     * on to that call as is.
     */
    fun reportCsjEvent(eventName: String, jsonObject: JSONObject?) {
        AoEvent.builder(eventName)
            .addKVJsonObject(jsonObject)
            .build(
                commonParamProviders, paramsProviderFromDomainBusiness
            ).flush()
    }

    /**
     * No keys of its own. The event carries only what the two stored providers add at build time.
     */
    fun reportSDKInitSuccess() {
        AoEvent.builder("sdk_initialized")
            .build(
                commonParamProviders, paramsProviderFromDomainBusiness
            ).flush()
    }

    /**
     * Sends the numeric code and the message under initialize_error_code and
     * initialize_error_message, both as given.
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
     * teen_video_play carries the identity keys, from_group_id and is_auto_draw as 1 or 0, with
     * only the stored providers.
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
     * Same keys as teen_video_play plus duration as a Long, placed after host_group_id.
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

    /**
     * Same keys as reportTeenagerVideoPlay under teen_video_play_finish.
     */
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

    /**
     * teen_like has no is_auto_draw flag. teen_like_cancel below uses the same six keys.
     */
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

    /**
     * Same keys as reportTeenLike under teen_like_cancel.
     */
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
     * player_type is derived from the player service rather than passed in: isTTPlayer() true
     * gives "tt", false gives "exo".
     */
    fun reportContentShow(enterFrom: String) {
        // The service from ServiceManager is passed through preCheckCast and then cast to the
        // non-null AoPlayerService type. A null result at that point makes the cast throw before
        // content_show is built.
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

    /**
     * followStatus is a String here, while the product show and click events take it as an Int.
     * is_card_sdk uses the string "1" or "0", and only the stored providers are passed to build.
     */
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
        // request_id, recommend_info and is_card_sdk are added after the optional host key, on
        // every call.
        builder
            .kv("request_id", requestId)
            .kv("recommend_info", recommendInfo)
            .kv("is_card_sdk", if(isCardSdk) "1" else "0")
            .build(
                commonParamProviders, paramsProviderFromDomainBusiness
            ).flush()
    }

    /**
     * Has fewer keys than the show event: there is no recommend_info or is_card_sdk, and
     * request_id is the last key added.
     */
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

    /**
     * Every argument is written as given under its store_ or entrance key, with no conversion.
     * show_store_entrance and click_store_entrance share this key set.
     */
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

    /**
     * Same eight keys as reportShowStoreEntrance under click_store_entrance.
     */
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
        // build() is called with no providers, unlike most reports here, so none of the three
        // provider sources is passed to this event's build. speedMode is a Float and videoDuration
        // a Long.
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
        // reason is blanked on success: isSuccess = true with reason "timeout" sends result =
        // success and reason = "", while false sends result = fail and reason = timeout.
        AoEvent.builder("switch_display_result")
            .kv("result", if (isSuccess) "success" else "fail")
            .kv("reason", if (isSuccess) "" else reason)
            .build().flush()
    }

    fun reportVideoProjectionResult(isSuccess: Boolean, reason: String) {
        // Same success and failure rule as reportSwitchDisplayResult, and build() again receives
        // no providers.
        AoEvent.builder("video_projection_result")
            .kv("result", if (isSuccess) "success" else "fail")
            .kv("reason", if (isSuccess) "" else reason)
            .build().flush()
    }

    /**
     * duration and play_duration are Longs passed as given, and build() receives no providers.
     */
    fun reportExitVideoProjection(duration: Long, playDuration: Long) {
        AoEvent.builder("exit_video_projection")
            .kv("duration", duration)
            .kv("play_duration", playDuration)
            .build().flush()
    }

    /**
     * host_enter_from is copied from eventPage, so the two keys always carry the same value in
     * this event. build() receives no providers.
     */
    fun reportVideoCardShow(
        groupId: String, imprId: String, authorOpenId: String,
        eventPage: String, cardType: String
    ) {
        AoEvent.builder("video_card_show")
            .kv("group_id", groupId)
            .kv("impr_id", imprId)
            .kv("author_openid", authorOpenId)
            .kv("event_page", eventPage)
            .kv("host_enter_from", eventPage)
            .kv("card_type", cardType)
            .build().flush()
    }

    /**
     * The host-supplied map is wrapped first and then cast unchecked to Map<String, String>. A
     * null result would fail that non-null cast.
     */
    fun reportVideoCardShow(param: Map<String, String>) {
        @Suppress("UNCHECKED_CAST")
        val eventParams : Map<String, String> =
        ZeusTransformUtils.wrapperContextForParams(param, Map::class.java, "com.byted.saas.video") as Map<String, String>
        val builder = AoEvent.builder("video_card_show")
        // Entries are added in the wrapped map's iteration order, with each value widened to Any?
        // for kv.
        for ((k, v) in eventParams) {
            builder.kv(k, v as Any?)
        }
        // card_type is added after the loop, so it is the last value given for that key, even if
        // the map also held card_type.
        builder.kv("card_type", "from_host")
        builder.build().flush()
    }

    /**
     * plan_b 关注页曝光
     * @param reson 进入plan_b的原因
     */
    fun reportPlanBFollowPageShow(reson: String, provider: ParamsProvider?) {
        // The provider is wrapped before build, and reson is sent under reason unchanged.
        val wrappedProvider : ParamsProvider? =
            ZeusTransformUtils.wrapperContextForParams(provider, ParamsProvider::class.java, "com.byted.saas.video") as ParamsProvider?
        AoEvent.builder("plan_b_follow_page_show")
            .kv("reason", reson)
            .build(
                wrappedProvider, commonParamProviders, paramsProviderFromDomainBusiness
            ).flush()
    }

    /**
     * plan_b 关注页点击事件
     * @param reson 进入plan_b的原因 无网/授权失败
     * @param buttonType "login" 去授权按钮/"setting" 去设置按钮
     */
    fun reportPlanBFollowPageClick(reson: String, buttonType: String, provider: ParamsProvider?) {
        // Same wrapping as the show event. buttonType is added after reason.
        val wrappedProvider : ParamsProvider? =
        ZeusTransformUtils.wrapperContextForParams(provider, ParamsProvider::class.java, "com.byted.saas.video") as ParamsProvider?
        AoEvent.builder("plan_b_follow_page_click")
            .kv("reason", reson)
            .kv("button_type", buttonType)
            .build(
                wrappedProvider, commonParamProviders, paramsProviderFromDomainBusiness
            ).flush()
    }

    /**
     * 天窗打开
     * @param enterFrom 进入来源
     * @param enterMethod 滑动进入/点击按钮进入
     * @param cellNum 天窗视频数量
     */
    fun reportSkylightOpen(enterFrom: String, enterMethod: String, cellNum: Int) {
        // cellNum is an Int count. Only the two stored providers are passed.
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
        // Sends enter_from alone, with the two stored providers.
        AoEvent.builder("skylight_close")
            .kv("enter_from", enterFrom)
            .build(
                commonParamProviders,
                paramsProviderFromDomainBusiness
            ).flush()
    }

    /**
     * isShowRedDot is already an Int and is written unchanged, so the caller decides its values.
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
        // enterFrom can be null and is passed to kv without a check.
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
        // host_enter_from mirrors eventPage here as in video_card_show, and build() receives no
        // providers.
        AoEvent.builder("video_card_click")
            .kv("group_id", groupId)
            .kv("impr_id", imprId)
            .kv("author_openid", authorOpenId)
            .kv("event_page", eventPage)
            .kv("host_enter_from", eventPage)
            .kv("card_type", cardType)
            .build().flush()
    }

    // 视频卡片点击
    fun reportVideoCardClick(
        param: MutableMap<String, String>
    ) {
        // The mutable map is wrapped and then treated as a map of unknown key and value types, so
        // every entry is cast on its own below.
        val paramsProviderWrap =
        ZeusTransformUtils.wrapperContextForParams(
            param,
            MutableMap::class.java,
            "com.byted.saas.video"
        ) as MutableMap<*, *>
        val aoBuilder = AoEvent.builder("video_card_click")

        for (entry in paramsProviderWrap) {
            // Each entry is passed through preCheckCast and cast to Map.Entry, and its key is cast
            // to String. A key that is not a String at that point makes the cast throw, while the
            // value goes to kv uncast.
            val entry2 = ZeusTransformUtils.preCheckCast(entry, MutableMap.MutableEntry::class.java, "com.byted.saas.video") as Map.Entry<*, *>
            aoBuilder.kv(
                ZeusTransformUtils.preCheckCast(entry2.key,
                String::class.java,
                "com.byted.saas.video") as String, entry2.value)
        }
        // card_type = from_host is added after all host entries, so it is the last value given for
        // that key.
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
        // Every parameter defaults to "", and each kv call runs, so leaving out an argument still
        // sends its key with an empty value.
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
        // Sends author_openid alone, filled from openId.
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
        // cardType defaults to "other". host_enter_from mirrors eventPage, and build() receives no
        // providers.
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
        // card_play_time uses the same keys as video_card_play plus duration as a Long. build()
        // again receives no providers.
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
        // rawData is attached through hostRawData after the keys, and a null default is passed on
        // as is. Every string parameter defaults to "".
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
        // Snake_case parameter names map one to one onto the keys. rawData is attached last before
        // build with the stored providers.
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
        // Same keys and rawData step as reportBottomBarClick under bottom_bar_show.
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
        // component_show_type is the text from getComponentType, not the raw Int, so the default 0
        // sends "low". rank defaults to 0 here but to 1 in reportGuideComponentClick.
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
        // Same keys as guide_component_show plus click_area. With the defaults, rank is sent as 1
        // and component_show_type as "low".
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
        // function_component_click carries function_name after the shared feed keys, and only the
        // stored providers are passed.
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
        // Same keys as reportTopBarClick under function_component_show.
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

    fun reportHostEvent(
        event: String,
        param: Map<String, String>
    ) {
        // The host map is wrapped and then viewed with unknown key and value types, so each pair
        // below is cast back to String.
        val paramsWrap = ZeusTransformUtils.wrapperContextForParams(
            param ,
            Map::class.java,
            "com.byted.saas.video"
        ) as Map<*, *>
        val aoEvent = AoEvent.builder(event)
        for ((key, value) in paramsWrap) {
            // Both key and value go through preCheckCast and are then cast to String. A null or
            // non-String value at that point makes the cast throw and stops the event before
            // build.
            aoEvent.kv(ZeusTransformUtils.preCheckCast(key, String::class.java, "com.byted.saas.video") as String,
                ZeusTransformUtils.preCheckCast(value, String::class.java, "com.byted.saas.video") as String
            )
        }
        aoEvent.build(commonParamProviders, paramsProviderFromDomainBusiness).flush()
    }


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
        // The local val shadows the parameter of the same name, so the paramsProvider passed to
        // build below is the wrapped one. startType null is sent as "".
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
        // Shadows paramsProvider with its wrapped form, as reportPostVideoPlay does. overType and
        // playDuration are sent as "" when null, and playDuration goes under group_duration.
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
        // chat_bar_show takes enter_from_merge as given, not through getEnterFromMerge.
        AoEvent.builder("chat_bar_show")
            .kv("enter_from_merge", enterFromMerge)
            .kv("enter_method", enterMethod)
            .kv("anchor_id", anchorId)
            .build(commonParamProviders, paramsProviderFromDomainBusiness).flush()
    }

    fun reportRecommendTagShow(enterFrom: String, groupId: String, imprId: String, authorOpenid: String, fromGroupId: String, isRecommendTag: String, hostEnterFrom: String) {
        // hostEnterFrom is a non-null String here and is added without a blank check, unlike the
        // feed reports that skip blank values.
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

    fun reportRecommendTagClick(enterFrom: String, groupId: String, imprId: String, authorOpenid: String, fromGroupId: String, hostEnterFrom: String, isRecommendTag: String, isRecommendTagClick: String) {
        // Adds is_recommend_tag_click next to is_recommend_tag. host_enter_from is written
        // unchecked, as in the show event.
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
        // The provider is wrapped before build. Event name, enterFrom and the other nullable text
        // fields come from the caller unchanged, and booleans become 1 or 0.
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

        // Wrapped like the show event. isDraw and isClick default to false and become 0 unless
        // set.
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
     * 0 gives "low", 1 gives "high1" and 2 gives "high2". Any other value, such as -1 or 3, falls
     * out of the when and returns "".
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
