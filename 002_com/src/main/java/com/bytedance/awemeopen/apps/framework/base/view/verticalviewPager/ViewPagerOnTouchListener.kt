package com.bytedance.awemeopen.apps.framework.base.view.verticalviewPager

import android.view.MotionEvent

/** Told of every touch event a VerticalViewPager receives, before it handles it. */
fun interface ViewPagerOnTouchListener {
    fun onTouch(event: MotionEvent)
}
