package com.bytedance.awemeopen.common.service.author

import com.bytedance.awemeopen.bizmodels.feed.Aweme

interface ArticleListCallback {
    /**
     * cursor is where the next page starts.
     */
    fun onSuccess(data: MutableList<Aweme>, cursor: Long, hasMore: Boolean)

    fun onFail(e: Exception)
}
