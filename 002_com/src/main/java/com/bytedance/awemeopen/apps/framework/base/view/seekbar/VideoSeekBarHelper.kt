package com.bytedance.awemeopen.apps.framework.base.view.seekbar

/** Shared setup of the feed's video seek bars. */
object VideoSeekBarHelper {
    private const val EXTRA_TOUCH_DP = 16

    /**
     * Widens the bar's touch area: [EXTRA_TOUCH_DP] above it, and below it down to the page
     * bottom ([bottomMargin] px).
     */
    fun initTouchDelegate(manager: SeekbarTouchDelegateManager, bottomMargin: Int) {
        val extra = (EXTRA_TOUCH_DP * android.content.res.Resources.getSystem().displayMetrics.density).toInt()
        manager.expand(extra, bottomMargin.coerceAtLeast(extra))
    }
}
