/*
 * Follows serverUserInfo and rewrites the titles of tabs 0 and 1 from the user's awemeCount and
 * favoritingCount. The observer is registered on bind with the page's lifecycle owner and removed
 * on unbind.
 */
package com.bytedance.awemeopen.apps.framework.profile.presenter

import androidx.lifecycle.Observer
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.tablayout.DmtTabLayout
import com.bytedance.awemeopen.apps.framework.framework.presenter.AosBasePresenter
import com.bytedance.awemeopen.apps.framework.profile.UserProfilePGParameters
import com.bytedance.awemeopen.apps.framework.utils.I18nUiKit
import com.bytedance.awemeopen.bizmodels.profile.User

/** Adds the user's work and like counts to the "works" and "likes" tab titles. */
class UserProfileTabsCountPresenter(private val pgParameters: UserProfilePGParameters) :
    AosBasePresenter<Unit>(pgParameters.fragmentView) {

    private val tabLayout = findViewById<DmtTabLayout>(R.id.user_profile_tab_layout)

    private val userObserver = Observer<User?> { user ->
        setTitle(0, "作品", user?.awemeCount)
        // Index 1 is the likes tab, matching the pager's page order.
        setTitle(1, "喜欢", user?.favoritingCount)
    }

    private fun setTitle(index: Int, title: String, count: Long?) {
        val tab = tabLayout.getTabAt(index) ?: return
        // A missing tab is skipped. A null or non-positive count shows the bare title. For
        // example, a count of 12 gives the title, a space, then the count formatted by I18nUiKit.
        tab.text = if (count == null || count <= 0) title else "$title ${I18nUiKit.getDisplayCount(count)}"
    }

    override fun onBind(data: Unit) {
        pgParameters.viewModel.serverUserInfo.observe(pgParameters.lifecycleOwner, userObserver)
    }

    override fun onUnBind() {
        pgParameters.viewModel.serverUserInfo.removeObserver(userObserver)
    }
}
