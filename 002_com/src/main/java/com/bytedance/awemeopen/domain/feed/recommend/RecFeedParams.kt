/*
 * Carries the fields of one recommend feed request. from() builds it out of the page's FeedParams,
 * withCount() copies it with another count, and toQuery() turns it into the parameter map
 * RecFeedRepo hands to BaseParamOpt.parse. Booleans become 1 or 0, and the ad params map becomes a
 * JSON string.
 */
package com.bytedance.awemeopen.domain.feed.recommend

import com.bytedance.awemeopen.common.service.feed.recommend.FeedParams
import org.json.JSONObject

/**
 * The query of one recommend feed request, taken from the page's FeedParams. Unset values are
 * left out of the request.
 */
class RecFeedParams(
    val count: Int,
    val pullType: Int,
    val requestFrom: String?,
    val enterFrom: String?,
    val hostEnterFrom: String?,
    val enterRootGid: String?,
    val aoContentScene: String?,
    val imprCount: Int,
    val assignAwemeId: String?,
    val assignAids: String?,
    val assignHostGid: String?,
    val assignHostGids: String?,
    val assignHostLocalParams: String?,
    val assignHostClientParams: String?,
    val assignHostVideoSequence: String?,
    val assignLiveRoomId: String?,
    /** Comma separated item kinds to keep, null for all. */
    val filterTypes: String?,
    val adParams: Map<String, String>?,
    /** Time span in ms within which shown videos are dropped; null when not asked. */
    val duplicateRemovalTimeSpan: Long?,
    val enableFeedNoAd: Boolean?,
    val enableHostAd: Boolean,
    val needPersonalRecommend: Boolean,
    /** The teenager mode feed. */
    val teenMode: Boolean = false,
) {
    /** The same request asking for count items instead. */
    fun withCount(count: Int): RecFeedParams = RecFeedParams(
        count, pullType, requestFrom, enterFrom, hostEnterFrom, enterRootGid, aoContentScene, imprCount,
        assignAwemeId, assignAids, assignHostGid, assignHostGids, assignHostLocalParams, assignHostClientParams,
        assignHostVideoSequence, assignLiveRoomId, filterTypes, adParams, duplicateRemovalTimeSpan, enableFeedNoAd,
        enableHostAd, needPersonalRecommend, teenMode
    )

    /**
     * A count of 0 or less maps to null, so 0 gives null and 10 gives 10. enableFeedNoAd stays
     * null when unset and is otherwise 1 or 0. enableHostAd and needPersonalRecommend are always 1
     * or 0. teenMode gives 1 or null, so false is sent the same as unset. pullType and imprCount
     * are always numbers. adParams is serialized as a JSON object string, e.g. {"k":"v"}.
     */
    fun toQuery(): Map<String, Any?> = mapOf(
        "count" to count.takeIf { it > 0 },
        "pull_type" to pullType,
        "request_from" to requestFrom,
        "enter_from" to enterFrom,
        "host_enter_from" to hostEnterFrom,
        "enter_root_gid" to enterRootGid,
        "ao_content_scene" to aoContentScene,
        "impr_count" to imprCount,
        "assign_aweme_id" to assignAwemeId,
        "assign_aids" to assignAids,
        "assign_host_gid" to assignHostGid,
        "assign_host_gids" to assignHostGids,
        "assign_host_local_params" to assignHostLocalParams,
        "assign_host_client_params" to assignHostClientParams,
        "assign_host_video_sequence" to assignHostVideoSequence,
        "assign_live_room_id" to assignLiveRoomId,
        "filter_types" to filterTypes,
        "ad_params" to adParams?.let { JSONObject(it).toString() },
        "duplicate_removal_time_span" to duplicateRemovalTimeSpan,
        "enable_feed_no_ad" to enableFeedNoAd?.let { if (it) 1 else 0 },
        "enable_host_ad" to if (enableHostAd) 1 else 0,
        "need_personal_recommend" to if (needPersonalRecommend) 1 else 0,
        "teen_mode" to if (teenMode) 1 else null,
    )

    companion object {
        // filterTypes is joined by type(), so two kinds with types "a" and "b" give "a,b".
        // duplicateRemovalTimeSpan is taken only when duplicateRemovalParams is present and enable
        // is true, otherwise it is null. needPersonalRecommend comes from the argument, not from
        // FeedParams. teenMode is not passed, so it keeps its default of false.
        fun from(params: FeedParams, needPersonalRecommend: Boolean): RecFeedParams = RecFeedParams(
            count = params.count,
            pullType = params.pullType,
            requestFrom = params.requestFrom,
            enterFrom = params.enterFrom,
            hostEnterFrom = params.hostEnterFrom,
            enterRootGid = params.enterRootGid,
            aoContentScene = params.aoContentScene,
            imprCount = params.imprCount,
            assignAwemeId = params.assignAwemeId,
            assignAids = params.assignAids,
            assignHostGid = params.assignHostGid,
            assignHostGids = params.assignHostGids,
            assignHostLocalParams = params.assignHostLocalParams,
            assignHostClientParams = params.assignHostClientParams,
            assignHostVideoSequence = params.assignHostVideoSequence,
            assignLiveRoomId = params.assignLiveRoomId,
            filterTypes = params.filterTypes?.joinToString(",") { it.type() },
            adParams = params.adParams,
            duplicateRemovalTimeSpan = params.duplicateRemovalParams?.takeIf { it.enable }?.duplicateRemovalTimeMillisSpan,
            enableFeedNoAd = params.enableFeedNoAd,
            enableHostAd = params.enableHostAd,
            needPersonalRecommend = needPersonalRecommend,
        )
    }
}
