/*
 * Opens the series homepage in its own activity and places one AosSeriesHomepageFragment in
 * fl_content. open() puts the SeriesHomePageConfig and any caller extras into the intent. onBind
 * reads them back, registers an event-params provider that tags reported events with the author's
 * openId, and passes the config and the enter method on to the fragment as arguments. finish() and
 * onDestroy() both unregister the provider.
 */
package com.bytedance.awemeopen.apps.framework.series.homepage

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
import com.bytedance.awemeopen.export.api.series.homepage.SeriesHomePageConfig
import com.bytedance.awemeopen.infra.base.event.ParamsProvider
import com.volcengine.zeus.transform.ZeusTransformUtils

import org.json.JSONObject

class AosSeriesHomepageActivity : AosSimpleBaseActivity() {
    private val TAG = "AosSeriesHomepageActivity"

    override fun layoutRes(): Int = R.layout.aos_activity_series_homepage
    
    private var mEventParameterProvider: ParamsProvider? = null

    override fun onBind() {
        super.onBind()
        // Null when the intent carries no config under this key. The provider below then falls
        // back to an empty author_openid.
        val seriesHomePageConfig = ZeusTransformUtils.preCheckCast(intent.getParcelableExtra<Parcelable>("SERIES_HOMEPAGE_CONFIG_CONFIG_KEY"), SeriesHomePageConfig::class.java, "com.byted.saas.video") as SeriesHomePageConfig?
        var extras = intent.extras;

        // While it is registered, this adds author_openid to every reported event, or an empty
        // string when no config came in. It is kept in a field so finish() or onDestroy() can
        // remove the same instance.
        mEventParameterProvider =
                ZeusTransformUtils.preCheckCast(object : ParamsProvider {
                    override fun getParams(): JSONObject {
                        return JSONObject().put("author_openid", seriesHomePageConfig?.openId ?: "")
                    }
                }, ParamsProvider::class.java, "com.byted.saas.video") as ParamsProvider
        (ZeusTransformUtils.preCheckCast(AoServiceManager.get(IEventReportService::class.java), IEventReportService::class.java, "com.byted.saas.video") as IEventReportService).addOtherParamsProvider(mEventParameterProvider)

        // A fragment already registered under FragmentTag, for example one restored by the
        // fragment manager, is reused. Otherwise a new instance is created. Either way its
        // arguments are replaced before it is shown.
        AosFragmentOperateUtil.Companion.showFragment(
            supportFragmentManager, R.id.fl_content, (ZeusTransformUtils.preCheckCast(
                supportFragmentManager.findFragmentByTag(
                    AosSeriesHomepageFragment.FragmentTag
                ) as? AosSeriesHomepageFragment ?: ZeusTransformUtils.preCheckCast(
                    AosSeriesHomepageFragment::class.java.newInstance(),
                    AosSeriesHomepageFragment::class.java,
                    "com.byted.saas.video"
                ), AosBaseFragment::class.java, "com.byted.saas.video"
            ) as AosSeriesHomepageFragment).apply {
                this.arguments = Bundle().apply {
                    this.putParcelable(
                        "SERIES_HOMEPAGE_CONFIG_CONFIG_KEY", ZeusTransformUtils.preCheckCast(
                            seriesHomePageConfig,
                            Parcelable::class.java,
                            "com.byted.saas.video"
                        ) as Parcelable
                    )
                    // Runs whenever the intent has any extras, so the enter method is copied even
                    // when it is absent. In that case getString returns null and null is stored.
                    extras?.let {
                        this.putString(SERIES_HOMEPAGE_ENTER_METHOD, extras.getString(
                            SERIES_HOMEPAGE_ENTER_METHOD));
                    }

                }
            } as Fragment, AosSeriesHomepageFragment.FragmentTag
        )
    }

    /**
     * The provider is removed as soon as the activity finishes, not only at destruction. Setting
     * the field to null makes the check in onDestroy skip a second removal.
     */
    override fun finish() {
        super.finish()
        (ZeusTransformUtils.preCheckCast(AoServiceManager.get(IEventReportService::class.java), IEventReportService::class.java, "com.byted.saas.video") as IEventReportService).removeOtherParamsProvider(mEventParameterProvider)
        mEventParameterProvider = null
    }

    /**
     * This covers destruction without finish(), such as a configuration change, where the provider
     * would otherwise stay registered.
     */
    override fun onDestroy() {
        mEventParameterProvider?.let {
            (ZeusTransformUtils.preCheckCast(AoServiceManager.get(IEventReportService::class.java), IEventReportService::class.java, "com.byted.saas.video") as IEventReportService).removeOtherParamsProvider(it)
        }
        mEventParameterProvider = null
        super.onDestroy()
    }
    companion object {
        const val SERIES_HOMEPAGE_ENTER_METHOD = "series_homepage_enter_method"

        /**
         * Entry point for callers. The config travels as a Parcelable extra, and extras, if given,
         * are merged into the same intent, which is how SERIES_HOMEPAGE_ENTER_METHOD reaches
         * onBind.
         */
        fun open(
            context: Context,
            config: SeriesHomePageConfig,
            extras: Bundle?
        ) {
            val wrappedContext = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.saas.video") as Context
            ZeusTransformUtils.startActivity(
                wrappedContext,
                Intent(
                    wrappedContext, AosSeriesHomepageActivity::class.java
                ).apply {
                    // Needed because the context may not be an Activity, and Android requires a
                    // new task to start an activity from a non-Activity context.
                    this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    this.putExtra(
                        "SERIES_HOMEPAGE_CONFIG_CONFIG_KEY", ZeusTransformUtils.preCheckCast(
                            config,
                            Parcelable::class.java,
                            "com.byted.saas.video"
                        ) as Parcelable
                    )
                    extras?.let {
                        this.putExtras(it)
                    }
                }, "com.byted.saas.video"
            )

        }
    }
}
