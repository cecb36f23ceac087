/*
 * Follows serverUserInfo and mirrors the user's relationLabel into a single text view, showing it
 * only when non-empty. The observer is registered on bind and removed on unbind.
 */
package com.bytedance.awemeopen.apps.framework.profile.presenter

import android.view.View
import androidx.lifecycle.Observer
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.framework.presenter.AosBasePresenter
import com.bytedance.awemeopen.apps.framework.profile.UserProfilePGParameters
import com.bytedance.awemeopen.bizmodels.profile.User

/** The relation tag of the profile user (e.g. "friend"), hidden when the user has none. */
class UserProfileTagsPresenter(private val pgParameters: UserProfilePGParameters) :
    AosBasePresenter<Unit>(pgParameters.fragmentView) {

    private val tagsView = findViewById<DmtTextView>(R.id.user_tags_tv)

    private val userObserver = Observer<User?> { user ->
        val label = user?.relationLabel
        // A null user or label clears the text, so a stale label from a previous user does not
        // remain.
        tagsView.text = label ?: ""
        // Both null and "" hide the view.
        tagsView.visibility = if (label.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun onBind(data: Unit) {
        pgParameters.viewModel.serverUserInfo.observe(pgParameters.lifecycleOwner, userObserver)
    }

    override fun onUnBind() {
        pgParameters.viewModel.serverUserInfo.removeObserver(userObserver)
    }
}
