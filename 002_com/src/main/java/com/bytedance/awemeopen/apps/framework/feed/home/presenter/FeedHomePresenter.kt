/*
 * Drives the two-page home ViewPager and links it to FeedHomeContainerViewModel. Setup in init
 * installs the adapter and a page listener. When page 0 starts a drag, the listener marks a
 * dragging entry in the view model. When a page is selected, it pushes the page index to the view
 * model, sets the status bar style, and reports a slide event if that page is 1 and the drag mark
 * is set. onBind lets the view model's scrollable LiveData lock or unlock paging. The public
 * methods forward to the AosFeedsChannelFragment among the home fragment's children, or do nothing
 * when none is attached.
 */
package com.bytedance.awemeopen.apps.framework.feed.home.presenter

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.RtlViewPager
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.home.AosFeedsHomeFragment
import com.bytedance.awemeopen.apps.framework.feed.home.FeedHomeContainerAdapter
import com.bytedance.awemeopen.apps.framework.feed.home.FeedHomeContainerViewModel
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.AosFeedsChannelFragment
import com.bytedance.awemeopen.apps.framework.framework.AosBaseActivity
import com.bytedance.awemeopen.apps.framework.framework.extension.ViewModelProviderFactory
import com.bytedance.awemeopen.apps.framework.framework.presenter.AosBasePresenter
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.apps.framework.utils.immersion.ImmersionUtil
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.IFeedPageListener

@SuppressLint("MyLog")
class FeedHomePresenter(
    fragmentView: View,
    private val homeFragment: AosFeedsHomeFragment,
    private val homeContainerViewModel: FeedHomeContainerViewModel,
) : AosBasePresenter<Unit>(fragmentView) {
    private val TAG = "FeedHomePresenter"

    /**
     * Looked up when the presenter is built, so the view must already be in fragmentView before
     * init runs.
     */
    private val viewPager: RtlViewPager = findViewById(R.id.ao_feed_viewpage)

    /**
     * Page 0 always passes false. Page 1 passes the opposite of isNightModel. Other positions, and
     * hosts that are not an AosBaseActivity, leave the status bar as it is.
     */
    private fun changeStatusBarLight(position: Int) {
        val activity = homeFragment.activity as? AosBaseActivity
        activity?.let {
            when (position) {
                0 ->{
                    ImmersionUtil.useLightStatusBar(it, false)
                }
                1 -> {
                    ImmersionUtil.useLightStatusBar(it, !homeFragment.isNightModel)
                }
                else -> {

                }
            }
        }
    }

    // 检查用户是否进入个人主页
    private fun tryToReportSlideToProfileEvent() {
        // The match is on the exact class, so a subclass of AosFeedsChannelFragment is not found.
        val targetFragment =
            homeFragment.childFragmentManager.fragments.find { it::class.java == AosFeedsChannelFragment::class.java } ?: return
        // Uses the selected feed layout as the ViewModel owner, so the lookup returns the instance
        // that layout already holds.
        val vmProvider = ViewModelProvider(
            (targetFragment as AosFeedsChannelFragment).feedsHomeLayout?.selectedFeedLayout!!,
            ViewModelProviderFactory.default()
        )
        val selectedFeedLayout =
            (targetFragment as AosFeedsChannelFragment).feedsHomeLayout?.selectedFeedLayout
        val feedPagerListViewModel = vmProvider.get(selectedFeedLayout!!.viewModelClass())
        // Only FeedPagerListViewModel has a data list and a current index; any other type reports
        // nothing.
        if (feedPagerListViewModel !is FeedPagerListViewModel) {
            return
        }
        val feedList = feedPagerListViewModel.dataList.value!!.data
        val feedPagePosition = feedPagerListViewModel.currentIndex
        // Guards against a stale index: with 3 items and currentIndex 3, nothing is reported.
        if (feedList.isNotEmpty() && feedPagePosition >= 0 && feedPagePosition < feedList.size) {
            val feedItem = feedList[feedPagePosition]
            // eventPage is enterHostGid only for the item the page was opened with (enterAid
            // equals its aid), otherwise an empty string; a missing author gives an empty
            // toUserId.
            AosEventReporter.reportEnterPersonalDetailBySlide(
                enterFrom = feedPagerListViewModel.sceneId(),
                eventPage = if (feedPagerListViewModel.pageConfig.enterAid == feedItem.aweme.aid) feedPagerListViewModel.pageConfig.enterHostGid else "",
                data = feedItem,
                toUserId = feedItem.aweme.author?.openId ?: "",
                imprId = feedItem.aweme.logPb?.imprId,
                previousPage = feedPagerListViewModel.pageConfig.previousPage,
                logExtra = null
            )
        } else {
        }
    }

    init {
        viewPager.adapter = FeedHomeContainerAdapter(
            homeFragment,
            homeContainerViewModel
        )
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

                Log.d(
                    TAG,
                    "onPageScrolled() called with: position = $position, positionOffset = $positionOffset, positionOffsetPixels = $positionOffsetPixels"
                )
            }

            override fun onPageSelected(position: Int) {
                // The view model learns the new page before the status bar changes or any event is
                // reported.
                homeContainerViewModel.updatePage(position)
                // 控制状态栏字体颜色
                changeStatusBarLight(position)
                // Reports only when page 1 is reached after a drag that began on page 0, as marked
                // in onPageScrollStateChanged.
                if (position == 1 && homeContainerViewModel.startEnteringToProfile.value == FeedHomeContainerViewModel.EnterProfileStyle.DraggingToEnter) {
                    tryToReportSlideToProfileEvent()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Marks a finger drag that starts on page 0; nothing here clears the mark
                // afterwards.
                if (viewPager.currentItem == 0 && state == ViewPager.SCROLL_STATE_DRAGGING) {
                    homeContainerViewModel.updateStartEnteringToProfile(
                        FeedHomeContainerViewModel.EnterProfileStyle.DraggingToEnter
                    )
                }
            }

        })
    }

    override fun onBind(data: Unit) {
        // Observing with homeFragment as lifecycle owner stops the updates once that fragment is
        // destroyed.
        homeContainerViewModel.scrollable.observe(homeFragment){
            viewPager.setScrollable(it)
        }
    }

    override fun onUnBind() {

    }

    fun changePage(position: Int) {
        viewPager.setCurrentItem(position, true)
    }

    /**
     * Returns false off page 0 or with no channel fragment, and null when the fragment has no
     * feedsHomeLayout.
     */
    fun onBackPressed(): Boolean? {
        if (viewPager.currentItem == 0) {
            val targetFragment =
                homeFragment.childFragmentManager.fragments.find { it::class.java == AosFeedsChannelFragment::class.java } ?: return false
            return (targetFragment as AosFeedsChannelFragment).feedsHomeLayout?.onBackPressed()
        }
        return false
    }

    /**
     * Calls made before the channel fragment is attached are silently dropped, and the same holds
     * for manualRefresh and manualPause.
     */
    fun setFeedPageListener(listener: IFeedPageListener) {
        val targetFragment =
            homeFragment.childFragmentManager.fragments.find { it::class.java == AosFeedsChannelFragment::class.java } ?: return
        (targetFragment as AosFeedsChannelFragment).setFeedPageListener(listener)
    }

    fun manualRefresh() {
        val targetFragment =
            homeFragment.childFragmentManager.fragments.find { it::class.java == AosFeedsChannelFragment::class.java } ?: return
        (targetFragment as AosFeedsChannelFragment).manualRefresh()
    }

    fun manualPause() {
        val targetFragment =
            homeFragment.childFragmentManager.fragments.find { it::class.java == AosFeedsChannelFragment::class.java } ?: return
        (targetFragment as AosFeedsChannelFragment).manualPause()
    }
}
