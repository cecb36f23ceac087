package com.bytedance.awemeopen.apps.framework.feed.series

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.SeriesVideoEventRecorder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.SeriesGroupParameters
import com.bytedance.awemeopen.apps.series.utils.SeriesItemViewHolderHelperBottomMarginConfig
import com.bytedance.awemeopen.apps.framework.feed.ui.SeriesFuncitonPageConfig
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.IFeedSeekBar
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerItemViewHolder
import com.bytedance.awemeopen.apps.framework.player.VideoPreRenderHelper
import com.bytedance.awemeopen.domain.series.SeriesItemEntity

/** Builds the page of one series episode. */
object SeriesItemViewHolderHelper {

    /**
     * owner is the series layout the page lives in (its listener and audio focus are reached
     * through it). The bottom margin is read on each call, so it follows full-screen changes.
     */
    fun createViewHolder(
        group: ViewGroup,
        viewType: Int,
        vm: SeriesFeedFeedViewModel,
        activity: Activity?,
        owner: LifecycleOwner,
        seekBar: IFeedSeekBar,
        preRenderHelper: VideoPreRenderHelper,
        config: SeriesFuncitonPageConfig,
        debug: Boolean
    ): AosPagerItemViewHolder<SeriesItemEntity> {
        val itemView = LayoutInflater.from(group.context).inflate(R.layout.aos_item_feeditem_series_page, group, false)
        val params = SeriesGroupParameters(
            itemView = itemView,
            viewPager = group,
            vm = vm,
            activity = activity,
            lifecycleOwner = owner,
            feedPageConfig = config,
            bottomMargin = SeriesItemViewHolderHelperBottomMarginConfig(activity, vm)
        )
        return SeriesVideoViewHolder(params, seekBar, SeriesVideoEventRecorder())
    }
}
