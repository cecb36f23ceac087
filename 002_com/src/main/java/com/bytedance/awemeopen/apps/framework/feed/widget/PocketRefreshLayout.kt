package com.bytedance.awemeopen.apps.framework.feed.widget

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Refresh layout of the series episode list: pulling at either end loads the neighbouring page,
 * with a [PocketRefreshFoot] at the bottom.
 */
class PocketRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SmartRefreshLayout(context, attrs) {

    init {
        setRefreshFooter(PocketRefreshFoot(context))
    }

    /** Starts a refresh when [refreshing], else ends the running one. */
    fun setRefreshing(refreshing: Boolean) {
        if (refreshing) autoRefresh() else finishRefresh()
    }
}
