package com.bytedance.awemeopen.apps.framework.base.view.refresh

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/** The feed's pull-to-refresh: a vertical pager can only be pulled on its first page. */
class FeedSwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DoubleBallSwipeRefreshLayout(context, attrs) {

    private var viewPager: ViewPager? = null

    fun setViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
    }

    override fun canChildScrollUp(): Boolean {
        val pager = viewPager ?: return super.canChildScrollUp()
        return pager.currentItem > 0
    }
}
