/*
 * Shows the series homepage as a grid in which each HomepageSeries item becomes a section title, a
 * series card or a divider, and a load-more footer follows the items. getItemViewType maps the
 * item's type to 1, 2 or 3, onCreateBasicViewHolder builds the matching holder from that number,
 * and the span lookup set up in onAttachedToRecyclerView makes titles and dividers fill a whole
 * row while each card takes one span. Binding a card fills its cover, text and charge icon and
 * reports a "playlet_show" event. A click reports "playlet_click" and then passes the album to the
 * listener given through setSeriesClickListener.
 */
package com.bytedance.awemeopen.apps.framework.series.homepage.adapter

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtStatusView
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.framework.loadmoreadapter.BaseAdapter
import com.bytedance.awemeopen.apps.framework.framework.loadmoreadapter.LoadMoreRecyclerViewAdapter
import com.bytedance.awemeopen.apps.framework.utils.DebounceOnClickListener
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils
import com.bytedance.awemeopen.domain.series.OpenAlbumInfo
import com.bytedance.awemeopen.domain.series.homepage.HomepageSeries
import com.bytedance.awemeopen.export.api.utils.kts.DuxUnitExtensionKtKt
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.AoLoadImageOptions

import kotlin.math.roundToInt

/**
 * isSeriesChannel only chooses the enter_from value of the reported events ("playlet_tab" or
 * "playlet"), and context is kept for card binding and the footer strings.
 */
class AosSeriesHomepageAdapter(context: Context, val isSeriesChannel: Boolean) :
    BaseAdapter<HomepageSeries>() {
    /**
     * Holder for every view type other than 1 and 3, so series items and any type the base class
     * returns get this card layout.
     */
    inner class HistoryCardViewHolder(parentView: View) : RecyclerView.ViewHolder(parentView) {
        private val container: ViewGroup

        private val ivHistory: AoImageView

        private val chargeIcon: AoImageView

        private val tvHistoryTitle: TextView

        private val tvHistoryRecord: TextView

        init {
            container = parentView.findViewById(R.id.item_container)
            ivHistory = parentView.findViewById(R.id.iv_series_homepage_common)
            chargeIcon = parentView.findViewById(R.id.iv_series_homepage_charge_icon)
            tvHistoryTitle = parentView.findViewById(R.id.tv_series_homepage_common_title)
            tvHistoryRecord = parentView.findViewById(R.id.tv_series_homepage_common_record)
        }

        /**
         * Runs on every bind, so a card that scrolls back into view reports "playlet_show" again.
         */
        fun bind(context: Context, series: HomepageSeries) {
            tvHistoryTitle.text = series.openAlbumInfo?.albumInfo?.title
            tvHistoryRecord.text = getDescText(context, series.openAlbumInfo)
            // With no albumInfo, it requests an empty URL that carries only the placeholder
            // instead of leaving the image view untouched.
            if (series.openAlbumInfo?.albumInfo == null) {
                ivHistory.loadImage(
                    AoLoadImageOptions("").apply {
                        placeHolder(ContextCompat.getDrawable(context,
                            R.drawable.aos_series_home_img_placeholder))
                    }
                )
            }
            series.openAlbumInfo?.albumInfo?.let {
                ivHistory.loadImage(
                    AoLoadImageOptions(it.portraitCoverUrl).apply {
                        placeHolder(ContextCompat.getDrawable(context,
                            R.drawable.aos_series_home_img_placeholder))
                        scaleType(ImageView.ScaleType.CENTER_CROP)
                        // Decodes the cover at ivWidth by 142dp, so three cards fit across the
                        // screen.
                        resize(ivWidth, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            142f, Resources.getSystem().displayMetrics).roundToInt())
                        roundCorner(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f,
                            Resources.getSystem().displayMetrics).roundToInt())
                        borderWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f,
                            Resources.getSystem().displayMetrics).roundToInt())
                        // The border is white with an alpha byte of 0x13, which makes a faint
                        // outline.
                        borderColor(DuxUnitExtensionKtKt.getColor("#13ffffff"))
                    }
                )
            }

            // Charge icon shows only when isChargeSeries is exactly true; null counts as free.
            chargeIcon.visibility = if (series.openAlbumInfo?.isChargeSeries == true) {
                View.VISIBLE
            } else View.GONE

            // A debounced listener drops rapid repeat taps, and it does nothing when openAlbumInfo
            // is null.
            container.setOnClickListener(object : DebounceOnClickListener() {
                override fun doClick(v: View?) {
                    series.openAlbumInfo?.let {
                        val args: MutableMap<String, Any> = mutableMapOf()
                        args["enter_from"] = if (isSeriesChannel) ("playlet_tab") else "playlet"

                        args["playlet_id"] = it.albumInfo?.albumId ?: ""
                        args["playlet_name"] = it.albumInfo?.title ?: ""
                        // -1 marks an unknown episode total; missing ids and titles are sent as
                        // empty strings.
                        args["total_episode"] = it.albumInfo?.seqsCount ?: -1
                        args["show_position"] = series.modelName ?: ""
                        args["author_openid"] = ""
                        args["author_id"] = ""
                        // pay_type is "2" for a charge series and "1" otherwise, the same rule the
                        // show event uses.
                        args["pay_type"] = if (series.openAlbumInfo?.isChargeSeries == true) "2" else "1"
                        AosEventReporter.reportCommentEvent("playlet_click", args)

                        // With no listener set, a click is only reported and does not navigate.
                        seriesClickListener?.clickSeries(it, "click")
                    }
                }
            })

            // The show event carries the same keys as the click event, but reads them straight
            // from series, so it is still sent when openAlbumInfo is null.
            val args: MutableMap<String, Any> = mutableMapOf()
            args["enter_from"] = if (isSeriesChannel) ("playlet_tab") else "playlet"

            args["playlet_id"] = series.openAlbumInfo?.albumInfo?.albumId ?: ""
            args["playlet_name"] = series.openAlbumInfo?.albumInfo?.title ?: ""
            args["total_episode"] = series.openAlbumInfo?.albumInfo?.seqsCount ?: -1
            args["show_position"] = series.modelName ?: ""
            args["author_openid"] = ""
            args["author_id"] = ""
            args["pay_type"] = if (series.openAlbumInfo?.isChargeSeries == true) "2" else "1"
            AosEventReporter.reportCommentEvent("playlet_show", args)
        }

        /**
         * If the latest episode count equals the total, the text shows the total through tip_one;
         * otherwise it shows the latest count through tip_two. For example, latest 10 and total 10
         * give tip_one with 10, while latest 7 and total 20 give tip_two with 7. A null info makes
         * both sides null, so tip_one is used with a null argument.
         */
        fun getDescText(context: Context, info: OpenAlbumInfo?): String {
            return if (info?.albumInfo?.latestSeqsCount == info?.albumInfo?.seqsCount) {
                context.getString(R.string.aos_series_homepage_tip_one, info?.albumInfo?.seqsCount)
            } else {
                context.getString(R.string.aos_series_homepage_tip_two, info?.albumInfo?.latestSeqsCount)
            }
        }
    }

    /**
     * Full-width section header that shows the item's own title, not an album title.
     */
    inner class HistoryCardTitleHolder(parentView: View) :
        RecyclerView.ViewHolder(parentView) {
        private val tvHistoryTitle: TextView

        init {
            tvHistoryTitle = parentView.findViewById(R.id.tv_series_common_title)
        }

        fun bind(homepageSeries: HomepageSeries) {
            tvHistoryTitle.text = homepageSeries.title
        }
    }

    /**
     * Divider rows need no binding, so this holder only wraps the inflated layout.
     */
    inner class HistoryCardDividerHolder(parentView: View) :
        RecyclerView.ViewHolder(parentView) {
    }

    /**
     * One third of the screen width after 56dp of margins and gaps. For example, a 1080px screen
     * at density 3 gives (1080 - 168) / 3 = 304px. The dp value uses the system display metrics
     * rather than the context's.
     */
    private val ivWidth = (ScreenUtils.getScreenWidth(context)
            - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        56f, Resources.getSystem().displayMetrics).roundToInt()) / 3

    private var seriesClickListener: ISeriesClickListener? = null

    val context = context

    /**
     * Type 1 inflates a title, type 3 a divider, and any other number a series card.
     */
    override fun onCreateBasicViewHolder(group: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            HistoryCardTitleHolder(LayoutInflater.from(group?.context)
                .inflate(R.layout.aos_series_homepage_title_item, group, false))
        } else if (viewType == 3) {
            HistoryCardDividerHolder(LayoutInflater.from(group?.context)
                .inflate(R.layout.aos_series_homepage_divider_item, group, false))
        } else {
            HistoryCardViewHolder(LayoutInflater.from(group?.context)
                .inflate(R.layout.aos_series_homepage_common_item, group, false))
        }
    }

    /**
     * Only cards and titles bind data. Dividers and the footer fall through the when, and the
     * position indexes mItems directly.
     */
    override fun onBindBasicViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        mItems?.let {
            when (holder) {
                is HistoryCardViewHolder -> {
                    holder.bind(context, it[position])
                }
                is HistoryCardTitleHolder -> {
                    holder.bind(it[position])
                }
            }
        }
    }

    /**
     * Positions past mItems, such as the footer, and items with an unknown or null type keep the
     * base class's view type, so the span lookup sends them to its fallback.
     */
    override fun getItemViewType(position: Int): Int {
        if (itemCount > 0 && position < mItems.size) {
            mItems?.let {
                when (it[position]?.type) {
                    HomepageSeries.SeriesHomepageType.TYPE_TITLE -> {
                        return 1
                    }
                    HomepageSeries.SeriesHomepageType.TYPE_SERIES -> {
                        return 2
                    }
                    HomepageSeries.SeriesHomepageType.TYPE_DIVIDER -> {
                        return 3
                    }
                    else -> {
                        return super.getItemViewType(position)
                    }
                }
            }
        }
        return super.getItemViewType(position)
    }

    /**
     * The span lookup is replaced only if a GridLayoutManager is already set when the adapter
     * attaches.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            val originSpanSizeLookup = layoutManager.spanSizeLookup
            // With a span count of 3, each row holds three cards, while a title or divider takes
            // all 3 spans alone. Other types ask the earlier lookup, or take 1 span if there was
            // none.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    when (getItemViewType(position)) {
                        2 -> return 1
                        1, 3 -> return layoutManager.spanCount
                        else -> {
                            return originSpanSizeLookup?.getSpanSize(position) ?: 1
                        }
                    }
                }
            }
        }
    }

    /**
     * Hands the list to the base class's setData.
     */
    fun updateData(newData: List<HomepageSeries>) {
        setData(newData)
    }

    /**
     * Hands a further page of items to the base class's setDataForLoadMore.
     */
    fun loadMoreData(newData: List<HomepageSeries>) {
        setDataForLoadMore(newData)
    }

    /**
     * An empty list yields 0, so no footer shows while there is no data. Otherwise the footer adds
     * one row when isShowFooter is set.
     */
    override fun getItemCount(): Int {
        val count = mItems?.size ?: 0
        if (count == 0) {
            return 0
        }
        return if (isShowFooter) {
            count + 1
        } else {
            count
        }
    }

    /**
     * Footer height is a fixed 56dp, whatever view is passed in.
     */
    override fun getLoadMoreHeight(view: View): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56f,
            Resources.getSystem().displayMetrics).roundToInt()
    }

    /**
     * Builds a status view mFootViewWidth wide and 56dp tall, with a click-to-retry error view and
     * a "no more content" empty view. The holder and the empty text view are stored in base-class
     * fields.
     */
    override fun onCreateFooterViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val loadingView = DmtStatusView(parent.context)
        val loadMoreHeight = getLoadMoreHeight(parent)
        setLoadingPadding(loadingView)
        loadingView.layoutParams = RecyclerView.LayoutParams(
            mFootViewWidth,
            loadMoreHeight
        )
        val errorView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.aos_view_default_retry_list, null) as TextView
        errorView.setText(R.string.aos_load_status_click_retry)
        errorView.gravity = Gravity.CENTER

        // shown when there is no more content to load
        val emptyView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.aos_view_default_empty_list, null) as TextView
        mLoadEmptyTextView = emptyView
        mLoadEmptyTextView.setTextColor(context.resources.getColor(
            R.color.aos_text_primary))
        mLoadEmptyTextView.text =
            context.getString(R.string.aos_cur_no_more_content)
        mLoadEmptyTextView.gravity = Gravity.CENTER
        loadingView.setBuilder(
            DmtStatusView.Builder.createSeriesAdapterNightBuilder(parent.context)
                .setEmptyView(mLoadEmptyTextView)
                .setErrorView(errorView)
        )
        mLoadMoreViewHolder = LoadMoreRecyclerViewAdapter.LoadMoreViewHolder(loadingView, errorView)
        return mLoadMoreViewHolder
    }

    /**
     * Only the latest listener is kept; it receives the album with the source "click".
     */
    fun setSeriesClickListener(listener: ISeriesClickListener) {
        seriesClickListener = listener
    }
}
