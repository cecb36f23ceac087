package com.bytedance.awemeopen.apps.framework.feed.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity

import com.byted.saas.video.R

/** One-time guide telling the user that a long press plays the video faster. */
class LongPressSpeedGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LongPressSpeedView(context, attrs) {

    override fun hintGravity(): Int = Gravity.CENTER

    override fun defaultTextRes(): Int = R.string.aos_long_press_fast_speed_guide
}
