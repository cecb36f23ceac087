/*
 * Provides a pull-to-refresh header that, like the footer, hands a DmtStatusView to the
 * SmartRefreshLayout in place of its own drawing. The class is not itself a View: it implements
 * the header interface directly, and getView returns the status view built once in the init block.
 * onStateChanged shows the loading view while pulling down, while refreshing and when idle, and
 * resets it in any other state. getDmtStatusView exposes that same view so callers can switch its
 * display outside the refresh callbacks.
 */
package com.bytedance.awemeopen.apps.framework.feed.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtStatusView
import com.scwang.smart.refresh.layout.api.RefreshHeader as f
import com.scwang.smart.refresh.layout.api.RefreshKernel as h
import com.scwang.smart.refresh.layout.api.RefreshLayout as i
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle as b
import com.volcengine.zeus.transform.ZeusTransformUtils

class PocketRefreshHeader(context: Context) : f {

    private val dmtStatusView: DmtStatusView
       /**
        * Returns the same instance that getView hands to the refresh layout.
        */
       fun getDmtStatusView() = dmtStatusView
    init {
        val context2: Context =
            ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.saas.video") as Context
        // Built by this class's own createStatusView, which repeats the footer's steps in a
        // separate copy.
        dmtStatusView = createStatusView(context2)

    }

    override fun getSpinnerStyle(): b = b.Translate

    /**
     * No height or margin is set here, unlike the footer's getView.
     */
    override fun getView(): View =
        ZeusTransformUtils.preCheckCast(dmtStatusView, View::class.java, "com.byted.saas.video") as View

    /**
     * Returns 500, which the refresh layout takes as the delay in milliseconds before the header
     * closes after refreshing.
     */
    override fun onFinish(refreshLayout: i, success: Boolean): Int {
        ZeusTransformUtils.wrapperContextForParams(refreshLayout, i::class.java, "com.byted.saas.video")
        return 500
    }

    /**
     * None also shows loading, so when the refresh ends and the state returns to None, the header
     * keeps the loading view. Only states outside these three, such as RefreshFinish, call reset.
     */
    override fun onStateChanged(refreshLayout: i, oldState: RefreshState, newState: RefreshState) {
        ZeusTransformUtils.wrapperContextForParams(refreshLayout, i::class.java, "com.byted.saas.video")
        when(newState) {
            RefreshState.PullDownToRefresh -> {
                dmtStatusView.showLoading()
            }
            RefreshState.Refreshing -> {
                dmtStatusView.showLoading()
            }
            RefreshState.None -> {
                dmtStatusView.showLoading()
            }
            else -> {
                dmtStatusView.reset()
            }
        }
    }

    /**
     * Sets no starting display, unlike the footer.
     */
    override fun onInitialized(kernel: h, height: Int, maxDragHeight: Int) {
        ZeusTransformUtils.wrapperContextForParams(kernel, h::class.java, "com.byted.saas.video")
    }

    /**
     * Drag progress does not change the display; only state changes do.
     */
    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
        // no operate
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
        // no operate
    }

    /**
     * Matches onHorizontalDrag, which does nothing.
     */
    override fun isSupportHorizontalDrag(): Boolean = false

    override fun onReleased(refreshLayout: i, height: Int, maxDragHeight: Int) {
        ZeusTransformUtils.wrapperContextForParams(refreshLayout, i::class.java, "com.byted.saas.video")
    }

    override fun onStartAnimator(refreshLayout: i, height: Int, maxDragHeight: Int) {
        ZeusTransformUtils.wrapperContextForParams(refreshLayout, i::class.java, "com.byted.saas.video")
    }


    /**
     * Colors from the refresh layout are ignored; the text color set in createStatusView stays.
     */
    override fun setPrimaryColors(vararg colors: Int) {

    }
    companion object {
        /**
         * Builds a DmtStatusView with a centered, colored TextView as its empty view and a
         * retry-text error view.
         */
        fun createStatusView(context: Context): DmtStatusView {
            val contextDmt: Context =
                ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.saas.video") as Context
            val statusView: DmtStatusView = object : DmtStatusView(contextDmt) {
                override fun showLoading() {
                    super.showLoading()
                }

                override fun reset() {
                    super.reset()
                }
            }
            // Inflated with no parent, so it is attached only through setEmptyView below.
            val emptyView =
                ZeusTransformUtils.inflate(
                    LayoutInflater.from(contextDmt),
                    ZeusTransformUtils.mapRes(R.layout.aos_view_default_empty_list, "layout", "aos_view_default_empty_list"),
                    null,
                    "com.byted.saas.video"
                )
            (ZeusTransformUtils.preCheckCast(emptyView, TextView::class.java, "com.byted.saas.video") as TextView)
                .gravity = Gravity.CENTER
            (ZeusTransformUtils.preCheckCast(emptyView, TextView::class.java, "com.byted.saas.video") as TextView).setTextColor(
                ZeusTransformUtils.getResources(contextDmt, "com.byted.saas.video").getColor(
                    ZeusTransformUtils.mapRes(R.color.aos_const_text_inverse4, "color", "aos_const_text_inverse4")
                )
            )
            statusView.setBuilder(
                DmtStatusView.Builder.createSeriesBuilder(contextDmt)
                    .setErrorView(
                        ZeusTransformUtils.mapRes(R.string.aos_load_status_click_retry, "string", "aos_load_status_click_retry"),
                        ZeusTransformUtils.preCheckCast(
                            View.OnClickListener {
                            },
                            View.OnClickListener::class.java,
                            "com.byted.saas.video"
                        ) as View.OnClickListener
                    ).setEmptyView(ZeusTransformUtils.preCheckCast(emptyView, View::class.java, "com.byted.saas.video") as View)
            )
            return ZeusTransformUtils.preCheckCast(statusView, DmtStatusView::class.java, "com.byted.saas.video") as DmtStatusView
        }
    }
}
