/*
 * Caps how far the DampScrollableLayout may scroll up, so the profile header and tabs scroll only
 * until the selected tab's content runs out. The cap is recomputed on page selection, on the first
 * scroll callback after each scroll end, or on a manual call. When
 * UserProfilePagerInfoVisiblePresenter reports its full info view visible, that presenter's height
 * is used; otherwise the cap comes from the current tab fragment's RecyclerView, either its last
 * laid-out child or, when empty, the container's minimum status-view height.
 */
package com.bytedance.awemeopen.apps.framework.profile.presenter

import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.DampScrollableLayout
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.DmtViewPager
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.ScrollableHelper
import com.bytedance.awemeopen.apps.framework.base.view.tablayout.DmtTabLayout
import com.bytedance.awemeopen.apps.framework.framework.presenter.AosBasePresenter
import com.bytedance.awemeopen.apps.framework.profile.UserProfilePGParameters

class UserProfileDampScrollMaxHeightPresenter(private val pgParameters: UserProfilePGParameters) :
    AosBasePresenter<Unit>(pgParameters.fragmentView), ViewPager.OnPageChangeListener,
    DampScrollableLayout.OnScrollListener {

    private val scrollLayout = findViewById<DampScrollableLayout>(R.id.scroll_layout)
    private val profileBottomContentRl = findViewById<RelativeLayout>(R.id.profile_bottom_content_rl)
    private val tabLayout = findViewById<DmtTabLayout>(R.id.user_profile_tab_layout)
    private val viewPager = findViewById<DmtViewPager>(R.id.user_works_viewpage)
    /**
     * Gate so checkScrollStatus runs once per scroll gesture; onScrolled clears it and onScrollEnd
     * sets it again.
     */
    private var needCheck = true

    override fun onBind(unit: Unit) {
        viewPager.addOnPageChangeListener(this)
        scrollLayout.registerOnScrollChangeListener(this)
    }

    override fun onUnBind() {
        viewPager.removeOnPageChangeListener(this)
        scrollLayout.unregisterOnScrollChangeListener(this)
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        checkScrollStatus()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onScrolled(offset: Float, velocity: Float) {
        if (needCheck) {
            needCheck = false
            checkScrollStatus()
        }
    }

    override fun onScroll(currentY: Int, maxY: Int) {
    }

    fun forceCheckScrollStatusManual() {
        checkScrollStatus()
    }

    override fun onScrollEnd(): Boolean {
        needCheck = true
        // Re-arms the one-time check for the next scroll.
        return false
    }

    private fun checkScrollStatus() {
        // The visibility presenter must be registered with this one, otherwise the !! throws.
        val visiblePresent = findOtherPresenter(UserProfilePagerInfoVisiblePresenter::class.java)!!
        if (visiblePresent.isFullInfoViewVisible) {
            scrollLayout.canScrollUp = true
            scrollLayout.maxScrollHeight = visiblePresent.fullInfoBelowHeadScrollHeight
        } else {
            val visibleFragment = pgParameters.profileFragment.adapter
                .getFragment(pgParameters.viewModel.currentSelectedIndex()) ?: return
            val scrollFragment = visibleFragment as? ScrollableHelper.ScrollableContainer
            // A fragment that is not a ScrollableContainer, or has no scrollable view, also leaves
            // the cap unchanged; only RecyclerView content is measured below.
            val fragmentView = scrollFragment?.scrollableView ?: return
            if (fragmentView is RecyclerView) {
                if (fragmentView.childCount == 0) {
                    scrollLayout.maxScrollHeight = getEmptyMaxScrollHeight(scrollFragment)
                } else {
                    // Limit scrolling so the last list item ends at the bottom of the fragment view
                    fragmentView.layoutManager!!.getChildAt(fragmentView.childCount - 1)?.run {
                        // Example: last child bottom 800, content top 400, tab height 100,
                        // fragment height 1000 gives a cap of 800 + 400 + 100 - 1000 = 300.
                        scrollLayout.maxScrollHeight =
                            bottom + profileBottomContentRl.top + tabLayout.height - pgParameters.fragmentView.measuredHeight
                    }
                }
            }
        }
    }

    private fun getEmptyMaxScrollHeight(container: ScrollableHelper.ScrollableContainer): Int {
        // Same formula with the container's minimum status-view height in place of the last
        // child's bottom, e.g. 400 + 100 + 300 - 1000 = -200; a negative result is passed on as
        // is.
        return profileBottomContentRl.top + tabLayout.height + container.minScrollHeightForStatusView - pgParameters.fragmentView.measuredHeight
    }
}
