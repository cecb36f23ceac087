/*
 * Pull-to-refresh header that inflates a two-ball animation view and drives it from the refresh
 * layout's callbacks. The first move of each pull rewinds the animation progress to zero. The
 * refresh animator starts the balls, and both initialisation and finish stop them. Each state
 * change is forwarded to the listeners held in the set.
 */
package com.bytedance.awemeopen.apps.framework.c2feed.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DoubleColorBallAnimationView
import com.scwang.smart.refresh.layout.api.RefreshHeader as f
import com.scwang.smart.refresh.layout.api.RefreshKernel as h
import com.scwang.smart.refresh.layout.api.RefreshLayout as i
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle as b
import com.scwang.smart.refresh.layout.simple.SimpleComponent as a
import java.util.concurrent.CopyOnWriteArraySet

open class DefaultHeader : f, a {
    private var doubleBall: DoubleColorBallAnimationView? = null
    /**
     * Copy-on-write, so forEach in onStateChanged iterates a snapshot, and a listener added or
     * removed during dispatch does not disturb the loop.
     */
    private var onStateChangedListenerSet: CopyOnWriteArraySet<OnStateChangeListener> =
        CopyOnWriteArraySet()
    /**
     * Stays true until the first onMoving of a pull, and onFinish sets it back so the next pull
     * rewinds the progress again.
     */
    private var isFirstMoving = true

    constructor(context: Context) : super(context, null, 0) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
        init(context, attrs, 0)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Attaches the inflated layout directly to this header so findViewById below can find the
        // ball view. If the layout lacks that id the field stays null, and every later use is
        // null-safe.
        LayoutInflater.from(context).inflate(R.layout.c2_pull_to_refresh_view, this, true)
        doubleBall = findViewById(R.id.c2_pull_to_refresh_view)
        mSpinnerStyle = b.Translate //设置样式，这里主要用户自定义Header的时候区别Header的两种测量方式
    }

    /**
     * Always reports Translate, whatever value the mSpinnerStyle field holds.
     */
    override fun getSpinnerStyle(): b {
        return b.Translate
    }

    /**
     * The header itself is the view the layout measures and places.
     */
    override fun getView(): View {
        return this
    }

    override fun onStateChanged(refreshLayout: i, oldState: RefreshState, newState: RefreshState) {
        Log.e("double_column", "onStateChanged, oldState = $oldState newState = $newState")
        onStateChangedListenerSet.forEach {
            it.stateChanged(refreshLayout, oldState, newState)
        }
    }

    override fun setPrimaryColors(vararg colors: Int) {
        Log.e("double_column", "setPrimaryColors")
    }


    override fun onInitialized(kernel: h, height: Int, maxDragHeight: Int) {
        Log.e("double_column", "onInitialized")
        // Makes a fresh layout setup start with the balls stopped.
        tryStopAnim()
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
        Log.e("double_column", "onHorizontalDrag")
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
        if (isFirstMoving) {
            doubleBall?.setProgress(0F)
            isFirstMoving = false
        }
        Log.e("double_column", "onMoving ${isDragging} ${percent} ${offset} ${height} ${maxDragHeight} ${doubleBall?.alpha}")
    }

    override fun onReleased(refreshLayout: i, height: Int, maxDragHeight: Int) {
        Log.e("double_column", "onReleased")
    }

    override fun onStartAnimator(refreshLayout: i, height: Int, maxDragHeight: Int) {
        doubleBall?.startAnimate()
        Log.e("wtjwtjwtj", "DefaultHeader onStartAnimator")
    }

    /**
     * Returning 0 asks the layout for no extra delay before it closes the header. The flag reset
     * re-arms the progress rewind for the next pull.
     */
    override fun onFinish(refreshLayout: i, success: Boolean): Int {
        Log.e("wtjwtjwtj", "DefaultHeader onFinish")
        isFirstMoving = true
        tryStopAnim()
        return 0
    }

    private fun tryStopAnim() {
        doubleBall?.stopAnimate()
    }


}
