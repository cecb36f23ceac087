package com.bytedance.awemeopen.apps.framework.feed.model

import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.FeedDrawAd
import com.bytedance.awemeopen.bizmodels.feed.Aweme

/**
 * One item of a feed list: the aweme it shows, or an empty aweme carrying a draw ad, plus the
 * per-list state (its index in the list and whether it has been shown).
 */
class FeedItemEntity @JvmOverloads constructor(
    val aweme: Aweme,
    val feedDrawAd: FeedDrawAd? = null
) {
    /** Position of the item in its list, renumbered by the list view model. */
    var index: Int = 0

    /** True once the item has been selected (attached to the player) at least once. */
    var isAlreadyBeenAttached: Boolean = false

    /** True when the video keeps playing after its page is left. */
    var isExitKeepVideo: Boolean = false

    /** True for items of the first feed page shown in the session (the "first brush"). */
    var firstRefresh: Boolean = false

    fun isFirstRefresh(): Boolean = firstRefresh

    /** True for the trailing item of the follow feed that hides the interaction bars. */
    var isHideVideoInteraction: Boolean = false
}
