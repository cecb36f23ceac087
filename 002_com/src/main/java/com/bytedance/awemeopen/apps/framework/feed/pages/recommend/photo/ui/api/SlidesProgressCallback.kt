package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api

/**
 * Told about the auto-play of a photo set, and asked whether it may go on: to the next photo,
 * back to the first after the last, and whether the progress task may run at all.
 */
interface SlidesProgressCallback {
    fun onPlayCompleted(position: Int) {}

    fun checkNextEnabled(): Boolean = true

    fun checkRepeatEnabled(): Boolean = true

    fun checkTaskEnable(): Boolean = true

    /** The bar of photo position moved from fromProgress to toProgress (percent) over duration ms. */
    fun onProgressChanged(position: Int, fromProgress: Float, toProgress: Float, duration: Long, stopByDrag: Boolean) {}
}
