/*
 * Supplies the parent view group and bottom margin for placing a seek bar.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.seekbar

import android.view.ViewGroup

interface FeedSeekBarLayoutCallback {
    val bottomMargin: Int

    val parentViewGroup: ViewGroup
}
