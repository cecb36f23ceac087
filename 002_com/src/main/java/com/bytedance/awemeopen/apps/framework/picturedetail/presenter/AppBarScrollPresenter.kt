/*
 * Connects the picture-detail app bar to size tracking. onBind caches the AppBarLayout and its
 * behavior, then adds global-layout listeners that push the coordinator's and the scroll view's
 * measured heights into SlidesDetailSizeVM. Each emission of that VM's mainListHeightDec schedules
 * a debounced call that asks the behavior to re-adjust the app bar offset. Subclasses override
 * onAppBarScrolled to react to every offset change and getScrollView to choose whose height is
 * tracked.
 */
package com.bytedance.awemeopen.apps.framework.picturedetail.presenter

import android.view.View
import android.view.ViewTreeObserver

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.framework.presenter.AosBasePresenter
import com.bytedance.awemeopen.apps.framework.picturedetail.config.PictureDetailParameters
import com.bytedance.awemeopen.apps.framework.picturedetail.utils.ViewUtils.getAliveViewTreeObserver
import com.bytedance.awemeopen.apps.framework.picturedetail.view.CustomCoordinatorLayout
import com.bytedance.awemeopen.apps.framework.picturedetail.viewmodel.SlidesDetailSizeVM
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.SlidesDetailAppbarBehavior

import kotlin.LazyThreadSafetyMode
import kotlin.Unit as k

open class AppBarScrollPresenter(private val pgParameters: PictureDetailParameters) :
    AosBasePresenter<k>(pgParameters.rootView) {

    /**
     * These three are cached in onBind; until then they are null, and adjustAppbarOffset returns
     * without doing anything.
     */
    private var appBarLayout: AppBarLayout? = null
    private var behavior: SlidesDetailAppbarBehavior? = null
    private var coordinatorLayout: CustomCoordinatorLayout? = null
    /**
     * Last scroll-view height that was published; starting at 0 means the first non-zero layout is
     * always published.
     */
    internal var contentHeight = 0
    /**
     * Pending offset adjustment, kept so that a newer request can cancel it before it runs.
     */
    private var adjustOffsetRunnable: Runnable? = null
    /**
     * NONE skips synchronization, so this lazy VM must only be touched from one thread, here the
     * main thread via layout and observer callbacks.
     */
    private val sizeVM by lazy(LazyThreadSafetyMode.NONE) {
        SlidesDetailSizeVM.create(pgParameters.activity)
    }

    private var needCountSlides = false

    override fun onBind(data: k) {
        val appbar: AppBarLayout = findViewById(R.id.app_bar_layout) as AppBarLayout
        appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, i: Int) {
                onAppBarScrolled(i)
            }
        })
        appBarLayout = appbar
        // Stays null when the params are not CoordinatorLayout.LayoutParams or the behavior is
        // another type, which disables offset adjustment.
        behavior = appbar.layoutParams.let {
            if (it is CoordinatorLayout.LayoutParams) {
                it.behavior
            } else {
                null
            } as? SlidesDetailAppbarBehavior
        }

        val coordinatorLayout: CustomCoordinatorLayout = findViewById(R.id.custom_coordinator)
        // If no observer is returned, no listener is added and coordinatorHeight is never set from
        // here.
        coordinatorLayout.getAliveViewTreeObserver()?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                sizeVM?.coordinatorHeight = coordinatorLayout.measuredHeight
            }
        })

        this.coordinatorLayout = coordinatorLayout
        initSizeObserver()
    }

    open fun onAppBarScrolled(i: Int) {

    }

    override fun onUnBind() {
        needCountSlides = false
    }

    open fun getScrollView(): View = findViewById(R.id.comment_list_view)


    private fun initSizeObserver() {
        val scrollView: View = getScrollView()

        scrollView.getAliveViewTreeObserver()?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val measuredHeight = scrollView.measuredHeight
                // Publishes only on change: layout passes measuring 1200, 1200, 1500 update the VM
                // twice, not three times.
                if (contentHeight != measuredHeight) {
                    contentHeight = measuredHeight
                    sizeVM?.mainListHeight = measuredHeight
                }
            }
        })

        sizeVM?.mainListHeightDec?.observe(pgParameters.lifecycleOwner, object : Observer<Any?> {
            override fun onChanged(t: Any?) {
                adjustAppbarOffset()
            }
        })
    }

    private fun adjustAppbarOffset() {
        val appBarLayout: AppBarLayout = appBarLayout ?: return
        val behavior: SlidesDetailAppbarBehavior = behavior ?: return

        // Debounce: each emission removes the pending runnable and posts a new one 50 ms later, so
        // a burst of emissions within 50 ms ends in one adjustOffset call.
        val adjustOffsetRunnable = adjustOffsetRunnable
        if (adjustOffsetRunnable != null) {
            appBarLayout.removeCallbacks(adjustOffsetRunnable)
        }
        val runnable = object : Runnable {
            override fun run() {
                // Cleared first, so that a later request does not try to remove a runnable that
                // has already run.
                this@AppBarScrollPresenter.adjustOffsetRunnable = null
                behavior.adjustOffset(coordinatorLayout, appBarLayout)
            }
        }
        this.adjustOffsetRunnable = runnable
        appBarLayout.postDelayed(runnable, 50)
    }
}
