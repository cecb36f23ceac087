package com.bytedance.awemeopen.apps.framework.feed.utils

import android.content.Context

import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils

/** Where on the screen a long press switches the video to fast speed. */
object FamiliarSpeedControlUtils {

    /** The bottom part of the screen holds the information and seek bar, not the video. */
    private const val BOTTOM_EXCLUDED_RATIO = 0.2f

    @JvmStatic
    fun supportLongPressOpenSpeed(context: Context?, x: Float, y: Float): Boolean {
        val width = ScreenUtils.getScreenWidth(context)
        val height = ScreenUtils.getScreenHeight(context)
        if (width <= 0 || height <= 0) return false
        return x in 0f..width.toFloat() && y >= 0f && y <= height * (1 - BOTTOM_EXCLUDED_RATIO)
    }
}
