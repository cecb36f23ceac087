package com.bytedance.awemeopen.bizmodels.feed.feedenum

/**
 * pull_type sent with a feed request: how the page asked for more items.
 */
enum class AosFeedPullType(val pullType: Int) {
    INIT_LOADING(0),
    PULL_TO_REFRESH(1),
    LOAD_MORE(2)
}
