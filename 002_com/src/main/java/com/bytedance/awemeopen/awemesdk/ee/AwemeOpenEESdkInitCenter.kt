/*
 * Acts as the single entry point the host calls to start and drive the SDK, and keeps all shared
 * setup state in one object. init() copies the host's base info into fields, decides whether the
 * ad-init step is dropped, then runs a one-time setup: app log, APM log and crash reporting,
 * common network and event parameters, and a settings broadcast receiver. It then installs the
 * default auth injection if none was given. A chain of Trigger-based tasks runs from the material
 * result (notifyInitMaterialLoadFinished or onInitMaterialLoadFailed) to the observers registered
 * through observeLaunchConfig, and resetAllTasks rewires that chain. The remaining methods turn
 * host wrapper configs into page configs to open activities or build layouts, or store injections
 * in seriesPlayImpl and hostAdConfig; any method that reads appId, application or channel needs
 * init() to have run first.
 */
package com.bytedance.awemeopen.awemesdk.ee

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.appcompat.app.AppCompatDelegate

import com.apm.insight.log.VLog
import com.apm.insight.log.VLogConfig
import com.apmplus.sdk.cloudmessage.SDKCloudManager
import com.bytedance.android.dy.saas.auth.b
import com.bytedance.android.dy.saas.utuid.a_2
import com.bytedance.applog.AppLog
import com.bytedance.applog.f_2
import com.bytedance.applog.n_2
import com.bytedance.awemeopen.apps.framework.base.view.toast.DmtToast
import com.bytedance.awemeopen.apps.framework.c2feed.activity.AosC2CardActivity
import com.bytedance.awemeopen.apps.framework.card.AosVideoCardProvider
import com.bytedance.awemeopen.apps.framework.event.RawAdEvent
import com.bytedance.awemeopen.apps.framework.feed.home.AosHomeFeedActivity
import com.bytedance.awemeopen.apps.framework.feed.layout.AosFeedsHomeLayout
import com.bytedance.awemeopen.apps.framework.feed.series.SeriesFeedActivity
import com.bytedance.awemeopen.apps.framework.feed.ui.AuthorPageHelper
import com.bytedance.awemeopen.apps.framework.framework.eventbus.LiveDataBus
import com.bytedance.awemeopen.apps.framework.launchconfig.LaunchConfigManager
import com.bytedance.awemeopen.apps.framework.launchconfig.UserSettingsConfig
import com.bytedance.awemeopen.apps.framework.schema.SchemaHandler
import com.bytedance.awemeopen.apps.framework.series.homepage.AosSeriesHomepageActivity
import com.bytedance.awemeopen.apps.framework.utils.ActivityStack
import com.bytedance.awemeopen.apps.framework.utils.AosPreloadHelper
import com.bytedance.awemeopen.apps.framework.utils.EncryptUtil
import com.bytedance.awemeopen.apps.framework.utils.UserLoginUtil
import com.bytedance.awemeopen.apps.framework.utils.isNotNullOrEmpty
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.awemesdk.ee.api.event.AoEventConstants
import com.bytedance.awemeopen.awemesdk.ee.api.initialize.InitializeError
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.IOpenEESdkInitCenterWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.ad.AoCsjAdEventListenerWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card.C2CardActivityConfigWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card.C2CardLayoutConfigWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card.IC2CardLayoutWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card.ad.C2CardAdConfigWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card.ad.IHostC2CardInsertAdProviderWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.card.ICardViewWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.card.IVideoHozScrollCardWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.card.IVideoStdCardWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.event.PrivacyConfigWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.EEFeedsHomePageConfigWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.FeedLayoutConfigWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.IFeedLayoutWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.IGetMassTokenCallbackWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.ad.FeedDrawAdConfigWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.ad.IHostFeedInsertAdProviderWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.initialize.InitBaseInfoWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.initialize.InitListenerWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.live.AoLiveInjectionWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.login.AoAuthInjectionWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.material.IVideoMaterialGetWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.AoSeriesAdShowWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.AoSeriesPlayConfigWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.AoSeriesUnlockConfigWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.ISeriesFeedLayoutWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.ISeriesHomeLayoutWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.SeriesFeedLayoutConfigWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.SeriesHomeActivityConfigWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.SeriesHomeLayoutConfigWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.SeriesVideoActivityConfigWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.ad.IHostSeriesInsertAdProviderWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.ad.SeriesDrawAdConfigWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.light.ISeriesLightWrapper
import com.bytedance.awemeopen.awemesdk.ee.auth.DefaultAoAuthInjection
import com.bytedance.awemeopen.awemesdk.ee.guide.GuideTextHelper
import com.bytedance.awemeopen.awemesdk.ee.series.AoEEHostAdImpl
import com.bytedance.awemeopen.awemesdk.ee.series.AoEESeriesLightImpl
import com.bytedance.awemeopen.awemesdk.ee.series.AoEESeriesPlayImpl
import com.bytedance.awemeopen.awemesdk.ee.tasks.Trigger
import com.bytedance.awemeopen.awemesdk.ee.utils.DataTransformUtils
import com.bytedance.awemeopen.awemesdk.ee.utils.MaterialInfoUtils
import com.bytedance.awemeopen.awemesdk.ee.utils.NightModeEnv
import com.bytedance.awemeopen.awemesdk.ee.utils.OpenEnvUtils
import com.bytedance.awemeopen.awemesdk.ee.utils.PluginInfoUtils
import com.bytedance.awemeopen.awemesdk.ee.view.AosEEC2CardLayout
import com.bytedance.awemeopen.awemesdk.ee.view.AosEEFeedsHomeLayout
import com.bytedance.awemeopen.awemesdk.ee.view.AosEESeriesFeedLayout
import com.bytedance.awemeopen.awemesdk.ee.view.AosEESeriesHomeLayout
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.common.service.feed.recommend.IRecFeedService
import com.bytedance.awemeopen.common.service.user.IUserInfoService
import com.bytedance.awemeopen.export.api.c2.C2CardConfig
import com.bytedance.awemeopen.export.api.card.horscroll.config.AosHorScrollVideoCardConfig
import com.bytedance.awemeopen.export.api.card.middle.config.AosMiddleVideoCardConfig
import com.bytedance.awemeopen.export.api.duplicateremoval.RefreshSwipeChangeListener
import com.bytedance.awemeopen.export.api.launchconfig.LaunchConfig
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedPlayerEvent
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedsHomePageConfig
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.IFeedPageListener
import com.bytedance.awemeopen.export.api.pageconfig.profile.ProfilePageConfigBuilder
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig
import com.bytedance.awemeopen.export.api.pageconfig.series.SeriesPageConfig
import com.bytedance.awemeopen.export.api.pageconfig.series.SeriesPageConfigBuilder
import com.bytedance.awemeopen.export.api.series.ISeriesPageListener
import com.bytedance.awemeopen.infra.base.context.AoContext
import com.bytedance.awemeopen.infra.base.env.AoEnv
import com.bytedance.awemeopen.infra.base.event.AoEvent
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.infra.base.monitor.AoMonitor
import com.bytedance.awemeopen.infra.base.net.AoNet
import com.bytedance.awemeopen.infra.base.npth.AoExceptionReporter
import com.bytedance.awemeopen.infra.base.settings.AoSettings
import com.bytedance.awemeopen.infra.support.ExecuteHelper
import com.bytedance.awemeopen.servicesapi.ServiceManager
import com.bytedance.awemeopen.servicesapi.log.AoLogService
import com.bytedance.awemeopen.servicesapi.setting.BdpHostSettingService
import com.bytedance.bdp.bdpbase.manager.BdpManager
import com.monitor.cloudmessage.config.SDKCloudInitConfig

import kotlin.random.Random

import org.json.JSONObject

object AwemeOpenEESdkInitCenter : IOpenEESdkInitCenterWrapper {

    private const val TAG = "AwemeOpenEESdkInitCenter"

    private const val MATERIAL_DOWNLOAD_DIR_PATH = "dysdk/materials"

    /**
     * Set in init(): true for series-only hosts, or when the host's feed draw ad config is
     * enabled; when true, metaAdInitTask is taken out of the notify task in init2BSDK and again in
     * resetAllTasks.
     */
    var skipCsjInit: Boolean = false

    /**
     * Only written by setInternalDebug; nothing shown here reads it.
     */
    private var internalDebug = false

    var versionName: String = ""

    var versionCode: Long = 0L
    /**
     * These lateinit fields are assigned only in init(); reading one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appName: String

    lateinit var appId: String
    lateinit var application: Application
    lateinit var channel: String
    var isNightMode: Boolean = true

    /**
     * Read by initApmCrash, where "allow_npth_init" mapped to "0" turns crash reporting off.
     */
    var initExtra: Map<String, String>? = null
    lateinit var privacyConfig: PrivacyConfigWrapper
    var isDebug: Boolean = false
    /**
     * initUtUid returns at once while this is null.
     */
    internal var materialConfig: com.bytedance.android.dy.saas.a.a.a? = null
    var authInjection: AoAuthInjectionWrapper? = null
    internal var initListener: InitListenerWrapper? = null
    private var adEventListener: AoCsjAdEventListenerWrapper? = null
    lateinit var liveInjection: AoLiveInjectionWrapper
    /**
     * Installed by checkAuthModule when the host set no auth injection; initAuthManager only acts
     * while this instance is the active injection.
     */
    val defaultAoAuth = DefaultAoAuthInjection()
    /**
     * Guards init2BSDK so a repeated init() does not redo the setup; it becomes true only after
     * every setup step has returned.
     */
    var is2BSDKInit = false
    /**
     * Assigned at the end of initAppLog; getDidInDebug catches the exception thrown if it is read
     * earlier, while onUtUidReady does not.
     */
    lateinit var appLogInstance: f_2

    internal val guideTextHelper = GuideTextHelper()

    /**
     * Fired by notifyTTAdLoadFinished and handed to metaAdInitTask, so the ad-init task is built
     * on both the parsed launch config and this event.
     */
    private val onTTAdLoadFinishedEvent = Trigger<Unit>()
    /**
     * Carries the material result into the chain; null means the material fetch failed (see
     * onInitMaterialLoadFailed).
     */
    internal val onMaterialLoadedTask = Trigger<MaterialResult?>()
    /**
     * The tasks below are each built on parseLaunchConfigTask, which is built on
     * onMaterialLoadedTask, so a single material result feeds all of them.
     */
    internal val parseLaunchConfigTask = ParseLaunchConfigTask(onMaterialLoadedTask)
    internal val metaSecInitTask = MetaSecInitTask(parseLaunchConfigTask)
    internal val metaAdInitTask = MetaAdInitTask(parseLaunchConfigTask, onTTAdLoadFinishedEvent)
    internal val initPlayerTask = InitPlayerTask(parseLaunchConfigTask)
    private val initAuthTask = InitAuthTask(parseLaunchConfigTask)
    /**
     * Built on the parse task and the four init tasks; observers registered through
     * observeLaunchConfig are attached here. The ad task is removed from it whenever skipCsjInit
     * is true.
     */
    private val notifyConfigListenersTask = NotifyConfigListenersTask(parseLaunchConfigTask, metaAdInitTask, metaSecInitTask, initPlayerTask, initAuthTask)
    val mainHandler = Handler(Looper.getMainLooper())
    private val random = Random(System.currentTimeMillis())
    private val awemeId2videoIdMap = mutableMapOf<String, String>()  //保存awemeId 到另外随机 videoId的映射（后续获取同一个id数据，都用这个替换）
    private var isNeedPersonalRecommend = true // 默认开启个性化推荐

    var initSettingSuccess = false
    internal val seriesPlayImpl = AoEESeriesPlayImpl()
    private val seriesLightImpl = AoEESeriesLightImpl()
    /**
     * Created on first access, which is the registerReceiver call in init2BSDK.
     */
    private val eeUpdateReceiver: EeUpdateReceiver by lazy(EeUpdateReceiverFactory)
    internal val onInitSuccessTask = Trigger<Boolean>()
    internal val onSettingUpdateTask = Trigger<Boolean>()
    /**
     * Built on the init-success and settings-update triggers.
     */
    private val feedPreloadTask = FeedPreloadTask(this, arrayOf(onInitSuccessTask, onSettingUpdateTask))

    /**
     * Holds the host's ad injections; init() reads its feed draw config, so
     * setFeedDrawAdConfigInjection must be called before init() to affect skipCsjInit.
     */
    val hostAdConfig = AoEEHostAdImpl()

    /**
     * Holds the last launch-config or material failure; each failing path writes it right after
     * reporting.
     */
    internal var initError: InitializeError? = null

    override fun init(
        initBaseInfo: InitBaseInfoWrapper,
        privacyConfig: PrivacyConfigWrapper,
        isDebug: Boolean,
        listener: InitListenerWrapper?,
        adEvent: AoCsjAdEventListenerWrapper?
    ) {
        // Each required base-info field is unwrapped with !!, so a null one throws
        // NullPointerException before any SDK setup starts.
        this.application = initBaseInfo.application!!
        this.appId = initBaseInfo.appId!!
        this.appName = initBaseInfo.appName!!
        this.versionName = initBaseInfo.versionName!!
        this.versionCode = initBaseInfo.versionCode!!
        this.channel = initBaseInfo.channel!!
        this.isNightMode = initBaseInfo.isNightMode
        this.initExtra = initBaseInfo.initExtra
        this.privacyConfig = privacyConfig
        this.initListener = listener
        this.adEventListener = adEvent
        this.isDebug = isDebug
        // Example: onlySeries false with a feed draw config whose getEnable() is true gives
        // skipCsjInit true; a null config or false gives false.
        if (initBaseInfo.onlySeries) {
            skipCsjInit = true
        } else {
            skipCsjInit = hostAdConfig.getFeedDrawAdConfig()?.getEnable() == true
        }

        // checkAuthModule runs after the setup, so an auth injection set by the host beforehand is
        // kept and the default is only a fallback.
        init2BSDK()
        checkAuthModule()
    }

    private fun init2BSDK() {
        if (is2BSDKInit) {
            return
        }
        // Must come before any task can fire, so the notify task no longer includes the ad-init
        // task.
        if (skipCsjInit) {
            notifyConfigListenersTask.removeTask(metaAdInitTask)
        }
        // The app log starts first, because later steps such as onUtUidReady and getDidInDebug
        // read appLogInstance.
        initAppLog()
        initApmVLog(application)
        initApmCrash(initExtra)
        appendCommonNetworkParams()
        updateNetWorkAuthParam()
        appendCommonEventParams()
        observeRawAdEvent()
        UserLoginUtil.isShowLoginFailToast = false
        NightModeEnv.init(application, isNightMode)

        // These token, open id and login values are handed over as provider objects and not as
        // fixed strings; the same four setters run again after the settings request.
        AoNet.setAccessToken(Init2BsdkAccessToken)
        AoNet.setOpenId(Init2BsdkOpenId)
        AoEvent.setIsLogin(Init2BsdkIsLogin)
        AoEvent.setOpenId(Init2BsdkOpenIdAgain)

        // A failed registration is logged and counted under "ao_special_error" and setup goes on,
        // so the SDK still starts without settings broadcasts.
        try {
            application.registerReceiver(
                eeUpdateReceiver,
                IntentFilter("com.bytedance.openaweme.settings.update")
            )
        } catch (e: Throwable) {
            AoLogger.e(TAG, "register settings receiver", e)
            AoMonitor.statusRate(
                "ao_special_error",
                8,
                null
            )
        }

        // The host's settings service fetches the settings; its broadcast reaches the receiver above.
        BdpManager.getInst().getService(BdpHostSettingService::class.java)?.requestSettings(application, appId)

        // The network and event login values are set a second time, after the settings request has
        // been issued.
        AoNet.setAccessToken(Init2BsdkAccessTokenAgain)
        AoNet.setOpenId(Init2BsdkNetOpenIdAgain)
        AoEvent.setIsLogin(Init2BsdkIsLoginAgain)
        AoEvent.setOpenId(Init2BsdkEventOpenIdAgain)
        // Registers ActivityStack's lifecycle callbacks on the application held by AoContext;
        // since is2BSDKInit guards this method, it is registered once.
        AoContext.getApplication().registerActivityLifecycleCallbacks(ActivityStack.lifecycleCallbacks)

        // Set last, so an exception in any earlier step leaves it false and the next init()
        // repeats the whole setup.
        is2BSDKInit = true
    }

    private fun appendCommonNetworkParams() {
        // Each value is a () -> String provider; the same version values go in under both
        // underscore and dash key spellings.
        val params = HashMap<String, () -> String>().apply {
            this["ao-op-source"] = SourceAppIdParam
            this["ao-op-csuu"] = CsuuParam
            this["ao_ee_version_code"] = NetworkVersionCodeParam
            this["ao_ee_version_name"] = NetworkVersionNameParam
            this["ao-ee-version-code"] = NetworkDashedVersionCodeParam
            this["ao-ee-version-name"] = NetworkDashedVersionNameParam
            // natureOpenId stays empty until onUtUidReady; example: before that the header value
            // is "-1", and onUtUidReady calls this method again to register the real id.
            var openId = natureOpenId
            if (openId.isEmpty()) {
                openId = "-1"
            }
            this["ao-nature-open-id"] = NetworkParamNatureOpenId(openId)
        }
        AoNet.appendSdkExtraParams(params)
    }

    /**
     * Internal so it can be called again to re-register the access-token and JSON Content-Type
     * providers.
     */
    internal fun updateNetWorkAuthParam() {
        val params = HashMap<String, () -> String>().apply {
            this["access-token"] = AccessTokenParam
            this["Content-Type"] = JsonContentTypeParam
        }
        AoNet.appendSdkExtraParams(params)
    }

    private fun appendCommonEventParams() {
        val params = HashMap<String, () -> String>().apply {
            this["is_tob"] = IsTobParam
            this["ao_ee_version_code"] = EventVersionCodeParam
            this["ao_ee_version_name"] = EventVersionNameParam
            this["ao-ee-version-code"] = EventDashedVersionCodeParam
            this["ao-ee-version-name"] = EventDashedVersionNameParam
        }
        AoEvent.appendSdkExtraParams(params)
    }

    private fun observeRawAdEvent() {
        // Without a host ad listener nothing is observed; with one, a forever observer is added on
        // RawAdEvent and nothing shown removes it.
        adEventListener?.let {
            LiveDataBus.getOrPut(RawAdEvent::class.java).observeForever(RawAdEventObserver(it))
        }
    }

    private fun checkAuthModule() {
        // Keeps an injection the host set earlier and only falls back to defaultAoAuth when there
        // is none.
        if (authInjection == null) {
            setAoAuthInjection(defaultAoAuth)
        }
    }

    /**
     * Returns null and records initError on the first invalid field, checked in this order: app id
     * 0, empty TTSDK license path, empty meta-sec license path, empty "ad_id". Example: app id 5
     * with an empty TTSDK path stops at the second check with SDK_PARAM_INVALID_TTSDK_LICENSE.
     */
    internal fun createLaunchConfig(result: MaterialResult): LaunchConfig? {
        val ttsdkAppId = result.ttsdkAppId
        val ttsdkLicensePath = result.ttsdkLicensePath
        val metasecLicencePath = result.metaSecSdkLicencePath
        val adId = result.extraSettings.optString("ad_id")

        if (ttsdkAppId == 0L) {
            reportSdkInitError(true, error = InitializeError.TTSDK_INVALID_APP_ID)
            initError = InitializeError.TTSDK_INVALID_APP_ID
            return null
        }
        if (ttsdkLicensePath.isEmpty()) {
            reportSdkInitError(true, error = InitializeError.SDK_PARAM_INVALID_TTSDK_LICENSE)
            initError = InitializeError.SDK_PARAM_INVALID_TTSDK_LICENSE
            return null
        }
        if (metasecLicencePath.isEmpty()) {
            reportSdkInitError(true, error = InitializeError.SDK_PARAM_INVALID_META_SEC_LICENSE)
            initError = InitializeError.SDK_PARAM_INVALID_META_SEC_LICENSE
            return null
        }
        if (adId.isEmpty()) {
            reportSdkInitError(true, error = InitializeError.SDK_PARAM_INVALID_AD_ID)
            initError = InitializeError.SDK_PARAM_INVALID_AD_ID
            return null
        }
        // 成功
        val launchConfig = LaunchConfig().apply {
            // Example: "like_mode" 1 gives diggWorkingMode 2; a missing key (read as -1) or any
            // other value gives 1.
            val likeMode =
                if (result.extraSettings.optInt("like_mode", -1) == 1) {
                    2
                } else {
                    1
                }
            diggWorkingMode = likeMode
            isEnableFollow = true
            // Share, follow feed and silent auth are off unless the extra settings turn them on;
            // follow, comment and collect are always on here.
            enableShare =
                result.extraSettings.optBoolean("allow_share", false)
            enableComment = true
            allowFollowFeed =
                result.extraSettings.optBoolean("allow_follow_feed", false)
            enableCollect = true
            allowSilenceAuth =
                result.extraSettings.optBoolean("allow_silence_empower", false)
            // Unlike the other flags, auto play defaults to true when the key is missing.
            allowAutoPlay = result.extraSettings.optBoolean("allow_auto_play", true)
            ttSDKAppId = ttsdkAppId
            ttSDKLicensePath = ttsdkLicensePath
            metaSecLicensePath = metasecLicencePath
            adParams = adId
        }
        return launchConfig
    }

    /**
     * Guide text is loaded only when silent auth is allowed; the login config generator is
     * installed in both cases and carries the same flag.
     */
    internal fun initAuth(allowSilenceAuth: Boolean) {
        if (allowSilenceAuth) {
            guideTextHelper.loadGuideText()
        }
        AoServiceManager.get(IUserInfoService::class.java).setDefaultLoginConfigGenerator(
            DefaultLoginConfigGenerator(allowSilenceAuth)
        )
    }

    internal fun showLoginSuccessToast(nickName: String?) {
        // 展示登录成功Toast
        if (nickName != null) {
            // Keeps only the first and last characters. Examples: "Alice" gives "A*e", "Z" gives
            // "Z*", "" gives "*"; a null nickname shows no toast.
            val maskedNickName = if (nickName.isEmpty()) {
                "*"
            } else if (nickName.length == 1) {
                "$nickName*"
            } else {
                "${nickName[0]}*${nickName[nickName.length - 1]}"
            }
            DmtToast.makeNeutralToast(
                AoContext.getApplication(),
                "已使用「${maskedNickName}」账号登录抖音，解除授权到抖音App的对应界面",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Puts the task graph back into its starting state so a new material result can run the chain
     * again.
     */
    internal fun resetAllTasks() {
        notifyConfigListenersTask.reset(parseLaunchConfigTask, metaAdInitTask, metaSecInitTask, initPlayerTask, initAuthTask)
        // Must follow the reset above, because that reset passes metaAdInitTask back into the
        // notify task.
        if (skipCsjInit) {
            notifyConfigListenersTask.removeTask(metaAdInitTask)
        }
        // Each task is reset with the same inputs it was built with in the field declarations, and
        // the two raw triggers are cleared last.
        parseLaunchConfigTask.reset(onMaterialLoadedTask)
        metaAdInitTask.reset(parseLaunchConfigTask, onTTAdLoadFinishedEvent)
        metaSecInitTask.reset(parseLaunchConfigTask)
        initPlayerTask.reset(parseLaunchConfigTask)
        initAuthTask.reset(parseLaunchConfigTask)
        onMaterialLoadedTask.reset()
        onTTAdLoadFinishedEvent.reset()
    }

    /**
     * Notified through notifyConfigListenersTask; onLaunchConfigFail covers the null-material and
     * invalid-config paths.
     */
    interface ILaunchConfigObserver {
        fun onLaunchConfigFail()
        fun onLaunchConfigReady(launchConfig: LaunchConfig)
    }

    /**
     * The "local_test" channel check is passed to the config builder; the app log is initialized
     * on the application from AoContext, and its instance is kept for later header and id calls.
     */
    private fun initAppLog() {
        AoContext.getApplication().apply {
            val config =
                n_2(AoEventConstants.APPLOG_APPID, AoEnv.getChannel()).apply {
                    a(AoEventConstants.APP_NAME)
                    a(0)
                    a(true)
                    c(channel == "local_test")
                    d(false)
                    e(false)
                }
            AppLog.init(this, config)
            AppLog.setEncryptAndCompress(true)
            AppLog.addDataObserver(AppLogIdObserver())
            appLogInstance = AppLog.getInstance()
        }
    }

    private fun initApmCrash(initExtra: Map<String, String>?) {
        // Crash reporting is skipped only when "allow_npth_init" is exactly "0"; a missing key, a
        // null map or any other value keeps it on.
        if (initExtra?.containsKey("allow_npth_init") == true && initExtra["allow_npth_init"] == "0") {
            // 若 allowNPTHInit 为 0，不初始化 npth
            return
        }
        AoExceptionReporter.init(
            AoEventConstants.APM_AID,
            AoEnv.getRawSdkVersionName(),
            hashMapOf(
                "aosdk_version" to AoEnv.getSdkVersionName3Digit(),
                "aosdk_full_version" to AoEnv.getRawSdkVersionName(),
                "aosdk_ee_version_code" to PluginInfoUtils.getPluginVersionCode().toString(),
                "aosdk_ee_version_name" to PluginInfoUtils.getPluginVersionName(),
                "aosdk_full_version" to AoEnv.getRawSdkVersionName(),
                "aosdk_host_app_id" to appId,
                "aosdk_host_version_name" to versionName
            )
        )
    }

    private fun initApmVLog(context: Context) {
        // This local appId is the APM aid as a string and shadows the host appId field within this
        // method.
        val appId = AoEventConstants.APM_AID.toString()
        // Logs are kept under filesDir/Vlog/<APM aid>, capped at 5 MB (5 * 1024 * 1024 bytes),
        // with files expiring after 14 days.
        VLog.createInstance(
            VLogConfig.Builder(context)
                .setLogDirPath(context.filesDir.toString() + "/Vlog/" + appId)
                .setMaxDirSize(5 * 1024 * 1024)
                .setSubProcessMaxDirSizeRatio(0.1f)
                .setLogFileExpDays(14)
                .build(), appId
        )
        // The cloud message config uses the host's channel, its versionCode as a string, and
        // isDebug, so init() must have assigned these first.
        val builder = SDKCloudInitConfig.builder()
        builder.aid(appId)
        builder.token(AoEventConstants.APM_TOKEN)
        builder.context(context)
        builder.debugMode(isDebug)
        builder.channel(channel)
        builder.updateVersionCode(versionCode.toString())
        builder.setDynamicParams(ApmDynamicParams())
        SDKCloudManager.getInstance().init(builder.build())
        ServiceManager.getService(AoLogService::class.java).isEnabled(true)
    }

    /**
     * After converting the host config, full screen, zero bottom margin and a hidden long-press
     * tab are forced, whatever the host passed.
     */
    override fun openFeedActivity(context: Context, data: EEFeedsHomePageConfigWrapper) {
        AoLogger.i(TAG, "openFeedActivity")
        val feedsHomePageData = transFeedsHomePageData(data)
        feedsHomePageData.hideLongPressTab = isHideLongPressTab()
        feedsHomePageData.fullScreen = true
        feedsHomePageData.bottomMarginPxIfNotFullScreen = 0
        // The host start-open hook runs through safeExecute before the activity opens, and the
        // same happens in each open* method below.
        ExecuteHelper.safeExecute("open", "call_host_start_open", CallHostStartOpen)
        AosHomeFeedActivity.open(context, feedsHomePageData)
    }

    private fun transFeedsHomePageData(data: EEFeedsHomePageConfigWrapper): FeedsHomePageConfig {
        return FeedsHomePageConfig().apply {
            fullScreen = data.fullScreen
            // A margin of 0 is not copied; a null margin compares as unequal to 0 and is copied as
            // null.
            if (data.bottomMarginPxIfNotFullScreen?.toInt() != 0) {
                bottomMarginPxIfNotFullScreen = data.bottomMarginPxIfNotFullScreen
            }
            enterFrom = data.enterFrom
            enterAid = data.enterAid
            enterAids = data.enterAids
            showBackButton = data.showBackButton
            ignorePageStatusControl = data.ignorePageStatusControl
            liveRoomId = data.liveRoomId
            extraEventParams = data.extraEventParams
            hideLongPressTab = data.hideLongPressTab
            isTeenagerModel = data.teenagerModel
            uselessFollowChannel = data.uselessFollowChannel
            showSeriesChannel = data.showSeriesChannel
            seriesConfig = DataTransformUtils.transformSeriesHomeData(data.series, appId, false)
            shouldPaddingStatusBarHeight = data.shouldPaddingStatusBarHeight
            contentScene = data.contentScene
            // Comment and collect default to shown on this activity path; createFeedLayout
            // defaults them to hidden.
            showComment = data.showComment ?: true
            showCollect = data.showCollect ?: true
        }
    }

    override fun createFeedLayout(
        activity: Activity,
        data: FeedLayoutConfigWrapper
    ): IFeedLayoutWrapper {
        // A listener wrapper is made only when the host gave a player or load listener; otherwise
        // the layout gets none.
        val listener = if (data.playerListener != null || data.loadListener != null) {
            FeedLoadListener(data)
        } else {
            null
        }
        return FeedPageConfig().apply {
            val bottomMargin: Int = data.bottomOffset
            // A bottomOffset of -1 means full screen with no margin; example: 120 gives a
            // non-full-screen page with a 120 px bottom margin.
            if (bottomMargin == -1) {
                fullScreen = true
                bottomMarginPxIfNotFullScreen = 0
            } else {
                fullScreen = false
                bottomMarginPxIfNotFullScreen = bottomMargin
            }
            isTeenagerModel = data.teenagerModel
            uselessFollowChannel = data.uselessFollowChannel
            showSeriesChannel = data.showSeriesChannel
            seriesConfig = DataTransformUtils.transformSeriesHomeData(data.series, appId, false)
            contentScene = data.contentScene
            showComment = data.showComment ?: false
            showCollect = data.showCollect ?: false
        }.let {
            createFeedLayout(activity, it, listener)
        }
    }

    private fun createFeedLayout(
        activity: Activity,
        data: FeedPageConfig,
        listener: IFeedPageListener?
    ): IFeedLayoutWrapper {
        AoLogger.i(TAG, "createFeedLayout")
        // The host's values are overridden: the long-press tab is hidden and no back button is
        // shown.
        data.apply {
            hideLongPressTab = isHideLongPressTab()
            showBackButton = false  // 不需要返回按钮
        }

        // AppCompatDelegate.setDefaultNightMode sets the mode for the whole app, not only this
        // layout.
        if (isNightMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }

        val iBinder: IFeedLayoutWrapper = AosEEFeedsHomeLayout(activity)
        (iBinder as AosEEFeedsHomeLayout).apply {
            // The page config is put in the Bundle before create() is called on the layout.
            arguments = Bundle().apply {
                putParcelable("FEED_PAGE_CONFIG_CONFIG_KEY", data)
            }
            create()
        }
        // Host listeners are wrapped so that player events reach the host with replaced video ids.
        listener?.let {
            (iBinder as AosFeedsHomeLayout).setFeedPageListener(PlayerEventObfuscator(it))
        }

        return iBinder
    }

    override fun setAoLiveInjection(liveInjection: AoLiveInjectionWrapper) {
        this.liveInjection = liveInjection
    }

    override fun setAoAuthInjection(authInjection: AoAuthInjectionWrapper) {
        this.authInjection = authInjection
    }

    override fun setSeriesAdShowInjection(seriesPlayWrapper: AoSeriesAdShowWrapper) {
        seriesPlayImpl.setSeriesAdShow(seriesPlayWrapper)
    }

    override fun setSeriesConfigInjection(seriesUnlockConfig: AoSeriesUnlockConfigWrapper) {
        seriesPlayImpl.setSeriesUnlockConfig(seriesUnlockConfig)
    }

    override fun setSeriesPlayInjection(seriesPlayConfig: AoSeriesPlayConfigWrapper?) {
        seriesPlayImpl.setSeriesPlayConfig(seriesPlayConfig)
    }

    override fun notifyTTAdLoadFinished() {
        AoLogger.i(TAG, "notifyTTAdLoadFinished")
        onTTAdLoadFinishedEvent.trigger(Unit)
    }

    // 根据应用ID获取应用素材
    override fun getMaterials(
        application: Application,
        appId: String,
        getMaterialsWrapper: IVideoMaterialGetWrapper
    ) {
        // Loading runs on a new plain thread, so the wrapper's callbacks are not on the main
        // thread unless MaterialLoadRunnable posts them there.
        Thread(MaterialLoadRunnable(application, getMaterialsWrapper)).start()
    }

    /**
     * Built by notifyInitMaterialLoadFinished with nulls already replaced, so the empty checks in
     * createLaunchConfig see "" and never null.
     */
    internal class MaterialResult(
        val ttsdkAppId: Long,
        val ttsdkLicensePath: String,
        val metaSecSdkLicencePath: String,
        val extraSettings: JSONObject
    )

    private class PlayerEventObfuscator(
        private val originListener: IFeedPageListener
    ) : IFeedPageListener {
        override fun onLoadError(errorCode: Int, msg: String) {
            originListener.onLoadError(errorCode, msg)
        }

        override fun onLoadSuccess() {
            originListener.onLoadSuccess()
        }

        override fun onPlayerEvent(event: FeedPlayerEvent) {
            obfuscateId(event)
            originListener.onPlayerEvent(event)
        }

        /**
         * Feed-change calls are dropped and no swipe listener is offered, so the host is told of
         * neither.
         */
        override fun notifyFeedChange(createFeed: Boolean, currentAwemeId: String) {
        }

        override fun getSwipeChangeListener(): RefreshSwipeChangeListener? {
            return null
        }
    }

    private fun obfuscateId(event: FeedPlayerEvent) {
        // Events with awemeType 10002 keep their awemeId; every other event gets the mapped id.
        if (event.awemeType != 10002) {
            val awemeId = event.awemeId
            var obfuscatedId = awemeId2videoIdMap[awemeId]
            if (obfuscatedId == null) {
                // nextLong's upper bound is exclusive, so ids run from 100000000000000000 to
                // 999999999999999998 and always have 18 digits. The same awemeId keeps its first
                // id for the life of the process, because the map is checked first.
                obfuscatedId = random.nextLong(100000000000000000L, 10 * 100000000000000000L - 1)
                    .toString()
                awemeId2videoIdMap[awemeId] = obfuscatedId
            }
            event.awemeId = obfuscatedId
        }
    }

    internal fun initAuthManager(appId: String) {
        // Only runs with the built-in auth; a host-supplied injection skips this setup completely.
        if (authInjection is DefaultAoAuthInjection) {
            b.a.a(application, appId)
            // 设置环境
            if (channel == "local_test") {
                b.a.a(OpenEnvUtils.getParamsFetcherEnv(application))
            }
        }
    }

    fun notifyInitMaterialLoadFinished(
        ttsdkAppId: Long,
        ttsdkLicensePath: String?,
        metaSecSdkLicencePath: String?,
        extraSettings: JSONObject?
    ) {
        AoLogger.i(TAG, "notifyInitMaterialLoadFinished")
        // Nulls become "" or an empty JSONObject; example: a null TTSDK license path reaches
        // createLaunchConfig as "" and fails with SDK_PARAM_INVALID_TTSDK_LICENSE.
        onMaterialLoadedTask.trigger(
            MaterialResult(
                ttsdkAppId,
                ttsdkLicensePath ?: "",
                metaSecSdkLicencePath ?: "",
                extraSettings ?: JSONObject()
            )
        )
    }

    /**
     * Reports the fetch error and still fires the material trigger, with null, so the downstream
     * tasks run and can signal failure.
     */
    fun onInitMaterialLoadFailed(errorMsg: String) {
        AoLogger.e(
            TAG,
            "reportSdkInitError, code: ${InitializeError.SDK_PARAMS_FETCH_ERROR.errorCode}, extraMsg: $errorMsg"
        )
        reportSdkInitError(
            isLazy = true,
            error = InitializeError.SDK_PARAMS_FETCH_ERROR,
            extraMsg = MaterialInfoUtils.getExtraMsg(errorMsg)
        )
        // initError is set before the trigger fires, so code run by the trigger already sees it.
        initError = InitializeError.SDK_PARAMS_FETCH_ERROR
        onMaterialLoadedTask.trigger(null)
    }

    /**
     * Registers on the notify task, which can only report once the parse and init tasks it was
     * built on have fired.
     */
    fun observeLaunchConfig(observer: ILaunchConfigObserver) {
        notifyConfigListenersTask.observe(observer)
    }

    fun setInternalDebug(debug: Boolean) {
        internalDebug = debug
    }

    private fun isHideLongPressTab(): Boolean {
        return true
    }

    /**
     * Does nothing until materialConfig is set; otherwise it registers a ready listener and then
     * starts the network fetch.
     */
    internal fun initUtUid(aid: String?) {
        materialConfig ?: return
        com.bytedance.android.dy.saas.utuid.d.a_4.a(UtUidInitListener())
        val utUidConfig = com.bytedance.android.dy.saas.utuid.c(
            materialId = materialConfig?.b.toString(),
            appId = this.appId,
            partnerId = "YOUR_PARTNER_ID",
            securityKey = "YOUR_SECURITY_KEY",
            adSdkVersion = "video_ee"
        )
        fetchFromNet(application, utUidConfig, aid)
    }

    private fun fetchFromNet(
        application: Application,
        utUidConfig: com.bytedance.android.dy.saas.utuid.c,
        aid: String?
    ) {
        val callback: a_2<Boolean, Throwable> = FetchFromNetCallback(application, utUidConfig)
        // With a null or empty aid no fetch is started, and the callback is never called.
        if (!aid.isNullOrEmpty()) {
            com.bytedance.android.dy.saas.utuid.d.a_4.a(application, utUidConfig, aid, callback)
        }
    }

    /**
     * Reads from the cache with its own callback, separate from the network path in fetchFromNet.
     */
    internal fun loadFromCache(
        application: Application,
        utUidConfig: com.bytedance.android.dy.saas.utuid.c
    ) {
        com.bytedance.android.dy.saas.utuid.d.a_4.a(application, utUidConfig, UtUidCacheCallback())
    }

    /**
     * Example: "error_code:12 error_msg:bad" gives codeIndex 0 and errorIndex 14, so the result is
     * ("12 ", "bad"); the trailing space stays. If "error_msg" comes before "error_code", the
     * result is null.
     */
    private fun getErrorCodeAndInfoFromMessage(message: String): Pair<String, String>? {
        if (message.contains("error_code") && message.contains("error_msg")) {
            val codeIndex = message.indexOf("error_code")
            val errorIndex = message.indexOf("error_msg")
            if (codeIndex < 0 || errorIndex < 0 || errorIndex < codeIndex) {
                return null
            }
            val errorCode = message.substring(codeIndex, errorIndex)
            val errorMsg = message.substring(errorIndex)
            return Pair(errorCode.substringAfter(":"), errorMsg.substringAfter(":"))
        }
        return null
    }

    /**
     * Runs after the id values are available, and uses appLogInstance without a guard, so
     * initAppLog must have run.
     */
    internal fun onUtUidReady() {
        appLogInstance.a(
            hashMapOf(
                "c_ut" to com.bytedance.android.dy.saas.utuid.d.a_4.b(),
                "c_uid" to com.bytedance.android.dy.saas.utuid.d.a_4.c()
            )
        )
        AoLogger.d("UtUid", "add header success")

        // Three values are joined with "#" and served by CsuuParam-style providers; natureOpenId
        // is also updated for the network params.
        csuu = "${com.bytedance.android.dy.saas.utuid.d.a_4.f()}#${com.bytedance.android.dy.saas.utuid.d.a_4.d()}#${com.bytedance.android.dy.saas.utuid.d.a_4.e()}"
        natureOpenId = com.bytedance.android.dy.saas.utuid.d.a_4.g()
        // Parsing happens before the headers are set; parseUserSettings never throws, so the
        // header and param steps below always run.
        parseUserSettings(com.bytedance.android.dy.saas.utuid.d.a_4.h())

        AppLog.setHeaderInfo("c_ut", com.bytedance.android.dy.saas.utuid.d.a_4.b())
        AppLog.setHeaderInfo("c_uid", com.bytedance.android.dy.saas.utuid.d.a_4.c())
        AppLog.setHeaderInfo("nature_uid", com.bytedance.android.dy.saas.utuid.d.a_4.g())

        // Re-registers the common network params so "ao-nature-open-id" gets the new natureOpenId
        // instead of "-1".
        appendCommonNetworkParams()
    }

    private fun parseUserSettings(userSettingsJson: String) {
        // An empty string leaves any existing user settings config untouched.
        if (userSettingsJson.isEmpty()) {
            return
        }

        // runCatching swallows malformed JSON; getBoolean on a missing key also throws here, so no
        // config is set in that case.
        runCatching {
            val jsonObject = JSONObject(userSettingsJson)
            val exportVideo = jsonObject.optJSONObject("ab_params")?.optJSONObject("export_video")

            // Only the first successful parse sets the config; later calls never replace it.
            if (LaunchConfigManager.getUserSettingsConfig() == null) {
                LaunchConfigManager.setUserSettingsConfig(
                    UserSettingsConfig().apply {
                        // Example: {"ab_params":{"export_video":{"allow_follow_feed":true}}} gives
                        // true; with no export_video object the value is false and the config is
                        // still set.
                        allowFollowFeed = exportVideo?.getBoolean("allow_follow_feed") == true
                    }
                )
            }
        }
    }

    /**
     * Starts empty and is filled in by onUtUidReady.
     */
    var csuu = ""
        internal set

    /**
     * Only this object writes it; it is read by appendCommonNetworkParams, which sends "-1" while
     * it is empty.
     */
    var natureOpenId = ""
        private set

    /**
     * Logs and reports the error code with the message "<errorMessage>, <extraMsg>"; it does not
     * touch initError, which callers set themselves.
     */
    fun reportSdkInitError(
        isLazy: Boolean,
        error: InitializeError,
        extraMsg: String = ""
    ) {
        // 初始化失败
        AoLogger.e(TAG, "reportSdkInitError, code: ${error.errorCode}, extraMsg: $extraMsg")
        AoServiceManager.get(IEventReportService::class.java)
            .reportSDKError(error.errorCode, "${error.errorMessage}, $extraMsg")
    }

    /**
     * Outside debug mode it returns "" at once; any failure, including appLogInstance not yet
     * being assigned, also yields "".
     */
    override fun getDidInDebug(): String {
        try {
            return if (isDebug) {
                appLogInstance.n()
            } else {
                ""
            }
        } catch (e: Throwable) {
            return ""
        }
    }

    /**
     * An empty encryption result calls onFail; otherwise the token is sent as {"token": ...}; a
     * null callback gets nothing.
     */
    override fun getMaaSToken(url: String?, callback: IGetMassTokenCallbackWrapper?) {
        val token = EncryptUtil.encryptWithAES()
        if (token.isEmpty()) callback?.onFail("encrypt failed") else callback?.onSuccess(JSONObject().put("token", token))
    }

    /**
     * The flag is stored first, so getNeedPersonalRecommend returns the new value even if the
     * service call throws.
     */
    override fun setNeedPersonalRecommend(isNeedPersonalRecommend: Boolean) {
        AwemeOpenEESdkInitCenter.isNeedPersonalRecommend = isNeedPersonalRecommend
        val feedService = AoServiceManager.get(IRecFeedService::class.java)
        feedService.setNeedPersonalRecommend(this.isNeedPersonalRecommend)
    }

    override fun getNeedPersonalRecommend(): Boolean {
        return isNeedPersonalRecommend
    }

    override fun handleSchema(context: Context, schema: String?) {
        // Null or empty schemas are ignored before any Uri parsing.
        if (schema.isNullOrEmpty()) {
            return
        }
        SchemaHandler.handler(context, Uri.parse(schema))
    }

    override fun openSeriesHomeActivity(
        context: Context,
        data: SeriesHomeActivityConfigWrapper?
    ) {
        AoLogger.i(TAG, "openSeriesHomeActivity")
        // A null config passes a null series to the transform and shows no back button.
        val seriesPageConfig = DataTransformUtils.transformSeriesHomeData(data?.series, appId, false)
        seriesPageConfig.showBackButton = data?.showBackButton ?: false
        ExecuteHelper.safeExecute("open", "call_host_start_open", CallHostStartOpen)
        AosSeriesHomepageActivity.open(
            context,
            seriesPageConfig,
            null
        )
    }

    /**
     * The series config goes in the Bundle under its key before create(); a null hideTitle is read
     * as false.
     */
    override fun createSeriesHomeLayout(
        activity: Activity,
        data: SeriesHomeLayoutConfigWrapper?
    ): ISeriesHomeLayoutWrapper {
        val layout = AosEESeriesHomeLayout(activity)
        layout.isSeriesTab = true
        val arguments = Bundle().apply {
            putParcelable(
                "SERIES_HOMEPAGE_CONFIG_CONFIG_KEY",
                DataTransformUtils.transformSeriesHomeData(
                    data?.series,
                    appId,
                    data?.hideTitle ?: false,
                )
            )
        }
        layout.arguments = arguments
        layout.create()
        return layout
    }

    /**
     * The back button is hidden and only the series id and current index are carried over from the
     * host config.
     */
    override fun createSeriesFeedLayout(
        activity: Activity,
        data: SeriesFeedLayoutConfigWrapper
    ): ISeriesFeedLayoutWrapper {
        return createSeriesFeedLayout(
            activity = activity,
            data = SeriesPageConfig().apply {
                this.showBackButton = false     //默认不展示返回按钮
                this.seriesId = data.seriesId
                this.currentIndex = data.currentIndex
            },
            listener = if (data.playerListener != null || data.loadListener != null) {
                SeriesLoadListener(data)
            } else {
                null
            }
        )
    }

    /**
     * The update listener is given even a null listener; the page listener is attached after
     * create(), and only when one exists.
     */
    private fun createSeriesFeedLayout(
        activity: Activity,
        data: SeriesPageConfig,
        listener: ISeriesPageListener?
    ): ISeriesFeedLayoutWrapper {
        AoLogger.i(TAG, "createSeriesFeedLayout")
        val layout = AosEESeriesFeedLayout(
            activity,
            SeriesUpdateListener(listener)
        )
        layout.isSeriesTab = true
        val arguments = Bundle()
        arguments.putParcelable(
            "arguments_SeriesFeedLayout",
            data
        )
        layout.arguments = arguments
        layout.create()
        if (listener != null) {
            layout.setFeedPageListener(listener)
        }

        return layout
    }

    override fun openSeriesVideoActivity(context: Context, data: SeriesVideoActivityConfigWrapper) {
        AoLogger.i(TAG, "openSeriesVideoActivity")
        // A null or zero seriesId returns without opening anything.
        if (data.seriesId == null || data.seriesId == 0L) {
            return
        }
        val seriesPageConfig = SeriesPageConfigBuilder.obtain()
            .withSeriesId(data.seriesId!!).apply {
                // An index of 0 is not passed to the builder, so the builder's default index
                // applies; the enter method is always "outer".
                if (data.currentIndex != 0) {
                    this.withCurrentIndex(data.currentIndex)
                }
            }
            .withEnterMethod("outer").build()
        ExecuteHelper.safeExecute("open", "call_host_start_open", CallHostStartOpen)
        SeriesFeedActivity.open(context, seriesPageConfig)
    }

    override fun createC2CardLayout(
        activity: Activity,
        data: C2CardLayoutConfigWrapper
    ): IC2CardLayoutWrapper {
        val layout = AosEEC2CardLayout(activity)
        val config = C2CardConfig()
        config.maxCount = data.maxCount
        // The color string must be in a form Color.parseColor accepts, such as "#RRGGBB";
        // otherwise that call throws IllegalArgumentException.
        if (data.backgroundColor.isNotNullOrEmpty()) {
            config.backGroundColor = Color.parseColor(data.backgroundColor)
        }
        val arguments = Bundle()
        arguments.putParcelable("C2_PAGE_CONFIG_KEY", config)
        layout.arguments = arguments
        // The page listener is attached before create(), and the config goes in the Bundle under
        // "C2_PAGE_CONFIG_KEY".
        layout.setFeedPageListener(C2PageListener(data))
        layout.create()
        return layout
    }

    override fun openC2CardActivity(context: Context, data: C2CardActivityConfigWrapper?) {
        val config = C2CardConfig()
        // With no config, the card count is unbounded (Int.MAX_VALUE) and the default background
        // is kept.
        config.maxCount = data?.maxCount ?: Int.MAX_VALUE
        if (data?.backgroundColor.isNotNullOrEmpty()) {
            config.backGroundColor = Color.parseColor(data?.backgroundColor)
        }
        ExecuteHelper.safeExecute("open", "call_host_start_open", CallHostStartOpen)
        AosC2CardActivity.open(
            context,
            config,
            null
        )
    }

    fun getSeriesPlayImpl(): AoEESeriesPlayImpl {
        return seriesPlayImpl
    }

    fun getSeriesLightImpl(): AoEESeriesLightImpl {
        return seriesLightImpl
    }

    override fun getSeriesLight(): ISeriesLightWrapper {
        return seriesLightImpl
    }

    /**
     * Opens the author page from the application context with an empty scene id and the given open
     * id; the extra data map is not read.
     */
    override fun openUserProfilePage(userId: String, data: Map<String, String>?) {
        AuthorPageHelper.forwardToAuthorActivity(
            AoContext.getApplication(),
            ProfilePageConfigBuilder.obtain()
                .withSceneId("")
                .withOpenId(userId)
                .withIsLiveType(true)
                .withHideLongPressTab(isHideLongPressTab())
                .build(),
        )
    }

    override fun createVideoStdCard(
        renderStyle: Int,
        adapter: IVideoStdCardWrapper
    ): ICardViewWrapper {
        // Style 2 picks the second layout; 1 and any other value fall back to style 1.
        val middleVideoCard = when (renderStyle) {
            1 -> {
                AosVideoCardProvider.createMiddleVideoCardView(AosMiddleVideoCardConfig("feed", 1))
            }

            2 -> {
                AosVideoCardProvider.createMiddleVideoCardView(
                    AosMiddleVideoCardConfig("feed", 2)
                )
            }

            else -> {
                AosVideoCardProvider.createMiddleVideoCardView(AosMiddleVideoCardConfig("feed", 1))
            }
        }
        middleVideoCard.setOnCardClickListener(VideoStdCardClickListener(adapter))

        // The current time in milliseconds serves as the render id, so two cards made in the same
        // millisecond get the same id.
        middleVideoCard.renderWithUniqueId(System.currentTimeMillis().toString())

        return StdVideoCardViewWrapper(middleVideoCard)
    }

    override fun createVideoHozScrollCard(adapter: IVideoHozScrollCardWrapper): ICardViewWrapper {
        val middleVideoCard = AosVideoCardProvider.createHorScrollVideoCardView(
            AosHorScrollVideoCardConfig("feed")
        )
        middleVideoCard.setOnCardClickListener(VideoHozScrollCardClickListener(adapter))

        middleVideoCard.renderWithUniqueId(System.currentTimeMillis().toString())
        return HozScrollVideoCardViewWrapper(middleVideoCard)
    }

    /**
     * Preloads only when the "ao_preload_config" settings exist and "allow_preload_card_data" is
     * true; missing settings mean no preload.
     */
    internal fun externalCardPreload() {
        val root = AoSettings.getSettings("ao_preload_config")
        if (root?.optBoolean("allow_preload_card_data") == true) {
            AosPreloadHelper.preloadExternalCard(
                1,
                2
            )
        }
    }

    /**
     * Same settings gate as externalCardPreload, using the "allow_preload_series_data" flag.
     */
    internal fun seriesHomePreload() {
        val root = AoSettings.getSettings("ao_preload_config")
        if (root?.optBoolean("allow_preload_series_data") == true) {
            AosPreloadHelper.preloadSeriesHomepage()
        }
    }

    /**
     * These setters only store the host's ad injections in hostAdConfig; the feed draw config must
     * be set before init() to change skipCsjInit.
     */
    override fun setSeriesDrawAdConfigInjection(seriesDrawAdConfig: SeriesDrawAdConfigWrapper) {
        hostAdConfig.setSeriesDrawAdConfig(seriesDrawAdConfig)
    }

    override fun setHostSeriesInsertAdProviderInjection(
        insertAdProvider: IHostSeriesInsertAdProviderWrapper
    ) {
        hostAdConfig.setHostSeriesInsertAdProvider(insertAdProvider)
    }

    override fun setFeedDrawAdConfigInjection(feedDrawAdConfig: FeedDrawAdConfigWrapper?) {
        hostAdConfig.setFeedDrawAdConfig(feedDrawAdConfig)
    }

    override fun setHostFeedInsertAdProviderInjection(
        insertAdProvider: IHostFeedInsertAdProviderWrapper?
    ) {
        hostAdConfig.setHostFeedInsertAdProvider(insertAdProvider)
    }

    override fun setC2CardAdConfigInjection(c2CardAdConfig: C2CardAdConfigWrapper?) {
        hostAdConfig.setC2CardAdConfig(c2CardAdConfig)
    }

    override fun setHostC2CardInsertAdProviderInjection(
        insertAdProvider: IHostC2CardInsertAdProviderWrapper?
    ) {
        hostAdConfig.setHostC2CardInsertAdProvider(insertAdProvider)
    }
}
