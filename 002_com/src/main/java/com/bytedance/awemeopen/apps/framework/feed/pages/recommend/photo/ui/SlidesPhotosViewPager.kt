/*
 * Both touch methods store the position of the latest down; each move is first reported to the
 * scroll listener and may then be taken by the scroll interceptor before ViewPager sees it, and
 * each up compares its x with the stored down to decide a swipe-out at the start or the end.
 * ViewPager still gets every event that is not blocked, including the up after a swipe-out.
 * onLastPageSelected must be kept current by the owner, because both the end swipe-out and the
 * last-slide-left block read it.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api.ISlidesPhotosViewPagerInterceptor
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api.OnScrollListener
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api.OnSwipeOutListener
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api.ScrollInterceptor

/**
 * Horizontal pager of a photo set. Horizontal drags can be disabled (disableScroll), vertical
 * ones kept from the parents (disableOutScroll is false), single directions blocked by the
 * scroll interceptor, and drags past the first / last photo are reported as swipe-outs.
 */
class SlidesPhotosViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private var swipeOutListener: OnSwipeOutListener? = null
    private var scrollListener: OnScrollListener? = null
    private var scrollInterceptor: ScrollInterceptor? = null
    private var pageInterceptor: ISlidesPhotosViewPagerInterceptor? = null
    /**
     * When true, both touch methods return false at once, so the pager neither intercepts nor
     * consumes touches and no listener is called.
     */
    private var disableScroll = false
    private var disableOutScroll = false
    /**
     * Lets the end swipe-out and the last-slide-left block apply even when currentItem is not the
     * adapter's last index.
     */
    private var onLastPage = false
    /**
     * Every dx is measured from downX; downY is only stored.
     */
    private var downX = 0f
    private var downY = 0f

    fun setSwipeOutListener(listener: OnSwipeOutListener?) {
        swipeOutListener = listener
    }

    fun setScrollListener(listener: OnScrollListener?) {
        scrollListener = listener
    }

    fun setScrollInterceptor(interceptor: ScrollInterceptor?) {
        scrollInterceptor = interceptor
    }

    fun setISlidesPhotosViewPagerInterceptor(interceptor: ISlidesPhotosViewPagerInterceptor?) {
        pageInterceptor = interceptor
    }

    fun setDisableScroll(disable: Boolean) {
        disableScroll = disable
    }

    /** True lets the parents take vertical drags; false keeps them in the photo set. */
    fun setDisableOutScroll(disable: Boolean) {
        disableOutScroll = disable
    }

    fun onLastPageSelected(isLast: Boolean) {
        onLastPage = isLast
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (disableScroll) return false
        // A down that a child view consumes reaches only this method, so it is recorded here too,
        // keeping later dx values measured from where the gesture really started.
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            downX = ev.x
            downY = ev.y
        }
        // An IllegalArgumentException from ViewPager counts as not intercepting; the same rule
        // applies in onTouchEvent.
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (disableScroll) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                // With the default disableOutScroll of false this passes true, so the parents may
                // not take the rest of the gesture.
                parent?.requestDisallowInterceptTouchEvent(!disableOutScroll)
            }
            MotionEvent.ACTION_MOVE -> {
                scrollListener?.onScroll()
                // Returning true consumes the move without passing it to ViewPager, so the page
                // does not follow the finger; the scroll listener has already been told.
                if (blocked(ev.x - downX)) return true
            }
            MotionEvent.ACTION_UP -> {
                val dx = ev.x - downX
                // Without an adapter this is -1, so only onLastPage can satisfy the end check.
                val last = (adapter?.count ?: 0) - 1
                // For example, dx = 120 on page 0, with a null page interceptor and
                // enableSwipeOutAtStart true, calls onSwipeOutAtStart. A null swipe-out listener
                // fails the == true test, so nothing fires. The start case is tried first, and dx
                // = 0 fires neither case.
                if (dx > 0 && currentItem == 0 && pageInterceptor?.interceptFirstPage() != true &&
                    swipeOutListener?.enableSwipeOutAtStart() == true
                ) {
                    swipeOutListener?.onSwipeOutAtStart()
                } else if (dx < 0 && (onLastPage || currentItem == last) &&
                    pageInterceptor?.interceptLastPage() != true &&
                    swipeOutListener?.enableSwipeOutAtEnd() == true
                ) {
                    swipeOutListener?.onSwipeOutAtEnd()
                }
            }
        }
        return try {
            super.onTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    /** A drag the scroll interceptor blocks: left is dx < 0 (towards the next photo). */
    private fun blocked(dx: Float): Boolean {
        val interceptor = scrollInterceptor ?: return false
        // intercept() blocks every direction, dx = 0 included, and calls no onIntercept hook.
        if (interceptor.intercept()) return true
        // Checked before the general left rule, so on the last page, with both rules true, only
        // onInterceptLastSlideLeft is called.
        if (dx < 0 && onLastPage && interceptor.interceptLastSlideLeft()) {
            interceptor.onInterceptLastSlideLeft()
            return true
        }
        if (dx < 0 && interceptor.interceptSlideLeft()) {
            interceptor.onInterceptSlideLeft()
            return true
        }
        if (dx > 0 && interceptor.interceptSlideRight()) {
            interceptor.onInterceptSlideRight()
            return true
        }
        return false
    }
}
