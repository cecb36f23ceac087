/*
 * Adapter that shows one cell per emoji model followed by a single blank footer of fixed height. A
 * tap on a cell passes the emoji text to inputApi as a small-emoji input, then passes the emoji to
 * the bridge if one is set. Models that are not BaseEmoji bind as null: the cell keeps its
 * previous image and ignores taps.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.emojichoose

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.byted.saas.video.R
import com.bytedance.awemeopen.emoji.api.base.BaseEmoji
import com.bytedance.awemeopen.emoji.api.base.IBaseEmojiView
import com.bytedance.awemeopen.emoji.api.base.IMiniPanelModel
import com.bytedance.awemeopen.infra.base.image.AoImageView

/**
 * Grid of small emoji. A tap types the emoji into the input. The last row is an empty footer, so
 * the send / delete buttons floating over the grid never cover an emoji.
 */
class SmallEmojiPanelAdapter(
    private val inputApi: IBaseEmojiView,
    private val emojis: List<IMiniPanelModel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var inputViewBridge: IInputViewBridge? = null

    fun setInputViewBridge(bridge: IInputViewBridge?) {
        inputViewBridge = bridge
    }

    /**
     * One extra position holds the footer. For example, 20 emojis give 21 items, and position 20
     * is the footer.
     */
    override fun getItemCount(): Int = emojis.size + 1

    override fun getItemViewType(position: Int): Int = if (position == emojis.size) TYPE_FOOTER else TYPE_EMOJI

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_FOOTER) {
            val footer = View(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (FOOTER_HEIGHT_DP * parent.resources.displayMetrics.density).toInt()
                )
            }
            return object : RecyclerView.ViewHolder(footer) {}
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.aos_emoji_item_mini_system_emoji, parent, false)
        return EmojiViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? EmojiViewHolder)?.bind(emojis[position] as? BaseEmoji)
    }

    private inner class EmojiViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val emojiIv: AoImageView = view.findViewById(R.id.emoji_iv)
        private var emoji: BaseEmoji? = null

        init {
            emojiIv.setOnClickListener {
                val current = emoji ?: return@setOnClickListener
                inputApi.inputEmoji(current.text, EMOJI_TYPE_SMALL)
                // inputApi always receives the text. The bridge is told only when one has been
                // set.
                inputViewBridge?.inputSmallEmoji(current)
            }
        }

        fun bind(emoji: BaseEmoji?) {
            this.emoji = emoji
            // A null emoji leaves the image from the holder's last binding in place.
            if (emoji != null) emojiIv.setImageResource(emoji.iconId)
        }
    }

    companion object {
        private const val TYPE_EMOJI = 0
        private const val TYPE_FOOTER = 1
        private const val FOOTER_HEIGHT_DP = 64
        /** Input type of an emoji picked from the small-emoji board (the mini strip uses 2). */
        private const val EMOJI_TYPE_SMALL = 1
    }
}
