/*
 * Lets an observer hear of each touch before the children see it, without changing how the event
 * is dispatched.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/** Frame layout that tells gestureCallback about every touch event dispatched to it. */
class GestureFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface GestureCallback {
        fun onDispatchTouchEvent()
    }

    var gestureCallback: GestureCallback? = null

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Runs for every action, before the children, and cannot consume the event; with no
        // callback set it is skipped.
        gestureCallback?.onDispatchTouchEvent()
        return super.dispatchTouchEvent(ev)
    }
}
