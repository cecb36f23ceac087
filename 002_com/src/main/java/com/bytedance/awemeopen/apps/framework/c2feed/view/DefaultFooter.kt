/*
 * Load-more footer for a SmartRefreshLayout. It inflates a view holding a
 * DoubleColorBallAnimationView and a TextView and reacts to the layout's callbacks. The ball
 * animation starts in onStartAnimator and stops in onInitialized and onFinish, and setNoMoreData
 * toggles the ball's visibility. State changes go out to listeners registered through
 * addOnStateChangedListener, while several other callbacks only write a log line.
 */
package com.bytedance.awemeopen.apps.framework.c2feed.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DoubleColorBallAnimationView
import com.scwang.smart.refresh.layout.api.RefreshFooter as e
import com.scwang.smart.refresh.layout.api.RefreshKernel as h
import com.scwang.smart.refresh.layout.api.RefreshLayout as i
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle as b
import com.scwang.smart.refresh.layout.simple.SimpleComponent as a
import java.util.concurrent.CopyOnWriteArraySet

open class DefaultFooter : a, e {
    /**
     * A copy-on-write set keeps each listener only once. Because iteration runs over a snapshot,
     * listeners can be added or removed while onStateChanged is looping.
     */
    private val onStateChangedListenerSet: MutableSet<OnStateChangeListener> = CopyOnWriteArraySet()
    var doubleBall: DoubleColorBallAnimationView? = null
    var noMoreTv: TextView? = null

    /**
     * Both constructors pass a defStyleAttr of 0 to the superclass and then build the same content
     * through init.
     */
    constructor(context: Context) : super(context, null, 0) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
        init(context, attrs, 0)
    }

    fun addOnStateChangedListener(listener: OnStateChangeListener) {
        onStateChangedListenerSet.add(listener)
    }

    fun removeOnStateChangedListener(listener: OnStateChangeListener) {
        onStateChangedListenerSet.remove(listener)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Inflates with attachToRoot true, so the children become part of this view and the
        // findViewById calls below can reach them; either field stays null if its id is absent.
        LayoutInflater.from(context).inflate(R.layout.c2_load_more_view, this, true)
        doubleBall = this.findViewById(R.id.c2_loading_more_view)
        noMoreTv = this.findViewById(R.id.c2_loading_no_more_view)
        // Sets the inherited spinner style field to Translate, the same value getSpinnerStyle
        // returns.
        mSpinnerStyle = b.Translate
    }

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): b {
        return b.Translate
    }

    override fun setPrimaryColors(vararg colors: Int) {
        Log.e("double_column","setPrimaryColors")
    }

    override fun onInitialized(kernel: h, height: Int, maxDragHeight: Int) {
        Log.e("double_column","onInitialized")
        // Stopping here makes sure the ball is not animating when the refresh layout first
        // initializes the footer.
        tryStopAnim()
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        Log.e("double_column","onMoving")
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
        Log.e("double_column","onHorizontalDrag")
    }

    override fun onReleased(refreshLayout: i, height: Int, maxDragHeight: Int) {
        Log.e("double_column","onReleased")
    }

    override fun onStartAnimator(refreshLayout: i, height: Int, maxDragHeight: Int) {
        Log.e("double_column","onStartAnimator")
        Log.e("wtjwtjwtj","DefaultFooter onStartAnimator")
        // If the ball view was not found, the null check skips starting the animation.
        doubleBall?.startAnimate()
    }

    override fun onFinish(refreshLayout: i, success: Boolean): Int {
        Log.e("double_column","onFinish")
        Log.e("wtjwtjwtj","DefaultFooter onFinish")
        tryStopAnim()
        // The returned 0 requests no extra time for the footer to stay shown after finishing.
        return 0
    }

    private fun tryStopAnim() {
        doubleBall?.stopAnimate()
        Log.d("wtjwtjwtj", "tryStopAnim")
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onStateChanged(refreshLayout: i, oldState: RefreshState, newState: RefreshState) {
        // Listeners are called in the order they were added, each with the same layout and old and
        // new states, before the log line is written.
        for (listener in onStateChangedListenerSet) {
            listener.stateChanged(refreshLayout, oldState, newState)
        }
        Log.e("double_column","onStateChanged")
    }

    /**
     * Returns the flag it was given. true hides the ball with GONE, and false makes it visible
     * again.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        if (noMoreData) {
            enterNoMoreMode()
        } else {
            enterMoreMode()
        }
        return noMoreData
    }

    private fun enterNoMoreMode() {
        doubleBall?.visibility = GONE
    }

    private fun enterMoreMode() {
        doubleBall?.visibility = VISIBLE
    }
}
