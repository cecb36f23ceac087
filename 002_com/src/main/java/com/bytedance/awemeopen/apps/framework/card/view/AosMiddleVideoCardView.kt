/*
 * Renders one video as a card: a cover sized by the config with the duration over its bottom end
 * corner, a two-line title, and a row with the author, a count and a close. Data comes from
 * AwemeCardHelper, as a random pick for a unique id or by aweme id. The callback moves to the UI
 * thread, and show() fills the views and stores the model in current. Taps and the close read
 * current, so they do nothing or pass no aid until a fetch has succeeded. The companion's openFeed
 * is also used by the horizontal scroll card.
 */
package com.bytedance.awemeopen.apps.framework.card.view

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.awemeopen.apps.framework.card.CardJumpToFeedCache
import com.bytedance.awemeopen.apps.framework.card.helper.AwemeCardHelper
import com.bytedance.awemeopen.apps.framework.card.helper.VideoCardFetchType
import com.bytedance.awemeopen.apps.framework.card.model.AosSimpleAwemeModel
import com.bytedance.awemeopen.apps.framework.feed.home.AosHomeFeedActivity
import com.bytedance.awemeopen.apps.framework.utils.I18nUiKit
import com.bytedance.awemeopen.domain.base.template.ObjectCallback
import com.bytedance.awemeopen.export.api.card.middle.IAosMiddleVideoCard
import com.bytedance.awemeopen.export.api.card.middle.OnMiddleCardClickListener
import com.bytedance.awemeopen.export.api.card.middle.config.AosMiddleVideoCardConfig
import com.bytedance.awemeopen.export.api.card.middle.uimodel.AosMiddleVideoCardModel
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedsHomePageConfig
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.AoLoadImageOptions
import com.bytedance.awemeopen.infra.base.task.AoPool

/**
 * A card showing one video (cover, duration, title, author and a count) inside a host page. A tap
 * goes to the host's listener; unless it handles it, the SDK's feed opens at that video.
 */
class AosMiddleVideoCardView(context: Context, private val config: AosMiddleVideoCardConfig) :
    LinearLayout(context), IAosMiddleVideoCard {

    private val cover = AoImageView(context)
    private val duration = TextView(context)
    private val title = TextView(context)
    private val bottomInfo = TextView(context)
    private val close = TextView(context)
    private var listener: OnMiddleCardClickListener? = null
    /**
     * The last video shown; null until a fetch succeeds.
     */
    private var current: AosSimpleAwemeModel? = null

    /**
     * An orientation of 1 asks for landscape videos; any other value asks for portrait.
     */
    private val fetchType: VideoCardFetchType
        get() = if (config.orientation == 1) VideoCardFetchType.LANDSCAPE_VIDEO else VideoCardFetchType.PORTRAIT_VIDEO

    init {
        orientation = VERTICAL
        setBackgroundColor(config.backgroundColor)
        // Only the sides are padded, using the config value as px.
        setPadding(config.contentMarginLeftRight, 0, config.contentMarginLeftRight, 0)
        val coverBox = FrameLayout(context)
        coverBox.addView(cover, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        cover.scaleType = ImageView.ScaleType.CENTER_CROP
        duration.setTextColor(Color.WHITE)
        duration.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        coverBox.addView(duration, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.BOTTOM))
        // The cover box takes the config's width, height and bottom margin, all as px.
        addView(coverBox, LayoutParams(config.coverConfig.width, config.coverConfig.height).apply {
            bottomMargin = config.coverConfig.marginBottom
        })
        title.setTextColor(Color.BLACK)
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        title.maxLines = 2
        addView(title)
        val bottomRow = LinearLayout(context)
        bottomInfo.setTextColor(Color.GRAY)
        bottomInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        // The info text takes the remaining width, so the close sits at the end of the row.
        bottomRow.addView(bottomInfo, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        close.text = "×"
        close.setTextColor(Color.GRAY)
        bottomRow.addView(close)
        addView(bottomRow)
        setOnClickListener { onCardClick() }
        // The listener hears the close only once a video is shown, but the card hides either way;
        // a later successful show() makes it visible again.
        close.setOnClickListener { v ->
            current?.let { listener?.onCloseClick(v, it.aid, config.eventPage) }
            visibility = View.GONE
        }
    }

    override fun asView(): View = this

    override fun renderWithUniqueId(uniqueId: String) {
        AwemeCardHelper.fetchRandomSimpleAweme(fetchType, uniqueId, callback())
    }

    override fun renderWithAwemeId(awemeId: String) {
        AwemeCardHelper.fetchTargetSimpleAweme(awemeId, callback())
    }

    /** Shows the model's texts at once; the cover comes with the video's data. */
    override fun renderWithModel(model: AosMiddleVideoCardModel) {
        title.text = model.videoTitle
        bottomInfo.text = model.authorName.orEmpty()
        close.visibility = if (model.showCloseX) View.VISIBLE else View.GONE
        // The fetched data later replaces the title and bottom text set here; the close visibility
        // set here stays, because show() does not change it.
        renderWithAwemeId(model.aid)
    }

    override fun setOnCardClickListener(listener: OnMiddleCardClickListener) {
        this.listener = listener
    }

    private fun callback() = object : ObjectCallback<AosSimpleAwemeModel>() {
        override fun onSuccess(data: AosSimpleAwemeModel?) {
            // A null model is treated as a data error.
            AoPool.runOnUIThread { if (data != null) show(data) else listener?.onCardDataError() }
        }

        override fun onFail(e: Exception?) {
            AoPool.runOnUIThread { listener?.onCardDataError() }
        }
    }

    private fun show(model: AosSimpleAwemeModel) {
        current = model
        visibility = View.VISIBLE
        if (model.urlList.isNotEmpty()) cover.loadImage(AoLoadImageOptions(model.urlList))
        duration.text = formatDuration(model.videoDuration)
        title.text = model.videoTitle
        // A null author name is dropped, and the remaining parts are joined with two spaces.
        bottomInfo.text = listOfNotNull(model.authorName, I18nUiKit.getDisplayCount(model.praiseCount))
            .joinToString("  ")
    }

    private fun onCardClick() {
        // Taps before any data has arrived are ignored.
        val model = current ?: return
        // A listener returning true handles the tap itself, and the feed does not open.
        if (listener?.onCardClick(this, model.aid, config.eventPage) == true) return
        openFeed(context, model.aid, "middle_video_card")
    }

    companion object {
        /**
         * Counts whole seconds only and does not cap the minutes: 125000 ms gives 02:05, 59999 ms
         * gives 00:59, 3725000 ms gives 62:05.
         */
        internal fun formatDuration(ms: Int): String {
            val seconds = ms / 1000
            return "%02d:%02d".format(seconds / 60, seconds % 60)
        }

        /** Opens the SDK's feed starting at [aid]. */
        internal fun openFeed(context: Context, aid: String, cardType: String) {
            // The shown callers pass middle_video_card or hor_scroll_video_card as cardType.
            CardJumpToFeedCache.fromCardEntrance = true
            CardJumpToFeedCache.cardJumpAid = aid
            CardJumpToFeedCache.cardType = cardType
            AosHomeFeedActivity.open(context, FeedsHomePageConfig())
        }
    }
}
