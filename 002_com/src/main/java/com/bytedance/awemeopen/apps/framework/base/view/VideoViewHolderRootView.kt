package com.bytedance.awemeopen.apps.framework.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * Root view of a video feed item: every touch passes the long-press fast-speed listener first
 * (it sees the whole gesture, even where children consume it), then goes to the children.
 */
class VideoViewHolderRootView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var longPressFastSpeedListener: View.OnTouchListener? = null

    fun setLongPressFastSpeedListener(listener: View.OnTouchListener?) {
        longPressFastSpeedListener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (longPressFastSpeedListener?.onTouch(this, ev) == true && ev.actionMasked != MotionEvent.ACTION_DOWN) {
            // The listener took over the gesture (fast speed on): children get a cancel.
            val cancel = MotionEvent.obtain(ev).apply { action = MotionEvent.ACTION_CANCEL }
            super.dispatchTouchEvent(cancel)
            cancel.recycle()
            return true
        }
        return super.dispatchTouchEvent(ev)
    }
}
