package com.bytedance.awemeopen.apps.framework.profile.presenter

import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.framework.presenter.AosBasePresenter
import com.bytedance.awemeopen.apps.framework.profile.UserProfilePGParameters
import com.bytedance.awemeopen.bizmodels.profile.User

/**
 * For a blocked or private user the tabs and their lists are replaced by one full info view that
 * says why. While it shows, the page may scroll only as far as that view needs.
 */
class UserProfilePagerInfoVisiblePresenter(private val pgParameters: UserProfilePGParameters) :
    AosBasePresenter<Unit>(pgParameters.fragmentView) {

    private val bottomContent = findViewById<RelativeLayout>(R.id.profile_bottom_content_rl)
    private val tabLayout = findViewById<View>(R.id.user_profile_tab_layout)
    private val viewPager = findViewById<View>(R.id.user_works_viewpage)
    private val fullInfoView = findViewById<FrameLayout>(R.id.full_info_view)
    private val fullInfoText = findViewById<TextView>(R.id.full_info_tv)

    val isFullInfoViewVisible: Boolean
        get() = fullInfoView.visibility == View.VISIBLE

    /** Scroll range that brings the bottom of the full info view to the bottom of the page. */
    val fullInfoBelowHeadScrollHeight: Int
        get() = (bottomContent.top + fullInfoView.bottom - pgParameters.fragmentView.measuredHeight)
            .coerceAtLeast(0)

    private val userObserver = Observer<User?> { user ->
        val hidden = pgParameters.viewModel.isBlockOrPrivateUser(user)
        if (hidden && user != null) {
            fullInfoText.setText(if (user.isBlock) R.string.aos_profile_user_blocked else R.string.aos_profile_user_private)
        }
        fullInfoView.visibility = if (hidden) View.VISIBLE else View.GONE
        tabLayout.visibility = if (hidden) View.GONE else View.VISIBLE
        viewPager.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    override fun onBind(data: Unit) {
        pgParameters.viewModel.serverUserInfo.observe(pgParameters.lifecycleOwner, userObserver)
    }

    override fun onUnBind() {
        pgParameters.viewModel.serverUserInfo.removeObserver(userObserver)
    }
}
