/*
 * Backs a RecyclerView of series episodes in which each row is either a video entry or a loading
 * spinner at one end of the list. setData diffs the incoming list against the current one before
 * swapping it in, so only changed rows are rebound. Row type comes from the load flags. Video rows
 * show a cover, a description, an mm:ss duration and a like count, and their clicks go out through
 * itemClick. The selection is read from each row's isSelected flag rather than kept in a separate
 * field.
 */
package com.bytedance.awemeopen.apps.framework.feed.mix

import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.utils.AwemeVideoUtils
import com.bytedance.awemeopen.apps.framework.utils.kts.displayCount
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.user.AwemeUtils
import com.bytedance.awemeopen.common.service.digg.IDiggService
import com.bytedance.awemeopen.common.service.user.IUserInfoService
import com.bytedance.awemeopen.infra.base.image.AoLoadImageOptions
import com.bytedance.awemeopen.infra.util.CollectionUtils
import kotlin.math.roundToInt

class SeriesChooseListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One row. aweme may be null for loader rows, and isLoadMore wins when both load flags are
     * set, because getItemViewType checks it first.
     */
    class MixListAweme(
        val aweme: Aweme?,
        val isSelected: Boolean,
        val isLoadMore: Boolean = false,
        val isLoadForward: Boolean = false
    )

    /**
     * View types returned by getItemViewType and matched in onCreateViewHolder.
     */
    companion object {
        val NORMAL = 0
        var LOAD_MORE = 1
            private set
        var LOAD_FORWARD = 2
            private set
    }

    /**
     * Replaced as a whole by setData and never changed in place.
     */
    private var data: List<MixListAweme> = mutableListOf()

    var itemClick: ((Aweme) -> Unit)? = null
    private val diggService = AoServiceManager.get(IDiggService::class.java)

    /**
     * 300dp converted to pixels with the system display metrics and rounded. It is compared with
     * video.height to pick the placeholder background.
     */
    private val defaultVideoHeight =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            300f,
            Resources.getSystem().displayMetrics
        ).roundToInt()

    fun setData(newData: List<MixListAweme>) {
        // The diff must be taken against the old list before the list is replaced. The swap must
        // also happen before the updates are dispatched, so the adapter already reports the new
        // list while RecyclerView applies them.
        val diffCall = MixAwemeDiffCall(newData, this.data)
        val result = DiffUtil.calculateDiff(diffCall)
        this.data = newData
        result.dispatchUpdatesTo(this)
    }

    fun getSelected(): Aweme? {
        // Loader rows are skipped because their aweme is null.
        return data.find { it.aweme != null && it.isSelected }?.aweme
    }

    fun getSelectedIndex(): Int? {
        // Unlike getSelected, this also counts loader rows. The -1 returned when nothing matches
        // becomes null.
        return data.indexOfFirst { it.isSelected }.takeIf { it >= 0 }
    }

    override fun getItemViewType(position: Int): Int {
        val data = data[position]
        return when {
            data.isLoadMore -> LOAD_MORE
            data.isLoadForward -> LOAD_FORWARD
            else -> NORMAL
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
           return when (viewType) {
            // Both loader types share one holder class and differ only in view type.
            LOAD_FORWARD -> MixAwemeListLoadingViewHolder.new(parent.context)
            LOAD_MORE -> MixAwemeListLoadingViewHolder.new(parent.context)
            else -> MixAwemeListViewHolder.new(parent.context)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MixAwemeListLoadingViewHolder) {
            holder.refreshView.resumeWhenAttached = true
            holder.refreshView.startAnimate()
        }
        if (holder is MixAwemeListViewHolder) {
            // A video row with a null aweme returns here and leaves the holder's views as they
            // were.
            val aweme = data[position].aweme ?: return
            holder.itemView.setOnClickListener {
                itemClick?.invoke(aweme)
            }
            val selected = data[position].isSelected
            // Both branches set the background because holders are recycled; otherwise a reused
            // holder would keep the selected colour.
            if (selected) {
                holder.itemView.setBackgroundResource(R.color.aos_mix_list_item_selected_bg)
            } else {
                holder.itemView.setBackgroundColor(Color.TRANSPARENT)
            }
            val video = aweme.video
            // With no play address, an empty URL list or an invalid cover model, the row shows a
            // transparent image instead of loading the cover.
            if (video?.playAddr == null || CollectionUtils.isEmpty(video.playAddr?.urlList) || !AwemeVideoUtils.checkValidUrlModel(
                    video.originCover
                )
            ) {
                holder.img.setImageResource(R.drawable.aos_legacy_transparent)
            } else {
                // On a screen where 300dp is 900px, a 720px-high video gets the plain background.
                if (video.height < defaultVideoHeight) {
                    holder.img.setBackgroundResource(R.drawable.aos_common_feed_ic_video_loading_background)
                } else {
                    holder.img.setBackgroundResource(R.drawable.aos_common_feed_ic_video_loading_background_with_icon)
                }

                // The check uses the current user's openId, or an empty string when there is no
                // access token.
                if (AwemeUtils.isProhibited(
                        aweme,
                        AoServiceManager.get(IUserInfoService::class.java).getAccessToken()?.openId
                            ?: ""
                    )
                ) {
                    holder.img.setImageResource(R.drawable.aos_legacy_transparent)
                } else {
                    holder.img.loadImage(
                        AoLoadImageOptions(aweme.video?.originCover?.urlList ?: mutableListOf()).centerCrop()
                    )
                }
            }
            holder.desc.text = aweme.getDescWithMixEpisode()
            // Milliseconds are integer-divided into seconds. For example, 125400 becomes 125,
            // which shows as "02:05". Minutes are not wrapped into hours, so 3725 seconds shows
            // "62:05", and a null duration shows "00:00".
            val duration = ((video?.duration ?: 0) / 1000)
            val second = duration % 60
            val display_second = if (second < 10) {
                "0$second"
            } else {
                "$second"
            }
            val minute = duration / 60
            val display_minute = if (minute < 10) {
                "0$minute"
            } else {
                "$minute"
            }
            holder.time.text = "$display_minute:$display_second"
            val diggCount = diggService.diggedCount(holder.itemView.context, aweme)
            holder.likeCount.displayCount(diggCount)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Row identity is the aweme aid. Two rows with null aweme compare as the same item because
     * null equals null.
     */
    private class MixAwemeDiffCall(
        val newData: List<MixListAweme>,
        val oldData: List<MixListAweme>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldData.size
        }

        override fun getNewListSize(): Int {
            return newData.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldData[oldItemPosition].aweme?.aid == newData[newItemPosition].aweme?.aid
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Because the selection and load flags are compared, moving the selection rebinds only
            // the rows whose flag changed.
            return oldData[oldItemPosition].aweme?.aid == newData[newItemPosition].aweme?.aid &&
                    oldData[oldItemPosition].isSelected == newData[newItemPosition].isSelected &&
                    oldData[oldItemPosition].isLoadMore == newData[newItemPosition].isLoadMore &&
                    oldData[oldItemPosition].isLoadForward == newData[newItemPosition].isLoadForward
        }
    }
}
