package com.bytedance.awemeopen.common.service.follow

/**
 * Where a follow came from, copied from the page's follow extra and sent with the follow request.
 */
class FollowExtra {
    var fromPre: Int? = null
    var fromLabel: Int? = null
    var fromAction: Int? = null
}
