/*
 * Builds and sends performance analytics events through AoEvent. reportFirstFrame sends a fixed
 * first_frame event with named fields. reportPerformanceEvent copies any key/value map into an
 * event whose name the caller picks. Both merge a per-call ParamsProvider with the shared
 * commonParamProviders when building, then flush at once. commonParamProviders is the only state;
 * it is set by its setter or setBusinessCommonParamsProvider, and after clear events are built
 * with a null common provider.
 */
package com.bytedance.awemeopen.domain.performance

import com.bytedance.awemeopen.infra.base.event.AoEvent
import com.bytedance.awemeopen.infra.base.event.ParamsProvider
import com.volcengine.zeus.transform.ZeusTransformUtils

class PerformanceReportDomain {

    /**
     * The custom setter sends every assigned provider, including the null from clear, through
     * ZeusTransformUtils.wrapperContextForParams and stores the cast result.
     */
    var commonParamProviders: ParamsProvider? = null
        set(value) {
            field = ZeusTransformUtils.wrapperContextForParams(
                value, ParamsProvider::class.java, "com.byted.saas.video"
            ) as ParamsProvider?
        }

    /**
     * Assigns through the property, so the wrapping setter still runs.
     */
    fun setBusinessCommonParamsProvider(commonParamProviders: ParamsProvider?) {
        this.commonParamProviders = commonParamProviders
    }

    fun reportFirstFrame(
        enterFrom: String,
        firstFrameFrom: String,
        firstFrameCost: Long,
        isFirstVideo: Int,
        firstFramePosition: Int,
        authorId: String,
        groupId: String,
        imprId: String,
        fromGroupId:String,
        paramProviders: ParamsProvider? = null,
    ) {
        // The per-call provider gets the same wrapping as the common one before both go to build.
        val params: ParamsProvider? =
            ZeusTransformUtils.wrapperContextForParams(
                paramProviders, ParamsProvider::class.java, "com.byted.saas.video"
            ) as ParamsProvider?
        AoEvent.builder("first_frame")
            .kv("enter_from", enterFrom)
            .kv("first_frame_from", firstFrameFrom)
            .kv("first_frame_cost", firstFrameCost)
            .kv("is_first_video", isFirstVideo)
            .kv("first_frame_position", firstFramePosition)
            .kv("author_openid", authorId)
            .kv("group_id", groupId)
            .kv("impr_id", imprId)
                .kv("from_group_id",fromGroupId)
            .build(params, commonParamProviders)
            .flush()
    }

    fun reportPerformanceEvent(
        eventName: String,
        paramsMap: Map<String, Any>?,
        paramProviders: ParamsProvider? = null,
    ) {
        val params: Map<*, *>? = ZeusTransformUtils.wrapperContextForParams(
            paramsMap, Map::class.java, "com.byted.saas.video"
        ) as Map<*, *>?
        val providers: ParamsProvider? =
            ZeusTransformUtils.wrapperContextForParams(
                paramProviders, ParamsProvider::class.java, "com.byted.saas.video"
            ) as ParamsProvider?
        val builder = AoEvent.builder(eventName)
        // A null map gives an event with only provider parameters.
        params?.let {
            for (entry in params.entries) {
                val key = entry.key
                val value = entry.value
                // Each key goes through preCheckCast and then an as String cast, which throws if
                // the result is not a String, so such a key is not skipped.
                builder.kv(
                    ZeusTransformUtils.preCheckCast(key, String::class.java, "com.byted.saas.video") as String,
                    value
                )
            }
        }
        // Flush follows build directly, so each call emits one event.
        builder.build(providers, commonParamProviders).flush()
    }

    fun clear() {
        commonParamProviders = null
    }

}
