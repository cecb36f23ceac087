/*
 * Adjusts the feed page view one time per presenter, on its first bind. It sets the view's bottom
 * margin to the value supplied by the group parameters, then requests a new layout. The bound data
 * is cast but not otherwise used.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter

import android.view.View
import android.widget.FrameLayout

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.SeriesGroupParameters
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.AosFeedBasePresenter
import com.bytedance.awemeopen.domain.series.SeriesItemEntity

class SeriesFeedScreenAdapterPresenter(private val feedGroupParameters: SeriesGroupParameters) :
    AosFeedBasePresenter<Any?>(feedGroupParameters.itemView) {
    private var hasAdapter = false
    override fun onBind(data: Any?) {
        // The data must be a SeriesItemEntity; anything else, including null, makes the cast
        // throw.
        onBind(data as SeriesItemEntity)
    }

    fun onBind(data: SeriesItemEntity) {
        adapterFullScreen()
    }

    private fun adapterFullScreen() {
        if (hasAdapter) {
            return
        }
        val feedVideoContentCl =
            rootView.findViewById<View>(R.id.feed_page) ?: throw NullPointerException()
        // Apply the bottom margin once, after the page view is attached
        feedVideoContentCl.post(object : Runnable {
            override fun run() {
                // Assumes the page view sits in a FrameLayout; other layout params make this cast
                // throw.
                val lp = feedVideoContentCl.layoutParams as FrameLayout.LayoutParams
                // The margin is supplied as a function, so its value is read when the posted task
                // runs, not when bind is called.
                lp.bottomMargin = feedGroupParameters.bottomMargin.invoke()
                feedVideoContentCl.requestLayout()
                // The flag is set only after the posted task runs, so binds that come before it
                // each post another task.
                hasAdapter = true
            }
        })
    }
}
