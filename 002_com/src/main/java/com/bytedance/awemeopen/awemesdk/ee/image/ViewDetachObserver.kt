/*
 * Registers itself on the view at construction and runs the stored callback at most once, on the
 * first detach from the window.
 */
package com.bytedance.awemeopen.awemesdk.ee.image

import android.view.View

class ViewDetachObserver(private val view: View) : View.OnAttachStateChangeListener {

    private var runnable: Runnable? = null

    init {
        view.addOnAttachStateChangeListener(this)
    }

    override fun onViewAttachedToWindow(v: View) {

    }

    /**
     * Unregistering first means later attach and detach cycles do nothing; runCatching swallows
     * any exception the callback throws.
     */
    override fun onViewDetachedFromWindow(v: View) {
        view.removeOnAttachStateChangeListener(this)
        runCatching {
            runnable?.run()
        }
        runnable = null
    }

    /**
     * Each call replaces the previous callback, so only the last one set before detach runs.
     */
    fun runOnDetach(runnable: Runnable) {
        this.runnable = runnable
    }
}
