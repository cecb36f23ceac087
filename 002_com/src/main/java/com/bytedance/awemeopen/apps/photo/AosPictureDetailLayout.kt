/*
 * Shows the detail page for a single photo post. parseArguments reads the page config from the
 * bundle, closes the activity when it has no enterAid, and registers a provider of "host"
 * parameters for event reports. onBind takes the post from the preload cache, or fetches it from
 * the server while a loading view and then a retryable error view are shown. realOnBind then binds
 * a group of presenters that all share one PictureDetailParameters, and onUnBind unbinds them and
 * removes the provider. The two timestamps feed page-cost and duration reports, and cost reports
 * are skipped once the user has pressed retry.
 */
package com.bytedance.awemeopen.apps.photo

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtStatusView
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DoubleColorBallAnimationView
import com.bytedance.awemeopen.apps.framework.feed.layout.layout.AosBaseLayout
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model.SlidesPhotosParams
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api.SlidesProgressCallback
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api.TouchInterceptor
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.vm.PhotoFeedPagerViewModel
import com.bytedance.awemeopen.apps.framework.framework.presenter.AosGroupPresenter
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithRefresh
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosDefaultNetErrorView
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosNoMoreFeedErrorView
import com.bytedance.awemeopen.apps.framework.utils.immersion.ImmersionUtil
import com.bytedance.awemeopen.apps.photo.config.PictureDetailParameters
import com.bytedance.awemeopen.apps.photo.presenter.AppBarScrollPresenter
import com.bytedance.awemeopen.apps.photo.presenter.CommentCountPresenter
import com.bytedance.awemeopen.apps.photo.presenter.CommentListPresenter
import com.bytedance.awemeopen.apps.photo.presenter.DigBottomPresenter
import com.bytedance.awemeopen.apps.photo.presenter.GuesturePresenter
import com.bytedance.awemeopen.apps.photo.presenter.PhotoCollectPresenter
import com.bytedance.awemeopen.apps.photo.presenter.PhotoPagerPresenter
import com.bytedance.awemeopen.apps.photo.presenter.PictureTopInfoPresenter
import com.bytedance.awemeopen.apps.photo.utils.AosPDEventReporter
import com.bytedance.awemeopen.apps.photo.viewmodel.AosPictureDetailViewModel
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.user.AwemeUtils
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.domain.feed.preload.aweme.AosAwemePreloadManager
import com.bytedance.awemeopen.export.api.picturedetail.AosPictureDetailConfig
import com.bytedance.awemeopen.export.api.picturedetail.IPictureDetailLayout
import com.bytedance.awemeopen.export.api.picturedetail.IPictureDetailPageListener
import com.bytedance.awemeopen.export.api.utils.kts.gone
import com.bytedance.awemeopen.export.api.utils.kts.visible
import com.bytedance.awemeopen.infra.base.event.ParamsProvider
import com.bytedance.awemeopen.infra.base.image.AoImageView

import org.json.JSONObject

class AosPictureDetailLayout(context: Context) : AosBaseLayout<AosPictureDetailViewModel>(context), IPictureDetailLayout {
    private var groupPresenter: AosGroupPresenter<Unit>? = null
    private var photoPagerPresenter: PhotoPagerPresenter? = null
    private val photoVM = PhotoFeedPagerViewModel()
    /**
     * These views and statusView are lateinit and are assigned only by initFirstLoading and
     * initStatusView, which onBind calls only on the paths without a usable preloaded post; the
     * loading and error helpers below must not run before them.
     */
    private lateinit var initLoadingFl: FrameLayout
    private lateinit var initLoadingDoubleBall: DoubleColorBallAnimationView
    private lateinit var hostCover: AoImageView
    protected lateinit var statusView: DmtStatusView
    private var gesturePresenter: GuesturePresenter? = null
    private var pdPageListener: IPictureDetailPageListener? = null
    private var mPictureDetailParameters: PictureDetailParameters? = null
    /**
     * Set in onCreate and used for the page-cost reports, which measure time from creation to the
     * first success or failure.
     */
    private var pageCreateTime = 0L
    /**
     * Reset on every onStart, so the duration reported in onStop covers only the latest visible
     * period.
     */
    private var pageStartTime = 0L
    /**
     * Set to true by the retry button and never reset, so page-cost success or failure is reported
     * only for the first attempt.
     */
    private var isRetry = false
    private var hostCommonParamsProvider: ParamsProvider? = null
    private var isRealOnBind = false

    override fun onCreate() {
        super.onCreate()
        val activity = context as? Activity
        if (activity != null) {
            ImmersionUtil.isImmersionWindow(activity)
            // White navigation bar plus a light status bar, and the layout is drawn full screen
            // behind the status bar.
            activity.window.navigationBarColor = activity.resources.getColor(R.color.aos_white_ff)
            activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        layoutRootView.setBackgroundColor(context.resources.getColor(R.color.aos_white_ff))
        pageCreateTime = System.currentTimeMillis()
    }

    override fun onStart() {
        super.onStart()
        pageStartTime = System.currentTimeMillis()
    }

    override fun onStop() {
        super.onStop()
        // Parameters exist only after realOnBind, so a page that never loaded a post reports no
        // duration; for example, a start at 1000 ms and a stop at 6000 ms report 5000 ms.
        mPictureDetailParameters?.let {
            AosPDEventReporter.reportPageDuration(it, System.currentTimeMillis() - pageStartTime)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun setArguments(bundle: Bundle?) {
        // The stored bundle is read later by parseArguments.
        super.setBundle(bundle)
    }

    override fun setPageListener(listener: IPictureDetailPageListener?) {
        pdPageListener = listener
    }

    override fun layoutRes() = R.layout.aos_picture_detail

    override fun parseArguments() {
        // A missing bundle or key falls back to a default config; if enterAid is null or empty the
        // activity is finished and no params provider is registered.
        val config = bundle?.getParcelable<AosPictureDetailConfig>("PICTURE_DETAIL_CONFIG_KEY") ?: AosPictureDetailConfig()
        if (config.enterAid.isNullOrEmpty()) {
            finish()
            return
        }
        vm.initPageConfig(config)
        // The JSON is rebuilt on every call and copies only keys starting with "host"; for
        // example, keys hostA and foo yield only hostA.
        hostCommonParamsProvider = ParamsProvider {
            val map = config.hostCommonParams
            val json = JSONObject()
            map.keys().forEach {
                if (it.startsWith("host")) {
                    json.put(it, map[it])
                }
            }
            json
        }
        // Registered globally here and removed in onUnBind, so the two calls must stay paired.
        AoServiceManager.get(IEventReportService::class.java).addOtherParamsProvider(hostCommonParamsProvider)
    }

    private fun finish() {
        (context as? Activity)?.finish()
    }

    override fun initView() {
        findViewById<AoImageView>(R.id.picture_top_return).setOnClickListener {
            finish()
        }
    }

    override fun onBind() {
        // Three paths: no cached post starts a network refresh, a cached non-photo post shows the
        // error at once, and a cached photo post binds directly without any loading UI.
        val preloadAweme = AosAwemePreloadManager.get(vm.enterAid ?: "")
        if (preloadAweme == null) {
            initFirstLoading()
            initStatusView()
            refresh()
            return
        }
        if (!AwemeUtils.isPhoto(preloadAweme)) {
            // the retry button of the error view shows the init loading views
            initFirstLoading()
            initStatusView()
            showError()
            return
        }
        vm.initAweme(preloadAweme)
        realOnBind()
    }


    private fun refresh() {
        showInitLoading()
        // Needs a non-null enterAid.
        vm.startServerRefreshSpecified(vm.enterAid!!, object : ListCallbackWithRefresh<Aweme> {
            override fun onSuccess(data: List<Aweme>, hasMore: Boolean, refreshType: Boolean) {
                // The response may hold several posts; only the one whose aid equals enterAid is
                // used, and a missing or non-photo match counts as an error.
                val aweme = data.find { it.aid == vm.enterAid }
                hideInitLoading()
                if (aweme == null || !AwemeUtils.isPhoto(aweme)) {
                    showError()
                    return
                }
                // Clears an error left from an earlier failed attempt before the presenters are
                // bound.
                statusView.reset()
                vm.initAweme(aweme)
                realOnBind()
            }

            override fun onFail(e: Exception?, refreshType: Int) {
                hideInitLoading()
                showError()
            }

        })
    }

    private fun showError() {
        statusView.showError()
        // Elapsed time is measured from onCreate, so a failure 800 ms after creation reports 800.
        if (!isRetry) {
            AosPDEventReporter.reportPageCostFail(vm, System.currentTimeMillis() - pageCreateTime)
        }
    }

    /**
     * Requires vm.aweme to have been set by initAweme, which both callers do just before calling
     * it.
     */
    private fun realOnBind() {
        val ctx = context as? Activity
        if (ctx == null) {
            finish()
            return
        }
        isRealOnBind = true
        // This single parameters object is handed to every child presenter, so they all work on
        // the same post, view model and activity.
        val parameter = PictureDetailParameters(vm.aweme!!, rootView, vm, this, this, ctx)
        mPictureDetailParameters = parameter
        groupPresenter = AosGroupPresenter(layoutRootView)
        gesturePresenter = GuesturePresenter(parameter)
        photoPagerPresenter = PhotoPagerPresenter(parameter, SlidesPhotosParams(), photoVM).also {
            it.setSlidesProgressCallback(object : SlidesProgressCallback {})
            it.setTouchInterceptor(object : TouchInterceptor {
                override fun onTouchEvent(event: MotionEvent?): Boolean {
                    // Pager touches are forwarded to the gesture presenter; it is assigned above,
                    // before any touch can reach this callback.
                    return gesturePresenter!!.dispatchTouchEvent(event)
                }
            })
        }
        // All children are added to one group and bound together by bind(Unit); onUnBind unbinds
        // them through the same group.
        groupPresenter!!.addChild(photoPagerPresenter!!)
            .addChild(PictureTopInfoPresenter(parameter))
            .addChild(CommentCountPresenter(parameter))
            .addChild(DigBottomPresenter(parameter))
            .addChild(PhotoCollectPresenter(parameter))
            .addChild(CommentListPresenter(parameter))
            .addChild(gesturePresenter!!)
            .addChild(AppBarScrollPresenter(parameter))
            .bind(Unit)
        AosPDEventReporter.reportPageShow(parameter)
        if (!isRetry) {
            AosPDEventReporter.reportPageCostSuccess(parameter, System.currentTimeMillis() - pageCreateTime)
        }

        // Each like-state change reaches the host listener as the post aid with 1 for liked and 0
        // for not liked.
        vm.observeDiggStatusChange {
            pdPageListener?.onDiggStatusChange(vm.aweme?.aid ?: "", if (it) 1 else 0)
        }
    }

    override fun onUnBind() {
        // groupPresenter is still null if realOnBind never ran, so only the provider removal
        // happens then.
        groupPresenter?.onUnBind()
        AoServiceManager.get(IEventReportService::class.java).removeOtherParamsProvider(hostCommonParamsProvider)
    }


    override fun viewModelClass(): Class<AosPictureDetailViewModel> {
        return AosPictureDetailViewModel::class.java
    }

    /**
     * False unless the page config exists and its flag is exactly true.
     */
    override fun shouldPaddingStatusBarHeight() = vm.pageConfig?.shouldPaddingStatusBarHeight == true

    private fun initStatusView() {
        statusView = findViewById(R.id.status_view)
        val builder = DmtStatusView.Builder.createDefaultBuilder(context)

        val errorView = defaultNetErrorLayout(statusView)
        // Retry marks the page as retried, which stops later cost reports, and then runs the same
        // refresh as the first load.
        errorView.findViewById<View>(R.id.retry_btn).setOnClickListener {
            isRetry = true
            refresh()
        }
        builder.setErrorView(errorView)

        // Second error view, built from the status view's own context.
        builder.setErrorView2(AosNoMoreFeedErrorView(statusView.context))
        statusView.builder = builder
        // The status view is forced dark while the network error view is switched to its light
        // theme.
        statusView.isForceDarkTheme = true
        statusView.reset()
        (errorView as? AosDefaultNetErrorView)?.setForceLightTheme()
    }

    private fun initFirstLoading() {
        initLoadingFl = findViewById<FrameLayout>(R.id.init_loading_fl)
        initLoadingDoubleBall = findViewById<DoubleColorBallAnimationView>(R.id.init_loading_double_ball)
        hostCover = findViewById<AoImageView>(R.id.init_cover_from_host)
    }

    private fun showInitLoading() {
        // Hides any visible error first, so that on retry only the loading views show.
        statusView.reset()
        hostCover.setImageResource(R.drawable.aos_picture_init_loading_bg)
        visible(initLoadingFl)
        showDoubleBallLoading()
    }

    /**
     * The view model is released after the base layout's own teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        vm.onDestroy()
    }

    private fun showDoubleBallLoading() {
        initLoadingDoubleBall.visibility = View.VISIBLE
        initLoadingDoubleBall.startAnimate()
    }

    private fun hideInitLoading() {
        gone(initLoadingFl)
        // The animation is stopped only when it is running.
        if (initLoadingDoubleBall.isAnimating()) {
            initLoadingDoubleBall.stopAnimate()
        }
    }
}
