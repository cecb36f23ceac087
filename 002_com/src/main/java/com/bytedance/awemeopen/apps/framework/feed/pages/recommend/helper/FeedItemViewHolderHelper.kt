/*
 * Picks a numeric view type for each feed entry and builds the matching pager view holder for it.
 * itemViewType asks IFeedItemTypeService in a fixed order and yields 1 to 4, and createViewHolder
 * takes that number and dispatches to one of four private builders. Each builder inflates its
 * holder's layout without attaching it, creates a fresh impression object and wraps the root with
 * it. It then packs everything into AosFeedGroupParameters together with a lazily evaluated
 * bottom-margin getter. The host-video and live builders also insert an extra view into the
 * inflated root, so their layouts must inflate to a ViewGroup.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.GestureFrameLayout
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.holder.HostVideoFeedViewHolder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.holder.LiveFeedViewHolder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.holder.PhotoFeedViewHolder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.holder.VideoFeedViewHolder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig
import com.bytedance.awemeopen.apps.framework.feed.ui.FeedBottomMarginHelper
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.FeedSeekBarHelper
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerItemViewHolder
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.apps.framework.player.VideoPreRenderHelper
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.feed.type.IFeedItemTypeService
import com.bytedance.awemeopen.infra.base.live.AoLive
import com.bytedance.awemeopen.servicesapi.ServiceManager
import com.bytedance.awemeopen.servicesapi.context.AoHostService

object FeedItemViewHolderHelper {
    // 类型值：1 视频，2 直播，3 图集，4 宿主视频
    fun itemViewType(aweme: Aweme): Int {
        // Checks run top to bottom and the first match wins, so an item that is both host video
        // and video gets 4. An item matching none of the checks falls back to 1, the plain video
        // holder.
        return when {
            AoServiceManager.get(IFeedItemTypeService::class.java).isHostVideoType(aweme) -> 4
            AoServiceManager.get(IFeedItemTypeService::class.java).isVideoType(aweme) -> 1
            AoServiceManager.get(IFeedItemTypeService::class.java).isLiveTypeNormal(aweme) -> 2
            AoServiceManager.get(IFeedItemTypeService::class.java).isPhotoAndNotStoryType(aweme) -> 3
            else -> 1
        }
    }

    /**
     * viewType is expected to come from itemViewType and only 1 to 4 are handled;
     * enableVideoIndependentProcess reaches only the video builder.
     */
    fun createViewHolder(
        group: ViewGroup, viewType: Int, model: FeedPagerListViewModel, activity: Activity?,
        owner: AosPageOwner, seekBarHelper: FeedSeekBarHelper, preRenderHelper: VideoPreRenderHelper,
        config: FeedPageConfig, enableVideoIndependentProcess: Boolean = false
    ): AosPagerItemViewHolder<FeedItemEntity> {
        return when (viewType) {
            1 -> createVideoViewHolder(group, model, activity, owner, seekBarHelper, preRenderHelper, config, enableVideoIndependentProcess)
            2 -> createLiveViewHolder(group, model, activity, owner)
            3 -> createImageViewHolder(group, model, activity, owner, config)
            4 -> createHostVideoViewHolder(group, model, activity, owner)
            else -> {
                // Any other number, for example 0 or 5, fails here instead of producing a holder.
                throw RuntimeException("无法处理的AosFeedItemType类型$viewType")
            }
        }
    }

    private fun createHostVideoViewHolder(
        group: ViewGroup,
        model: FeedPagerListViewModel,
        activity: Activity?,
        owner: AosPageOwner
    ): AosPagerItemViewHolder<FeedItemEntity> {
        val impression = AosExtConfig.createImpression()
        val root = LayoutInflater.from(group.context)
            .inflate(HostVideoFeedViewHolder.layout, group, false)
        val service = ServiceManager.getService(AoHostService::class.java)
        // makeHostVideoView may return null; the holder is then built with a null host view and
        // the root gets no child.
        val hostVideoView = service.makeHostVideoView(
            group.context, Bundle()
        )
        val videoItemView = hostVideoView?.view
        // The cast throws ClassCastException unless the layout's root is a ViewGroup, and the host
        // view, when present, is added into it.
        root as ViewGroup
        videoItemView?.let { root.addView(it) }
        return HostVideoFeedViewHolder(
            AosFeedGroupParameters(
                itemView = impression.wrapImpressionLayout(root),
                parent = group,
                feedCardVMInterface = model,
                activity = activity,
                pageOwner = owner,
                impression = impression,
                config = FeedPageConfig(),
                bottomMargin = bottomMarginConfig(activity, model)
            ), hostVideoView
        )
    }

    private fun createVideoViewHolder(
        group: ViewGroup, model: FeedPagerListViewModel, activity: Activity?,
        owner: AosPageOwner, seekBarHelper: FeedSeekBarHelper, preRenderHelper: VideoPreRenderHelper,
        config: FeedPageConfig, enableVideoIndependentProcess: Boolean = false
    ): AosPagerItemViewHolder<FeedItemEntity> {
        val impression = AosExtConfig.createImpression()
        val root = LayoutInflater.from(group.context)
            .inflate(VideoFeedViewHolder.layout, group, false)
        return VideoFeedViewHolder(
            AosFeedGroupParameters(
                itemView = impression.wrapImpressionLayout(root),
                parent = group,
                feedCardVMInterface = model,
                activity = activity,
                pageOwner = owner,
                impression = impression,
                config = config,
                bottomMargin = bottomMarginConfig(activity, model)
            ), seekBarHelper, VideoEventRecorder(), preRenderHelper,
            videoSeekPositionGetter = {
                model.pageConfig.videoSeekPosition
            }
        ).also {
            it.isDebug = enableVideoIndependentProcess
        }
    }

    private fun createLiveViewHolder(
        group: ViewGroup,
        model: FeedPagerListViewModel,
        activity: Activity?,
        owner: AosPageOwner,
    ): AosPagerItemViewHolder<FeedItemEntity> {
        val impression = AosExtConfig.createImpression()
        val root = LayoutInflater.from(group.context)
            .inflate(LiveFeedViewHolder.layout, group, false)
        // Has an effect only when the inflated root is a GestureFrameLayout; otherwise the safe
        // cast yields null and nothing is set.
        addGestureCallback(root)

        // With no autoPlayHelper the check is skipped; the auto-enter switch is only ever closed
        // here, never reopened, and this happens before the preview is created.
        model.autoPlayHelper?.let {
            if (it.canAutoPlay()) {
                // 可自动播放时关闭自动进入直播间
                AoLive.closeAutoEnterRoom()
            }
        }
        // The preview receives the enter-from extras built from the model's scene id.
        val livePreView = AoLive.createLivePreView(
            group.context,
            buildSdkLiveExtraBundle(model)
        )
        root as ViewGroup
        // The live preview's view becomes a child of the inflated root, which must therefore be a
        // ViewGroup or the cast above throws.
        root.addView(livePreView.getView())
        return LiveFeedViewHolder(
            AosFeedGroupParameters(
                itemView = impression.wrapImpressionLayout(root),
                parent = group,
                feedCardVMInterface = model,
                activity = activity,
                pageOwner = owner,
                impression = impression,
                config = FeedPageConfig(),
                bottomMargin = bottomMarginConfig(activity, model)
            ), livePreView
        )
    }

    private fun createImageViewHolder(
        group: ViewGroup, model: FeedPagerListViewModel, activity: Activity?,
        owner: AosPageOwner, config: FeedPageConfig
    ): AosPagerItemViewHolder<FeedItemEntity> {
        val impression = AosExtConfig.createImpression()
        val root = LayoutInflater.from(group.context)
            .inflate(PhotoFeedViewHolder.layout, group, false)
        return PhotoFeedViewHolder(
            AosFeedGroupParameters(
                itemView = impression.wrapImpressionLayout(root),
                parent = group,
                feedCardVMInterface = model,
                activity = activity,
                pageOwner = owner,
                impression = impression,
                config = config,
                bottomMargin = bottomMarginConfig(activity, model)
            ), VideoEventRecorder()
        )
    }

    /**
     * Returns a getter rather than a number, so the margin is computed when the holder calls it,
     * using the page config at that moment. Without an activity it simply returns
     * bottomMarginPxIfNotFullScreen, so 120 px stays 120.
     */
    private fun bottomMarginConfig(activity: Activity?, model: FeedPagerListViewModel): () -> Int {
        return {
            if (activity == null) {
                model.pageConfig.bottomMarginPxIfNotFullScreen
            } else {
                FeedBottomMarginHelper.getBottomMargin(
                    activity,
                    model.pageConfig.fullScreen,
                    model.pageConfig.bottomMarginPxIfNotFullScreen
                )
            }
        }
    }

    private fun addGestureCallback(view: View) {
        (view as? GestureFrameLayout)?.apply {
            // Every touch dispatched through the layout posts a try-stop event via
            // AutoPlayEventSender.
            gestureCallback = object : GestureFrameLayout.GestureCallback {
                override fun onDispatchTouchEvent() {
                    AutoPlayEventSender.postTryStopEvent()
                }
            }
        }
    }

    /**
     * Builds an outer Bundle whose single entry, under the live enter-extra key, is a nested
     * Bundle of three string fields; the scene id may be null, since putString accepts null.
     */
    private fun buildSdkLiveExtraBundle(model: FeedPagerListViewModel): Bundle {
        val sdkExtra = Bundle()
        try {
            val subExtra = Bundle()
            subExtra.putString("enter_from_merge", model.sceneId())
            subExtra.putString("enter_method", "live_cell")
            subExtra.putString("action_type", "draw")
            sdkExtra.putBundle("live.intent.extra.ENTER_LIVE_EXTRA", subExtra)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return sdkExtra
    }
}
