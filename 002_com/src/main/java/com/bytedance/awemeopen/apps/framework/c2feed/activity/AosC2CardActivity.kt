/*
 * Standalone Activity that shows the C2 card feed as an AosC2CardFragment inside R.id.fl_content.
 * open() packs a C2CardConfig into the intent under C2_PAGE_CONFIG_KEY. Because
 * FLAG_ACTIVITY_NEW_TASK is set, it can be started from a non-Activity context. onBind reads that
 * config back and hands it to the fragment under the same key.
 */
package com.bytedance.awemeopen.apps.framework.c2feed.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.framework.AosSimpleBaseActivity
import com.bytedance.awemeopen.apps.framework.utils.AosFragmentOperateUtil
import com.bytedance.awemeopen.export.api.c2.C2CardConfig

class AosC2CardActivity : AosSimpleBaseActivity() {

    companion object {
        private const val TAG = "C2FeedActivity"
        fun open(context: Context, config: C2CardConfig, bundle: Bundle?) {
            val intent = Intent(context, AosC2CardActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("C2_PAGE_CONFIG_KEY", config)
            // Extras are merged after the config, so a bundle entry under C2_PAGE_CONFIG_KEY
            // replaces the config.
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            context.startActivity(intent)
        }
    }

    override fun layoutRes(): Int {
        return R.layout.aos_activity_c2
    }

    override fun onBind() {
        super.onBind()
        val config = intent.getParcelableExtra<C2CardConfig>("C2_PAGE_CONFIG_KEY")

        val fragment = AosFragmentOperateUtil.generateFragment<AosC2CardFragment>(
            supportFragmentManager,
            "tag_AosC2pageFragment")
        // The arguments carry only the config. Other extras passed to open() stay on the intent
        // and are not forwarded to the fragment.
        fragment.arguments = Bundle().apply {
            putParcelable("C2_PAGE_CONFIG_KEY", config)
        }
        AosFragmentOperateUtil.showFragment(
            supportFragmentManager,
            R.id.fl_content,
            fragment,
            "tag_AosC2pageFragment" )
    }

    override fun finish() {
        super.finish()
    }
}
