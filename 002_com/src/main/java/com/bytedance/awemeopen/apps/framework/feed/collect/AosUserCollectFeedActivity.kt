/*
 * Opens the collect feed by caching the list's data, starting this activity, then showing its
 * single feed fragment in the container layout.
 */
package com.bytedance.awemeopen.apps.framework.feed.collect

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.framework.AosSimpleBaseActivity
import com.bytedance.awemeopen.apps.framework.utils.AosFragmentOperateUtil

/**
 * Feed of the items of a user's collect list. The list caches its items in
 * CollectTransientDataCache before calling [open].
 */
class AosUserCollectFeedActivity : AosSimpleBaseActivity() {

    companion object {
        private const val FRAGMENT_TAG = "tag_AosUserCollectFeedFragment"

        @JvmStatic
        fun open(context: Context, data: CollectTransientDataCache.Data) {
            // The cache must be filled before the start, since the feed's view model takes it
            // once; a second open before that replaces the first data.
            CollectTransientDataCache.cacheData(data)
            val intent = Intent(context, AosUserCollectFeedActivity::class.java)
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun layoutRes(): Int = R.layout.aos_activity_feed_container

    override fun onBind() {
        super.onBind()
        // The lookup by FRAGMENT_TAG comes first, so a fragment the manager already holds is
        // reused rather than a second one being added.
        val fragment = AosFragmentOperateUtil.findOrCreate<AosUserCollectFeedFragment>(
            supportFragmentManager, FRAGMENT_TAG
        )
        AosFragmentOperateUtil.showFragment(supportFragmentManager, R.id.fl_content, fragment, FRAGMENT_TAG)
    }
}
