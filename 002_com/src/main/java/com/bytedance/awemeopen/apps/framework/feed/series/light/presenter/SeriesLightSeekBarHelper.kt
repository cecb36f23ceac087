/*
 * Reports playback progress of the feed's shared player for one bound series item, as a
 * whole-number percentage, to the view's feed page listener. create() registers a play-status
 * listener whose first-frame callback starts a message loop on a WeakHandler. Every 250 ms
 * handleMsg computes the progress, reports it if it changed, and schedules the next tick while the
 * presenter is selected. onBind must run before the first report, and destroy() drops pending
 * ticks and unregisters the listener.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.light.presenter

import android.os.Message
import com.bytedance.awemeopen.apps.framework.feed.series.light.SeriesLightView
import com.bytedance.awemeopen.apps.framework.feed.series.light.model.SeriesLightParameters
import com.bytedance.awemeopen.apps.framework.feed.series.light.utils.DataTransformUtilsForLight
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.AosFeedBasePresenter
import com.bytedance.awemeopen.apps.framework.utils.WeakHandler
import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.export.api.series.SeriesPlayerEvent
import com.bytedance.awemeopen.export.api.series.light.OpenEpisodeInfo
import com.bytedance.awemeopen.infra.base.player.PlayStatusListener
import com.bytedance.awemeopen.infra.base.player.PlayerStatusInfo
import kotlin.math.roundToInt

class SeriesLightSeekBarHelper(private val slimGroupParameters: SeriesLightParameters) :
    AosFeedBasePresenter<Any>(slimGroupParameters.itemView), WeakHandler.IHandler {

    private lateinit var data: SeriesItemEntity

    override fun onBind(data: Any) {
        onBind(data as SeriesItemEntity)
    }

    /**
     * Message code for progress ticks; handleMsg ignores messages with any other what value.
     */
    private val updateProgress = 2
    private val progressUpdateTimeSpan = 250L
    /**
     * Starts at -1 so that the first computed value, even 0, differs and is reported.
     */
    var lastProgress = -1

    private var openEpisodeInfo: OpenEpisodeInfo? = null
    /**
     * This player is shared across the feed, so its position and duration belong to whatever it is
     * currently playing.
     */
    private val player = slimGroupParameters.vm.feedPlayerHelper.sharedPlayer
    private val handler = WeakHandler(this)
    /**
     * Only the first-frame callback does work here: it starts the progress loop.
     */
    private val statusListener = object : PlayStatusListener {

        override fun onRenderFirstFrame(playId: String?, extra: String?) {
            performOnRenderFirstFrame()
        }

        override fun onDecoderBuffering(playId: String?, isBuffering: Boolean) {
            super.onDecoderBuffering(playId, isBuffering)
        }

        override fun onPlayFailed(playId: String?, error: Int, musg: String?) {
            super.onPlayFailed(playId, error, musg)
        }

        override fun onBufferedPercent(playId: String?, position: Long, percent: Int) {
            super.onBufferedPercent(playId, position, percent)
        }

        override fun onBuffering(playId: String?, buffering: Boolean, position: Int, type: Int) {
            super.onBuffering(playId, buffering, position, type)
        }

        override fun onPaused(playId: String?) {
            super.onPaused(playId)
        }

        override fun onPlayPrepare(playId: String?) {
            super.onPlayPrepare(playId)
        }

        override fun onPlayCompleted(playId: String?, playerStatusInfo: PlayerStatusInfo) {
            super.onPlayCompleted(playId, playerStatusInfo)
        }

        override fun onStopped(playId: String?) {
            super.onStopped(playId)
        }

        override fun onPlaying(playId: String?) {
            super.onPlaying(playId)
        }
    }

    fun create() {
        slimGroupParameters.vm.feedPlayerHelper.addPlayStateListener(statusListener)
    }

    /**
     * Removing all messages stops the self-rescheduling loop, so no queued tick can report after
     * teardown.
     */
    fun destroy() {
        handler.removeCallbacksAndMessages(null)
        slimGroupParameters.vm.feedPlayerHelper.removePlayStateListener(statusListener)
    }

    private fun performOnRenderFirstFrame() {
        postProgressRunnable()
    }

    private fun postProgressRunnable() {
        handler.sendEmptyMessageDelayed(updateProgress, progressUpdateTimeSpan)
    }

    /**
     * Each tick posts the next one, so the loop ends once isSelected() returns false and restarts
     * only on the next first-frame render.
     */
    override fun handleMsg(msg: Message?) {
        if (msg?.what == updateProgress && isSelected()) {
            durationToProgress()
            postProgressRunnable()
        }
    }

    // Reports playback progress as a percentage whenever it changes
    private fun durationToProgress() {
        // Example: position 30000 and duration 120000 give 0.25 * 100 = 25.0, which rounds to 25.
        val progress =
            (player.currentPosition * 1.0f / player.duration) * 100.0f
        // A 0/0 ratio, such as when position and duration are both zero, gives NaN; that tick is
        // skipped and lastProgress is left unchanged.
        if (!progress.isNaN()) {
            val curProgress = progress.roundToInt()
            if (curProgress != lastProgress) {
                (slimGroupParameters.slimView as SeriesLightView).feedPageListener?.onPlayerEvent(
                    SeriesPlayerEvent.PlayProgress(
                        getSeriesId(),
                        getEpisodeId(),
                        curProgress
                    )
                )
            }
            lastProgress = curProgress
        }
    }

    fun onBind(data: SeriesItemEntity) {
        this.data = data
    }

    /**
     * Falls back to 0 when the pack has no episode info, and getSeriesId does the same for missing
     * album info; both throw if onBind has not run, because data is lateinit.
     */
    private fun getEpisodeId(): Long {
        return data.episodeInfoPack.episodeInfo?.episodeId ?: 0L
    }

    private fun getSeriesId(): Long {
        return data.openAlbumInfo.albumInfo?.albumId ?: 0L
    }

    /**
     * Only a non-null result is cached, so a null conversion (missing or forbidden episode) is
     * retried on every call.
     */
    private fun getOpenEpisodeInfo(): OpenEpisodeInfo? {
        if (openEpisodeInfo == null) {
            openEpisodeInfo =
                DataTransformUtilsForLight.transEpisodeInfo(data.episodeInfoPack.episodeInfo)
        }
        return openEpisodeInfo
    }
}
