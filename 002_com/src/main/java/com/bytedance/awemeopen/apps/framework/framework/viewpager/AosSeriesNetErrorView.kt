/*
 * Shows a network-error panel for a series page. init inflates aos_series_net_error_info into this
 * FrameLayout and then looks up the image, title, content and retry views by id. When this view
 * itself becomes visible, onVisibilityChanged posts a pass that reads the retry button's on-screen
 * rectangle. That pass then shrinks the button's top margin so the button moves up toward the
 * visible area. The child lookups must run after inflation, and the margin pass depends on
 * retryBtn having been found.
 */
package com.bytedance.awemeopen.apps.framework.framework.viewpager

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.volcengine.zeus.transform.ZeusTransformUtils

open class AosSeriesNetErrorView : FrameLayout {

    /**
     * The child references are nullable because findViewById yields null when an id is missing
     * from the inflated layout; later code reaches them only through safe calls.
     */
    private var imageInfo: ImageView? = null
    private var titleInfo: DmtTextView? = null
    private var contentInfo: DmtTextView? = null
    private var retryBtn: DmtTextView? = null

    constructor(context: Context) : super(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.saas.video") as Context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.saas.video") as Context, ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet::class.java, "com.byted.saas.video") as AttributeSet?) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.saas.video") as Context, ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet::class.java, "com.byted.saas.video") as AttributeSet?, defStyleAttr) {
        init()
    }

    fun init() {
        ZeusTransformUtils.inflate(LayoutInflater.from(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "com.byted.saas.video"),Context::class.java, "com.byted.saas.video") as Context), ZeusTransformUtils.mapRes(R.layout.aos_series_net_error_info, "layout", "aos_series_net_error_info"), ZeusTransformUtils.preCheckCast(this,ViewGroup::class.java, "com.byted.saas.video") as ViewGroup, true, "com.byted.saas.video")
        // These lookups only work after the inflate call above has attached the layout, which is
        // why they follow it inside init.
        imageInfo = ZeusTransformUtils.preCheckCast(findViewById<View>(ZeusTransformUtils.mapRes(R.id.image_info, "id", "image_info")), ImageView::class.java, "com.byted.saas.video") as ImageView?
        titleInfo = ZeusTransformUtils.preCheckCast(findViewById<View>(ZeusTransformUtils.mapRes(R.id.title_info, "id", "title_info")), DmtTextView::class.java, "com.byted.saas.video") as DmtTextView?
        contentInfo = ZeusTransformUtils.preCheckCast(findViewById<View>(ZeusTransformUtils.mapRes(R.id.content_info, "id", "content_info")), DmtTextView::class.java, "com.byted.saas.video") as DmtTextView?
        retryBtn = ZeusTransformUtils.preCheckCast(findViewById<View>(ZeusTransformUtils.mapRes(R.id.retry_btn, "id", "retry_btn")), DmtTextView::class.java, "com.byted.saas.video") as DmtTextView?
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // onVisibilityChanged also fires when an ancestor changes visibility, so the check on
        // changedView limits the adjustment to this view turning VISIBLE.
        if (changedView == (ZeusTransformUtils.preCheckCast(this,AosSeriesNetErrorView::class.java, "com.byted.saas.video") as AosSeriesNetErrorView) && visibility == View.VISIBLE) {
            adjustRetryBtnMarginTop()
        }
    }

    /**
     * 重试按钮被部分裁剪时，上边距减去被裁剪的高度；
     * 完全不可见时，上边距减去按钮自身高度（结果不小于 0 时才生效）。
     */
    private fun adjustRetryBtnMarginTop() {
        // The work is posted to the button's queue so that it runs after the view has been laid
        // out, when measuredHeight and the global visible rectangle reflect the current size.
        retryBtn?.post(ZeusTransformUtils.preCheckCast(Runnable {
            retryBtn?.apply {
                val rect = Rect()
                val isGlobalVisible = getGlobalVisibleRect(rect)
                if (isGlobalVisible) {
                    val globalVisibleHeight = rect.height()
                    // Partly clipped case: with measuredHeight 40 and a visible height of 25, 15
                    // pixels are hidden, so a top margin of 60 becomes 45. The margin is not
                    // clamped here and can go negative.
                    if (globalVisibleHeight < measuredHeight) {
                        // The cast assumes the parent supplies MarginLayoutParams; any other
                        // layout params type throws ClassCastException.
                        val originalTopMargin = (layoutParams as MarginLayoutParams).topMargin
                        (layoutParams as MarginLayoutParams).topMargin =
                            originalTopMargin - (measuredHeight - globalVisibleHeight)
                        this@AosSeriesNetErrorView.requestLayout()
                    }
                } else {
                    // Fully hidden case: the margin drops by the whole button height, but only if
                    // the result stays at 0 or above. A margin of 100 with height 40 becomes 60,
                    // while a margin of 30 would give -10 and is left unchanged.
                    val originalTopMargin = (layoutParams as MarginLayoutParams).topMargin - measuredHeight
                    if (originalTopMargin >= 0) {
                        (layoutParams as MarginLayoutParams).topMargin = originalTopMargin
                        this@AosSeriesNetErrorView.requestLayout()
                    }
                }
            }
        }, Runnable::class.java, "com.byted.saas.video") as Runnable)
    }
}
