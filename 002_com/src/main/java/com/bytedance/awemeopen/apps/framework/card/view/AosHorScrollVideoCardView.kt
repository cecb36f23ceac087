package com.bytedance.awemeopen.apps.framework.card.view

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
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
 * A row of small portrait video cards that scrolls sideways. A tap goes to the host's listener
 * with the item's index; unless it handles it, the SDK's feed opens at that video.
 */
class AosHorScrollVideoCardView(context: Context, private val config: AosHorScrollVideoCardConfig) :
    RecyclerView(context), IAosHorScrollVideoCard {

    companion object {
        private const val RANDOM_COUNT = 6
    }

    private var listener: OnHorScrollCardClickListener? = null
    private val items = ArrayList<AosSimpleAwemeModel>()
    private val density = resources.displayMetrics.density

    init {
        setBackgroundColor(config.backgroundColor)
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = ItemAdapter()
    }

    override fun asView(): View = this

    override fun renderWithUniqueId(uniqueId: String) {
        AwemeCardHelper.fetchRandomSimpleAweme(VideoCardFetchType.PORTRAIT_VIDEO, uniqueId, RANDOM_COUNT, callback())
    }

    override fun renderWithAwemeId(awemeIds: List<String>) {
        AwemeCardHelper.fetchTargetSimpleAweme(awemeIds, callback())
    }

    override fun renderWithModel(model: AosHorScrollVideoCardModel) {
        renderWithAwemeId(model.data.map { it.aid })
    }

    override fun setOnCardClickListener(listener: OnHorScrollCardClickListener) {
        this.listener = listener
    }

    private fun callback() = object : ListCallback<AosSimpleAwemeModel> {
        override fun onSuccess(data: List<AosSimpleAwemeModel>?) {
            AoPool.runOnUIThread {
                if (data.isNullOrEmpty()) {
                    listener?.onCardDataError()
                } else {
                    items.clear()
                    items.addAll(data)
                    adapter?.notifyDataSetChanged()
                }
            }
        }

        override fun onFail(code: Int, e: Throwable?) {
            AoPool.runOnUIThread { listener?.onCardDataError() }
        }
    }

    private inner class ItemAdapter : Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val width = (110 * density).toInt()
            val item = LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = LayoutParams(width, LayoutParams.WRAP_CONTENT).apply {
                    marginEnd = (8 * density).toInt()
                }
                addView(AoImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP },
                    LinearLayout.LayoutParams(width, (width * 4 / 3f).toInt()))
                addView(TextView(parent.context).apply {
                    maxLines = 2
                    setTextColor(Color.BLACK)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                })
            }
            return object : ViewHolder(item) {}
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = items[position]
            val item = holder.itemView as LinearLayout
            if (model.urlList.isNotEmpty()) (item.getChildAt(0) as AoImageView).loadImage(AoLoadImageOptions(model.urlList))
            (item.getChildAt(1) as TextView).text = model.videoTitle
            item.setOnClickListener { v ->
                val index = holder.adapterPosition
                if (index < 0) return@setOnClickListener
                if (listener?.onItemCardClick(v, index) == true) return@setOnClickListener
                AosMiddleVideoCardView.openFeed(v.context, items[index].aid, "hor_scroll_video_card")
            }
        }

        override fun getItemCount(): Int = items.size
    }
}
