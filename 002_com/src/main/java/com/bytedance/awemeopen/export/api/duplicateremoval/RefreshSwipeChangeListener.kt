package com.bytedance.awemeopen.export.api.duplicateremoval

/** Host listener of the feed's pull-to-refresh gesture. */
interface RefreshSwipeChangeListener {
    fun onOverScroll(percentCompleted: Float, fraction: Float)

    fun onReleaseAndRefresh()

    fun onReleaseAndScrollBack()

    fun onRefreshStartManually()

    fun onRefreshFinish()
}
