/*
 * Binds a FeedItemEntity into a cell of the collect grid. On a tap it opens
 * AosUserCollectFeedActivity with a CollectTransientDataCache.Data built from the list view
 * model's current items, the tapped index, the user's open id and the scene id. The tap listener
 * is set on each bind and removed on unbind.
 */
package com.bytedance.awemeopen.apps.framework.collect.works

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.feed.collect.AosUserCollectFeedActivity
import com.bytedance.awemeopen.apps.framework.feed.collect.CollectTransientDataCache
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.AosRecyclerItemViewHolder
import com.bytedance.awemeopen.apps.framework.utils.kts.displayCount
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.AoLoadImageOptions

/**
 * A cell of the collect grid: the work's cover and digg count. A tap opens the collect feed on
 * this work, with the whole loaded list.
 */
class UserCollectWorkViewHolder(private val parameters: AosCollectWorkVHGroupParameters) :
    AosRecyclerItemViewHolder<FeedItemEntity>(parameters.itemView) {

    private val coverIv: AoImageView = itemView.findViewById(R.id.cover_iv)
    private val diggCountTv: DmtTextView = itemView.findViewById(R.id.digg_count_tv)

    override fun onBind(data: FeedItemEntity, position: Int) {
        val aweme = data.aweme
        val urls = aweme.video?.cover?.urlList
        // With no cover urls the default background is the image; otherwise it is the placeholder
        // while the cover loads.
        val options = if (urls.isNullOrEmpty()) {
            AoLoadImageOptions(R.drawable.c2_cover_default_bg)
        } else {
            AoLoadImageOptions(urls).placeHolder(R.drawable.c2_cover_default_bg)
        }
        coverIv.loadImage(options.centerCrop())
        // A missing statistics object shows 0.
        diggCountTv.displayCount(aweme.statistics?.diggCount ?: 0L)
        itemView.setOnClickListener {
            // The index is looked up in the list when the tap happens, so items added or removed
            // since binding do not shift it; if there is no list or it no longer holds this item,
            // the tap does nothing.
            val items = parameters.viewModel.dataList.value?.data ?: return@setOnClickListener
            val index = items.indexOf(data)
            if (index < 0) return@setOnClickListener
            // The activity is used as the context when there is one, otherwise the cell's own
            // context.
            AosUserCollectFeedActivity.open(
                parameters.activity ?: itemView.context,
                CollectTransientDataCache.Data(
                    parameters.viewModel.userOpenId,
                    CollectTransientDataCache.FromCollectTab.CollectsType,
                    items,
                    index,
                    parameters.viewModel.sceneId()
                )
            )
        }
    }

    override fun onUnBind() {
        itemView.setOnClickListener(null)
    }
}
