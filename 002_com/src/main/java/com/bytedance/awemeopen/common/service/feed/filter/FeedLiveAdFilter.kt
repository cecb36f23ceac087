/*
 * Feed filter whose type key is always the constant string "live_ad".
 */
package com.bytedance.awemeopen.common.service.feed.filter

class FeedLiveAdFilter : FeedFilter {
    override fun type(): String {
        return "live_ad"
    }
}
