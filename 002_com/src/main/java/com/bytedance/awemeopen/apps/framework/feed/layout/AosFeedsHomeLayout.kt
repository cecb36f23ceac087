/*
 * Builds the channel layouts once in initView and shows them through a ViewPager. Its inline
 * adapter only attaches and detaches those same layout objects. Lifecycle calls are forwarded:
 * start, resume and pause go to the selected channel only; stop, destroy and hidden changes go to
 * every channel. currentSeletecdIndex follows page selection and drives the tab alpha. Back press,
 * refresh, pause and the page listener go to the selected channel, but only when it is an
 * AosFeedPagerListLayout.
 */
package com.bytedance.awemeopen.apps.framework.feed.layout

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.feed.layout.layout.AosBaseLayout
import com.bytedance.awemeopen.apps.framework.feed.layout.layout.AosFeedPagerListLayout
import com.bytedance.awemeopen.apps.framework.framework.AosViewModel
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.IFeedPageListener
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig

/**
 * The feed channels of the home page as one embeddable layout: the recommend feed, and the follow
 * feed beside it when the follow channel is enabled. The page config arrives in the arguments
 * under AosFeedPagerListLayout.FEED_PAGE_CONFIG_KEY and is handed to every channel.
 */
open class AosFeedsHomeLayout(context: Context) : AosBaseLayout<AosViewModel>(context), IFeedsHomeLayout {

    override var parentFragment: Fragment? = null

    /** Receives the channels' refresh and scroll-to-profile callbacks. */
    var feedListener: IFeedListener? = null
        set(value) {
            // The follow layout exists only after initView, so a listener set earlier reaches only
            // the recommend layout.
            field = value
            aosRecommendFeedLayout.recommendFeedListener = value
            followFeedLayout?.recommendFeedListener = value
        }

    /**
     * Created at construction, so the listener setter and gotoRecommend can always reach it.
     */
    val aosRecommendFeedLayout: AosRecommendFeedLayout = AosRecommendFeedLayout(context)

    private var followFeedLayout: AosFollowFeedLayout? = null

    /** The channel layouts in pager order. */
    val feedPages = mutableListOf<AosBaseLayout<*>>()

    /**
     * Index into feedPages. It changes only in initView and selectPage.
     */
    var currentSeletecdIndex = 0
        private set

    val selectedFeedLayout: AosBaseLayout<*>?
        get() = feedPages.getOrNull(currentSeletecdIndex)

    /**
     * Assigned in initView; gotoRecommend before that throws UninitializedPropertyAccessException.
     */
    private lateinit var viewPager: ViewPager
    private val tabs = mutableListOf<TextView>()
    /**
     * Holds the default config until parseArguments replaces it.
     */
    private var pageConfig = FeedPageConfig()

    override fun layoutRes(): Int = R.layout.aos_layout_feeds_home

    override fun viewModelClass(): Class<AosViewModel>? = null

    /**
     * A missing bundle or key leaves a default config.
     */
    override fun parseArguments() {
        pageConfig = bundle?.getParcelable(AosFeedPagerListLayout.FEED_PAGE_CONFIG_KEY) ?: FeedPageConfig()
    }

    override fun initView() {
        // One Bundle is shared by all channels, so they all see the same config.
        val channelArguments = Bundle().apply {
            putParcelable(AosFeedPagerListLayout.FEED_PAGE_CONFIG_KEY, pageConfig)
        }
        feedPages.add(aosRecommendFeedLayout)
        // The follow channel exists only when it is enabled globally and the page config does not
        // mark it useless.
        if (AosExtConfig.getFollowFeedConfig().isEnableFollowFeed && !pageConfig.uselessFollowChannel) {
            val follow = AosFollowFeedLayout(context, this)
            followFeedLayout = follow
            // Inserted at index 0 so that follow sits left of recommend. This matches the tab
            // order set up in initTabs.
            feedPages.add(0, follow)
        }
        feedPages.forEach {
            // Arguments are set before create so each channel can parse the config while creating.
            it.setArguments(channelArguments)
            it.create()
        }
        // The start page is recommend: index 1 with a follow channel, 0 without.
        currentSeletecdIndex = feedPages.indexOf(aosRecommendFeedLayout)
        aosRecommendFeedLayout.setMultiTab(feedPages.size > 1)

        viewPager = findViewById(R.id.feeds_home_pager)
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = feedPages.size

            // The page key is the layout view itself, so identity matches the view to its key.
            override fun isViewFromObject(view: View, any: Any): Boolean = view === any

            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                feedPages[position].also { container.addView(it) }

            // Only detaches the view; the layout stays in feedPages and is added again by
            // instantiateItem.
            override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
                container.removeView(any as View)
            }
        }
        // The listener is registered after this assignment, so no onPageSelected fires for the
        // initial page; the index was already set above.
        viewPager.currentItem = currentSeletecdIndex
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectPage(position)
            }
        })
        initTabs()
    }

    private fun initTabs() {
        val followTab = findViewById<TextView>(R.id.feeds_home_tab_follow)
        val recommendTab = findViewById<TextView>(R.id.feeds_home_tab_recommend)
        // With one channel, both tabs are hidden and tabs stays empty, so updateTabs changes
        // nothing.
        if (followFeedLayout == null) {
            followTab.visibility = View.GONE
            recommendTab.visibility = View.GONE
            return
        }
        tabs.add(followTab)
        tabs.add(recommendTab)
        // A tab's list index equals its pager index because both lists use the follow, recommend
        // order.
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { viewPager.currentItem = index } }
        updateTabs()
    }

    private fun updateTabs() {
        // With index 1 selected, recommend shows at 1f and follow at 0.6f.
        tabs.forEachIndexed { index, tab -> tab.alpha = if (index == currentSeletecdIndex) 1f else 0.6f }
    }

    private fun selectPage(position: Int) {
        // Guards against re-selecting the same page, so the channel is not paused and resumed for
        // nothing.
        if (position == currentSeletecdIndex) return
        // The previous channel is paused before the index moves.
        feedPages.getOrNull(currentSeletecdIndex)?.pause()
        currentSeletecdIndex = position
        // The new channel is resumed only if this layout is resumed; otherwise onResume resumes it
        // later through selectedFeedLayout.
        if (lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
            feedPages[position].resume()
        }
        updateTabs()
    }

    override fun onStart() {
        super.onStart()
        selectedFeedLayout?.start()
    }

    override fun onResume() {
        super.onResume()
        selectedFeedLayout?.resume()
    }

    override fun onPause() {
        super.onPause()
        selectedFeedLayout?.pause()
    }

    override fun onStop() {
        super.onStop()
        // Every channel is stopped, not only the one that was started.
        feedPages.forEach { it.stop() }
    }

    override fun onDestroy() {
        super.onDestroy()
        feedPages.forEach { it.destroy() }
    }

    override fun deliverHiddenChanged(hidden: Boolean) {
        super.deliverHiddenChanged(hidden)
        feedPages.forEach { it.deliverHiddenChanged(hidden) }
    }

    override fun gotoRecommend() {
        // If the page actually changes, the pager's onPageSelected runs selectPage.
        viewPager.currentItem = feedPages.indexOf(aosRecommendFeedLayout)
    }

    fun setFeedPageListener(listener: IFeedPageListener?) {
        // Channels that are not AosFeedPagerListLayout are skipped. Before initView, feedPages is
        // empty and no channel gets the listener.
        feedPages.forEach { (it as? AosFeedPagerListLayout<*>)?.feedPageListener = listener }
    }

    /** True when the current channel consumed the back press. */
    fun onBackPressed(): Boolean =
        (selectedFeedLayout as? AosFeedPagerListLayout<*>)?.onActivityBackPressed() == true

    fun manualRefresh() {
        (selectedFeedLayout as? AosFeedPagerListLayout<*>)?.manualRefresh()
    }

    /**
     * Does nothing if any link in the chain is null or the selected channel has another type.
     */
    fun manualPause() {
        (selectedFeedLayout as? AosFeedPagerListLayout<*>)?.vm?.feedPlayerHelper?.pausePlayer()
    }
}
