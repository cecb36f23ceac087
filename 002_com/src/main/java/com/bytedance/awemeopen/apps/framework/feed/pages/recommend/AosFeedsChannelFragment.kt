/*
 * Wraps AosFeedsHomeLayout in a fragment. initView builds the layout, gives it a copy of the
 * fragment's arguments, creates it, adds it to the container and registers it as an observer of
 * the view lifecycle. feedListener maps the layout's refresh and profile callbacks onto the parent
 * AosFeedsHomeFragment's scrollable flag and page index. If the layout does not exist yet, a page
 * listener is kept for later, while refresh, pause and hidden changes are dropped.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend

import android.os.Bundle
import android.widget.FrameLayout

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.home.AosFeedsHomeFragment
import com.bytedance.awemeopen.apps.framework.feed.layout.AosFeedsHomeLayout
import com.bytedance.awemeopen.apps.framework.feed.layout.IFeedListener
import com.bytedance.awemeopen.apps.framework.framework.AosBaseFragment
import com.bytedance.awemeopen.apps.framework.framework.AosViewModel
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.IFeedPageListener

/**
 * Page 0 of the home container: hosts the feed channels (AosFeedsHomeLayout), which follow this
 * fragment's view lifecycle, and connects their scroll-to-profile requests to the container.
 */
class AosFeedsChannelFragment : AosBaseFragment<AosViewModel>() {

    companion object {
        /** Argument key of the FeedPageConfig of the channels. */
        const val FEED_PAGE_CONFIG_KEY = "FEED_PAGE_CONFIG_CONFIG_KEY"
    }

    /**
     * Null before initView and again after onUnBind.
     */
    var feedsHomeLayout: AosFeedsHomeLayout? = null
        private set

    /**
     * Kept so that a listener set before initView, or before a new view is built, is applied once
     * the layout exists.
     */
    private var pendingFeedPageListener: IFeedPageListener? = null

    /**
     * Null when not nested in AosFeedsHomeFragment; every callback then does nothing, and
     * onStartRefresh returns true.
     */
    private val homeFragment: AosFeedsHomeFragment?
        get() = parentFragment as? AosFeedsHomeFragment

    private val feedListener = object : IFeedListener {
        // A refresh may start unless scrollable is explicitly false; a null value counts as
        // allowed.
        override fun onStartRefresh(): Boolean = homeFragment?.vm?.scrollable?.value != false

        // After a refresh succeeds or fails, scrollable takes hasRefresh.
        override fun onRefreshSuccess(hasRefresh: Boolean) {
            homeFragment?.vm?.scrollable?.value = hasRefresh
        }

        override fun onRefreshFail(hasRefresh: Boolean) {
            homeFragment?.vm?.scrollable?.value = hasRefresh
        }

        override fun onBind() {}

        override fun onUnBind() {}

        override fun scroll2Profile() {
            // Profile requests move the container to page 1, and feed requests move it back to
            // page 0.
            homeFragment?.changePage(1)
        }

        override fun profileScroll2Feed() {
            homeFragment?.changePage(0)
        }

        override fun setCanScroll2Profile(canScroll2Profile: Boolean) {
            homeFragment?.vm?.scrollable?.value = canScroll2Profile
        }
    }

    override fun layoutRes(): Int = R.layout.aos_fragment_feeds_channel

    override fun viewModelClass(): Class<AosViewModel>? = null

    override fun parseArguments(arguments: Bundle?) {}

    override fun initView() {
        val layout = AosFeedsHomeLayout(requireContext()).apply {
            parentFragment = this@AosFeedsChannelFragment
            // The layout gets its own Bundle copy; with no arguments it gets an empty one.
            arguments = Bundle(this@AosFeedsChannelFragment.arguments ?: Bundle())
            // create() runs once the arguments are set; the listeners are attached only after it
            // returns.
            create()
            feedListener = this@AosFeedsChannelFragment.feedListener
            pendingFeedPageListener?.let { setFeedPageListener(it) }
        }
        findViewById<FrameLayout>(R.id.feeds_channel_container).addView(layout)
        // The registry delivers the events up to the view's current state at once, then later ones
        // as the view lifecycle moves.
        viewLifecycleOwner.lifecycle.addObserver(layout)
        feedsHomeLayout = layout
    }

    override fun onUnBind() {
        // Cleared before super, so later calls no longer reach the old layout.
        feedsHomeLayout = null
        super.onUnBind()
    }

    /**
     * Only forwarded; when no layout exists, the hidden state is not recorded anywhere.
     */
    override fun deliverHiddenChanged(hidden: Boolean) {
        feedsHomeLayout?.deliverHiddenChanged(hidden)
    }

    fun setFeedPageListener(listener: IFeedPageListener) {
        pendingFeedPageListener = listener
        feedsHomeLayout?.setFeedPageListener(listener)
    }

    /**
     * Does nothing while there is no layout.
     */
    fun manualRefresh() {
        feedsHomeLayout?.manualRefresh()
    }

    /**
     * Does nothing while there is no layout.
     */
    fun manualPause() {
        feedsHomeLayout?.manualPause()
    }
}
