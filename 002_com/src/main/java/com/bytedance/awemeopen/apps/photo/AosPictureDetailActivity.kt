/*
 * Hosts one AosPictureDetailFragment built from an AosPictureDetailConfig carried in the launching
 * intent. open packs the config into an intent. onBind reads the config back and asks the page to
 * pad for the status bar height. It then reuses or creates the fragment under a fixed tag, gives
 * it the config and a listener, and shows it in fl_content. The same key string links the intent
 * extra and the fragment arguments.
 */
package com.bytedance.awemeopen.apps.photo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.framework.AosSimpleBaseActivity
import com.bytedance.awemeopen.apps.framework.utils.AosFragmentOperateUtil
import com.bytedance.awemeopen.export.api.picturedetail.AosPictureDetailConfig
import com.bytedance.awemeopen.export.api.picturedetail.IPictureDetailPageListener

class AosPictureDetailActivity : AosSimpleBaseActivity() {

    companion object {
        const val TAG = "PictureDetailActivity"
        fun open(context: Context, config: AosPictureDetailConfig, bundle: Bundle?) {
            val intent = Intent(context, AosPictureDetailActivity::class.java)
            var data = bundle
            // Needed when the context is not an Activity, such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("PICTURE_DETAIL_CONFIG_KEY", config)
            // Bundle extras are merged after the config, so an entry under the same key replaces
            // it.
            if (data != null) {
                intent.putExtras(data)
            }
            context.startActivity(intent)
        }
    }

    override fun layoutRes(): Int {
        return R.layout.aos_activity_picture_detail
    }

    override fun onBind() {
        super.onBind()
        // Null when the extra is missing; the safe call then skips the padding, and the fragment
        // receives a null config.
        val config = intent.getParcelableExtra<Parcelable>("PICTURE_DETAIL_CONFIG_KEY")
                as AosPictureDetailConfig?
        config?.setShouldPaddingStatusBarHeight(true)
        val fragment: AosPictureDetailFragment
        val existedFragment =
                supportFragmentManager.findFragmentByTag("tag_AosPicturePageFragment")
        // Looking up by tag means a fragment the manager still holds, such as after recreation, is
        // reused rather than a new instance being created.
        if (existedFragment is AosPictureDetailFragment) {
            fragment = existedFragment
        } else {
            fragment = AosPictureDetailFragment::class.java.newInstance()
        }
        val fragmentData = Bundle()
        fragmentData.putParcelable("PICTURE_DETAIL_CONFIG_KEY", config)
        fragment.arguments = fragmentData
        fragment.setPageListener(object : IPictureDetailPageListener {
            // Digg changes are only logged here, at error level, with the aweme id and the new
            // status.
            override fun onDiggStatusChange(aid: String, digg: Int) {
                Log.e(TAG,"adi = $aid status = $digg")
            }
        })
        AosFragmentOperateUtil.showFragment(
                supportFragmentManager,
                R.id.fl_content,
                fragment,
                "tag_AosPicturePageFragment"
        )
    }

    override fun finish() {
        super.finish()
    }
}
