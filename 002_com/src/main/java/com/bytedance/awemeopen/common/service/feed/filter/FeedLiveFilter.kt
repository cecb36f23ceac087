/*
 * Feed filter whose type key is always the constant string "live".
 */
package com.bytedance.awemeopen.common.service.feed.filter

class FeedLiveFilter : FeedFilter {
    override fun type(): String {
        return "live"
    }
}
