/*
 * Fills one container with either the SDK's own user profile fragment or a profile fragment
 * supplied by the host app. onBind reads the profile config from the arguments and picks a path
 * from the parent fragment. When the parent is not a feeds home page, the choice is made once from
 * the config's userProfile. When it is, the choice follows the video selected in a sibling channel
 * feed. The home page's selected tab also activates or deactivates the host fragment, and decides
 * whether back presses are consumed.
 */
package com.bytedance.awemeopen.apps.framework.profile

import android.os.Bundle
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.home.AosFeedsHomeFragment
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.AosFeedsChannelFragment
import com.bytedance.awemeopen.apps.framework.framework.AosBaseFragment
import com.bytedance.awemeopen.apps.framework.framework.extension.ViewModelProviderFactory
import com.bytedance.awemeopen.apps.framework.utils.AosFragmentOperateUtil
import com.bytedance.awemeopen.export.api.pageconfig.profile.ProfilePageConfig
import com.bytedance.awemeopen.servicesapi.ServiceManager
import com.bytedance.awemeopen.servicesapi.context.AoHostService
import com.bytedance.awemeopen.servicesapi.platform.IHostProfileFragment

import org.json.JSONObject

class AosProfileManagerFragment() : AosBaseFragment<ProfileManagerViewModel>() {
    private var container: FrameLayout? = null
    private var hostProfileFragment: Fragment? = null
    private var iHostProfileFragment: IHostProfileFragment? = null
    private var profileConfig: ProfilePageConfig? = null
    /**
     * Copy of the home page's selected index, where 1 means this page is showing; onBackPressed
     * reads it. It changes only in the nesting path.
     */
    private var selectedIndex: Int? = 0

    override fun layoutRes(): Int {
        return R.layout.aos_fragment_profile_manager
    }

    override fun initView() {
        container = findViewById(R.id.profile_fragment_container)
    }

    override fun onBind() {
        // Must run before either observe path, because both show methods read profileConfig.
        profileConfig = arguments?.getParcelable("PROFILE_PAGE_CONFIG_CONFIG_KEY")
        if (isNestingUsed()) {
            observeFeedChangedForNesting()
        } else {
            observeFeedChangedForNoNesting()
        }
    }

    override fun onUnBind() {}

    override fun parseArguments(bundle: Bundle) {}

    override fun viewModelClass(): Class<ProfileManagerViewModel> {
        return ProfileManagerViewModel::class.java
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun showProfileFragment() {
        // Reuses the fragment already registered under this tag if it has the right type,
        // otherwise creates a new one.
        val fragment = (fragmentManager!!.findFragmentByTag("tag_AosUserProfileFragment") as? AosUserProfileFragment) ?: AosUserProfileFragment::class.java.newInstance()
        fragment.arguments = Bundle().apply {
            putParcelable("PROFILE_PAGE_CONFIG_CONFIG_KEY", this@AosProfileManagerFragment.profileConfig)
            // Carries over the enter method from the reused fragment's old arguments; a newly
            // created fragment has no arguments, so this is null.
            putString("user_profile_feed_enter_method", fragment.arguments?.getString("user_profile_feed_enter_method"))
        }
        // The same tag is used for the host fragment, so the two kinds of profile fragment are
        // stored under one tag.
        AosFragmentOperateUtil.showFragment(fragmentManager!!, R.id.profile_fragment_container, fragment, "tag_AosUserProfileFragment")
    }

    private fun observeFeedChangedForNoNesting() {
        if (profileConfig?.userProfile.isNullOrEmpty()) {
            showProfileFragment()
        } else {
            showHostFragment(profileConfig?.userProfile)
        }
    }

    private fun showHostFragment(userProfile: String?) {
        if (iHostProfileFragment == null) {
            // The host wrapper is created once and cached. Later calls only ask it for a fragment
            // for the given userProfile.
            iHostProfileFragment = (ServiceManager.getService(AoHostService::class.java) as AoHostService).makeHostProfileFragment(activity!!, Bundle())
        }
        hostProfileFragment = iHostProfileFragment?.getFragment(userProfile.toString())
        hostProfileFragment?.let {
            AosFragmentOperateUtil.showFragment(fragmentManager!!, R.id.profile_fragment_container, it, "tag_AosUserProfileFragment")
        }
    }

    /**
     * 此种场景下，当feed中滑动到特定视频时，我们拿到视频中的userProfile，打开宿主个人页
     */
    private fun observeFeedChangedForNesting() {
        // Matches the exact class only, so a subclass of AosFeedsChannelFragment in the same
        // fragment manager is not found.
        val onlyContainedAweme = (fragmentManager?.fragments?.firstOrNull {
            it::class.java == AosFeedsChannelFragment::class.java
        } as AosFeedsChannelFragment?)
        onlyContainedAweme?.let {
            val feedVideo = (it.feedsHomeLayout?.aosRecommendFeedLayout)
            feedVideo?.let {
                val feedViewModel = ViewModelProvider(it, ViewModelProviderFactory.default()).get(it.viewModelClass())
                // Observed with the channel fragment as lifecycle owner, so updates stop when that
                // fragment's lifecycle ends.
                feedViewModel.selectedIndex.observe(onlyContainedAweme) { position ->
                    if (position >= 0) {
                        // Throws if the list has no value yet; position is used as an index
                        // without a bounds check.
                        val dataList = feedViewModel.dataList.value!!.data as List<FeedItemEntity>
                        if (dataList.size > 0) {
                            val hostRawData = dataList[position].aweme.hostRawData
                            // For example, raw data {"host_user_profile":"abc"} opens the host
                            // page for "abc". A missing key gives an empty string from optString,
                            // which falls back to the SDK profile.
                            val userProfile = if (hostRawData?.isNotEmpty() == true) JSONObject(hostRawData).optString("host_user_profile") else null
                            if (userProfile.isNullOrEmpty()) {
                                showProfileFragment()
                            } else {
                                showHostFragment(userProfile)
                            }
                        }
                    }
                }
            }
        }
        val aosFeedsHomeFragment = (parentFragment as? AosFeedsHomeFragment?)
        aosFeedsHomeFragment?.let { feedHomeFragment ->
            val aosFeedsHomeViewModel = ViewModelProvider(feedHomeFragment, ViewModelProviderFactory.default()).get(feedHomeFragment.viewModelClass())
            // Registered only when the parent is an AosFeedsHomeFragment; otherwise selectedIndex
            // keeps its initial 0.
            aosFeedsHomeViewModel.selectedIndex.observe(feedHomeFragment) {
                selectedIndex = it
                if (it == 1) {
                    iHostProfileFragment?.activate()
                } else {
                    iHostProfileFragment?.inactivate()
                }
            }
        }
    }

    private fun isNestingUsed(): Boolean {
        val parentFragment = parentFragment
        return parentFragment is AosFeedsHomeFragment
    }

    override fun onBackPressed(): Boolean? {
        // While the profile tab (index 1) is selected, Back switches the home page to page 0 and
        // is consumed; in every other case it is not consumed.
        if (selectedIndex == 1) {
            val parentFragment = parentFragment
            if (parentFragment is AosFeedsHomeFragment) {
                parentFragment.changePage(0)
                return true
            }
        }
        return false
    }

    companion object {
        const val FragmentTag = "tag_AosProfileManagerFragment"
    }
}
