/*
 * Provides a load-more footer for a SmartRefreshLayout list that shows a DmtStatusView in place of
 * drawing its own indicator. Construction first builds the status view with createStatusView, then
 * inflates a segment layout into this component and fixes the spinner style to Translate. The
 * refresh layout drives it through onInitialized and onStateChanged: pulling up and the idle state
 * show the empty view, loading shows the loading view, and every other state resets it. getView
 * sizes the status view to 34dp tall with a 10dp top margin and hands that view to the layout, not
 * this component.
 */
package com.bytedance.awemeopen.apps.framework.feed.widget

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtStatusView
import com.bytedance.awemeopen.apps.framework.comment.util.setHeight
import com.bytedance.awemeopen.apps.framework.feed.follow.ext.setTopMargin
import com.scwang.smart.refresh.layout.api.RefreshFooter as e
import com.scwang.smart.refresh.layout.api.RefreshKernel as h
import com.scwang.smart.refresh.layout.api.RefreshLayout as i
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle as b
import com.scwang.smart.refresh.layout.simple.SimpleComponent as a
import com.volcengine.zeus.transform.ZeusTransformUtils
import kotlin.math.roundToInt

class PocketRefreshFoot @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : a(
    ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.saas.video") as Context,
    ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet::class.java, "com.byted.saas.video") as AttributeSet?,
    0
), e {

    /**
     * Assigned once in the init block and never replaced; every state callback switches what this
     * one view shows.
     */
    val dmtStatusView: DmtStatusView

    init {
        // Uses getContext() from the superclass, which already holds the wrapped constructor
        // context.
        val contextDmt: Context = ZeusTransformUtils.preCheckCast(
            ZeusTransformUtils.wrapperContext(getContext(), "com.byted.saas.video"),
            Context::class.java,
            "com.byted.saas.video"
        ) as Context
        // createStatusView builds a new view on each call, so each footer owns its own status
        // view.
        dmtStatusView = createStatusView(contextDmt)
        // Calls the private init method below, not this init block, passing the raw constructor
        // context, which that method wraps again before inflating.
        init(context, attrs, 0)
    }

    /**
     * Inflates aos_series_load_more_segment_view with this component as parent and attachToRoot
     * true, so the inflated views become its children.
     */
    private fun init(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        ZeusTransformUtils.inflate(
            LayoutInflater.from(
                ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.saas.video") as Context
            ),
            ZeusTransformUtils.mapRes(
                R.layout.aos_series_load_more_segment_view,
                "layout",
                "aos_series_load_more_segment_view"
            ),
            ZeusTransformUtils.preCheckCast(this, ViewGroup::class.java, "com.byted.saas.video") as ViewGroup,
            true,
            "com.byted.saas.video"
        )
        // Kept in line with getSpinnerStyle, which also answers Translate.
        mSpinnerStyle = b.Translate
    }

    /**
     * Returns 200, which the refresh layout takes as the delay in milliseconds before it closes
     * the footer after loading finishes.
     */
    override fun onFinish(refreshLayout: i, success: Boolean): Int {
        ZeusTransformUtils.wrapperContextForParams(refreshLayout, i::class.java, "com.byted.saas.video")
        return 200
    }

    /**
     * A typical cycle is traced here: dragging up gives PullUpToLoad and the empty view, release
     * gives Loading and the loading view, and the return to None shows the empty view again. Any
     * other state, such as LoadFinish, calls reset.
     */
    override fun onStateChanged(refreshLayout: i, oldState: RefreshState, newState: RefreshState) {
        ZeusTransformUtils.wrapperContextForParams(refreshLayout, i::class.java, "com.byted.saas.video")
        when(newState) {
            RefreshState.PullUpToLoad -> {
                dmtStatusView.showEmpty()
            }
            RefreshState.Loading -> {
                dmtStatusView.showLoading()
            }
            RefreshState.None -> {
                dmtStatusView.showEmpty()
            }
            else -> {
                dmtStatusView.reset()
            }
        }
    }

    /**
     * Shows the empty view at setup, so the footer displays the empty-list text before any drag
     * happens.
     */
    override fun onInitialized(kernel: h, height: Int, maxDragHeight: Int) {
        ZeusTransformUtils.wrapperContextForParams(kernel, h::class.java, "com.byted.saas.video")
        dmtStatusView.showEmpty()
    }

    /**
     * Colors from the refresh layout are ignored; the text color set in createStatusView stays.
     */
    override fun setPrimaryColors(vararg colors: Int) {}
    override fun getSpinnerStyle(): b = b.Translate

    /**
     * Applies the size on every call using the system display metrics; at density 3.0, 34dp
     * becomes 102 px and 10dp becomes 30 px after rounding.
     */
    override fun getView(): View {
        val view = dmtStatusView


        (ZeusTransformUtils.preCheckCast(view, View::class.java, "com.byted.saas.video") as View).setHeight(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34F, Resources.getSystem().displayMetrics)
                .roundToInt()
        )
        (ZeusTransformUtils.preCheckCast(view, View::class.java, "com.byted.saas.video") as View).setTopMargin(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10F, Resources.getSystem().displayMetrics)
                .roundToInt()
        )
        return ZeusTransformUtils.preCheckCast(view, View::class.java, "com.byted.saas.video") as View
    }
    /**
     * Display changes only on state changes, not on drag progress.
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

     /**
      * Returns the flag it was given, and calls enterNoMoreMode only when that flag is true.
      */
     override fun setNoMoreData(noMoreData: Boolean): Boolean {
         if (noMoreData) enterNoMoreMode()
         return noMoreData
    }

    private fun enterNoMoreMode() {
    }

    /**
     * Neither release nor the start animation changes the display; onStateChanged alone switches
     * it.
     */
    override fun onReleased(refreshLayout: i, height: Int, maxDragHeight: Int) {
        ZeusTransformUtils.wrapperContextForParams(refreshLayout, i::class.java, "com.byted.saas.video")
    }

    override fun onStartAnimator(refreshLayout: i, height: Int, maxDragHeight: Int) {
        ZeusTransformUtils.wrapperContextForParams(refreshLayout, i::class.java, "com.byted.saas.video")
    }

    companion object {

        /**
         * Builds a DmtStatusView whose empty view is a centered TextView in the
         * aos_const_text_inverse4 color, plus an error view carrying the retry string.
         * PocketRefreshHeader has its own copy of these steps, so a change here does not reach the
         * header.
         */
        fun createStatusView(context: Context): DmtStatusView {
            val contextDmt: Context =
                ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.saas.video") as Context
            // Both overrides only call super, so this object behaves as a plain DmtStatusView.
            val statusView: DmtStatusView = object : DmtStatusView(contextDmt) {
                override fun showLoading() {
                    super.showLoading()
                }

                override fun reset() {
                    super.reset()
                }
            }
            // Inflated with no parent, so it is attached nowhere here and reaches the status view
            // only through setEmptyView.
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
            // createSeriesBuilder supplies the base setup; the error and empty views are added on
            // top before the builder is set.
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
