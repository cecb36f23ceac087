/*
 * Opens a screen with a single container and puts the story feed fragment in it. The launch extras
 * become that fragment's arguments.
 */
package com.bytedance.awemeopen.apps.framework.story.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.framework.AosSimpleBaseActivity
import com.bytedance.awemeopen.apps.framework.utils.AosFragmentOperateUtil

/**
 * Feed of a user's stories. The story view caches the list in StoryTransientDataCache before
 * calling [open]; extras are handed to the feed fragment as its arguments.
 */
class StoryProfileFeedActivity : AosSimpleBaseActivity() {

    companion object {
        @JvmStatic
        fun open(context: Context, extras: Bundle?) {
            val intent = Intent(context, StoryProfileFeedActivity::class.java)
            extras?.let { intent.putExtras(it) }
            // Starting an activity from a context that is not an activity, such as the
            // application, needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun layoutRes(): Int = R.layout.aos_activity_feed_container

    override fun onBind() {
        super.onBind()
        // Reuses a fragment already registered under the tag, such as one restored after
        // recreation, so it is not added a second time. Its arguments are still replaced with the
        // current extras.
        val fragment = AosFragmentOperateUtil.findOrCreate<StoryUserFeedFragment>(
            supportFragmentManager, StoryUserFeedFragment.FragmentTag
        )
        fragment.arguments = intent.extras
        AosFragmentOperateUtil.showFragment(
            supportFragmentManager, R.id.fl_content, fragment, StoryUserFeedFragment.FragmentTag
        )
    }
}
