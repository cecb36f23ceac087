/*
 * Loads portrait videos through AwemeCardHelper and shows them in a horizontal RecyclerView,
 * either RANDOM_COUNT random ones for a unique id or the ones with given aweme ids. Both fetch
 * paths share one kind of callback. It switches to the UI thread, replaces the contents of items
 * and redraws the whole adapter, or it reports onCardDataError when the reply is empty or fails.
 * ItemAdapter reads items directly: positions 0 to size-1 are cards and position size is the more
 * cell. The close and the tap handlers read the listener when they fire, so setOnCardClickListener
 * may be called after rendering starts.
 */
package com.bytedance.awemeopen.apps.framework.card.view

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.awemeopen.apps.framework.card.helper.AwemeCardHelper
import com.bytedance.awemeopen.apps.framework.card.helper.VideoCardFetchType
import com.bytedance.awemeopen.apps.framework.card.model.AosSimpleAwemeModel
import com.bytedance.awemeopen.domain.base.template.ListCallback
import com.bytedance.awemeopen.export.api.card.horscroll.IAosHorScrollVideoCard
import com.bytedance.awemeopen.export.api.card.horscroll.OnHorScrollCardClickListener
import com.bytedance.awemeopen.export.api.card.horscroll.config.AosHorScrollVideoCardConfig
import com.bytedance.awemeopen.export.api.card.horscroll.uimodel.AosHorScrollVideoCardModel
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.AoLoadImageOptions
import com.bytedance.awemeopen.infra.base.task.AoPool

/**
 * A close (×) over a row of small portrait video cards that scrolls sideways, ending in a "more"
 * cell. A tap on a card goes to the host's listener with the item's index, the more cell to its
 * pull-to-feed, the close to its close (the card then hides); unless the host handles a card or
 * the more cell, the SDK's feed opens at that video (the row's last for the more cell).
 */
class AosHorScrollVideoCardView(context: Context, private val config: AosHorScrollVideoCardConfig) :
    LinearLayout(context), IAosHorScrollVideoCard {

    companion object {
        /**
         * Count passed to fetchRandomSimpleAweme by renderWithUniqueId.
         */
        private const val RANDOM_COUNT = 6
        /**
         * View type of the trailing more cell; card cells use 0.
         */
        private const val TYPE_MORE = 1
    }

    private var listener: OnHorScrollCardClickListener? = null
    /**
     * The current cards, replaced as a whole on each successful fetch and read on the UI thread by
     * the adapter and the tap handlers.
     */
    private val items = ArrayList<AosSimpleAwemeModel>()
    /**
     * Pixels per dp, used to size the cells; at density 3 a card is 330 px wide.
     */
    private val density = resources.displayMetrics.density
    private val row = RecyclerView(context)
    private val adapter = ItemAdapter()

    init {
        orientation = VERTICAL
        setBackgroundColor(config.backgroundColor)
        val close = TextView(context).apply {
            text = "×"
            setTextColor(Color.GRAY)
            // The listener gets the first card's aid, or an empty string before any card has
            // loaded; the whole card view is hidden whether or not a listener is set.
            setOnClickListener { v ->
                listener?.onCloseClick(v, items.firstOrNull()?.aid.orEmpty())
                this@AosHorScrollVideoCardView.visibility = View.GONE
            }
        }
        addView(FrameLayout(context).apply {
            addView(close, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END))
        })
        row.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        row.adapter = adapter
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    override fun asView(): View = this

    override fun renderWithUniqueId(uniqueId: String) {
        AwemeCardHelper.fetchRandomSimpleAweme(VideoCardFetchType.PORTRAIT_VIDEO, uniqueId, RANDOM_COUNT, callback())
    }

    override fun renderWithAwemeId(awemeIds: List<String>) {
        AwemeCardHelper.fetchTargetSimpleAweme(awemeIds, callback())
    }

    override fun renderWithModel(model: AosHorScrollVideoCardModel) {
        // Only the aids of the model's entries are used; the videos are fetched again, as in
        // renderWithAwemeId.
        renderWithAwemeId(model.data.map { it.aid })
    }

    override fun setOnCardClickListener(listener: OnHorScrollCardClickListener) {
        this.listener = listener
    }

    /**
     * A new callback for each fetch; both branches move to the UI thread before they touch items,
     * the adapter or the listener.
     */
    private fun callback() = object : ListCallback<AosSimpleAwemeModel> {
        override fun onSuccess(data: List<AosSimpleAwemeModel>?) {
            AoPool.runOnUIThread {
                // A null or empty reply counts as an error, and the cards already shown stay in
                // place.
                if (data.isNullOrEmpty()) {
                    listener?.onCardDataError()
                } else {
                    items.clear()
                    items.addAll(data)
                    // The count changes with the data (the cards plus the more cell), so the whole
                    // set is redrawn.
                    adapter.notifyDataSetChanged()
                }
            }
        }

        override fun onFail(code: Int, e: Throwable?) {
            AoPool.runOnUIThread { listener?.onCardDataError() }
        }
    }

    private inner class ItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * With 6 cards, position 6 is the more cell; getItemCount never reaches that position
         * while items is empty.
         */
        override fun getItemViewType(position: Int): Int = if (position == items.size) TYPE_MORE else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Cells are 110 dp wide and covers are a third taller than wide, e.g. 330 by 440 px at
            // density 3; the more cell is half as wide at the same height.
            val width = (110 * density).toInt()
            if (viewType == TYPE_MORE) {
                val more = TextView(parent.context).apply {
                    text = "更多"
                    gravity = Gravity.CENTER
                    setTextColor(Color.GRAY)
                    layoutParams = RecyclerView.LayoutParams(width / 2, (width * 4 / 3f).toInt())
                }
                return object : RecyclerView.ViewHolder(more) {}
            }
            val item = LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                // Each card keeps 8 dp of space after it, which makes the gaps in the row.
                layoutParams = RecyclerView.LayoutParams(width, LayoutParams.WRAP_CONTENT).apply {
                    marginEnd = (8 * density).toInt()
                }
                // Child 0 is the cover and child 1 the title; onBindViewHolder finds them by these
                // indexes.
                addView(AoImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP },
                    LinearLayout.LayoutParams(width, (width * 4 / 3f).toInt()))
                addView(TextView(parent.context).apply {
                    maxLines = 2
                    setTextColor(Color.BLACK)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                })
            }
            return object : RecyclerView.ViewHolder(item) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (position == items.size) {
                // The more cell exists only when items is non-empty, so items.last() always has an
                // element; a listener returning true keeps the feed from opening.
                holder.itemView.setOnClickListener { v ->
                    if (listener?.onPullToFeed(v) == true) return@setOnClickListener
                    AosMiddleVideoCardView.openFeed(v.context, items.last().aid, "hor_scroll_video_card")
                }
                return
            }
            val model = items[position]
            val item = holder.itemView as LinearLayout
            if (model.urlList.isNotEmpty()) (item.getChildAt(0) as AoImageView).loadImage(AoLoadImageOptions(model.urlList))
            (item.getChildAt(1) as TextView).text = model.videoTitle
            // The index is read when the tap happens, not captured at bind, so it matches items
            // after later changes; while the holder has no adapter position the index is negative
            // and the tap is ignored.
            item.setOnClickListener { v ->
                val index = holder.adapterPosition
                if (index < 0) return@setOnClickListener
                if (listener?.onItemCardClick(v, index) == true) return@setOnClickListener
                AosMiddleVideoCardView.openFeed(v.context, items[index].aid, "hor_scroll_video_card")
            }
        }

        /** The cards, then the more cell once there are cards. */
        override fun getItemCount(): Int = if (items.isEmpty()) 0 else items.size + 1
    }
}
