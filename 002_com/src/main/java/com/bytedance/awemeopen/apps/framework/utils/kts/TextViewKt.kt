/*
 * Extension functions that show a count on a TextView or TextSwitcher as NumberUtils formats it;
 * the two-argument forms show the given text instead when the count is exactly 0.
 */
package com.bytedance.awemeopen.apps.framework.utils.kts

import android.widget.TextSwitcher
import android.widget.TextView
import com.bytedance.awemeopen.infra.util.NumberUtils

fun TextView.displayCount(follower: Long) {
    this.text = NumberUtils.toDisplayCount(follower)
}

fun TextView.displayCount(follower: Long, zeroDisplayText: String) {
    if (follower == 0L) {
        this.text = zeroDisplayText
    } else {
        this.text = NumberUtils.toDisplayCount(follower)
    }
}

/**
 * TextSwitcher.setText puts the text on its next view and switches to it, so the change can
 * animate.
 */
fun TextSwitcher.displayCount(follower: Long) {
    this.setText(NumberUtils.toDisplayCount(follower))
}

fun TextSwitcher.displayCount(follower: Long, zeroDisplayText: String) {
    if (follower == 0L) {
        this.setText(zeroDisplayText)
    } else {
        this.setText(NumberUtils.toDisplayCount(follower))
    }
}
