/*
 * Shows and dismisses one "collected" snackbar popup. tryShow computes a vertical offset from the
 * page config and passes it to realTryShow. realTryShow dismisses any current popup and builds a
 * new InteractivePopView anchored to the given view. It wires the popup's click to open either the
 * in-app collect page or an external URI, then posts the show to the UI thread. The single shared
 * field mInteractivePopView holds the popup and is set back to null by the popup's dismiss
 * callback. On first access, the object registers a background listener with ActivityStack.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.collect

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.popwindow.InteractivePopView
import com.bytedance.awemeopen.apps.framework.feed.ui.AuthorPageHelper
import com.bytedance.awemeopen.apps.framework.utils.ActivityStack
import com.bytedance.awemeopen.apps.framework.utils.NoDoubleClickUtils
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils
import com.bytedance.awemeopen.apps.framework.utils.ToDouyinAbilityUtil
import com.bytedance.awemeopen.apps.framework.utils.UIUtils
import com.bytedance.awemeopen.collect.serviceapi.AoCollectService
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig
import com.bytedance.awemeopen.infra.base.task.AoPool
import com.bytedance.bdp.bdpbase.manager.BdpManager
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * 收藏成功弹框
 */
object CollectionSuccessSnackBarManager {


    /**
     * Holds at most one popup. realTryShow sets it, and RealTryShowCallback.onDismiss clears it.
     */
    internal var mInteractivePopView: InteractivePopView? = null
    internal val dispose = mutableListOf<() -> Unit>()

    /**
     * The service is looked up once, on first access. The result may be null, and
     * canJumpCollectPage treats null as "not forcing the external jump".
     */
    private val bdpCollectService: AoCollectService? by lazy {
        BdpManager.getInst().getService(AoCollectService::class.java)
    }

    /**
     * Runs once, when the object is first used.
     */
    init {
        ActivityStack.addAppBackGroundListener(HotStartCollectionNotice())
    }

    private val realTryShowLeftTextAttrs: (TextView) -> Unit = {
        it.setTextColor(Color.WHITE)
    }

    private val realTryShowRightTextAttrs: (TextView) -> Unit = {
        it.setTextColor(Color.WHITE)
    }

    private val tryDismissUiTask: () -> Unit = {
        mInteractivePopView?.dismiss()
    }

    private class RealTryShowCallback : InteractivePopView.Callback {
        override fun onDismiss() {
            // Clearing the field makes isShowing report false and lets tryDismiss return early.
            mInteractivePopView = null
        }
    }

    /**
     * Returns a deferred task. When it runs, it shows whatever popup the field holds and then
     * calls showCallback, and showCallback is called even if the field is null.
     */
    private fun realTryShowUiTask(showCallback: () -> Unit): () -> Unit = {
        mInteractivePopView?.show()
        showCallback()
    }

    private fun runOnUiTask(task: () -> Unit): () -> Unit = {
        task()
    }

    fun tryShow(
        activity: Activity,
        anchorView: View,
        feedPageConfig: FeedPageConfig,
        clickCallback: () -> Unit,
        showCallback: () -> Unit
    ) {

        val yOffset: Int = getYOffset(activity, feedPageConfig)

        realTryShow(activity, feedPageConfig, yOffset, anchorView, clickCallback, showCallback)
    }

    fun realTryShow(
        activity: Activity,
        feedPageConfig: FeedPageConfig?,
        yOffset: Int,
        anchorView: View,
        clickCallback: () -> Unit,
        showCallback: () -> Unit
    ) {
        // Teenager mode or a service forcing Douyin disables the in-app collect page
        val jumpCollect = feedPageConfig?.isTeenagerModel != true && canJumpCollectPage()

        tryDismiss()

        // The width is the smaller screen side, and the height is 48dp. yOffset is passed to the
        // anchor as the vertical offset. The right title depends on jumpCollect.
        mInteractivePopView = InteractivePopView(
            InteractivePopView.Builder(activity)
                .setWidth(getWith(activity))
                .setFocusable(false)
                .isOutsideTouchable(true)
                .setLeftIcon(R.drawable.aos_ic_snackbar_success_bl_social_familiar)
                .setLeftTitle(R.string.aos_common_feed_add_collection_success)
                .setRightTitle(
                    if (jumpCollect) R.string.aos_tob_common_feed_add_collection_success_go
                    else R.string.aos_common_feed_add_collection_success_go
                )
                .setLeftTextAttrs(realTryShowLeftTextAttrs)
                .setRightTextAttrs(realTryShowRightTextAttrs)
                .setRightIcon(R.drawable.aos_collect_ic_snackbar)
                .setBackgroundDrawable(R.drawable.aos_picture_collect_bg)
                .setHeight(UIUtils.dip2Px(activity, 48F).toInt())
                .setAnchorView(anchorView, 0, yOffset)
                .addCallback(RealTryShowCallback())
        )

        mInteractivePopView?.originView()?.setOnClickListener {
            // Repeated taps that count as a double click are ignored, so the callback and the
            // navigation do not run twice.
            if (NoDoubleClickUtils.isDoubleClick(it)) return@setOnClickListener

            clickCallback()
            if (jumpCollect) {
                AuthorPageHelper.forwardToCollectPage(activity, feedPageConfig, null)
            } else {
                ToDouyinAbilityUtil.jumpToDouyin(activity, "snssdk1128://user/homepage")
            }
            tryDismiss()
        }

        // Showing is posted through AoPool to the UI thread, so the call may return before the
        // popup appears.
        runOnUi(realTryShowUiTask(showCallback))
    }

    private fun getBdpCollectServiceOrNull(): AoCollectService? =
        bdpCollectService

    /**
     * Returns true when the service is missing or when isCollectJumpDY returns false. Only a true
     * result from isCollectJumpDY gives false.
     */
    fun canJumpCollectPage(): Boolean =
        !(getBdpCollectServiceOrNull()?.isCollectJumpDY() ?: false)

    fun tryDismiss() {
        // If there is no popup, nothing happens, and a dismiss is posted only while the popup is
        // showing.
        if (mInteractivePopView == null) return
        if (isShowing()) {
            runOnUi(tryDismissUiTask)
        }
    }

    fun cancelCollect() {
        tryDismiss()
    }

    fun isShowing() = mInteractivePopView?.isShowing ?: false

    private fun runOnUi(task: () -> Unit) {
        AoPool.runOnUIThread(runOnUiTask(task))
    }

    /**
     * Takes the smaller of the real screen width and height, so the result does not change with
     * orientation. For example, 1080x2400 gives 1080.
     */
    fun getWith(activity: Activity): Int {
        val screenSize = getScreenSize(activity)
        return min(screenSize.first, screenSize.second)
    }

    private fun getScreenSize(activity: Activity): Pair<Int, Int> {
        val displayMetrics = DisplayMetrics()
        // If the system service is not a WindowManager, the metrics stay at zero and the width
        // comes out as 0.
        activity.getSystemService(Context.WINDOW_SERVICE).let {
            if (it is WindowManager) {
                it.defaultDisplay.getRealMetrics(displayMetrics)
            }
        }
        return displayMetrics.widthPixels to displayMetrics.heightPixels
    }


    fun getYOffset(
        activity: Activity,
        feedPageConfig: FeedPageConfig
    ): Int {
        // When not full screen, the offset is 12dp plus the configured margin. At density 3 with a
        // margin of 100px, that is 36 + 100 = 136px. In full screen it is 12dp when the navigation
        // bar shows and 48dp when it does not, which is 36px or 144px at density 3.
        val yOffset = if (!feedPageConfig.fullScreen) {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                12F,
                Resources.getSystem().displayMetrics
            ).roundToInt() + feedPageConfig.bottomMarginPxIfNotFullScreen
        } else {
            if (ScreenUtils.isNavigationBarShow(activity)) {
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    12F,
                    Resources.getSystem().displayMetrics
                ).roundToInt()
            } else {
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    48F,
                    Resources.getSystem().displayMetrics
                ).roundToInt()
            }
        }
        return yOffset
    }
}
