/*
 * Gson fills one page of a comment list response, and the status fields come from ApiResult.
 */
package com.bytedance.awemeopen.bizmodels.comment

import com.bytedance.awemeopen.bizmodels.base.ApiResult
import com.google.gson.annotations.SerializedName

/**
 * One page of comments or replies.
 */
class CommentList : ApiResult() {
    @SerializedName("comments")
    var items: MutableList<Comment>? = null

    @SerializedName("cursor")
    var cursor: Long = 0

    @SerializedName("has_more")
    var hasMore: Boolean = false
        private set

    @SerializedName("total")
    var total: Int = 0

    /**
     * Gson writes the hasMore field directly, while other code can change it only through this
     * setter.
     */
    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }
}
