/*
 * Holds at most one bar at a time in popView. Each show first dismisses the bar already held,
 * whose dismiss callback clears the reference. The new bar is then built, its tap wired, and its
 * show posted to the UI thread.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.collect

import android.app.Activity
import android.graphics.Color
import android.view.View

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.popwindow.InteractivePopView
import com.bytedance.awemeopen.apps.framework.utils.UIUtils
import com.bytedance.awemeopen.infra.base.task.AoPool

/**
 * Bar shown above anchorView after an item was removed from the collection. Tapping it calls
 * onClickCollectPageListener; it hides by itself or, on that tap, calls onHideManual.
 */
object CollectionFailSnackBarManager {

    /**
     * The bar on screen, or null once it has been dismissed.
     */
    private var popView: InteractivePopView? = null

    fun realTryShow(
        activity: Activity?,
        yOffset: Int,
        anchorView: View?,
        onClickCollectPageListener: () -> Unit,
        onHideManual: () -> Unit
    ) {
        // Nothing is shown without both an activity and an anchor.
        if (activity == null || anchorView == null) return
        popView?.dismiss()
        val pop = InteractivePopView(
            InteractivePopView.Builder(activity)
                .setWidth(CollectionSuccessSnackBarManager.getWith(activity))
                .setFocusable(false)
                .isOutsideTouchable(true)
                .setLeftTitle(R.string.aos_feed_collect_cancelled)
                .setLeftTextAttrs { it.setTextColor(Color.WHITE) }
                .setBackgroundDrawable(R.drawable.aos_picture_collect_bg)
                .setHeight(UIUtils.dip2Px(activity, 48F).toInt())
                .setAnchorView(anchorView, 0, yOffset)
                .addCallback(object : InteractivePopView.Callback {
                    override fun onDismiss() {
                        popView = null
                    }
                })
        )
        // On a tap, the collect-page listener runs first, then the bar is dismissed, and
        // onHideManual runs last.
        pop.originView()?.setOnClickListener {
            onClickCollectPageListener()
            pop.dismiss()
            onHideManual()
        }
        popView = pop
        // popView is already set before show runs, so a second call before the post runs dismisses
        // this bar.
        AoPool.runOnUIThread { pop.show() }
    }
}
