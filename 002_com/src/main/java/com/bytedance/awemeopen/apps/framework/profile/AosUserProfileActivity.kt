/*
 * Opens a user profile screen for one open id and hosts a profile manager fragment in its content
 * container. open packs the profile page config into a nested bundle in the launch intent. onBind
 * reads the config back, closes the screen when the open id is empty, registers two event
 * parameter providers with the event report service, then creates or reuses the fragment and
 * passes it the config and the caller's extras. finish and onDestroy both unregister the
 * providers, so removal can run twice for one screen.
 */
package com.bytedance.awemeopen.apps.framework.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.framework.AosSimpleBaseActivity
import com.bytedance.awemeopen.apps.framework.utils.AosFragmentOperateUtil
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.export.api.pageconfig.profile.ProfilePageConfig
import com.bytedance.awemeopen.infra.base.event.ParamsProvider
import com.volcengine.zeus.transform.ZeusTransformUtils
import org.json.JSONObject

class AosUserProfileActivity : AosSimpleBaseActivity() {

    companion object {

        /**
         * The same key is used to read the enter method from the caller's extras and to store it
         * in the fragment arguments.
         */
        const val USER_PROFILE_FEED_ENTER_METHOD = "user_profile_feed_enter_method"
        fun open(context: Context, config: ProfilePageConfig, bundle: Bundle?) {
            val wrapperContext = ZeusTransformUtils.wrapperContextForParams(
                context,
                Context::class.java,
                "com.byted.saas.video"
            ) as Context
            val intent = Intent(wrapperContext, AosUserProfileActivity::class.java)
            // Starting an activity from a context that is not an activity, such as an application
            // context, needs this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The config goes into its own bundle, which then goes into the intent; onBind reads
            // it back with the same two keys in reverse order.
            val configBundle = Bundle().apply {
                putParcelable(
                    "PROFILE_PAGE_CONFIG_CONFIG_KEY",
                    ZeusTransformUtils.preCheckCast(
                        config,
                        Parcelable::class.java,
                        "com.byted.saas.video"
                    ) as Parcelable?
                )
            }
            intent.putExtra(
                "PROFILE_PAGE_CONFIG_CONFIG_KEY_BUNDLE", configBundle
            )

            // The caller's bundle is merged into the top-level extras next to the config bundle,
            // so onBind later forwards both together under "extra".
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            ZeusTransformUtils
                .startActivity(wrapperContext, intent, "com.byted.saas.video")
        }
    }

    /**
     * Set only by addParamsProvider and stays null until then; removeParamsProvider returns early
     * while it is null.
     */
    private var hostCommonParamsProvider: ParamsProvider? = null
    private var mEventParameterProvider: ParamsProvider? = null

    private val TAG = "AosUserProfileActivity"
    override fun layoutRes(): Int {
        return ZeusTransformUtils
            .mapRes(R.layout.aos_activity_user_profile, "layout", "aos_activity_user_profile")
    }

    override fun onBind() {
        super.onBind()
        val profilePageConfig = intent.getBundleExtra(
            "PROFILE_PAGE_CONFIG_CONFIG_KEY_BUNDLE"
        )?.getParcelable<ProfilePageConfig>(
            "PROFILE_PAGE_CONFIG_CONFIG_KEY"
        )

        val extras = intent.extras
        val openId = ZeusTransformUtils.preCheckCast(
            profilePageConfig?.openId,
            CharSequence::class.java,
            "com.byted.saas.video"
        ) as CharSequence?
        if (openId.isNullOrEmpty()) {
            // The config may be missing, or its open id may be null or empty. In each case the
            // screen closes before any provider exists, so the removal in finish finds null and
            // returns at once.
            finish()
            return
        }

        // Providers are registered only after the open id check passes, so every registered
        // provider has a non-empty author open id.
        addParamsProvider(profilePageConfig)

        val profileManagerFragment =
            AosFragmentOperateUtil.findOrCreate<AosProfileManagerFragment>(
                supportFragmentManager, "tag_AosProfileManagerFragment"
            )
        if (profileManagerFragment != null) {
            // The arguments are replaced each time onBind runs, including when findOrCreate
            // returns an existing fragment.
            profileManagerFragment.arguments = Bundle().apply {
                putParcelable(
                    "PROFILE_PAGE_CONFIG_CONFIG_KEY",
                    ZeusTransformUtils.preCheckCast(
                        profilePageConfig,
                        Parcelable::class.java,
                        "com.byted.saas.video"
                    ) as Parcelable?
                )
                if (extras != null) {
                    putBundle("extra", extras)
                    // If the extras have no enter method, getString gives null and null is stored.
                    // Otherwise the value reaches the fragment both inside "extra" and at the top
                    // level.
                    putString(
                        USER_PROFILE_FEED_ENTER_METHOD,
                        extras.getString(USER_PROFILE_FEED_ENTER_METHOD)
                    )
                }
                putBoolean("is_from_profile_activity", true)
            }

            AosFragmentOperateUtil.showFragment(
                supportFragmentManager, ZeusTransformUtils
                    .mapRes(R.id.fl_content, "id", "fl_content"), profileManagerFragment,
                "tag_AosProfileManagerFragment"
            )
        }
    }

    override fun finish() {
        // finish cleans up at once instead of waiting for onDestroy, which repeats the removal.
        super.finish()
        removeParamsProvider()
    }

    override fun onDestroy() {
        // This covers destruction that does not go through finish, such as the system ending the
        // screen.
        removeParamsProvider()
        super.onDestroy()
    }

    private fun addParamsProvider(profilePageConfig: ProfilePageConfig?) {
        // The lambda captures the config, so each report reads the open id when it is built. A
        // null config gives an empty author_openid.
        mEventParameterProvider = ParamsProvider {
            return@ParamsProvider JSONObject()
                .put(
                    "author_openid",
                    profilePageConfig?.openId ?: ""
                )
        }

        // Only host common params whose keys start with "host" are forwarded
        hostCommonParamsProvider = ParamsProvider {
            val hostCommonParamsJo = profilePageConfig?.hostCommonParams
            val commonParamProviderJa = JSONObject()
            // For example, hostCommonParams {"host_app":"a","uid":1} yields {"host_app":"a"}. A
            // null hostCommonParams yields an empty object.
            hostCommonParamsJo?.keys()?.forEach { key ->
                if (key.startsWith("host")) {
                    commonParamProviderJa.put(key, hostCommonParamsJo.get(key))
                }
            }
            return@ParamsProvider commonParamProviderJa
        }

        (ZeusTransformUtils.preCheckCast(
            AoServiceManager.get(IEventReportService::class.java),
            IEventReportService::class.java,
            "com.byted.saas.video"
        ) as IEventReportService).addOtherParamsProvider(mEventParameterProvider!!)
        (ZeusTransformUtils.preCheckCast(
            AoServiceManager.get(IEventReportService::class.java),
            IEventReportService::class.java,
            "com.byted.saas.video"
        ) as IEventReportService).addOtherParamsProvider(hostCommonParamsProvider!!)
    }

    /**
     * The first "?: return" exits before the second removal when the event provider is null. Both
     * providers are assigned together, so in practice both are null or both are set.
     */
    private fun removeParamsProvider() {
        (ZeusTransformUtils.preCheckCast(
            AoServiceManager.get(IEventReportService::class.java),
            IEventReportService::class.java,
            "com.byted.saas.video"
        ) as IEventReportService).removeOtherParamsProvider(mEventParameterProvider ?: return)

        (ZeusTransformUtils.preCheckCast(
            AoServiceManager.get(IEventReportService::class.java),
            IEventReportService::class.java,
            "com.byted.saas.video"
        ) as IEventReportService).removeOtherParamsProvider(hostCommonParamsProvider ?: return)
    }
}
