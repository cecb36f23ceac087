package com.bytedance.awemeopen.apps.framework.feed.series.light.presenter

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.FeedGesturePresenterConfig
import com.bytedance.awemeopen.apps.framework.feed.series.light.model.SeriesLightParameters
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.AosFeedBasePresenter

/**
 * Taps on the light series view: a confirmed single tap goes to the config's single-click hook,
 * a double tap to its double-click hook. Taps are dropped while clicks are turned off (no episode
 * bound).
 */
class SeriesLightGesturePresenter(
    seriesGroupParameters: SeriesLightParameters,
    gestureView: View,
    private val config: FeedGesturePresenterConfig
) : AosFeedBasePresenter<Any?>(seriesGroupParameters.itemView) {

    private var canPerformClick = true

    private val detector = GestureDetector(gestureView.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            if (canPerformClick) config.singleClickInterceptor?.invoke()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (canPerformClick) config.doubleClickInterceptor?.invoke(e, e, e)
            return true
        }
    })

    @SuppressLint("ClickableViewAccessibility")
    private val touchListenerSet = gestureView.setOnTouchListener { _, event -> detector.onTouchEvent(event) }

    fun setCanPerformClick(canPerformClick: Boolean) {
        this.canPerformClick = canPerformClick
    }
}
