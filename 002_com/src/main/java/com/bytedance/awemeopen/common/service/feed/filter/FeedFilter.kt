/*
 * Contract for feed filters, each of which identifies itself only by a string type key.
 */
package com.bytedance.awemeopen.common.service.feed.filter

interface FeedFilter {
    fun type(): String
}
