package com.bytedance.awemeopen.apps.framework.profile

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bytedance.awemeopen.apps.framework.profile.likes.UserProfileLikesFragment
import com.bytedance.awemeopen.apps.framework.profile.works.UserProfileAwemeListFragment
import com.bytedance.awemeopen.apps.framework.profile.works.UserProfileWorksFragment

/**
 * Pages of the profile pager: works (0) and likes (1). Each page gets the aweme the profile was
 * entered from; hideLongPressTab is kept for the pages that offer the long-press panel.
 */
class UserProfileWorksContainerAdapter(
    private val viewPager: ViewPager,
    profileFragment: AosUserProfileFragment,
    private var enterAid: String?,
    private var enterIsLive: Boolean,
    val hideLongPressTab: Boolean
) : FragmentPagerAdapter(profileFragment.childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = arrayOfNulls<Fragment>(PAGE_COUNT)

    init {
        // Both tabs stay alive, so the scroll container of either can be bound at any time.
        viewPager.offscreenPageLimit = PAGE_COUNT - 1
    }

    override fun getCount(): Int = PAGE_COUNT

    override fun getItem(position: Int): Fragment {
        val fragment: Fragment = if (position == 0) UserProfileWorksFragment() else UserProfileLikesFragment()
        fragment.arguments = Bundle().apply {
            putString(UserProfileAwemeListFragment.ARGUMENT_ENTER_AID, enterAid)
            putBoolean(UserProfileAwemeListFragment.ARGUMENT_ENTER_IS_LIVE, enterIsLive)
        }
        return fragment
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        fragments[position] = fragment
        return fragment
    }

    /** The page fragment at [position], null until the pager has created it. */
    fun getFragment(position: Int): Fragment? = fragments.getOrNull(position)

    fun setEnterData(enterAid: String?, enterIsLive: Boolean) {
        this.enterAid = enterAid
        this.enterIsLive = enterIsLive
        fragments.forEach { (it as? UserProfileAwemeListFragment<*>)?.setEnterData(enterAid, enterIsLive) }
    }

    companion object {
        private const val PAGE_COUNT = 2
    }
}
