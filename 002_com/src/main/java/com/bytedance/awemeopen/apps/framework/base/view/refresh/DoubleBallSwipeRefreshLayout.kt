/*
 * Turns a downward drag into pull-to-refresh by shifting the first child's translationY.
 * onInterceptTouchEvent claims the gesture once the finger moves down past the touch slop, more
 * vertically than sideways, while the child cannot scroll up. onTouchEvent then turns half the
 * finger distance into the offset and reports progress. On release it either enters refreshing,
 * with the content parked at half the refresh distance, or returns to 0. The refreshing setter is
 * the other entry point: setting it true from code parks the content, and setting it false ends
 * the refresh and resets the offset.
 */
package com.bytedance.awemeopen.apps.framework.base.view.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs
import kotlin.math.min

/**
 * Pull-to-refresh container: when its content cannot scroll further up, pulling down moves the
 * content with a resistance; released past [refreshDistance] it refreshes, otherwise it springs
 * back. The swipe listener follows each step (the two-ball loading animation uses it).
 */
open class DoubleBallSwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface OnRefreshListener {
        fun onRefresh()
    }

    interface OnSwipeChangeListener {
        /** percentCompleted: pull / refresh distance (may exceed 1); fraction: the same, capped at 1. */
        fun onOverScroll(percentCompleted: Float, fraction: Float)
        fun onReleaseAndRefresh()
        fun onReleaseAndScrollBack()
        fun onRefreshStartManually()
        fun onRefreshFinish()
    }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * 80 dp in px; because of the 0.5 resistance, the finger must travel 160 dp to reach it.
     */
    private val refreshDistance = 80 * resources.displayMetrics.density
    private var refreshListener: OnRefreshListener? = null
    private var swipeChangeListener: OnSwipeChangeListener? = null
    private var downY = 0f
    private var downX = 0f
    private var pulling = false
    private var offset = 0f

    /**
     * A refresh ends only when this is set to false; the setter ignores a value equal to the
     * current one.
     */
    var refreshing: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            if (value) {
                // Skipped on a drag release, which sets refreshing while pulling is still true, so
                // onRefreshStartManually does not fire there.
                if (!pulling) {
                    swipeChangeListener?.onRefreshStartManually()
                    moveContent(refreshDistance / 2)
                }
            } else {
                swipeChangeListener?.onRefreshFinish()
                moveContent(0f)
            }
        }

    fun setOnRefreshListener(listener: OnRefreshListener?) {
        refreshListener = listener
    }

    fun setOnSwipeChangeListener(listener: OnSwipeChangeListener?) {
        swipeChangeListener = listener
    }

    /** Whether the content can still scroll towards its top; pulling only starts when it cannot. */
    open fun canChildScrollUp(): Boolean = getContent()?.canScrollVertically(-1) == true

    private fun getContent(): View? = if (childCount > 0) getChildAt(0) else null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // While disabled or refreshing, or while the content can still scroll up, touches go to
        // the child.
        if (!isEnabled || refreshing || canChildScrollUp()) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                downX = ev.x
                pulling = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.y - downY
                if (dy > touchSlop && dy > abs(ev.x - downX)) {
                    pulling = true
                    // Re-anchors downY at the claim point so the pull starts at 0 instead of
                    // jumping by the slop.
                    downY = ev.y
                }
            }
        }
        return pulling
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touches that reach here without a claimed pull get FrameLayout's default handling.
        if (!pulling) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // Upward movement is clamped to 0. Example: a finger 200 dp below the anchor gives
                // a pull of 100 dp, so percentCompleted is 1.25 and fraction is 1.
                val pull = (event.y - downY).coerceAtLeast(0f) * 0.5f
                moveContent(pull)
                swipeChangeListener?.onOverScroll(pull / refreshDistance, min(1f, pull / refreshDistance))
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Only an UP past the distance refreshes; a CANCEL always springs back.
                if (offset >= refreshDistance && event.actionMasked == MotionEvent.ACTION_UP) {
                    // Set while pulling is still true, so the setter skips both
                    // onRefreshStartManually and its own move.
                    refreshing = true
                    pulling = false
                    swipeChangeListener?.onReleaseAndRefresh()
                    // Content rests at half the refresh distance, 40 dp, while refreshing.
                    moveContent(refreshDistance / 2)
                    refreshListener?.onRefresh()
                } else {
                    pulling = false
                    swipeChangeListener?.onReleaseAndScrollBack()
                    moveContent(0f)
                }
            }
        }
        return true
    }

    private fun moveContent(to: Float) {
        // offset is the value the release check compares against refreshDistance.
        offset = to
        getContent()?.translationY = to
    }
}
