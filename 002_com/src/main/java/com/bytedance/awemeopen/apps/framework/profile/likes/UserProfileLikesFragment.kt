/*
 * The likes tab: it maps the shared aweme list contract onto UserProfileLikesFragmentViewModel's
 * accessors and pages through the likes profile type when the feed opens.
 */
package com.bytedance.awemeopen.apps.framework.profile.likes

import com.bytedance.awemeopen.apps.framework.feed.profile.AosUserProfileFeedFragmentViewModel
import com.bytedance.awemeopen.apps.framework.profile.works.UserProfileAwemeListFragment

/** The "likes" tab of the profile page. */
class UserProfileLikesFragment : UserProfileAwemeListFragment<UserProfileLikesFragmentViewModel>() {

    /**
     * Matches page 1 of the profile pager and tab 1 of the tab layout.
     */
    override val pagerIndex: Int = 1

    override val profileType: String = AosUserProfileFeedFragmentViewModel.PROFILE_TYPE_LIKES

    override fun viewModelClass(): Class<UserProfileLikesFragmentViewModel> =
        UserProfileLikesFragmentViewModel::class.java

    /**
     * vm can still be null when the pager forwards enter data early; onViewModelCreated applies
     * the stored values again. A null aid is stored as "".
     */
    override fun setEnterData(enterAid: String?, isLive: Boolean) {
        vm?.enterAid = enterAid ?: ""
        vm?.enterIsLive = isLive
    }

    override fun updateUserOpenId(openId: String) {
        vm.setUserOpenId(openId)
    }

    override fun currentUserOpenId(): String = vm.getUserOpenId()

    override fun cursor(): Long = vm.maxCursor()

    override fun hasMore(): Boolean = vm.hasMore()
}
