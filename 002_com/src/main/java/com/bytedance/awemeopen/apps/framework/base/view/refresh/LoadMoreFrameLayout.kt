/*
 * Triggers load-more for a ViewPager feed from two sources: selecting a page near the end of the
 * adapter, and an upward drag on the last page, which onInterceptTouchEvent watches without taking
 * the touch. Both go through triggerLoadMore, where the loading and noMore flags allow one request
 * at a time until resetLoadMoreState or showLoadMoreEmpty settles it. A footer TextView added in
 * bind shows the loading or no-more text and reports when it shows and hides to the UI listener.
 */
package com.bytedance.awemeopen.apps.framework.base.view.refresh

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.byted.saas.video.R

/**
 * Load-more for a vertical feed pager: reaching the second-to-last page, or pulling up on the last
 * one, asks the listener to load more once until [resetLoadMoreState]. Pulling up on the last page
 * shows a footer: loading, or "no more" after [showLoadMoreEmpty].
 */
class LoadMoreFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface OnLoadMoreUiListener {
        fun onShow()
        fun onHide()
    }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var viewPager: ViewPager? = null
    private var loadMoreListener: ILoadMoreListener? = null
    private var uiListener: OnLoadMoreUiListener? = null
    private var label = ""
    private var loading = false
    private var noMore = false
    private var downY = 0f
    private val footer = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        visibility = View.GONE
    }

    fun bind(viewPager: ViewPager, refreshLayout: DoubleBallSwipeRefreshLayout) {
        this.viewPager = viewPager
        // Prevents the footer from being added twice when bind runs again.
        if (footer.parent == null) {
            val height = (48 * resources.displayMetrics.density).toInt()
            addView(footer, LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM))
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                val count = viewPager.adapter?.count ?: return
                // Example: with 10 pages, selecting page 8 or 9 starts a load without a pull and
                // without showing the footer.
                if (position >= count - 2) {
                    triggerLoadMore(false)
                }
                // Moving off the last page hides the footer; selecting the last page leaves the
                // footer as it is.
                if (position < count - 1) {
                    hideFooter()
                }
            }
        })
    }

    /** A name for logs, telling the lists apart. */
    fun setLabel(label: String) {
        this.label = label
    }

    fun setLoadMoreListener(listener: ILoadMoreListener?) {
        loadMoreListener = listener
    }

    fun setOnLoadMoreUiListener(listener: OnLoadMoreUiListener?) {
        uiListener = listener
    }

    /** The last load ended with more to come: the next end-of-list reach loads again. */
    fun resetLoadMoreState() {
        // Clearing loading lets the next page selection or pull trigger a load again.
        loading = false
        noMore = false
        hideFooter()
    }

    /** Nothing more to load: further pulls only show the "no more" footer. */
    fun showLoadMoreEmpty() {
        loading = false
        noMore = true
        // Only a footer that is already visible changes its text now; a hidden one gets the text
        // on its next showFooter.
        if (footer.visibility == View.VISIBLE) {
            footer.setText(R.string.aos_cur_no_more_content)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.y
            // downY is not moved after a trigger, so later moves in the same gesture call
            // showFooter again and stop at triggerLoadMore's guard.
            MotionEvent.ACTION_MOVE -> if (downY - ev.y > touchSlop && isOnLastPage()) {
                showFooter()
                triggerLoadMore(true)
            }
        }
        // Never intercepts, so the pager keeps receiving the gesture; this method only watches it.
        return false
    }

    private fun isOnLastPage(): Boolean {
        val pager = viewPager ?: return false
        val count = pager.adapter?.count ?: 0
        // An empty adapter counts as not being on the last page.
        return count > 0 && pager.currentItem == count - 1
    }

    private fun triggerLoadMore(fromUser: Boolean) {
        // loading blocks repeats while a request runs; noMore blocks them until
        // resetLoadMoreState.
        if (!isEnabled || loading || noMore) return
        loading = true
        // Triggers from page selection pass false and leave the footer hidden.
        if (fromUser) showFooter()
        loadMoreListener?.onLoadMore()
    }

    private fun showFooter() {
        footer.setText(if (noMore) R.string.aos_cur_no_more_content else R.string.aos_loading)
        if (footer.visibility != View.VISIBLE) {
            footer.visibility = View.VISIBLE
            // Keeps the footer above any children added after bind.
            footer.bringToFront()
            // onShow and onHide fire only when visibility actually changes, so the two calls stay
            // paired.
            uiListener?.onShow()
        }
    }

    private fun hideFooter() {
        if (footer.visibility == View.VISIBLE) {
            footer.visibility = View.GONE
            uiListener?.onHide()
        }
    }
}
