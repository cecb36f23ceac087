/*
 * Declares what a photo set view offers its owner: setters for the shared config and for this
 * package's listener interfaces, queries of the current page, calls that move to a photo, and
 * auto-play loop controls (start, pause, resume, seek, stop) with matching state queries.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api

import android.view.View

import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model.SlidesPhotosConfig
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.vh.ISlidesPhotoItemViewHolder

/** A photo set view: its configuration and listeners, the current photo, and its auto-play loop. */
interface ISlidesPhotosView {
    fun setSlidesPhotosConfig(config: SlidesPhotosConfig)

    fun setSlidesProgressCallback(callback: SlidesProgressCallback?)

    fun setImageGestureListener(listener: ImageGestureListener?)

    fun setClickListener(listener: View.OnClickListener?)

    fun setLongClickListener(listener: View.OnLongClickListener?)

    fun setOnSwipeListener(listener: OnSwipeOutListener?)

    fun setTouchInterceptor(interceptor: TouchInterceptor?)

    fun getCurrentViewHolder(): ISlidesPhotoItemViewHolder?

    /** Index of the current photo in the set. */
    fun getCurrentPosition(): Int

    /** Index of the current page of the pager. */
    fun getCurrentItem(): Int

    /**
     * delayMillis here and in reset defaults to 0. As Kotlin defaults declared in an interface,
     * they apply to every implementation, and an override may not declare its own.
     */
    fun setCurrentPosition(position: Int, smoothScroll: Boolean, delayMillis: Long = 0L)

    fun setCurrentPositionFullProgress(position: Int, smoothScroll: Boolean)

    fun reset(position: Int, delayMillis: Long = 0L)

    fun onDragByUser()

    fun setRefreshInFirstPosition(refresh: Boolean)

    fun getProgressBar(): View

    /**
     * Java callers get no default overloads from this interface and must pass restartMode, as well
     * as the defaulted arguments above.
     */
    fun startLoop(restartMode: Boolean = false)

    fun initialLoop()

    fun restartLoop()

    fun pauseLoop()

    fun resumeLoop()

    fun seek(toProgress: Float)

    fun stopLoop()

    fun isPaused(): Boolean

    fun isStoppedByDrag(): Boolean

    fun isLooping(): Boolean

    fun handleProgressSwitch(next: Boolean)

    fun changeToFullPreview(fullPreview: Boolean)
}
