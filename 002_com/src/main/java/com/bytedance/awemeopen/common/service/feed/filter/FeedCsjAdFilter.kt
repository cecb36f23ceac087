/*
 * Feed filter whose type key is always the constant string "csj_ad".
 */
package com.bytedance.awemeopen.common.service.feed.filter

class FeedCsjAdFilter : FeedFilter {
    override fun type(): String {
        return "csj_ad"
    }
}
