/*
 * Shows the detail page for one photo post, chosen by the entry id in the config passed through
 * setArguments. parseArguments reads that config, and onBind then takes the post from the preload
 * cache or fetches it from the server. Once a photo post is available, realOnBind wraps it in one
 * shared parameters object and binds a group of child presenters to the root view. A loading
 * overlay and a status view with a retry button cover the fetch. Lifecycle hooks report page
 * duration, show and load-cost events, and forward like-status changes to an optional page
 * listener.
 */
package com.bytedance.awemeopen.apps.framework.picturedetail

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.Observer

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
import com.bytedance.awemeopen.apps.framework.picturedetail.config.PictureDetailParameters
import com.bytedance.awemeopen.apps.framework.picturedetail.presenter.AppBarScrollPresenter
import com.bytedance.awemeopen.apps.framework.picturedetail.presenter.CollectPresenter
import com.bytedance.awemeopen.apps.framework.picturedetail.presenter.CommentCountPresenter
import com.bytedance.awemeopen.apps.framework.picturedetail.presenter.CommentListPresenter
import com.bytedance.awemeopen.apps.framework.picturedetail.presenter.DigBottomPresenter
import com.bytedance.awemeopen.apps.framework.picturedetail.presenter.GuesturePresenter
import com.bytedance.awemeopen.apps.framework.picturedetail.presenter.PhotoPagerPresenter
import com.bytedance.awemeopen.apps.framework.picturedetail.presenter.PictureTopInfoPresenter
import com.bytedance.awemeopen.apps.framework.picturedetail.utils.AosPDEventReporter
import com.bytedance.awemeopen.apps.framework.picturedetail.viewmodel.AosPictureDetailViewModel
import com.bytedance.awemeopen.apps.framework.utils.immersion.ImmersionUtil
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

class AosPictureDetailLayout(context : Context): AosBaseLayout<AosPictureDetailViewModel>(context), IPictureDetailLayout{

    private var pdPageListener : IPictureDetailPageListener? = null

    /**
     * Created once per layout and handed only to the photo pager presenter.
     */
    private var photoVM = PhotoFeedPagerViewModel()

    private var groupPresenter : AosGroupPresenter<Unit>? = null
    private var photoPagerPresenter : PhotoPagerPresenter? = null
    private var gesturePresenter : GuesturePresenter? = null
    private var mPictureDetailParameters : PictureDetailParameters? = null
    /**
     * Assigned only in initStatusView, so onBind must call that before any path reaches showError
     * or showInitLoading.
     */
    lateinit var statusView : DmtStatusView
    /**
     * Set to true on the first retry tap and never reset, so the load-cost success and failure
     * events are reported only for the first attempt.
     */
    private var isRetry = false

    override fun onCreate() {
        super.onCreate()

        // Window styling is applied only when the context is an Activity; for any other context
        // the whole step is skipped.
        context.let { _context ->
            (_context as? Activity)
        }?.let {
            ImmersionUtil.isImmersionWindow(it)
            it.window.navigationBarColor = it.resources.getColor(R.color.aos_white_ff)
            it.window.decorView.systemUiVisibility = 0x2400
        }

        layoutRootView.setBackgroundColor(context.resources.getColor(R.color.aos_white_ff))
        // This timestamp is the baseline for both load-cost reports, so the reported cost includes
        // any server fetch done before the page binds.
        pageCreateTime = System.currentTimeMillis()
    }

    private var pageCreateTime : Long = 0

    private var pageStartTime : Long = 0

    private var isRealOnBind = false

    /**
     * Kept in a field so onUnBind can unregister the same instance that parseArguments registered.
     */
    private var hostCommonParamsProvider : ParamsProvider? = null
    /**
     * Does nothing when the context is not an Activity.
     */
    private fun finish() {
        context.let { _context ->
            (_context as? Activity)
        }?.finish()
    }

    override fun onStart() {
        super.onStart()
        // Reset on every start, so each onStop reports only the latest visible stretch.
        pageStartTime = System.currentTimeMillis()
    }

    override fun onStop() {
        super.onStop()
        // Nothing is reported if the page was never fully bound, because the parameters are only
        // built in realOnBind.
        mPictureDetailParameters?.let {
            AosPDEventReporter.reportPageDuration(it,System.currentTimeMillis() - pageStartTime)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Must run before parseArguments, which reads the bundle stored here.
     */
    override fun setArguments(args: Bundle?) {
        bundle = args
    }

    override fun setPageListener(pdListener: IPictureDetailPageListener?) {
        pdPageListener = pdListener
    }

    override fun layoutRes(): Int {
        return R.layout.aos_picture_detail
    }

    override fun viewModelClass(): Class<AosPictureDetailViewModel> {
        return AosPictureDetailViewModel::class.java
    }

    override fun parseArguments() {
        val config : AosPictureDetailConfig? = bundle?.getParcelable("PICTURE_DETAIL_CONFIG_KEY")
        // A missing config falls back to a default config, which still goes through the entry-id
        // check below.
        val finalConfig : AosPictureDetailConfig  = config?: AosPictureDetailConfig()

        if(finalConfig.enterAid.isNullOrEmpty()) {
            // Returning here skips both view-model setup and provider registration.
            finish()
            return
        }

        vm.initPageConfig(finalConfig)

        // Only host params whose key starts with "host" are reported with events
        hostCommonParamsProvider = object : ParamsProvider {
            // Rebuilt on each call from the current host params; for example, keys host_id and
            // scene yield an object holding only host_id.
            override fun getParams(): JSONObject {
                val map = finalConfig.hostCommonParams
                val otherParams = JSONObject()
                for (key in map.keys()) {
                    if (key.startsWith("host")) {
                        otherParams.put(key, map.get(key))
                    }
                }
                return otherParams
            }
        }
        // Registered with the shared event service; onUnBind removes it again.
        AoServiceManager.get(IEventReportService::class.java).addOtherParamsProvider(hostCommonParamsProvider!!)
    }

    override fun initView() {
        findViewById<AoImageView>(R.id.picture_top_return).setOnClickListener {
            finish()
        }
    }

    override fun onBind() {

        // There are three outcomes: not cached leads to a server fetch, cached but not a photo
        // leads straight to the error view, and a cached photo binds at once.
        val aweme = AosAwemePreloadManager[vm.getEnterAid()?:""]

        if(aweme == null) {
            // Both initializers run before refresh because showInitLoading uses the status view
            // and the loading views.
            initFirstLoading()
            initStatusView()
            refresh()
            return
        }

        if(!AwemeUtils.isPhoto(aweme)) {
            initStatusView()
            initFirstLoading()
            showError()
            return
        }

        vm.initAweme(aweme)
        realOnBind()
    }

    private fun refresh() {
        showInitLoading()
        // The non-null assertion relies on parseArguments having accepted a non-empty entry id.
        vm.startServerRefreshSpecified(vm.getEnterAid()!!, object : ListCallbackWithRefresh<Aweme> {
            override fun onSuccess(
                list: List<Aweme>,
                isHasMore: Boolean,
                hasPreloadData: Boolean
            ) {
                // The response may hold several posts; only the one matching the entry id is used,
                // and a match that is not a photo also ends in the error view.
                val aweme = list.find { it.aid == vm.getEnterAid() }
                hideInitLoading()
                if(aweme != null && AwemeUtils.isPhoto(aweme)) {
                    // Clears an error left by an earlier failed attempt before the page is built.
                    statusView.reset()
                    vm.initAweme(aweme)
                    realOnBind()
                } else {
                    showError()
                }
            }

            // The exception and state are ignored; every failure takes the same error path as a
            // missing post.
            override fun onFail(exception: Exception, state: Int) {
                hideInitLoading()
                showError()
            }
        })
    }

    private fun showError() {
        statusView.showError()

        if(!isRetry) {
            AosPDEventReporter.reportPageCostFail(vm,System.currentTimeMillis() - pageCreateTime)
        }
    }

    private fun realOnBind() {
        val activity = context.let { _context ->
            (_context as? Activity)
        }

        // Returns before any presenter or parameters object is built.
        if(activity == null) {
            finish()
            return
        }

        isRealOnBind = true

        // Safe to assert because both callers run vm.initAweme just before this.
        val aweme = vm.getAweme()!!
        mPictureDetailParameters = PictureDetailParameters(
            aweme, rootView,vm,this,this,activity
        )
        groupPresenter = AosGroupPresenter(layoutRootView)
        gesturePresenter = GuesturePresenter(mPictureDetailParameters!!)
        // The touch interceptor dereferences gesturePresenter, so that presenter must be created
        // first, as on the line above.
        photoPagerPresenter = PhotoPagerPresenter(mPictureDetailParameters!!, SlidesPhotosParams(),photoVM).apply {
            setSlidesProgressCallback(object : SlidesProgressCallback{

            })

            setTouchInterceptor(object : TouchInterceptor {
                override fun onTouchEvent(event: MotionEvent): Boolean {
                    return gesturePresenter!!.dispatchTouchEvent(event)
                }
            })
        }

        // Every child receives the same parameters object, and a single bind call binds the whole
        // group.
        groupPresenter!!.addChild(photoPagerPresenter!!)
            .addChild(PictureTopInfoPresenter(mPictureDetailParameters!!))
            .addChild(CommentCountPresenter(mPictureDetailParameters!!))
            .addChild(DigBottomPresenter(mPictureDetailParameters!!))
            .addChild(CollectPresenter(mPictureDetailParameters!!))
            .addChild(CommentListPresenter(mPictureDetailParameters!!))
            .addChild(gesturePresenter!!)
            .addChild(AppBarScrollPresenter(mPictureDetailParameters!!))
            .bind(Unit)

        AosPDEventReporter.reportPageShow(mPictureDetailParameters!!)

        if(!isRetry) {
            // For example, a page created at 1000 ms and bound at 1450 ms reports 450 ms.
            AosPDEventReporter.reportPageCostSuccess(mPictureDetailParameters!!,System.currentTimeMillis() - pageCreateTime)
        }

        // The Boolean is mapped to 1 or 0 for the listener, and the aid falls back to an empty
        // string when no post is set.
        vm.observeDiggStatusChange(object : Observer<Boolean> {
            override fun onChanged(digg: Boolean) {
                pdPageListener?.onDiggStatusChange(vm.getAweme()?.aid?:"", if(digg) 1 else 0)
            }

        })


    }

    override fun onUnBind() {
        // Both steps are null-safe, so unbinding before realOnBind ever ran does nothing harmful.
        groupPresenter?.onUnBind()
        hostCommonParamsProvider?.let { AoServiceManager.get(IEventReportService::class.java).removeOtherParamsProvider(it) }
    }

    override fun shouldPaddingStatusBarHeight(): Boolean {
        // Defaults to no padding when no page config was set.
        return vm.pageConfig?.shouldPaddingStatusBarHeight ?: false
    }

    private fun initStatusView() {
        statusView = findViewById<View>(R.id.status_view) as DmtStatusView
        val builder: DmtStatusView.Builder = DmtStatusView.Builder.createDefaultBuilder(context)

        val errorView2: AosDefaultNetErrorView = statusView.defaultNetErrorLayout()
        // The retry button sits on the default network error view; a tap marks this as a retry and
        // fetches again.
        errorView2.findViewById<View>(R.id.retry_btn).setOnClickListener {
            isRetry = true
            refresh()
        }
        builder.setErrorView(errorView2)
        builder.setErrorView2(AosNoMoreFeedErrorView(statusView.context))
        statusView.builder = builder
        statusView.setForceDarkTheme(true)
        statusView.reset()
        errorView2.setForceLightTheme()
    }


    /**
     * Set only by initFirstLoading, which onBind calls only on its fallback paths; the show and
     * hide helpers are reached only from those paths.
     */
    private lateinit var initLoadingFl: FrameLayout
    private lateinit var initLoadingDoubleBall: DoubleColorBallAnimationView
    private lateinit var hostCover: AoImageView

    private fun initFirstLoading() {
        initLoadingFl = findViewById(R.id.init_loading_fl)
        initLoadingDoubleBall = findViewById(R.id.init_loading_double_ball)
        hostCover = findViewById<AoImageView>(R.id.init_cover_from_host)
    }

    private fun showInitLoading() {
        statusView.reset()
        // Replaces the cover image with a bundled loading background while the fetch runs.
        hostCover.setImageResource(R.drawable.aos_picture_init_loading_bg)
        initLoadingFl.visible()
        showDoubleBallLoading()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the view model release its own resources after the base teardown.
        vm.onDestroy()
    }

    private fun showDoubleBallLoading() {
        initLoadingDoubleBall.visibility = View.VISIBLE
        initLoadingDoubleBall.startAnimate()
    }

    private fun hideInitLoading() {
        initLoadingFl.gone()
        // Stopping is guarded, so hiding when no animation is running does not stop it again.
        if (initLoadingDoubleBall.isAnimating) {
            initLoadingDoubleBall.stopAnimate()
        }
    }
}
