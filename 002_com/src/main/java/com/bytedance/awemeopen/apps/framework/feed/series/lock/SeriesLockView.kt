/*
 * Shows a lock overlay for a series episode: each constructor inflates the overlay layout into
 * this view, and bindData fills it from a SeriesItemEntity. bindData sets the episode number and
 * loads the first cover image twice, once plain and once blurred as a backdrop, through the shared
 * image service. It sends clicks anywhere on the view to the caller's listener. It also switches
 * the texts and the charge icon between a paid series and an ad-unlock series. All child lookups
 * in bindData rely on the layout that init has already inflated.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.lock

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.infra.base.context.AoContext
import com.bytedance.awemeopen.infra.base.image.AoLoadImageOptions
import com.bytedance.awemeopen.servicesapi.ServiceManager
import com.bytedance.awemeopen.servicesapi.image.AoImageService

class SeriesLockView : RelativeLayout {

    /**
     * Resolved on first use, so the service is only looked up once an image is actually loaded.
     */
    private val imageService: AoImageService by lazy {
        ServiceManager.get<AoImageService>()
    }

    constructor(context: Context) : super(context) {
        init()
    }
    constructor(context: Context, set: AttributeSet?):super(context, set) {
        init()
    }
    constructor(context: Context, set: AttributeSet?, i: Int): super(context, set, i) {
        init()
    }

    /**
     * With attachToRoot true the inflated children join this view directly; each extra call would
     * add another copy of them.
     */
    fun init() {
        LayoutInflater.from(context).inflate(R.layout.aos_series_lock_info,
            this, true)
    }

    fun bindData(entity: SeriesItemEntity, listener: OnClickListener) {
        val current = findViewById<DmtTextView>(R.id.series_current_episode)
        // A missing episodeInfo makes the placeholder show 0, while seq 5 shows 5.
        current.text = String.format(
            context.getString(R.string.aos_series_current_episode),
            entity.episodeInfoPack.episodeInfo?.seq ?: 0
        )

        val coverUrl = getCoverUrl(entity)
        if (coverUrl != null) {
            AoLoadImageOptions(coverUrl).centerCrop().let {
                (findViewById(R.id.series_episode_cover) as ImageView).let { view ->
                    loadImage(it, view)
                }
            }

            // Same URL as the foreground cover; the blur(100) copy fills the backdrop view behind
            // it.
            AoLoadImageOptions(coverUrl).centerCrop().blur(100).let {
                (findViewById(R.id.series_episode_cover_bg) as ImageView).let { view ->
                    loadImage(it, view)
                }
            }
        }

        // The wrapper passes the clicked view on to the caller's listener, so a rebind replaces
        // the earlier listener.
        setOnClickListener {
            listener.onClick(it)
        }

        // A charge series shows pay texts and the charge icon, and any other series shows the
        // ad-unlock count and hides the icon.
        if (entity.openAlbumInfo.isChargeSeries) {
            (findViewById(R.id.series_current_click_unlock) as DmtTextView).text =
                context.getString(
                    R.string.aos_series_click_pay_unlock
                )
            (findViewById(R.id.series_unlock_seq_info) as DmtTextView).text =
                context.getString(
                    R.string.aos_series_need_pay_to_watch
                )
            val chargeView = findViewById<View>(R.id.series_episode_charge_icon)
            chargeView.visibility = View.VISIBLE
        } else {
            (findViewById(R.id.series_current_click_unlock) as DmtTextView).text =
                context.getString(
                    R.string.aos_series_click_unlock
                )
            (findViewById(R.id.series_unlock_seq_info) as DmtTextView).text =
                getSeqInfo(entity)
            val chargeView = findViewById<View>(R.id.series_episode_charge_icon)
            chargeView.visibility = View.GONE
        }
    }

    private fun getSeqInfo(entity: SeriesItemEntity): SpannableString {
        var str = String.format(
            context.getString(R.string.aos_series_unlock_seq_info),
            *arrayOf<Any>(entity.openAlbumInfo.adUnlockNum)
        )

        // Highlight the unlock count inside the formatted text
        val protectStart = str.indexOf(entity.openAlbumInfo.adUnlockNum.toString())
        // The span covers the first occurrence of the number in the text, so adUnlockNum 12 first
        // found at index 7 gives the range 7 to 9.
        val protectEnd =
            protectStart + entity.openAlbumInfo.adUnlockNum.toString().length
        val spanStr = SpannableString(str)
        // With exclusive-exclusive flags, text inserted at either edge of the range is not
        // colored.
        spanStr.setSpan(
            ForegroundColorSpan(
                AoContext.getApplication().resources.getColor(R.color.series_seq)
            ),
            protectStart,
            protectEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spanStr
    }

    /**
     * Takes the first cover's url and returns an empty string when the list is null, the list is
     * empty or the url is null.
     */
    private fun getCoverUrl(entity: SeriesItemEntity): String {
        val coverList = entity.episodeInfoPack.episodeInfo?.coverInfoList
        return if (coverList.isNullOrEmpty())
            ""
        else
            coverList.get(0).url ?: ""
    }

    /**
     * Sets the placeholder color and the target view on the given options, then converts them and
     * hands the result to the image service with this view's context.
     */
    fun loadImage(aoAppLoadImageOptions: AoLoadImageOptions, view: ImageView?) {
        aoAppLoadImageOptions.placeHolder(R.color.aos_const_text_inverse5)
        aoAppLoadImageOptions.into(view)
        val options2 = aoAppLoadImageOptions.convertToAoLoadImageOptions()
        imageService.loadImage(context, options2)
    }
}
