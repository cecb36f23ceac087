/*
 * Fragment side of the home container. It reads the page config from its arguments, copies it into
 * the shared FeedHomeContainerViewModel, and builds a FeedHomePresenter from the root view, itself
 * and that view model. The presenter drives the pager. Page changes, back presses, refresh, pause
 * and the page listener all go to the presenter, and each does nothing while the presenter is
 * still null.
 */
package com.bytedance.awemeopen.apps.framework.feed.home

import android.content.res.Configuration
import android.os.Bundle

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.home.presenter.FeedHomePresenter
import com.bytedance.awemeopen.apps.framework.framework.AosBaseFragment
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedsHomePageConfig
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.IFeedPageListener

/**
 * Home container: a horizontal pager with the feed channels on page 0 and the current author's
 * profile on page 1. The page config arrives under [FEEDS_HOME_PAGE_CONFIG_KEY].
 */
class AosFeedsHomeFragment : AosBaseFragment<FeedHomeContainerViewModel>() {

    companion object {
        /**
         * AosHomeFeedActivity puts the config into the fragment's arguments under this key.
         */
        const val FEEDS_HOME_PAGE_CONFIG_KEY = "FEEDS_HOME_PAGE_CONFIG_KEY"
        /**
         * AosHomeFeedActivity finds, creates and looks up this fragment by this tag.
         */
        const val FragmentTag = "tag_AosFeedsHomeFragment"
    }

    private var pageConfig: FeedsHomePageConfig = FeedsHomePageConfig()
    private var presenter: FeedHomePresenter? = null

    /** True when the system is in night mode (the profile page then keeps a light-on-dark bar). */
    val isNightModel: Boolean
        get() = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES

    override fun layoutRes(): Int = R.layout.aos_fragment_feeds_home

    override fun viewModelClass(): Class<FeedHomeContainerViewModel> = FeedHomeContainerViewModel::class.java

    override fun parseArguments(arguments: Bundle?) {
        // Missing arguments or a missing value fall back to a default config.
        pageConfig = arguments?.getParcelable(FEEDS_HOME_PAGE_CONFIG_KEY) ?: FeedsHomePageConfig()
    }

    override fun onViewModelCreated() {
        super.onViewModelCreated()
        // This uses pageConfig, so parseArguments must have run before this step.
        vm.pageConfig = pageConfig
        // Teenager mode starts with the pager locked on the feed.
        vm.scrollable.value = !pageConfig.isTeenagerModel
    }

    override fun initView() {
        // The presenter exists only from here on; the forwarding methods below are no-ops before
        // this.
        presenter = FeedHomePresenter(fragmentRootView, this, vm)
    }

    override fun onBind() {
        super.onBind()
        // Binds after the base class and unbinds before it, so the presenter's lifetime sits
        // inside the base binding.
        presenter?.bind(Unit)
    }

    override fun onUnBind() {
        presenter?.unBind()
        super.onUnBind()
    }

    override fun deliverHiddenChanged(hidden: Boolean) {
        // The hidden state goes to the view model for observers, not to the presenter.
        vm.deliveredHiddenChangedState.value = hidden
    }

    fun changePage(position: Int) {
        presenter?.changePage(position)
    }

    /** True when the page consumed the back press. */
    override fun onBackPressed(): Boolean = presenter?.onBackPressed() == true

    fun setFeedPageListener(listener: IFeedPageListener) {
        presenter?.setFeedPageListener(listener)
    }

    fun manualRefresh() {
        presenter?.manualRefresh()
    }

    fun manualPause() {
        presenter?.manualPause()
    }
}
