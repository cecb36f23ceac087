/*
 * Supplies a bottom margin in pixels as a zero-argument function, reading the page config from the
 * view model on each call.
 */
package com.bytedance.awemeopen.apps.series.utils

import android.app.Activity
import com.bytedance.awemeopen.apps.framework.feed.ui.FeedBottomMarginHelper
import com.bytedance.awemeopen.apps.framework.framework.viewpager.SeriesFeedPagerListViewModel

internal class SeriesItemViewHolderHelperBottomMarginConfig(activity: Activity?,
                                                            private val vm: SeriesFeedPagerListViewModel
) : () -> Int {

    private val activity = activity

    /**
     * Without an activity it falls back to the non-full-screen margin; otherwise
     * FeedBottomMarginHelper decides, using the full-screen flag and that same margin.
     */
    override fun invoke(): Int {
        val act = activity
        return if (act == null) {
            vm.pageConfig.bottomMarginPxIfNotFullScreen
        } else {
            FeedBottomMarginHelper.getBottomMargin(act,
                vm.pageConfig.fullScreen,
                vm.pageConfig.bottomMarginPxIfNotFullScreen
            )
        }
    }
}
