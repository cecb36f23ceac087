package com.bytedance.awemeopen.apps.framework.base.mvp.list

import com.bytedance.awemeopen.apps.framework.base.mvp.IBaseView

/** A view showing a paged list of T: the first page's states, then each further page's. */
interface IBaseListView<T> : IBaseView {
    fun showLoading()

    fun showLoadError(exception: Exception?)

    fun showLoadEmpty()

    fun showLoadSuccess()

    fun onLoadResult(data: List<T>?, hasMore: Boolean)

    fun showLoadMoreLoading()

    fun showLoadMoreError(e: Exception?)

    fun onLoadMoreResult(data: List<T>?, hasMore: Boolean)
}
