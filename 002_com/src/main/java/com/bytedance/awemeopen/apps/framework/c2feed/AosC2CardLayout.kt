/*
 * Two-column card feed built on a recycler list layout and backed by AosC2ViewModel. The arguments
 * supply a C2CardConfig, which the view model keeps as pageConfig. That config then decides
 * status-bar padding and background color. View holders come from AosC2ViewHolderHelper, and each
 * one receives whatever page listener is set when it is created, so setFeedPageListener should run
 * before holders are made. Lifecycle callbacks record timestamps that feed three analytics events.
 */
package com.bytedance.awemeopen.apps.framework.c2feed

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.LifecycleOwner

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.c2feed.layout.AosRecyclerListLayout
import com.bytedance.awemeopen.apps.framework.c2feed.viewholder.AosC2ViewHolderHelper
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.AosRecyclerItemViewHolder
import com.bytedance.awemeopen.apps.framework.utils.immersion.ImmersionUtil
import com.bytedance.awemeopen.export.api.c2.C2CardConfig
import com.bytedance.awemeopen.export.api.c2.IC2CardLayout
import com.bytedance.awemeopen.export.api.c2.IC2PageListener

/**
 * C2 卡片流
 */
open class AosC2CardLayout(context: Context) : AosRecyclerListLayout<FeedItemEntity, AosC2ViewModel>(context), IC2CardLayout {

    private var c2PageListener: IC2PageListener? = null

    override fun parseArguments() {
        super.parseArguments()
        // This is the key AosC2CardActivity writes. A missing entry or missing bundle yields a
        // default C2CardConfig, so the view model never gets null.
        var config = bundle?.getParcelable<C2CardConfig>("C2_PAGE_CONFIG_KEY")
        if (config == null) {
            config = C2CardConfig()
        }
        vm.initPageConfig(config)
    }

    override fun viewModelClass(): Class<AosC2ViewModel> = AosC2ViewModel::class.java

    /**
     * No Int exceeds Int.MAX_VALUE, so refresh is on only when maxCount equals it. Any finite cap
     * turns refresh off.
     */
    override fun enableRefresh(): Boolean = vm.maxCount >= Int.MAX_VALUE

    override fun enableSkeleton(): Boolean = true

    override fun shouldPaddingStatusBarHeight(): Boolean {
        // The config opt-out wins. Otherwise an Activity host pads only for an immersive window,
        // and any other context defers to the parent rule.
        if (vm.pageConfig.shouldPaddingStatusBarHeight.not()) {
            return false
        }
        return if (context is Activity) ImmersionUtil.isImmersionWindow(context as Activity) else super.shouldPaddingStatusBarHeight()
    }

    override fun aosSpanCount(): Int = 2
    override fun aosCreateViewHolder(parent: ViewGroup, viewType: Int): AosRecyclerItemViewHolder<FeedItemEntity> {
        // The context must be an Activity here, or the cast throws. The listener passed is
        // whatever c2PageListener holds at this moment, and later changes do not reach holders
        // already created.
        return AosC2ViewHolderHelper.createViewHolder(
            viewType,
            parent,
            this as LifecycleOwner,
            vm,
            context as Activity,
            c2PageListener
        )
    }

    override fun aosItemViewType(viewType: Int, data: FeedItemEntity): Int {
        return AosC2ViewHolderHelper.itemViewType(data)
    }

    override fun onCreate() {
        super.onCreate()
        // This is the start point for page_cost. reportC2PageCost clears it, so only the first
        // refresh outcome after creation is reported.
        pageCreateTime = System.currentTimeMillis()
    }

    override fun onRefreshSuccess(list: List<FeedItemEntity>, hasMore: Boolean) {
        super.onRefreshSuccess(list, hasMore)
        setBackGround()
        reportC2PageCost(true)
    }

    override fun onRefreshFail(hasMore: Boolean) {
        super.onRefreshFail(hasMore)
        reportC2PageCost(false)
    }

    private fun setBackGround() {
        // A color of 0 is treated as unset and falls back to the aos_c2_layout_bg resource.
        if (vm.pageConfig.backGroundColor != 0) {
            container?.setBackgroundColor(vm.pageConfig.backGroundColor)
        } else {
            container?.setBackgroundColor(
                context.resources.getColor(
                    R.color.aos_c2_layout_bg
                )
            )
        }
    }

    override fun setFeedPageListener(listener: IC2PageListener?) {
       this.c2PageListener = listener
    }

    override fun onResume() {
        super.onResume()
        reportC2PageShow()
    }

    private var pageStartTime: Long = 0L
    private var pageCreateTime: Long = 0L
    override fun onStart() {
        super.onStart()
        pageStartTime = System.currentTimeMillis()
    }

    override fun onStop() {
        super.onStop()
        // Measures time since the matching onStart. For example, a start at 5000 ms and a stop at
        // 12000 ms reports a duration of 7000.
        reportC2Duration(System.currentTimeMillis() - pageStartTime)
    }

    /** Only MODE_NIGHT_YES counts as night, as for the cards' placeholders. */
    private fun isNightModel(): Boolean =
        AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES

    private fun reportC2PageShow() {
        val param = mutableMapOf<String, Any>()
        param["color_mode"] = if (isNightModel()) "dark" else "light"
        AosEventReporter.reportCommentEvent("square_page_show", param)
    }

    private fun reportC2Duration(duration: Long) {
        // Non-positive durations are dropped rather than reported.
        if (duration <= 0) return
        val param = mutableMapOf<String, Any>()
        param["color_mode"] = if (isNightModel()) "dark" else "light"
        param["duration"] = duration
        AosEventReporter.reportCommentEvent("square_page_duration", param)
    }

    private fun reportC2PageCost(success: Boolean) {
        // A value of zero means the cost was already reported or onCreate has not run yet.
        if (pageCreateTime <= 0) return
        val param = mutableMapOf<String, Any>()
        param["color_mode"] = if (isNightModel()) "dark" else "light"
        // For example, creation at 1000 ms and a first refresh success at 1800 ms give page_cost
        // 800 and status true. Later refreshes see 0 and skip.
        param["page_cost"] = System.currentTimeMillis() - pageCreateTime
        param["status"] = success
        AosEventReporter.reportCommentEvent("square_page_cost", param)
        pageCreateTime = 0L
    }
}
