/*
 * Binds one grid cell to a FeedItemEntity: loads the video cover, shows the digg count, and hands
 * taps to the callback supplied by the list fragment.
 */
package com.bytedance.awemeopen.apps.framework.profile.works

import android.view.View
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.AosRecyclerItemViewHolder
import com.bytedance.awemeopen.apps.framework.utils.kts.displayCount
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.AoLoadImageOptions

/** A cell of a profile work grid: cover and digg count; a tap is handed to [onClick]. */
class UserProfileAwemeViewHolder(
    itemView: View,
    private val onClick: (FeedItemEntity) -> Unit
) : AosRecyclerItemViewHolder<FeedItemEntity>(itemView) {

    private val coverIv: AoImageView = itemView.findViewById(R.id.cover_iv)
    private val diggCountTv: DmtTextView = itemView.findViewById(R.id.digg_count_tv)

    override fun onBind(data: FeedItemEntity, position: Int) {
        val urls = data.aweme.video?.cover?.urlList
        // With no cover urls, the default background is loaded directly. Otherwise it is the
        // placeholder while the urls load.
        val options = if (urls.isNullOrEmpty()) {
            AoLoadImageOptions(R.drawable.c2_cover_default_bg)
        } else {
            AoLoadImageOptions(urls).placeHolder(R.drawable.c2_cover_default_bg)
        }
        // Center crop applies in both cases.
        coverIv.loadImage(options.centerCrop())
        // A missing statistics block shows 0.
        diggCountTv.displayCount(data.aweme.statistics?.diggCount ?: 0L)
        // The listener is reset on every bind, so a recycled cell always reports its current item.
        itemView.setOnClickListener { onClick(data) }
    }

    override fun onUnBind() {
        // Cleared so an unbound cell no longer hands out its old item.
        itemView.setOnClickListener(null)
    }
}
