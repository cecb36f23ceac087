package com.bytedance.awemeopen.bizmodels.feed.feedenum

/**
 * request_from sent with a feed request: which part of the page asked for it.
 */
enum class AosFeedRequestFrom(val requestFrom: String) {
    LOAD_MORE_DRAW("load_more_draw")
}
