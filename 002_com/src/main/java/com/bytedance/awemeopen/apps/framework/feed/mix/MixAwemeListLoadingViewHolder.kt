/*
 * Holds the loading row of the mix list and exposes its ball animation view.
 */
package com.bytedance.awemeopen.apps.framework.feed.mix

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DoubleColorBallAnimationView

/** Loading row at either end of the mix episode list. */
class MixAwemeListLoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Found once, at construction; a layout without this id stops the holder from being built.
     */
    val refreshView: DoubleColorBallAnimationView = itemView.findViewById(R.id.mix_list_loading_view)

    companion object {
        // Inflated without a parent, and unlike the episode row, no layout params are set here.
        fun new(context: Context): MixAwemeListLoadingViewHolder = MixAwemeListLoadingViewHolder(
            LayoutInflater.from(context).inflate(R.layout.aos_item_mix_list_loading, null, false)
        )
    }
}
