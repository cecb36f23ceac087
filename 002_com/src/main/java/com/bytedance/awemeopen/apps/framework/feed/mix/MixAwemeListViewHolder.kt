/*
 * Holds the four views of an episode row, found once so that binding code can set them directly.
 */
package com.bytedance.awemeopen.apps.framework.feed.mix

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

import com.byted.saas.video.R
import com.bytedance.awemeopen.infra.base.image.AoImageView

/** Episode row of the mix list: cover, description, duration and like count. */
class MixAwemeListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * All four views are looked up in the constructor; a layout that lacks any of these ids stops
     * the holder from being built.
     */
    val img: AoImageView = itemView.findViewById(R.id.mix_item_cover)
    val desc: TextView = itemView.findViewById(R.id.mix_item_desc)
    val time: TextView = itemView.findViewById(R.id.mix_item_time)
    val likeCount: TextView = itemView.findViewById(R.id.mix_item_like_count)

    companion object {
        fun new(context: Context): MixAwemeListViewHolder {
            // A null parent drops the root's layout params from the XML, which is why they are set
            // just below.
            val view = LayoutInflater.from(context).inflate(R.layout.aos_item_mix_list, null, false)
            // Full list width, with the height taken from the content.
            view.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            return MixAwemeListViewHolder(view)
        }
    }
}
