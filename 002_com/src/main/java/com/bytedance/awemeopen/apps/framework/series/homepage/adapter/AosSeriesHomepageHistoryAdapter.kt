/*
 * Renders a list of OpenAlbumInfo entries as history cards in a RecyclerView, with a single row
 * layout. updateData stores the list and redraws all rows. onCreateViewHolder inflates the card,
 * and onBindViewHolder hands the entry at that position to the inner HistoryCardViewHolder. Its
 * bind method fills the title, record text, cover and charge badge, and reports a playlet_show
 * event. It also installs a click handler that reports playlet_click and then calls the
 * ISeriesClickListener set through setSeriesClickListener. The holder reads the adapter's
 * isSeriesChannel and listener at bind and click time, so changing them affects the next bind or
 * click.
 */
package com.bytedance.awemeopen.apps.framework.series.homepage.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.utils.DebounceOnClickListener
import com.bytedance.awemeopen.domain.series.OpenAlbumInfo
import com.bytedance.awemeopen.export.api.utils.kts.getColor
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.AoLoadImageOptions
import com.volcengine.zeus.transform.ZeusTransformUtils

import kotlin.math.roundToInt

class AosSeriesHomepageHistoryAdapter(context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The constructor context, passed through the ZeusTransformUtils wrappers with the package
     * name. bind uses it for the record string and the placeholder drawable, while
     * onCreateViewHolder inflates with the parent's context instead.
     */
    val context: Context =
        ZeusTransformUtils.wrapperContext(
            ZeusTransformUtils.wrapperContextForParams(
                context,
                Context::class.java,
                "com.byted.saas.video"
            ) as Context,
            "com.byted.saas.video"
        ) as Context

    /**
     * Null until setSeriesClickListener is called. A click before that still reports playlet_click
     * but triggers no callback.
     */
    private var seriesClickListener: ISeriesClickListener? = null
    /**
     * Null until the first updateData call. In that state getItemCount reports 0 rows and
     * onBindViewHolder binds nothing.
     */
    private var historyData: List<OpenAlbumInfo>? = null
    /**
     * Chooses enter_from for both analytics events: playlet_tab when true, playlet otherwise. It
     * is read on each bind and each click, not stored per row.
     */
    var isSeriesChannel = false

    /**
     * Always creates a HistoryCardViewHolder, whatever viewType is. The layout is inflated with
     * attachToRoot false because RecyclerView attaches row views itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context =
            ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(
                    parent.context,
                    "com.byted.saas.video"
                ),
                Context::class.java,
                "com.byted.saas.video"
            ) as Context
        val historyCardView = ZeusTransformUtils.inflate(
            LayoutInflater.from(context),
            ZeusTransformUtils.mapRes(
                R.layout.aos_series_homepage_history_item,
                "layout",
                "aos_series_homepage_history_item"
            ), parent,
            false,
            "com.byted.saas.video"
        )
        return ZeusTransformUtils.preCheckCast(
            HistoryCardViewHolder(historyCardView),
            RecyclerView.ViewHolder::class.java,
            "com.byted.saas.video"
        ) as RecyclerView.ViewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Returns without binding when no list has been set.
        val data = historyData ?: return
        // Only HistoryCardViewHolder rows are filled. Any other holder type is left as it is.
        if (ZeusTransformUtils.instanceOf(holder, HistoryCardViewHolder::class.java)) {
            val history = ZeusTransformUtils.preCheckCast(
                holder,
                HistoryCardViewHolder::class.java,
                "com.byted.saas.video"
            ) as HistoryCardViewHolder
            history.bind(
                context,
                ZeusTransformUtils.preCheckCast(
                    data[position],
                    OpenAlbumInfo::class.java,
                    "com.byted.saas.video"
                ) as OpenAlbumInfo
            )
        }
    }

    fun setSeriesClickListener(listener: ISeriesClickListener) {
        seriesClickListener = ZeusTransformUtils.wrapperContextForParams(
            listener,
            ISeriesClickListener::class.java,
            "com.byted.saas.video"
        ) as ISeriesClickListener
    }

    /**
     * Replaces the whole list and signals a full data change. Every visible row therefore rebinds
     * and reports playlet_show again.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateData(newData: List<OpenAlbumInfo>) {
        this.historyData = ZeusTransformUtils.wrapperContextForParams(
            newData,
            List::class.java,
            "com.byted.saas.video"
        ) as List<OpenAlbumInfo>
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return historyData?.size ?: 0
    }

    /**
     * An inner class, so bind can read the adapter's isSeriesChannel and seriesClickListener
     * directly.
     */
    inner class HistoryCardViewHolder(
        parentView: View,
    ) : RecyclerView.ViewHolder(
        parentView
    ) {
        /**
         * The views are looked up once per holder and reused across binds. Each cast needs the
         * layout to hold a view of that type under that id.
         */
        private val container =
            ZeusTransformUtils.preCheckCast(
                parentView.findViewById<View>(
                    ZeusTransformUtils.mapRes(R.id.item_container, "id", "item_container")
                ),
                ViewGroup::class.java,
                "com.byted.saas.video"
            ) as ViewGroup
        private val ivHistory =
            ZeusTransformUtils.preCheckCast(
                parentView.findViewById<View>(
                    ZeusTransformUtils.mapRes(
                        R.id.iv_series_homepage_history,
                        "id",
                        "iv_series_homepage_history"
                    )
                ),
                AoImageView::class.java,
                "com.byted.saas.video"
            ) as AoImageView
        private val chargeIcon =
            ZeusTransformUtils.preCheckCast(
                parentView.findViewById<View>(
                    ZeusTransformUtils.mapRes(
                        R.id.iv_series_homepage_history_charge_icon,
                        "id",
                        "iv_series_homepage_history_charge_icon"
                    )
                ),
                AoImageView::class.java,
                "com.byted.saas.video"
            ) as AoImageView
        private val tvHistoryTitle =
            ZeusTransformUtils.preCheckCast(
                parentView.findViewById<View>(
                    ZeusTransformUtils.mapRes(
                        R.id.tv_series_homepage_history_title,
                        "id",
                        "tv_series_homepage_history_title"
                    )
                ),
                TextView::class.java,
                "com.byted.saas.video"
            ) as TextView
        private val tvHistoryRecord =
            ZeusTransformUtils.preCheckCast(
                parentView.findViewById<View>(
                    ZeusTransformUtils.mapRes(
                        R.id.tv_series_homepage_history_record,
                        "id",
                        "tv_series_homepage_history_record"
                    )
                ),
                TextView::class.java,
                "com.byted.saas.video"
            ) as TextView

        @SuppressLint("SetTextI18n")
        fun bind(context: Context, info: OpenAlbumInfo) {
            val selfContext = ZeusTransformUtils.wrapperContextForParams(
                context,
                Context::class.java,
                "com.byted.saas.video"
            ) as Context
            // The listener is replaced on every bind, so the info it captures always matches the
            // entry now shown in this recycled holder.
            container.setOnClickListener(
                ZeusTransformUtils.preCheckCast(object :
                    DebounceOnClickListener() {
                    override fun doClick(view: View) {
                        val params = ZeusTransformUtils.preCheckCast(
                            mutableMapOf<String, Any>(),
                            MutableMap::class.java,
                            "com.byted.saas.video"
                        ) as MutableMap<String, Any>
                        // The click payload matches the show payload sent at the end of bind,
                        // minus the author fields. A missing albumInfo gives empty id and name and
                        // a total_episode of -1. pay_type is "2" for charged series and "1"
                        // otherwise.
                        params["enter_from"] = if (isSeriesChannel) "playlet_tab" else "playlet"
                        params["playlet_id"] = info.albumInfo?.albumId ?: ""
                        params["playlet_name"] = info.albumInfo?.title ?: ""
                        params["total_episode"] = info.albumInfo?.seqsCount ?: -1
                        params["show_position"] = "history"
                        params["pay_type"] = if (info.isChargeSeries) "2" else "1"
                        // The event is reported before the callback, so it is sent even when no
                        // listener is set. The callback receives the fixed source "history_click".
                        AosEventReporter.reportCommentEvent("playlet_click", params)
                        seriesClickListener?.clickSeries(
                            info,
                            "history_click"
                        )
                    }
                }, View.OnClickListener::class.java, "com.byted.saas.video") as View.OnClickListener
            )
            // A null title sets null text, so a row without albumInfo shows no title. The record
            // line is the string resource formatted with wathchedIndex.
            this.tvHistoryTitle.text =
                ZeusTransformUtils.preCheckCast(
                    info.albumInfo?.title, CharSequence::class.java,
                    "com.byted.saas.video"
                ) as CharSequence?
            this.tvHistoryRecord.text = ZeusTransformUtils.preCheckCast(
                selfContext.getString(
                    ZeusTransformUtils.mapRes(
                        R.string.aos_series_homepage_record_tip,
                        "string",
                        "aos_series_homepage_record_tip"
                    ),
                    info.wathchedIndex
                ), CharSequence::class.java, "com.byted.saas.video"
            ) as CharSequence?

            ivHistory.visibility = if (info.albumInfo != null) View.VISIBLE else View.INVISIBLE
            // With albumInfo null the cover is set to INVISIBLE, which keeps its space in the
            // layout, and no image load is started.
            info.albumInfo?.also { albumInfo ->
                ivHistory.loadImage(AoLoadImageOptions(albumInfo.portraitCoverUrl).apply {
                    placeHolder(
                        ContextCompat.getDrawable(
                            selfContext,
                            ZeusTransformUtils.mapRes(
                                R.drawable.aos_series_home_img_placeholder,
                                "drawable",
                                "aos_series_home_img_placeholder"
                            )
                        )
                    )
                    scaleType(ImageView.ScaleType.CENTER_CROP)
                    // Sizes are converted from dp with the system display metrics, not the view's
                    // context. At density 3.0 the 80x106 dp request becomes 240x318 px, and the 4
                    // dp corner becomes 12 px.
                    resize(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            80f, Resources.getSystem().displayMetrics
                        ).roundToInt(),
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            106f, Resources.getSystem().displayMetrics
                        ).roundToInt()
                    )
                    roundCorner(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            4f, Resources.getSystem().displayMetrics
                        ).roundToInt()
                    )
                    // roundToInt rounds halves up. The 0.5 dp border is therefore 1 px at density
                    // 1.0 and 2 px at density 3.0, where 1.5 rounds to 2.
                    borderWidth(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            0.5f, Resources.getSystem().displayMetrics
                        ).roundToInt()
                    )
                    borderColor("#13ffffff".getColor())
                })
            }

            // GONE rather than INVISIBLE, so the badge takes no space on rows that are not charged
            // series.
            chargeIcon.visibility = if (info.isChargeSeries) View.VISIBLE else View.GONE
            // A show event is sent on every bind, including rebinds of recycled holders and full
            // refreshes from updateData. The author fields are always empty strings.
            val params = ZeusTransformUtils.preCheckCast(
                mutableMapOf<String, Any>(),
                MutableMap::class.java,
                "com.byted.saas.video"
            ) as MutableMap<String, Any>
            params["enter_from"] = if (isSeriesChannel) "playlet_tab" else "playlet"
            params["playlet_id"] = info.albumInfo?.albumId ?: ""
            params["playlet_name"] = info.albumInfo?.title ?: ""
            params["total_episode"] = info.albumInfo?.seqsCount ?: -1
            params["show_position"] = "history"
            params["author_openid"] = ""
            params["author_id"] = ""
            params["pay_type"] = if (info.isChargeSeries) "2" else "1"
            AosEventReporter.reportCommentEvent("playlet_show", params)
        }
    }
}
