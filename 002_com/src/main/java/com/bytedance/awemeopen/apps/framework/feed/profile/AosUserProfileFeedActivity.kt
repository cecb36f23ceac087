/*
 * Starts the feed of a user's profile list. open first stores the list's state in the view model's
 * static cache and then starts this activity. onBind later puts the feed fragment into the
 * container layout. The cache is set only in open, so the list must go through open and not start
 * the activity directly.
 */
package com.bytedance.awemeopen.apps.framework.feed.profile

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.framework.AosSimpleBaseActivity
import com.bytedance.awemeopen.apps.framework.utils.AosFragmentOperateUtil

/**
 * Feed of the items of a user's profile list. The list caches its items with
 * AosUserProfileFeedFragmentViewModel.cacheData before calling [open].
 */
class AosUserProfileFeedActivity : AosSimpleBaseActivity() {

    companion object {
        private const val FRAGMENT_TAG = "tag_AosUserProfileFeedFragment"

        @JvmStatic
        fun open(context: Context, data: AosUserProfileFeedFragmentViewModel.TransientData) {
            AosUserProfileFeedFragmentViewModel.cacheData(data)
            val intent = Intent(context, AosUserProfileFeedActivity::class.java)
            // startActivity from a non-Activity context, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK. An Activity context starts the feed in its own task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun layoutRes(): Int = R.layout.aos_activity_feed_container

    override fun onBind() {
        super.onBind()
        // The same FRAGMENT_TAG is passed to both calls, so the fragment is looked up and shown
        // under one name.
        val fragment = AosFragmentOperateUtil.findOrCreate<AosUserProfileFeedFragment>(
            supportFragmentManager, FRAGMENT_TAG
        )
        AosFragmentOperateUtil.showFragment(supportFragmentManager, R.id.fl_content, fragment, FRAGMENT_TAG)
    }
}
