/*
 * Shows mini-panel emoji models in a RecyclerView as system emoji icons; tapping an icon sends
 * that emoji's text to the emoji input view. setData replaces the whole backing list and refreshes
 * the view, and getItemCount adds one extra slot when an end view is injected. onBindViewHolder
 * binds each position's model as a BaseEmoji. Every holder comes from the same layout whatever the
 * view type, so the input view must be set before the first holder is created.
 */
package com.bytedance.awemeopen.apps.framework.comment.adapter.minichoose

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.byted.saas.video.R
import com.bytedance.awemeopen.emoji.api.base.BaseEmoji
import com.bytedance.awemeopen.emoji.api.base.IBaseEmojiView
import com.bytedance.awemeopen.emoji.api.base.IMiniPanelModel
import com.bytedance.awemeopen.infra.base.image.AoImageView

class CommentMiniPanelAdapter constructor(
    var recyclerView: RecyclerView? = null,
    inputView: IBaseEmojiView? = null,
    var mInjectEndView: View? = null,
    var mItemSize: Int = 0,
    // 是否有点击Touch动效
    var mUseTouchAnim: Boolean = false,
    var mSystemEmoji: Boolean = false,
) : EmojiBaseAdapter<IMiniPanelModel>() {

    class SystemEmojiViewHolder(viewGroup: ViewGroup,
                                inputView: IBaseEmojiView,
                                itemSize: Int) : RecyclerView.ViewHolder(
        LayoutInflater.from(viewGroup.context).inflate(R.layout.aos_emoji_item_mini_system_emoji, viewGroup, false)
    ), View.OnClickListener {
        private var mCurrentEmoji: BaseEmoji? = null
        private val mEmojiIv: AoImageView = itemView.findViewById(R.id.emoji_iv)
        private val mInputView: IBaseEmojiView = inputView

        init {
            mEmojiIv.setOnClickListener(this)
        }

        /**
         * A null emoji returns early and leaves the holder's icon and click target unchanged.
         */
        fun bind(currentEmoji: BaseEmoji?) {
            currentEmoji ?: return
            mCurrentEmoji = currentEmoji
            mEmojiIv.setImageResource(currentEmoji.getIconId())
        }

        override fun onClick(v: View) {
            // Taps before any bind do nothing, because no emoji has been stored yet.
            mCurrentEmoji ?: return
            mInputView.inputEmoji(mCurrentEmoji?.getText(), 2)
        }
    }

    // 所有的Data
    private val allItems = ArrayList<IMiniPanelModel>()
    var mInputView: IBaseEmojiView? = inputView



    /**
     * A null or empty list leaves the adapter empty, and the whole list is then redrawn.
     */
    override fun setData(newRecentList: List<IMiniPanelModel>?) {
        allItems.clear()
        newRecentList?.let {
            if (it.isNotEmpty()) {
                allItems.addAll(it)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Positions outside the stored items, such as the extra end slot, get type 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (allItems.size > position && position >= 0) {
            when {
                mSystemEmoji -> {
                    11
                }
                mInjectEndView == null -> {
                    10
                }
                else -> {
                    if (position == allItems.size) {
                        2000
                    } else {
                        10
                    }
                }
            }
        } else {
            0
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SystemEmojiViewHolder -> {
                // Models that are not BaseEmoji, and the extra end slot, bind null and are
                // skipped. For example, with 5 items and an end view, position 5 gets null.
                holder.bind(allItems.getOrNull(position) as? BaseEmoji)
            }
        }
    }

    override fun getItemCount():Int{
        // With an injected end view, the count is one more than the stored items, for example 5
        // items give 6.
        val addCount=if(mInjectEndView==null) 0 else 1
        return allItems.size+addCount
    }

    /**
     * viewType is ignored here, and a null mInputView throws at this point.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = SystemEmojiViewHolder(parent, mInputView!!, mItemSize)

}
