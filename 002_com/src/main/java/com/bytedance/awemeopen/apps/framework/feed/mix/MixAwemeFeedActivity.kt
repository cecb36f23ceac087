/*
 * Opens the feed of one mix. open() hands the entry aweme and a mix summary to
 * MixAwemeFeedViewModel through its static cache, and puts the mix id, episode, play position and
 * scene id into the intent. onBind() copies those extras into the arguments of a
 * MixAwemeFeedFragment and shows it in fl_content. The cache holds one Temp at a time, so each
 * open() replaces whatever an earlier call left there.
 */
package com.bytedance.awemeopen.apps.framework.feed.mix

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.framework.AosSimpleBaseActivity
import com.bytedance.awemeopen.apps.framework.utils.AosFragmentOperateUtil
import com.bytedance.awemeopen.bizmodels.feed.Aweme

/** Full-screen feed of one mix (collection), opened from the mix bar of a feed item. */
class MixAwemeFeedActivity : AosSimpleBaseActivity() {

    /**
     * Intent extra keys, read back only in onBind() to build the fragment's arguments.
     */
    companion object {
        private const val KEY_MIX_ID = "key_mix_id"
        private const val KEY_CURRENT_EPISODE = "key_current_episode"
        private const val KEY_POSITION = "key_position"
        private const val KEY_SCENE_ID = "key_scene_id"

        /**
         * Opens the mix at the episode of aweme; the aweme is handed to the feed's view model, and
         * position (ms) is where its playback continues.
         */
        fun open(
            activity: Activity?,
            aweme: Aweme?,
            mixId: String?,
            mixName: String?,
            currentEpisode: Int?,
            updateToEpisode: Int?,
            aosSceneId: String,
            position: Long
        ) {
            // Without an activity or a mix id, nothing is cached and no page opens.
            if (activity == null || mixId.isNullOrEmpty()) return
            // The cache is filled before startActivity, so the Temp is already in place when the
            // new page starts; a null episode is stored as 0.
            MixAwemeFeedViewModel.cacheTemp(
                MixAwemeFeedViewModel.Temp(aweme, mixId, mixName, currentEpisode ?: 0, updateToEpisode ?: 0)
            )
            val intent = Intent(activity as Context, MixAwemeFeedActivity::class.java).apply {
                putExtra(KEY_MIX_ID, mixId)
                // A null episode becomes 0 here too, so the intent matches the cached Temp.
                putExtra(KEY_CURRENT_EPISODE, currentEpisode ?: 0)
                putExtra(KEY_POSITION, position)
                putExtra(KEY_SCENE_ID, aosSceneId)
            }
            activity.startActivity(intent)
        }
    }

    override fun layoutRes(): Int = R.layout.aos_activity_feed_container

    override fun onBind() {
        super.onBind()
        // The fragment is looked up by the same tag that finish() uses to find it again.
        val fragment = AosFragmentOperateUtil.findOrCreate<MixAwemeFeedFragment>(
            supportFragmentManager, MixAwemeFeedFragment.FragmentTag
        )
        // The arguments are rebuilt from the intent on every bind.
        fragment.arguments = Bundle().apply {
            putString(MixAwemeFeedFragment.MIX_ID, intent.getStringExtra(KEY_MIX_ID))
            putInt(MixAwemeFeedFragment.CURRENT_EPISODE, intent.getIntExtra(KEY_CURRENT_EPISODE, 0))
            // A missing play position falls back to -1, whereas a missing episode falls back to 0.
            putLong(MixAwemeFeedFragment.ENTER_PLAY_POSITION, intent.getLongExtra(KEY_POSITION, -1))
            putString(MixAwemeFeedFragment.SCENE_ID_ENTER_FROM, intent.getStringExtra(KEY_SCENE_ID))
        }
        AosFragmentOperateUtil.showFragment(
            supportFragmentManager, R.id.fl_content, fragment, MixAwemeFeedFragment.FragmentTag
        )
    }

    override fun finish() {
        // The feed reports where the entry video stopped before the page goes away.
        (supportFragmentManager.findFragmentByTag(MixAwemeFeedFragment.FragmentTag) as? MixAwemeFeedFragment)
            ?.onActivityFinish()
        super.finish()
    }
}
