/*
 * A frame over a list that shows at most one of three lazily created state views: loading, error
 * or empty, picked by the state value. The success and none states hide all three. Subclasses may
 * replace the views through the create methods, and taps on the error and empty views go to the
 * listener, which can retry the load.
 */
package com.bytedance.awemeopen.apps.framework.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.byted.saas.video.R

/**
 * Shows the load state of a list over it: [state] is STATE_NONE (nothing yet), STATE_SUCCESS (the
 * list shows), STATE_LOADING, STATE_ERROR (tap to retry) or STATE_EMPTY. Subclasses may give
 * their own state views.
 */
abstract class AbstractLoadingLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface Listener {
        fun onClickError(layout: AbstractLoadingLayout)
        fun onClickEmpty(layout: AbstractLoadingLayout)
    }

    companion object {
        const val STATE_NONE = -1
        const val STATE_SUCCESS = 0
        const val STATE_LOADING = 1
        const val STATE_ERROR = 2
        const val STATE_EMPTY = 3
    }

    private var listener: Listener? = null
    /**
     * Each state view is built, hidden, centred and added on first access; since the state setter
     * touches all three, the first state change creates them all.
     */
    private val loadingView: View by lazy { createLoadingView().also { addStateView(it) } }
    private val errorView: View by lazy {
        createErrorView().also {
            it.setOnClickListener { listener?.onClickError(this) }
            addStateView(it)
        }
    }
    private val emptyView: View by lazy {
        createEmptyView().also {
            it.setOnClickListener { listener?.onClickEmpty(this) }
            addStateView(it)
        }
    }

    /**
     * Setting any value, even the current one, rewrites all three visibilities; an unknown value
     * hides all of them, as STATE_SUCCESS does.
     */
    var state: Int = STATE_NONE
        set(value) {
            field = value
            loadingView.visibility = if (value == STATE_LOADING) View.VISIBLE else View.GONE
            errorView.visibility = if (value == STATE_ERROR) View.VISIBLE else View.GONE
            emptyView.visibility = if (value == STATE_EMPTY) View.VISIBLE else View.GONE
        }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    protected open fun createLoadingView(): View = ProgressBar(context).apply { isIndeterminate = true }

    protected open fun createErrorView(): View =
        TextView(context).apply { setText(R.string.aos_load_status_click_retry) }

    protected open fun createEmptyView(): View =
        TextView(context).apply { setText(R.string.aos_cur_no_more_content) }

    private fun addStateView(view: View) {
        view.visibility = View.GONE
        addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
