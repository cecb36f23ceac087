package com.bytedance.awemeopen.apps.framework.base.view.refresh

/** Asked to load the next page when the user reaches the end of a list. */
interface ILoadMoreListener {
    fun onLoadMore()
}
