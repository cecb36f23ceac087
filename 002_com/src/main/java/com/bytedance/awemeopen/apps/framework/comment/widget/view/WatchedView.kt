/*
 * Wraps a View so that visibility set through setVisibility is applied first and then reported to
 * the single listener, if one is set; visibility set directly on the View is not reported.
 */
package com.bytedance.awemeopen.apps.framework.comment.widget.view

import android.view.View

internal class WatchedView(private val watchedView: View) {

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setVisibility(visibility: Int) {
        watchedView.visibility = visibility
        listener?.onVisibilityChanged(visibility)
    }

    interface Listener {
        fun onVisibilityChanged(visibility: Int)
    }
}
