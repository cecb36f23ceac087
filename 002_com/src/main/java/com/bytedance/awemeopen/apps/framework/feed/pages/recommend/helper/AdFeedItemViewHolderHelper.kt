/*
 * Builds pager pages for ads that fill the whole page. itemViewType asks ICsjAdService whether an
 * aweme is an ad, and createViewHolder answers only for that view type, leaving the caller to
 * build every other page. An ad page gets a fresh impression wrapper, an ad created by the ad
 * service under the page's pageKey, and a holder whose presenter group holds a single ad
 * presenter. The holder passes bind, unbind, selection and unselection straight to that group.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.VideoFitContainerAdViewPresenter
import com.bytedance.awemeopen.apps.framework.feed.ui.FeedBottomMarginHelper
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.FeedSeekBarHelper
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.AosFeedGroupPresenter
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerItemViewHolder
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.apps.framework.player.VideoPreRenderHelper
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.ad.ICsjAdService
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig

/**
 * Items of the feed that are ads filling the whole page (fit-container ads). itemViewType gives
 * their view type, or null for other items; createViewHolder builds their page, or returns null
 * for other view types so the regular helper builds it.
 */
object AdFeedItemViewHolderHelper {

    /** View type of a fit-container ad page. */
    const val TYPE_FIT_CONTAINER_AD = 6

    /**
     * Any aweme the ad service accepts gets type 6; null tells the caller to pick another type.
     */
    fun itemViewType(aweme: Aweme): Int? =
        if (AoServiceManager.get(ICsjAdService::class.java).checkIsAd(aweme)) TYPE_FIT_CONTAINER_AD else null

    /** pageKey identifies the page the ad is loaded for, so pages do not share ad instances. */
    fun createViewHolder(
        group: ViewGroup, viewType: Int, model: FeedPagerListViewModel, activity: Activity?,
        owner: AosPageOwner, seekBarHelper: FeedSeekBarHelper, preRenderHelper: VideoPreRenderHelper,
        config: FeedPageConfig, pageKey: String
    ): AosPagerItemViewHolder<FeedItemEntity>? {
        if (viewType != TYPE_FIT_CONTAINER_AD) return null
        // One impression per holder; the layout it wraps becomes the item view, so both share it.
        val impression = AosExtConfig.createImpression()
        val root = LayoutInflater.from(group.context).inflate(R.layout.aos_item_fit_container_ad, group, false)
        // bottomMargin is a lambda, so the margin is worked out each time it is read. Without an
        // activity it is the configured non-full-screen margin; with one, FeedBottomMarginHelper
        // decides from fullScreen.
        val params = AosFeedGroupParameters(
            itemView = impression.wrapImpressionLayout(root),
            parent = group,
            feedCardVMInterface = model,
            activity = activity,
            pageOwner = owner,
            impression = impression,
            config = config,
            bottomMargin = {
                if (activity == null) model.pageConfig.bottomMarginPxIfNotFullScreen
                else FeedBottomMarginHelper.getBottomMargin(
                    activity, model.pageConfig.fullScreen, model.pageConfig.bottomMarginPxIfNotFullScreen
                )
            }
        )
        // A new ad object is created for every holder, under pageKey.
        val ad = AoServiceManager.get(ICsjAdService::class.java).createAd(group.context, pageKey)
        // viewType is always TYPE_FIT_CONTAINER_AD at this point, and each holder also gets its
        // own event recorder.
        return FitContainerAdViewHolder(params, VideoFitContainerAdViewPresenter(params, ad, FitContainerAdEventRecorder(), viewType))
    }

    private class FitContainerAdViewHolder(
        params: AosFeedGroupParameters,
        adPresenter: VideoFitContainerAdViewPresenter
    ) : AosPagerItemViewHolder<FeedItemEntity>(params.itemView) {

        private val presenterGroup = AosFeedGroupPresenter<FeedItemEntity>(itemView).addChild(adPresenter)

        override fun onBind(data: Any?, position: Int) {
            // Data must be a FeedItemEntity; null or any other type throws here.
            presenterGroup.bind(data as FeedItemEntity)
        }

        override fun onUnBind() {
            presenterGroup.unBind()
        }

        override fun onSelected() {
            presenterGroup.selected()
        }

        override fun onUnSelected() {
            presenterGroup.unSelected()
        }
    }
}
