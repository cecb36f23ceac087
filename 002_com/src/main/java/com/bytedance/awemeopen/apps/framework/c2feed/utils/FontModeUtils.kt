/*
 * Formats a count for display, returning the caller's default text when the count is zero or
 * negative.
 */
package com.bytedance.awemeopen.apps.framework.c2feed.utils

import com.bytedance.awemeopen.apps.framework.utils.I18nUiKit

object FontModeUtils {
    @JvmOverloads
    public fun getCountDisplayText(count: Long, default: String, updateDiggCount: Boolean = false, updateViewCount: Boolean = false, updatePlayCount: Boolean = false): String {
        // For example, a count of 0 or -5 returns default unchanged; positive counts go through
        // I18nUiKit.getDisplayCount.
        return if (count <= 0) {
            default
        } else {
            val text = I18nUiKit.getDisplayCount(count.toLong())
            // show the ten-thousand unit as the Chinese character
            text.replace("w", "万")
        }
    }
}
