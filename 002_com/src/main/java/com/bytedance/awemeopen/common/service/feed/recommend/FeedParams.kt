package com.bytedance.awemeopen.common.service.feed.recommend

import com.bytedance.awemeopen.common.service.feed.filter.FeedFilter

/**
 * Parameters of one feed request. Unset fields are left out of the request.
 */
class FeedParams {
    /** How many items to ask for; 0 leaves it to the server. */
    var count: Int = 0
    var enterFrom: String? = null
    var hostEnterFrom: String? = null
    var enterRootGid: String? = null
    var aoContentScene: String? = null
    /** How many feed requests the page has made so far. */
    var imprCount: Int = 0
    var pullType: Int = 0
    var requestFrom: String? = null

    /** The aweme to put first. */
    var assignAwemeId: String? = null
    /** Comma separated awemes the host wants in the result. */
    var assignAids: String? = null
    var assignHostGid: String? = null
    var assignHostGids: String? = null
    var assignHostLocalParams: String? = null
    var assignHostClientParams: String? = null
    var assignHostVideoSequence: String? = null
    var assignLiveRoomId: String? = null

    /** Item kinds to keep; null keeps all. */
    var filterTypes: List<FeedFilter>? = null
    var adParams: Map<String, String>? = null
    var duplicateRemovalParams: FeedDuplicateRemovalParams? = null
    var enableFeedNoAd: Boolean? = null
    /** Whether the host's own feed ad SDK places the ads. */
    var enableHostAd: Boolean = false
}
