/*
 * Opens the user collect page. The static launcher packs a CollectPageConfig and any extra
 * arguments into an intent. onBind reads them back, ends the page if the config has no openId, and
 * hands the config and an enter method to one tagged AosUserCollectFragment. While the page is
 * open, two ParamsProvider instances are added to the shared IEventReportService: one adds
 * author_openid, the other copies host-prefixed common params. Events reported elsewhere in that
 * time therefore carry these values. The same instances are removed in finish() and again in
 * onDestroy().
 */
package com.bytedance.awemeopen.apps.framework.collect

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.framework.AosBaseFragment
import com.bytedance.awemeopen.apps.framework.framework.AosSimpleBaseActivity
import com.bytedance.awemeopen.apps.framework.utils.AosFragmentOperateUtil
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.export.api.pageconfig.collect.CollectPageConfig
import com.bytedance.awemeopen.infra.base.event.ParamsProvider
import com.volcengine.zeus.transform.ZeusTransformUtils
import java.util.Objects
import org.json.JSONObject

class AosUserCollectActivity : AosSimpleBaseActivity() {
    private val TAG = "AosUserCollectActivity"

    companion object {
        /**
         * Intent extra key for the config, and also the key used in the fragment's argument
         * bundle.
         */
        private const val COLLECT_PAGE_CONFIG_CONFIG_KEY = "COLLECT_PAGE_CONFIG_CONFIG_KEY"
        /**
         * Public key read from the launch extras and copied into the fragment arguments, so
         * callers supply it inside args.
         */
        const val USER_COLLECT_FEED_ENTER_METHOD = "user_collect_feed_enter_method"

        /**
         * NEW_TASK lets a non-activity context start the page. args are merged after the config,
         * so an args entry under the config key would replace it.
         */
        fun open(context: Context, config: CollectPageConfig, args: Bundle?) {
            val context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.saas.video")
            val intent = Intent(context, AosUserCollectActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(COLLECT_PAGE_CONFIG_CONFIG_KEY, ZeusTransformUtils.preCheckCast<Parcelable>(config, Parcelable::class.java, "com.byted.saas.video"))
            args?.let { intent.putExtras(it) }
            ZeusTransformUtils.startActivity(context, intent, "com.byted.saas.video")
        }
    }

    override fun layoutRes(): Int = ZeusTransformUtils.mapRes(R.layout.aos_activity_user_collect, "layout", "aos_activity_user_collect")

    private var mEventParameterProvider: ParamsProvider? = null
    private var hostCommonParamsProvider: ParamsProvider? = null

    override fun onBind() {
        super.onBind()
        val config: CollectPageConfig? = ZeusTransformUtils.preCheckCast(intent.getParcelableExtra<Parcelable>(COLLECT_PAGE_CONFIG_CONFIG_KEY), CollectPageConfig::class.java, "com.byted.saas.video")
        val enterExtras = intent.extras
        // A missing config or a null or empty openId ends the page before any provider is
        // registered. Later code relies on this when it uses config!!.
        if (ZeusTransformUtils.preCheckCast(config?.openId, CharSequence::class.java, "com.byted.saas.video").isNullOrEmpty()) {
            finish()
            return
        }

        // The lambda builds a new JSON object each time the event service calls it, so values are
        // read at report time. A null openId is reported as an empty string.
        mEventParameterProvider = ParamsProvider {
            val jsonObject = JSONObject()
            jsonObject.put("author_openid", config!!.openId ?: "")
            jsonObject
        }
        // Forward only the host-prefixed common params
        hostCommonParamsProvider = ParamsProvider {
            val disParams = config!!.hostCommonParams
            val jsonObject = JSONObject()
            // For example, with keys host_app_id and device_id, only host_app_id and its value are
            // copied into the result.
            for (key in disParams.keys()) {
                val str = ZeusTransformUtils.preCheckCast(key, String::class.java, "com.byted.saas.video")
                if (str.startsWith("host")) {
                    jsonObject.put(str, disParams[str])
                }
            }
            jsonObject
        }
        // Both providers stay registered with the shared event service until finish() or
        // onDestroy() removes the same instances.
        ZeusTransformUtils.preCheckCast(AoServiceManager.get(IEventReportService::class.java), IEventReportService::class.java, "com.byted.saas.video").addOtherParamsProvider(mEventParameterProvider)
        ZeusTransformUtils.preCheckCast(AoServiceManager.get(IEventReportService::class.java), IEventReportService::class.java, "com.byted.saas.video").addOtherParamsProvider(hostCommonParamsProvider)

        val tag = "tag_AosUserCollectFragment"
        // A fragment already held by the manager under this tag is reused. Otherwise a new
        // instance is created by reflection, so a second copy is not built.
        var fragment: Fragment? = supportFragmentManager.findFragmentByTag(tag)

        if (!ZeusTransformUtils.instanceOf(fragment, AosUserCollectFragment::class.java)) {
            fragment = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.preCheckCast(Objects.requireNonNull(AosUserCollectFragment::class.java.newInstance(), "null cannot be cast to non-null type com.bytedance.awemeopen.apps.framework.collect.AosUserCollectFragment"), AosUserCollectFragment::class.java, "com.byted.saas.video"), AosBaseFragment::class.java, "com.byted.saas.video"), Fragment::class.java, "com.byted.saas.video")
        }
        val userCollectFragment: AosBaseFragment<*> = ZeusTransformUtils.preCheckCast(fragment, AosBaseFragment::class.java, "com.byted.saas.video")

        // Arguments are rebuilt on every bind and replace any that a reused fragment already had.
        val userCollectParam = Bundle()
        userCollectParam.putParcelable(
            COLLECT_PAGE_CONFIG_CONFIG_KEY,
            ZeusTransformUtils.preCheckCast(config, Parcelable::class.java, "com.byted.saas.video")
        )
        // With no launch extras the enter method is left out. If extras exist but lack it, the key
        // is stored with a null value.
        if (enterExtras != null) {
            userCollectParam.putString(
                USER_COLLECT_FEED_ENTER_METHOD,
                enterExtras.getString(USER_COLLECT_FEED_ENTER_METHOD)
            )
        }
        ZeusTransformUtils.preCheckCast(userCollectFragment, AosUserCollectFragment::class.java, "com.byted.saas.video").arguments = userCollectParam
        AosFragmentOperateUtil.showFragment(
            supportFragmentManager,
            ZeusTransformUtils.mapRes(R.id.fl_content, "id", "fl_content"),
            ZeusTransformUtils.preCheckCast(ZeusTransformUtils.preCheckCast(userCollectFragment, AosUserCollectFragment::class.java, "com.byted.saas.video"), Fragment::class.java, "com.byted.saas.video"),
            tag
        )
    }

    /**
     * Removing here drops the providers as soon as the page starts leaving. onDestroy repeats the
     * removal for exits that never call finish().
     */
    override fun finish() {
        super.finish()
        ZeusTransformUtils.preCheckCast(AoServiceManager.get(IEventReportService::class.java), IEventReportService::class.java, "com.byted.saas.video").removeOtherParamsProvider(mEventParameterProvider)
        ZeusTransformUtils.preCheckCast(AoServiceManager.get(IEventReportService::class.java), IEventReportService::class.java, "com.byted.saas.video").removeOtherParamsProvider(hostCommonParamsProvider)
    }

    override fun onDestroy() {
        ZeusTransformUtils.preCheckCast(AoServiceManager.get(IEventReportService::class.java), IEventReportService::class.java, "com.byted.saas.video").removeOtherParamsProvider(mEventParameterProvider)
        ZeusTransformUtils.preCheckCast(AoServiceManager.get(IEventReportService::class.java), IEventReportService::class.java, "com.byted.saas.video").removeOtherParamsProvider(hostCommonParamsProvider)
        super.onDestroy()
    }
}
