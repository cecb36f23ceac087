package com.bytedance.awemeopen.apps.framework.profile.works

/** The "works" tab of the profile page. */
class UserProfileWorksFragment : UserProfileAwemeListFragment<UserProfileWorksFragmentViewModel>() {

    override val pagerIndex: Int = 0

    // The profile feed pages on only through likes, so a feed opened here shows the loaded works.
    override val profileType: String? = null

    override fun viewModelClass(): Class<UserProfileWorksFragmentViewModel> =
        UserProfileWorksFragmentViewModel::class.java

    override fun setEnterData(enterAid: String?, isLive: Boolean) {
        vm?.enterAid = enterAid ?: ""
        vm?.enterIsLive = isLive
    }

    override fun updateUserOpenId(openId: String) {
        vm.userOpenId = openId
    }

    override fun currentUserOpenId(): String = vm.userOpenId

    override fun cursor(): Long = vm.maxCursor

    override fun hasMore(): Boolean = vm.hasMore
}
