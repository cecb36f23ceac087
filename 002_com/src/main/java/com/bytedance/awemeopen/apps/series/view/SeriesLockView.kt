/*
 * Shows a lock overlay for one episode of a series. The layout is inflated when the view is built,
 * and bindData then fills it in: the episode number, the first cover image loaded twice (once
 * sharp and once blurred as the backdrop), and unlock texts that depend on whether the series is
 * charged. Callers must call bindData after construction, because the views start empty.
 */
package com.bytedance.awemeopen.apps.series.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.domain.series.PhotoInfo
import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.infra.base.context.AoContext
import com.bytedance.awemeopen.infra.base.image.AoLoadImageOptions
import com.bytedance.awemeopen.infra.base.service.AoServiceManager
import com.bytedance.awemeopen.servicesapi.image.AoImageService

class SeriesLockView : RelativeLayout {

    /**
     * Lazy, so the service is looked up only on the first loadImage call and then reused.
     */
    private val imageService: AoImageService by lazy { AoServiceManager.get(AoImageService::class.java) }

    constructor(ctx: Context) : super(ctx) {
        init()
    }

    constructor(ctx: Context, attr: AttributeSet?) : super(ctx, attr) {
        init()
    }

    constructor(ctx: Context, attr: AttributeSet?, styleAttr: Int) : super(ctx, attr, styleAttr) {
        init()
    }

    fun init() {
        // With attachToRoot set to true, the layout's children become children of this view, so
        // the findViewById calls in bindData can find them.
        LayoutInflater.from(context).inflate(R.layout.aos_series_lock_info, this, true)
    }

    fun bindData(data: SeriesItemEntity, onClickListener: View.OnClickListener) {
        findViewById<DmtTextView>(R.id.series_current_episode)
                .text = String.format(
            context.getString(R.string.aos_series_current_episode),
            data.episodeInfoPack.episodeInfo?.seq ?: 0
        )
        // getCoverUrl gives an empty string rather than null when there is no cover, so both loads
        // still run in that case with that string.
        getCoverUrl(data)?.apply {
            val option = AoLoadImageOptions(this).centerCrop()
            loadImage(
                option,
                findViewById(R.id.series_episode_cover)
            )
            // Uses the same url as the cover, blurred at strength 100 to fill the background.
            val bgImageOption = AoLoadImageOptions(this).centerCrop().blur(100)
            loadImage(
                bgImageOption,
                findViewById(R.id.series_episode_cover_bg)
            )
        }
        // Clicks anywhere on this overlay are passed to the caller's listener, with this view as
        // the argument.
        setOnClickListener { view -> onClickListener.onClick(view) }

        // A charged series shows the pay texts and the charge icon; otherwise the icon is hidden
        // and the ad-unlock count is shown.
        if (data.openAlbumInfo.isChargeSeries()) {
            findViewById<DmtTextView>(R.id.series_current_click_unlock)
                .text = context.getString(R.string.aos_series_click_pay_unlock)
            findViewById<DmtTextView>(R.id.series_unlock_seq_info)
                .text = context.getString(R.string.aos_series_need_pay_to_watch)
            findViewById<View>(R.id.series_episode_charge_icon).visibility = View.VISIBLE
        } else {
            findViewById<DmtTextView>(R.id.series_current_click_unlock)
                .text = context.getString(R.string.aos_series_click_unlock)
            findViewById<DmtTextView>(R.id.series_unlock_seq_info)
                .text = getSeqInfo(data)
            findViewById<View>(R.id.series_episode_charge_icon).visibility = View.GONE
        }
    }

    private fun getSeqInfo(seriesItem: SeriesItemEntity): SpannableString {
        val text = String.format(
            context.getString(R.string.aos_series_unlock_seq_info),
            seriesItem.openAlbumInfo.adUnlockNum
        )
        // This is a fixed character offset into the formatted text, so it must change if that
        // string resource changes.
        val start = 15  // context.getString(R.string.aos_series_unlock_seq_info) 头的长度
        // Covers only the digits of the count: for adUnlockNum 3 the span is 15 to 16, and for 12
        // it is 15 to 17.
        val end = start + seriesItem.openAlbumInfo.adUnlockNum.toString().length
        val spannableString = SpannableString(text)
        spannableString.setSpan(
            ForegroundColorSpan(
                AoContext.getApplication().resources.getColor(R.color.series_seq)
            ),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    private fun getCoverUrl(seriesItem: SeriesItemEntity): String? {
        val coverInfoUrlList: List<PhotoInfo>? =
            seriesItem.episodeInfoPack.episodeInfo?.coverInfoList
        // Both a null list and an empty list give an empty url.
        if (coverInfoUrlList.isNullOrEmpty()) {
            return ""
        }
        return when {
            coverInfoUrlList.first().url != null -> coverInfoUrlList.first().url
            else -> ""
        }
    }

    fun loadImage(aoAppLoadImageOptions: AoLoadImageOptions, imageView: ImageView?) {
        // The placeholder colour and the target view are set before conversion, so the converted
        // options carry both.
        aoAppLoadImageOptions.placeHolder(R.color.aos_const_text_inverse5)
        aoAppLoadImageOptions.into(imageView)
        val aoImageOption = aoAppLoadImageOptions.convertToAoLoadImageOptions()
        imageService.loadImage(context, aoImageOption)
    }
}
