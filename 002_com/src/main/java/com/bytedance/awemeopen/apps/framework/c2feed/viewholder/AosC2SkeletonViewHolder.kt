/*
 * Shows a placeholder cell for a feed item whose aweme is empty and which has no ad, sizing its
 * cover block to a fixed aspect ratio. The width is half the screen, computed once at
 * construction, and each bind sets only the cover's height.
 */
package com.bytedance.awemeopen.apps.framework.c2feed.viewholder

import android.widget.FrameLayout
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.c2feed.model.AosC2GroupParameters
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.AosRecyclerItemViewHolder
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils
import kotlin.math.floor

class AosC2SkeletonViewHolder(private val groupParameters: AosC2GroupParameters) :
    AosRecyclerItemViewHolder<FeedItemEntity>(
        groupParameters.itemView
    ) {
    companion object {
        private const val TAG = "AosC2SkytonViewHolder"
        val layout = R.layout.c2_item_skeleton
    }

    /**
     * Half the screen width in pixels, rounded down; unlike the ad cell, no gaps are subtracted.
     */
    private var properWidth: Int = floor(
        ScreenUtils.getScreenWidth(groupParameters.activity) / 2.0f
    ).toInt()

    override fun onUnBind() {

    }

    override fun onBind(data: FeedItemEntity, position: Int) {
        // The height is 1.33 times the width, truncated: a 1080 px screen gives 540 * 1.33 =
        // 718.2, so 718. A zero or negative result leaves the layout untouched.
        val height = (properWidth * 1.33f).toInt()
        if (height <= 0) {
            return
        }
        // If the layout has no c2_skeleton_cover view, nothing is resized. The params are
        // reassigned so that the new height takes effect.
        groupParameters.itemView.findViewById<FrameLayout>(R.id.c2_skeleton_cover)?.let { cover ->
            val layoutParams = cover.layoutParams
            layoutParams.height = height
            cover.layoutParams = layoutParams
        }
    }

}
