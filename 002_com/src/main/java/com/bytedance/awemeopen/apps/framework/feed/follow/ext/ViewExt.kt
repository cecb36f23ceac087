package com.bytedance.awemeopen.apps.framework.feed.follow.ext

import android.view.View
import android.view.ViewGroup

/** Sets the top margin (px); views without margin layout params are left as they are. */
fun View.setTopMargin(topMargin: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.topMargin = topMargin
    layoutParams = params
}
