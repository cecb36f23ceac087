/*
 * Hosts the home container fragment. open() puts the page config into the intent under a key
 * private to this activity. onBind then moves the config into the fragment's arguments under the
 * fragment's own key and shows the fragment in fl_content. Back presses reach the fragment first.
 */
package com.bytedance.awemeopen.apps.framework.feed.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.framework.AosSimpleBaseActivity
import com.bytedance.awemeopen.apps.framework.utils.AosFragmentOperateUtil
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedsHomePageConfig

/** Full-screen home feed (feed channels and author profile) opened by the host or a card. */
class AosHomeFeedActivity : AosSimpleBaseActivity() {

    companion object {
        private const val KEY_FEEDS_HOME_PAGE_CONFIG = "key_feeds_home_page_config"

        @JvmStatic
        fun open(context: Context, config: FeedsHomePageConfig) {
            val intent = Intent(context, AosHomeFeedActivity::class.java)
            intent.putExtra(KEY_FEEDS_HOME_PAGE_CONFIG, config)
            // Starting an activity from a non-activity context, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun layoutRes(): Int = R.layout.aos_activity_feed_container

    override fun onBind() {
        super.onBind()
        // Without the extra, the fragment gets a default config.
        val config = intent?.getParcelableExtra<FeedsHomePageConfig>(KEY_FEEDS_HOME_PAGE_CONFIG)
            ?: FeedsHomePageConfig()
        // A fragment already held by the manager under this tag is reused instead of creating a
        // second one.
        val fragment = AosFragmentOperateUtil.findOrCreate<AosFeedsHomeFragment>(
            supportFragmentManager, AosFeedsHomeFragment.FragmentTag
        )
        // The arguments are rebuilt from the current intent on every bind.
        fragment.arguments = Bundle().apply {
            putParcelable(AosFeedsHomeFragment.FEEDS_HOME_PAGE_CONFIG_KEY, config)
        }
        AosFragmentOperateUtil.showFragment(
            supportFragmentManager, R.id.fl_content, fragment, AosFeedsHomeFragment.FragmentTag
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentByTag(AosFeedsHomeFragment.FragmentTag)
        // If the fragment consumed the press, nothing else happens. Otherwise the default handling
        // runs, which usually finishes the activity.
        if ((fragment as? AosFeedsHomeFragment)?.onBackPressed() == true) return
        super.onBackPressed()
    }
}
