package com.bytedance.awemeopen.apps.framework.feed.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Layer of the follow feed under the live skylight. While it must intercept (skylight open), a
 * vertical drag that the scroll predicate accepts (given the x and y distance) is taken from the
 * children and reported once through the callback, with the same distances.
 */
class LiveSkyLightTouchLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var needIntercept = false
    private var scrollPredicate: (Float, Float) -> Boolean = { _, _ -> true }
    private var callBack: ((Float, Float) -> Unit)? = null
    private var downX = 0f
    private var downY = 0f

    fun setNeedIntercept(needIntercept: Boolean) {
        this.needIntercept = needIntercept
    }

    fun setScrollPredicate(predicate: (Float, Float) -> Boolean) {
        scrollPredicate = predicate
    }

    fun setCallBack(callBack: (Float, Float) -> Unit) {
        this.callBack = callBack
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                val dy = ev.y - downY
                if (needIntercept && abs(dy) > touchSlop && abs(dy) > abs(dx) && scrollPredicate(dx, dy)) {
                    callBack?.invoke(dx, dy)
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = needIntercept || super.onTouchEvent(event)
}
