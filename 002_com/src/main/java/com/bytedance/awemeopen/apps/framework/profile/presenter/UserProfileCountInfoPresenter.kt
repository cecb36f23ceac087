/*
 * Shows a user's total favorited, following and follower counts in three text views, driven by the
 * view model's serverUserInfo LiveData. onBind registers one observer tied to the fragment's
 * lifecycle owner and onUnBind removes it, so binding must precede updates. Each emitted user is
 * cached and redraws all three counts; a null user resets them to "-".
 */
package com.bytedance.awemeopen.apps.framework.profile.presenter

import androidx.lifecycle.Observer

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.framework.presenter.AosBasePresenter
import com.bytedance.awemeopen.apps.framework.profile.UserProfilePGParameters
import com.bytedance.awemeopen.apps.framework.utils.kts.displayCount
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.profile.User
import com.bytedance.awemeopen.common.service.follow.IFollowService

class UserProfileCountInfoPresenter(private val pgParameters: UserProfilePGParameters) :
    AosBasePresenter<Unit>(pgParameters.fragmentView) {

    private val diggCount = findViewById<DmtTextView>(R.id.diag_count)
    private val followingCount = findViewById<DmtTextView>(R.id.following_count)
    private val followerCount = findViewById<DmtTextView>(R.id.follower_count)
    private var userProfileInfo: User? = null

    private val followService = AoServiceManager.get(IFollowService::class.java)

    /**
     * Runs for every emission, null included, so the cached user always matches the latest server
     * value.
     */
    private val userObserver = Observer<User?> {
        userProfileInfo = it
        updateCounts()
    }

    override fun onBind(unit: Unit) {
        pgParameters.viewModel.serverUserInfo.observe(pgParameters.lifecycleOwner, userObserver)
    }

    private fun updateCounts() {
        val userInfo = userProfileInfo
        // With no user yet, all three counts show "-" rather than keeping stale numbers.
        if (userInfo == null) {
            diggCount.text = "-"
            followingCount.text = "-"
            followerCount.text = "-"
            return
        }
        userInfo?.let {
            // Favorited and following counts are formatted by displayCount, while the follower
            // text comes from the follow service.
            diggCount.displayCount(it.totalFavorited)
            followingCount.displayCount(it.followingCount)
            updateFollowerCount()
        }
    }

    /**
     * Public so callers can refresh only the follower text; it does nothing until a user has been
     * received.
     */
    fun updateFollowerCount() {
        userProfileInfo?.let {
            followerCount.text = followService.getComplianceFollowCount(it)
        }
    }

    override fun onUnBind() {
        pgParameters.viewModel.serverUserInfo.removeObserver(userObserver)
    }

}
