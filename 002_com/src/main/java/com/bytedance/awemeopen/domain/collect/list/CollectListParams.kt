/*
 * Mutable paging parameters for a collect list, starting at cursor 0 with 20 items per page.
 */
package com.bytedance.awemeopen.domain.collect.list

class CollectListParams {
    var cursor: Long = 0L
    var userOpenId: String = ""
    var count: Int = 20
}
