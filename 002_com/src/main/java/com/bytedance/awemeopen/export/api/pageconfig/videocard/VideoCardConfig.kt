/*
 * Describes a video card. The host's enter-from string and the optional e-commerce info feed a
 * default FeedPageConfig built in card mode. The player fields are mutable and are set after
 * construction through chaining methods. A caller that passes its own pageConfig bypasses that
 * default, so hostEnterFrom is not put into it.
 */
package com.bytedance.awemeopen.export.api.pageconfig.videocard

import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfigBuilder
import com.volcengine.zeus.transform.ZeusTransformUtils
import org.json.JSONObject

data class VideoCardConfig(
    /** [hostEnterFrom]宿主的enterFrom参数 */
    val hostEnterFrom: String,
    /** [ecEntranceInfo]为完成购物车入口目标的附加配置 */
    val ecEntranceInfo: JSONObject? = null,
    /** [pageConfig]没有对外暴露[pageConfig]的配置项，提供一个主动设置的接口 */
    val pageConfig: FeedPageConfig = FeedPageConfigBuilder.obtain()
        .withHostCommonParams(
            JSONObject().putOpt("host_enter_from", hostEnterFrom)
        )
        .withCardMode(true)
        .withIgnoreUserPauseOrPlay(false)
        .also {
            /**
             * withEcEntranceInfo is called only when ecEntranceInfo is non-null. The also block
             * hands the same builder on to build either way.
             */
            ecEntranceInfo?.run {
                it.withEcEntranceInfo(this)
            }
        }
        .build(),
) {
    /** 透传业务自定义上报标识位 */
    var actionType: String? = null
    /** 是否复用播放器或者使用独立播放器 */
    var reusePlayer: Boolean = true
    /**
     * 透传到aweme的业务自定义化参数
     */
    @Suppress("UNCHECKED_CAST")
    var playerExtraParams: Map<String, String?>? = null
        set(value) {
            // Every assignment, including the one from withPlayerExtraParams, passes through
            // ZeusTransformUtils.wrapperContextForParams with the "com.byted.saas.video" package
            // name and is cast back to the map type.
            field = ZeusTransformUtils.wrapperContextForParams(
                value, Map::class.java, "com.byted.saas.video"
            ) as Map<String, String?>?
        }

    fun withReusePlayer(reusePlayer: Boolean) = apply {
        this.reusePlayer = reusePlayer
    }

    fun withPlayerExtraParams(params: Map<String, String?>) = apply {
        this.playerExtraParams = params
    }

    fun withActionType(actionType: String?) = apply {
        this.actionType = actionType
    }
}
