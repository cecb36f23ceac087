/*
 * Binds one episode entry of the series choose list: the click target, the overlays, the labels
 * and the cover. The overlays come from the `SeriesFeedFeedViewModel` state: the current sequence,
 * the locked sequence and the index of the playing page. The current episode gets the "now
 * watching" marker, episodes before the locked sequence stay clear, and the rest are masked as
 * locked. The cover is the first cover URL, loaded through the lazily fetched `AoImageService`.
 * The position stored at bind time is later passed to the scale animation.
 */
package com.bytedance.awemeopen.apps.framework.profile.works

import android.view.View
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.RoundImageView
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.SeriesListChooseDialog
import com.bytedance.awemeopen.apps.framework.feed.series.SeriesFeedFeedViewModel
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.AosRecyclerItemViewHolder
import com.bytedance.awemeopen.apps.framework.utils.DebounceOnClickListener
import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.AoLoadImageOptions
import com.bytedance.awemeopen.servicesapi.image.AoImageOptions
import com.bytedance.awemeopen.servicesapi.image.AoImageService
import com.bytedance.bdp.bdpbase.manager.BdpManager

/**
 * 短剧选集列表的item
 */
class SeriesChooseItemViewHolder(
    private val seriesFeedFeedViewModel: SeriesFeedFeedViewModel,
    itemView: View,
    listener: SeriesListChooseDialog.OnItemClickListener
) :
    AosRecyclerItemViewHolder<SeriesItemEntity>(itemView) {

    private val itemClickListener: SeriesListChooseDialog.OnItemClickListener = listener

    private val TAG = "SeriesChooseItemViewHolder"

    private val itemContainer: View = itemView.findViewById(R.id.item_container)
    private val episodeCover: RoundImageView = itemView.findViewById(R.id.series_episode_cover)
    private val lockedIcon: AoImageView = itemView.findViewById(R.id.series_episode_locked)
    private val mask: View = itemView.findViewById(R.id.series_episode_mask)
    private val nowWatching: DmtTextView = itemView.findViewById(R.id.series_episode_now_watching)
    private val chargeIcon: AoImageView = itemView.findViewById(R.id.series_episode_charge_icon)
    private val currentEpisode: DmtTextView = itemView.findViewById(R.id.series_current_episode)

    /**
     * Holds -1 until the first `onBind`. After that it is the last bound position, which
     * `showScaleAnimation` uses.
     */
    private var thizPosition = -1

    private val animationHelper = UserProfileViewHolderAnimationHelper()

    /**
     * The service is looked up the first time a cover actually loads, not when the holder is
     * created.
     */
    private val imageService: AoImageService by lazy {
        BdpManager.getInst().getService(
            AoImageService::class.java
        )
    }

    override fun onBind(data: SeriesItemEntity, position: Int) {
        this.thizPosition = position

        // A new listener is attached on every bind and captures that bind's `data`. A recycled
        // holder therefore reports the entity it currently shows.
        itemContainer.setOnClickListener(object :DebounceOnClickListener() {
            override fun doClick(v: View?) {
                itemClickListener.onItemClick(data)
            }

        })

        // A missing episode info counts as episode 1 for the state checks, while the label below
        // shows 0 in that case.
        val episode = data.episodeInfoPack.episodeInfo?.seq ?: 1
        nowWatching.visibility = View.GONE

        val lockedSeq = seriesFeedFeedViewModel.getLockedSeq(seriesFeedFeedViewModel.currentSeriesId)
        // The current episode is marked "now watching" even when the list is null or the index is
        // out of range. It is unmarked only when the page at `currentIndex` is an ad.
        if (episode == seriesFeedFeedViewModel.currentSeqInSeries) {
            val index = seriesFeedFeedViewModel.currentIndex
            val list = seriesFeedFeedViewModel.dataList.value?.data
            if (list == null) {
                nowWatching.visibility = View.VISIBLE
                mask.visibility = View.VISIBLE
                lockedIcon.visibility = View.GONE
            } else {
                val size = list.size
                if (index < 0 || size <= index) {
                    nowWatching.visibility = View.VISIBLE
                    mask.visibility = View.VISIBLE
                    lockedIcon.visibility = View.GONE
                } else {
                    val item = list[index]
                    // 当前播放的是广告时不标记正在观看
                    if (item.isAd) {
                        nowWatching.visibility = View.GONE
                        mask.visibility = View.GONE
                        lockedIcon.visibility = View.GONE
                    } else {
                        nowWatching.visibility = View.VISIBLE
                        mask.visibility = View.VISIBLE
                        lockedIcon.visibility = View.GONE
                    }
                }
            }
        } else if (episode < lockedSeq) {
            lockedIcon.visibility = View.GONE
            mask.visibility = View.GONE
        } else {
            lockedIcon.visibility = View.VISIBLE
            mask.visibility = View.VISIBLE
        }

        // With `chargeSeq` 10 in a charged series, episodes 10 and above show the charge icon and
        // episode 9 does not.
        if (data.isChargeSeries && episode >= data.chargeSeq) {
            chargeIcon.visibility = View.VISIBLE
        } else {
            chargeIcon.visibility = View.GONE
        }

        currentEpisode.text = String.format(itemView.context.getString(R.string.aos_series_current_episode), data.episodeInfoPack.episodeInfo?.seq ?: 0)


        // Without any cover, no image load is started and the placeholder is shown.
        val options: AoLoadImageOptions? = getAoLoadImageOptions(data)
        if (options != null) {
            loadImage(options, episodeCover)
        } else {
            // Without a usable cover, the same color used as the placeholder fills the view.
            episodeCover.setImageResource(R.color.aos_const_text_inverse5)
        }
    }

    private fun getAoLoadImageOptions(entity: SeriesItemEntity): AoLoadImageOptions? {
        val coverList =
            entity.episodeInfoPack.episodeInfo?.coverInfoList

        // Covers past the first are ignored. A null or empty list gives null.
        if (coverList.isNullOrEmpty()) {
            return null
        }
        val imageUrl = coverList[0].url
        val builder =
            AoLoadImageOptions(imageUrl)
                .centerCrop()
        return builder

    }

    fun loadImage(
        aoAppLoadImageOptions: AoLoadImageOptions,
        view: RoundImageView
    ) {
        // The placeholder and the target view are set on the options before they are converted and
        // passed to `imageService`.
        aoAppLoadImageOptions.placeHolder(R.color.aos_const_text_inverse5)
        aoAppLoadImageOptions.into(view)
        val options2: AoImageOptions = aoAppLoadImageOptions.convertToAoLoadImageOptions()
        imageService.loadImage(itemView.context, options2)
    }

    /**
     * Nothing is released here, so the click listener stays attached until the next bind replaces
     * it.
     */
    override fun onUnBind() {

    }

    fun showScaleAnimation(notifyStateChange: Boolean) {
        // Uses `thizPosition` from the most recent bind, or -1 if the holder was never bound.
        animationHelper.showScaleAnimation(itemView, thizPosition, 3, notifyStateChange)
    }
}
