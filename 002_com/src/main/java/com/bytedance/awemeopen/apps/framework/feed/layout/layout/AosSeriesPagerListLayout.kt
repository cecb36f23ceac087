/*
 * Hosts a vertically paged feed of series episodes and links it to its view model, player and an
 * optional page listener. The page config is read from the argument bundle in parseArguments and
 * passed to the view model along with a host uid. onBind then uses that config to show or hide the
 * back button and registers a player listener. feedSelected remembers the last selected episode,
 * so the abstract onFeedSelected runs only when the episode id changes. Refresh callbacks report
 * the initial load's success or failure to the listener.
 */
package com.bytedance.awemeopen.apps.framework.feed.layout.layout

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Lifecycle

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.AosSeriesExtConfig
import com.bytedance.awemeopen.apps.framework.feed.home.FeedHomeContainerViewModel
import com.bytedance.awemeopen.apps.framework.framework.datawithstate.ListState
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerItemViewHolder
import com.bytedance.awemeopen.apps.framework.framework.viewpager.SeriesFeedPagerListViewModel
import com.bytedance.awemeopen.apps.framework.utils.DebounceOnClickListener
import com.bytedance.awemeopen.apps.framework.utils.audio.AudioHelper
import com.bytedance.awemeopen.domain.series.EpisodeInfoPack
import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.export.api.pageconfig.series.SeriesPageConfig
import com.bytedance.awemeopen.export.api.series.ISeriesPageListener
import com.bytedance.awemeopen.export.api.utils.kts.gone
import com.bytedance.awemeopen.export.api.utils.kts.visible
import com.bytedance.awemeopen.infra.base.player.PlayStatusListener

abstract class AosSeriesPagerListLayout<VM : SeriesFeedPagerListViewModel>(context: Context) :
    AosPagerListLayoutForSeries<VM>(context) {

    var feedPageListener: ISeriesPageListener? = null
        private set

    var episodeInfoPack: EpisodeInfoPack? = null
    private var feedHomeContainerViewModel: FeedHomeContainerViewModel? = null
    val audioHelper = AudioHelper()

    override fun layoutRes(): Int = R.layout.aos_fragment_series_recommend

    /**
     * Keeps the bundle so parseArguments can read the page config from it later.
     */
    override fun setArguments(bundle: Bundle?) {
        super.setArguments(bundle)
        this.bundle = bundle
    }

    override fun parseArguments() {
        super.parseArguments()

        // A missing bundle or key yields a default SeriesPageConfig.
        val seriesFeedLayoutPageConfig =
            bundle?.getParcelable<SeriesPageConfig>("arguments_SeriesFeedLayout")
                ?: SeriesPageConfig()

        // The cast throws if the context is not an Activity, and a null host uid is replaced with
        // an empty string.
        vm.initPageConfig(
            seriesFeedLayoutPageConfig,
            AosSeriesExtConfig.getHostUidForSeries(
                context as Activity,
                false,
                null
            ) ?: ""
        )
    }

    override fun onViewModelCreated() {
        super.onViewModelCreated()
        // Copies the cached hidden state into the view model once it exists.
        vm.feedHomeContainerDeliverHiddenState.value = deliverHiddenChangedCache
    }

    override fun onBind() {
        super.onBind()
        // Depends on pageConfig, which parseArguments has already set.
        checkBackBtn(vm.pageConfig.showBackButton)
        listenPlayerOnPlayPrepare()
    }

    override fun feedSelected(position: Int, item: SeriesItemEntity) {
        super.feedSelected(position, item)

        val newEpisodeInfoPack = vm.dataList.value?.data?.getOrNull(position)?.episodeInfoPack
        // Two null ids count as equal. A first selection with a known id, whose previous pack is
        // null, does call onFeedSelected.
        if (episodeInfoPack?.episodeInfo?.episodeId != newEpisodeInfoPack?.episodeInfo?.episodeId) {
            onFeedSelected(position, item)
        }

        // Updated on every selection, so the next call compares against this position's pack.
        episodeInfoPack = newEpisodeInfoPack
    }

    override fun aosIsSameWithHolderData(
        data: SeriesItemEntity,
        holder: AosPagerItemViewHolder<SeriesItemEntity>
    ): Boolean {
        val holderData = holder?.holderData
        val dataIsAd = (data.isAd)
        val holderIsAd = holderData?.isAd
        // Holders are reusable only when the ad flag, series id, episode id and a non-blank,
        // identical video model JSON all match. A null or blank holder JSON always forces a
        // rebind.
        if (dataIsAd != holderIsAd) {
            return false
        }
        val sameSeriesId = data.seriesId == holderData?.seriesId
        val sameEpisodeId = data.episodeId == holderData?.episodeId
        val holderVideoModleJson = holderData?.episodeInfoPack?.videoInfo?.videoModleJson
        val dataVideoModleJson = data.episodeInfoPack.videoInfo?.videoModleJson
        val sameVideType = holderVideoModleJson != null && !holderVideoModleJson.isBlank() &&
            TextUtils.equals(holderVideoModleJson, dataVideoModleJson)

        return sameSeriesId && sameEpisodeId && sameVideType
    }

    override fun onRefreshSuccess(data: List<SeriesItemEntity>, canRefresh: Boolean, canLoadMore: Boolean) {
        super.onRefreshSuccess(data, canRefresh, canLoadMore)
        // Runs only for the initial success state, and the !! throws if dataList holds no value.
        if (vm.dataList.value!!.state == ListState.State.INITIAL_SUCCESS) {
            data.forEach {
                (it as SeriesItemEntity).firstRefresh = true
            }

            feedPageListener?.onLoadSuccess()
            reportSeriesFeedCost()
        }
    }

    /**
     * Does nothing here; subclasses may override it to report load timing.
     */
    open fun reportSeriesFeedCost() {

    }

    override fun onRefreshFail(isInitial: Boolean) {
        super.onRefreshFail(isInitial)
        // Later refresh failures are not reported. The initial failure is sent with code 21002 and
        // the view model's error message, or an empty string.
        if (isInitial) {
            feedPageListener?.onLoadError(21002, vm.dataList.value?.errorMsg ?: "")
        }
    }

    private fun checkBackBtn(isShow: Boolean) {
        // Assumes the layout contains feed_back_btn.
        val backBtnView = this.findViewById<View>(R.id.feed_back_btn)
        if (isShow) {
            backBtnView.visible()
            backBtnView.setOnClickListener(object : DebounceOnClickListener() {
                override fun doClick(v: View) {
                    if (context is Activity) {
                        (context as Activity).finish()
                    }
                }
            })
        } else {
            backBtnView.gone()
        }
    }

    private fun listenPlayerOnPlayPrepare() {
        vm.feedPlayerHelper.addPlayStateListener(object :
            PlayStatusListener {
            override fun onPlayPrepare(playScene: String?) {
                super.onPlayPrepare(playScene)
                // Keep the player paused while the page is not resumed
                if (shouldPausePlayer()) {
                    // Any lifecycle state other than RESUMED, such as STARTED, pauses the shared
                    // player as soon as playback prepares.
                    vm.feedPlayerHelper.sharedPlayer.pause()
                }
            }
        })
    }

    private fun shouldPausePlayer(): Boolean {
        return lifecycle.currentState != Lifecycle.State.RESUMED
    }

    fun setFeedPageListener(listener: ISeriesPageListener) {
        feedPageListener = listener
    }

    /**
     * Called from feedSelected only when the selected episode id differs from the previous one.
     */
    abstract fun onFeedSelected(position: Int, item: SeriesItemEntity)
}
