/*
 * Routes feed items to one of three view types and builds the matching view holder. itemViewType
 * picks 7 for an item with an empty aweme and a feedDrawAd, 8 for any other empty aweme, and 6
 * otherwise. createViewHolder maps each number back to a holder class. Each builder inflates that
 * holder's layout into the parent without attaching it. It then bundles the view, parent,
 * lifecycle owner, view model and activity into AosC2GroupParameters.
 */
package com.bytedance.awemeopen.apps.framework.c2feed.viewholder

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.bytedance.awemeopen.apps.framework.c2feed.AosC2ViewModel
import com.bytedance.awemeopen.apps.framework.c2feed.model.AosC2GroupParameters
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.AosRecyclerItemViewHolder
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.common.service.feed.type.IFeedItemTypeService
import com.bytedance.awemeopen.export.api.c2.IC2PageListener

object AosC2ViewHolderHelper {

    /**
     * Order matters here. The ad check must come before the empty check, since an ad item also has
     * an empty aweme and would otherwise go to the skeleton. Both the isVideoType branch and the
     * fallback return 6, so any non-empty aweme gets the video holder.
     */
    fun itemViewType(feedItemEntity: FeedItemEntity): Int = when {
        feedItemEntity.isHostAd -> 7
        feedItemEntity.aweme.isEmpty -> 8
        AoServiceManager.get(IFeedItemTypeService::class.java).isVideoType(feedItemEntity.aweme) -> 6
        else -> 6
    }

    /**
     * 判断是否是host broker接入的广告
     */
    private val FeedItemEntity.isHostAd: Boolean
        get() = aweme.isEmpty && feedDrawAd != null

    /**
     * Only the three values produced by itemViewType are accepted; any other viewType throws a
     * RuntimeException. pageListener is passed only to the video holder.
     */
    fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        lifecycleOwner: LifecycleOwner,
        vm: AosC2ViewModel,
        activity: Activity,
        pageListener: IC2PageListener?,
    ) = when (viewType) {
        6 -> createVideoViewHolderForC2(parent, lifecycleOwner, vm, activity, pageListener)
        7 -> createHostAdViewHolderInC2(parent, lifecycleOwner, vm, activity)
        8 -> createSkeletonC2(parent, lifecycleOwner, vm, activity)
        else -> throw  RuntimeException("无法处理的AosFeedItemType类型$viewType")
    }

    private fun createVideoViewHolderForC2(
        parent: ViewGroup,
        lifecycleOwner: LifecycleOwner,
        c2Vm: AosC2ViewModel,
        activity: Activity,
        pageListener: IC2PageListener?
    ): AosRecyclerItemViewHolder<FeedItemEntity> {
        // With attachToRoot false, the parent supplies layout params but the view is left for the
        // RecyclerView to add itself.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(AosC2AwemeViewHolder.layout, parent, false)
        val groupParameters =
            AosC2GroupParameters(itemView, parent, lifecycleOwner, c2Vm, activity)
        return AosC2AwemeViewHolder(groupParameters, pageListener)
    }

    private fun createSkeletonC2(
        parent: ViewGroup,
        lifecycleOwner: LifecycleOwner,
        c2Vm: AosC2ViewModel,
        activity: Activity
    ): AosRecyclerItemViewHolder<FeedItemEntity> {

        val itemView = LayoutInflater.from(parent.context)
            .inflate(AosC2SkeletonViewHolder.layout, parent, false)
        val params = AosC2GroupParameters(
            itemView,
            parent,
            lifecycleOwner,
            c2Vm,
            activity
        )
        // The skeleton holder takes no page listener and reads only the activity and item view
        // from params.
        return AosC2SkeletonViewHolder(params)
    }

    private fun createHostAdViewHolderInC2(
        parent: ViewGroup, lifecycleOwner: LifecycleOwner,
        c2Vm: AosC2ViewModel, activity: Activity
    ): AosRecyclerItemViewHolder<FeedItemEntity> {

        val itemView = LayoutInflater.from(parent.context)
            .inflate(AosC2HostAdViewHolder.layout, parent, false)
        val groupParameters =
            AosC2GroupParameters(itemView, parent, lifecycleOwner, c2Vm, activity)
        // The ad holder builds its cell width from the activity's screen width when constructed.
        return AosC2HostAdViewHolder(groupParameters)
    }

}
