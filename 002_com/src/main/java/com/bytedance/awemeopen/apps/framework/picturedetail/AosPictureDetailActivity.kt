/*
 * Opens a picture detail screen in its own activity and hosts a picture detail fragment in it.
 * open() puts the config parcelable under "PICTURE_DETAIL_CONFIG_KEY" into the intent, along with
 * any extra bundle, and starts the activity. onBind reads that config back and turns on status-bar
 * padding. It then hands the config and a page listener to the fragment and shows the fragment in
 * fl_content.
 */
package com.bytedance.awemeopen.apps.framework.picturedetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.framework.AosSimpleBaseActivity
import com.bytedance.awemeopen.apps.framework.utils.AosFragmentOperateUtil
import com.bytedance.awemeopen.export.api.picturedetail.AosPictureDetailConfig
import com.bytedance.awemeopen.export.api.picturedetail.IPictureDetailPageListener

class AosPictureDetailActivity : AosSimpleBaseActivity() {
    companion object {
        private var TAG = "PictureDetailActivity"

        fun open(context: Context, config: AosPictureDetailConfig,bundle:Bundle?) {
            val intent = Intent(context, AosPictureDetailActivity::class.java)
            // NEW_TASK lets this be started from a context that is not an activity, such as the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("PICTURE_DETAIL_CONFIG_KEY",config)
            // The extra bundle is merged after the config, so a bundle carrying the same key
            // replaces the config.
            if (bundle!=null){
                intent.putExtras(bundle)
            }
            context.startActivity(intent)
        }
    }

    override fun layoutRes(): Int {
        return R.layout.aos_activity_picture_detail
    }

    override fun onBind() {
        super.onBind()
        // The config is null when the intent lacks it; the null is passed on as is, and the
        // fragment then falls back to a default config.
        val config:AosPictureDetailConfig? = intent.getParcelableExtra("PICTURE_DETAIL_CONFIG_KEY")
        config?.shouldPaddingStatusBarHeight = true
        // This matches AosPictureDetailFragment.FragmentTag, so a fragment the manager already
        // holds under it is reused rather than created again.
        val picturePageFragmentTag = "tag_AosPicturePageFragment"
        val pictureDetailFragment = AosFragmentOperateUtil.getCurrentFragment(supportFragmentManager,picturePageFragmentTag)
            as? AosPictureDetailFragment ?: AosPictureDetailFragment::class.java.newInstance()

        pictureDetailFragment.apply {
            arguments = Bundle().apply {
                putParcelable("PICTURE_DETAIL_CONFIG_KEY", config)
            }
            setPageListener(object : IPictureDetailPageListener {
                override fun onDiggStatusChange(aid: String, digStatus: Int) {
                    // This listener only logs like changes.
                    Log.e(TAG, "adi = $aid status = $digStatus")
                }
            })
        }

        AosFragmentOperateUtil.showFragment(supportFragmentManager, R.id.fl_content, pictureDetailFragment, picturePageFragmentTag)
    }

    override fun finish() {
        super.finish()
    }
}
