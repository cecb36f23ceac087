/*
 * Hosts a web report fragment in its own activity. show() packs the report type, enter source,
 * object id and author open id into intent extras, then starts the activity in a new task through
 * ZeusTransformUtils with a context wrapped for the host package. onCreate hands those same extras
 * to the fragment as its arguments. Back presses go to the fragment first and fall through to the
 * default only when the fragment does not consume them.
 */
package com.bytedance.awemeopen.apps.framework.report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.bytedance.awemeopen.apps.framework.utils.AosFragmentOperateUtil
import com.volcengine.zeus.transform.ZeusTransformUtils

class WebReportActivity : AppCompatActivity() {

    companion object {
        const val KEY_REPORT_TYPE = "reportType"
        const val KEY_OBJECT_ID = "objectId"
        const val KEY_AUTHOR_OPEN_ID = "authorOpenId"
        const val KEY_ENTER_FROM = "enterFrom"
        private const val TAG = "WebReportActivity"

        fun show(context: Context, type: Int, objectId: String, authorOpenId: String,enterFrom:String) {
            val finalContext = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.saas.video") as Context
            val intent = Intent(finalContext, WebReportActivity::class.java)
            // A new task flag lets the start work when the given context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(KEY_REPORT_TYPE, type)
            intent.putExtra(KEY_ENTER_FROM, enterFrom)
            intent.putExtra(KEY_OBJECT_ID, objectId)
            intent.putExtra(KEY_AUTHOR_OPEN_ID, authorOpenId)
            ZeusTransformUtils.startActivity(finalContext, intent, "com.byted.saas.video")
        }
    }

    private var mWebReportFragment: AosWebReportFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val statusBarColor = ZeusTransformUtils.getResources(this, "com.byted.saas.video").getColor(android.R.color.white)
        window.statusBarColor = statusBarColor

        // Reuses a fragment already attached under this tag, for example after recreation, so no
        // second copy is added; only a newly built fragment receives the intent extras.
        var fragment = supportFragmentManager.findFragmentByTag("tag_AosWebReportFragment")
        if (fragment == null) {
            val r = AosWebReportFragment()
            r.arguments = intent.extras
            fragment = ZeusTransformUtils.preCheckCast(r, Fragment::class.java, "com.byted.saas.video") as Fragment
        }
        // If the tagged fragment is of another type, the field stays null and every back press
        // goes straight to the default handling.
        mWebReportFragment = fragment as? AosWebReportFragment
        AosFragmentOperateUtil.showFragment(supportFragmentManager, android.R.id.content, fragment, "tag_AosWebReportFragment")
    }

    override fun onBackPressed() {
        // A missing fragment or a false result both reach super.onBackPressed().
        mWebReportFragment?.onBackPressed()?.let {
            if (it) {
                return // 如果内部消费掉事件，就不会处理了
            }
        }
        super.onBackPressed()
    }
}
