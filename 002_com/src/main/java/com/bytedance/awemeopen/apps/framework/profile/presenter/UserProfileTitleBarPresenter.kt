package com.bytedance.awemeopen.apps.framework.profile.presenter

import android.view.View
import androidx.lifecycle.Observer
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.framework.presenter.AosBasePresenter
import com.bytedance.awemeopen.apps.framework.profile.UserProfilePGParameters

/**
 * Title bar of the profile page: the user's name and a back button. Back first lets the page
 * handle it (a nested profile returns to the feed), otherwise it closes the activity.
 */
class UserProfileTitleBarPresenter(private val pgParameters: UserProfilePGParameters) :
    AosBasePresenter<Unit>(pgParameters.fragmentView) {

    private val backView = findViewById<View>(R.id.title_bar_back)
    private val nameView = findViewById<DmtTextView>(R.id.title_bar_name)

    private val userNameObserver = Observer<String?> { nameView.text = it ?: "" }

    override fun onBind(data: Unit) {
        backView.setOnClickListener {
            if (pgParameters.profileFragment.onBackPressed() != true) {
                pgParameters.activity?.finish()
            }
        }
        pgParameters.viewModel.userName.observe(pgParameters.lifecycleOwner, userNameObserver)
    }

    override fun onUnBind() {
        backView.setOnClickListener(null)
        pgParameters.viewModel.userName.removeObserver(userNameObserver)
    }
}
