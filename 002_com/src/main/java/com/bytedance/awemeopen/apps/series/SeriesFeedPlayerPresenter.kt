/*
 * Drives playback of one series episode in a paged feed, using a player that all items share
 * through the view model's feed player helper. onBind stores the item, sizes the video view and
 * registers the hidden-state, lifecycle and seek observers. onSelected attaches the play-state,
 * auto-play, pause/play and comment observers and starts playback; onUnSelected saves the
 * position, pauses, reports watch time and detaches them. Lifecycle and hidden-state changes go
 * through performOnResume and performOnPause, which act only for the selected item while isPlay is
 * true. Watch time is measured between startLogVideoPlayTime and endLogVideoPlayTime and reported
 * on each pause path.
 */
package com.bytedance.awemeopen.apps.series

import android.os.Message
import android.text.TextUtils
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.base.view.toast.DmtToast
import com.bytedance.awemeopen.apps.framework.event.AosPlayerSeekEvent
import com.bytedance.awemeopen.apps.framework.feed.follow.util.ThreadUtils
import com.bytedance.awemeopen.apps.framework.framework.eventbus.LiveDataBus
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.AosFeedBasePresenter
import com.bytedance.awemeopen.apps.framework.player.FeedPlayerHelper
import com.bytedance.awemeopen.apps.framework.player.FullVideoView
import com.bytedance.awemeopen.apps.framework.utils.WeakHandler
import com.bytedance.awemeopen.apps.framework.utils.audio.AudioHelper
import com.bytedance.awemeopen.apps.series.utils.AosSeriesEventReporter
import com.bytedance.awemeopen.apps.series.utils.SeriesVideoEventRecorder
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.domain.series.SeriesAlbumLockInfo
import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.export.api.series.SeriesPlayerEvent
import com.bytedance.awemeopen.export.api.utils.kts.gone
import com.bytedance.awemeopen.export.api.utils.kts.visible
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.infra.base.player.AoVideoView
import com.bytedance.awemeopen.infra.base.player.PlayStatusListener
import com.bytedance.awemeopen.infra.base.player.PlayerStatusInfo
import com.bytedance.awemeopen.infra.base.player.surface.TextureViewSource
import com.bytedance.awemeopen.infra.util.ProcessUtils
import android.view.View

/**
 * feedGroupParameters supplies the item view, the view model, the lifecycle owner and the view
 * pager that every method below relies on.
 */
class SeriesFeedPlayerPresenter(
    private val feedGroupParameters: SeriesGroupParameters,
    private val eventRecorder: SeriesVideoEventRecorder,
) : AosFeedBasePresenter<SeriesItemEntity>(feedGroupParameters.itemView), WeakHandler.IHandler {

    companion object {
        /**
         * Used only by the log line in performOnlyWhenGoBackground.
         */
        private const val TAG = "VideoFeedPlayerPresenter"
    }

    /**
     * Set in onBind; episodeId, seriesId and every listener read it, so any of them running before
     * the first onBind throws UninitializedPropertyAccessException.
     */
    private lateinit var data: SeriesItemEntity

    private var fullVideoView: FullVideoView =
        findViewById(R.id.item_feeditem_videoview)

    /**
     * Has no initializer, so the init block below must come after fullVideoView in declaration
     * order, because initializers and init blocks run top to bottom.
     */
    private var videoView: AoVideoView

    private var pauseBtn = findViewById<ImageView>(R.id.pause_btn)

    private var loadingWrap = findViewById<FrameLayout>(R.id.video_loading_wrap)

    private var waterMark = findViewById<TextView>(R.id.water_mark)

    init {
        videoView = fullVideoView.videoView
    }

    /**
     * Holds only the delayed watermark hide; showWaterMark and onUnSelected clear it with
     * removeCallbacksAndMessages(null).
     */
    private val mHandler = WeakHandler(this)
    /**
     * Fades from full to zero opacity over the 1000 ms set in the init block below.
     */
    private val fadeOutAnimation = AlphaAnimation(1f, 0f)
    /**
     * Cancels any earlier run of the fade before starting it again on the watermark view.
     */
    private val waterMarkHideRunnable: () -> Unit = {
        fadeOutAnimation.cancel()
        waterMark.startAnimation(fadeOutAnimation)
    }

    init {
        fadeOutAnimation.duration = 1000
        fadeOutAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            // Without fillAfter the view's alpha springs back when the animation ends, so setting
            // GONE is what keeps the watermark hidden.
            override fun onAnimationEnd(animation: Animation?) {
                waterMark.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation?) {

            }
        })
    }

    /**
     * Cleared on each bind; while true, pauseOrPlay ignores taps.
     */
    private var isPrepareOpenOtherPage = false

    /**
     * True once the episode has played to the end; onUnSelected then saves position 0, so the next
     * selection starts over.
     */
    private var isPlayCompleted = false
    /**
     * Keeps the finish event to one report per selection; onUnSelected clears it.
     */
    private var hasReportVideoPlayCompletedEvent = false
    /**
     * Limits the watermark to one showing per selection; onUnSelected clears it.
     */
    private var hasShowWaterMark = false

    /**
     * Registered in onSelected and removed in onUnSelected; when playback completes it asks the
     * auto-play helper, if one exists, to advance.
     */
    private val videoAutoPlayListener = object : FeedPlayerHelper.VideoAutoPlayListener {
        override fun onVideoPlayCompleted() {
            feedGroupParameters.vm.autoPlayHelper?.doAutoPlay()
        }
    }

    /**
     * Wall-clock start of the open play span in milliseconds; 0 means no span is open.
     */
    private var videoPlayTime: Long = 0

    /**
     * Set by performOnStop for the selected item; the next performOnStart clears it and records a
     * fresh page show.
     */
    private var isInStopState = false

    /**
     * These three are set back to their defaults by reset() on unbind.
     */
    private var lastSelectSpeed = -1f
    private var currentSpeed = 1f
    private var lastWatchDuration = 0L

    private val statusListener = object : PlayStatusListener {
        override fun onRenderFirstFrame(vid: String?, extra: String?) {
            loadingWrap.visibility = View.GONE
            startLogVideoPlayTime()
            performOnRenderFirstFrame(vid)
            // This seek does not check vid. It resumes at the position onUnSelected saved: a
            // position of 42000 saved on leaving is sought again, while 0 after completion
            // restarts the episode.
            videoView.seekTo(data.currentPlayPosition)
            isPlayCompleted = false
        }

        // Steps run in this order: the finish report if vid matches, then CompletePlay, then
        // RestartPlay when auto-play will not advance.
        override fun onPlayCompleted(vid: String?, playerStatusInfo: PlayerStatusInfo) {
            performOnPlayCompleted(vid)
            getFeedPageListener(feedGroupParameters)?.onPlayerEvent(
                SeriesPlayerEvent.CompletePlay(
                    seriesId,
                    episodeId
                )
            )
            // 判断是否需要自动连播
            if (!(feedGroupParameters.vm.autoPlayHelper?.canAutoPlay() == true)) {
                // Reached when autoPlayHelper is null or canAutoPlay() returns false; either way
                // the page listener is told to restart.
                getFeedPageListener(feedGroupParameters)?.onPlayerEvent(
                    SeriesPlayerEvent.RestartPlay(
                        seriesId,
                        episodeId
                    )
                )
            }
            // Makes onUnSelected save position 0 for this item.
            isPlayCompleted = true
        }

        // Ignores vid and the error, so a failure of the shared player shows the toast whichever
        // item caused it.
        override fun onPlayFailed(vid: String?, errorCode: Int, errorMsg: String?) {
            performOnPlayFailed()
        }
    }

    /**
     * Applies a seek from the global bus only when its aid matches this episode; for example, aid
     * "123" matches episode 123.
     */
    private val playerSeekObserver = Observer<AosPlayerSeekEvent> { event ->
        if (TextUtils.equals(episodeId.toString(), event.aid)) {
            videoView.seekTo(event.seekTo)
        }
    }

    init {
        // Each presenter's view attaches the one shared player and renders it through a new
        // texture surface, with the view pager as scale container.
        videoView.setCustomPlayer(feedGroupParameters.vm.feedPlayerHelper.sharedPlayer)
        videoView.setSurfaceSource(TextureViewSource())
        videoView.setScaleContainer(feedGroupParameters.viewPager)
    }

    /**
     * Falls back to 0 when the episode info is missing, so vid checks then compare against "0".
     */
    private val episodeId: Long
        get() {
            return this.data.episodeInfoPack.episodeInfo?.episodeId ?: 0L
        }

    /**
     * Falls back to 0 when the album info is missing.
     */
    private val seriesId: Long
        get() {
            return this.data.openAlbumInfo.albumInfo?.albumId ?: 0L
        }


    private fun addObservers() {
        feedGroupParameters.lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
    }

    /**
     * The hidden-state observer and the pause-button reset run on every bind; the sizing and the
     * remaining observers follow only when the episode has at least one encoded video.
     */
    override fun onBind(data: SeriesItemEntity) {
        this.data = data
        isPrepareOpenOtherPage = false

        feedGroupParameters.vm.feedHomeContainerDeliverHiddenState.observe(
            feedGroupParameters.lifecycleOwner,
            fragmentHiddenChangedObserver,
        )

        pauseBtn.gone()

        val episodeInfo = data.episodeInfoPack.episodeInfo ?: return
        // Only the first encoded variant decides the view size.
        val encodedVideoInfo = episodeInfo.encodedVideoInfoList?.firstOrNull() ?: return

        fullVideoView.fitSize(
            encodedVideoInfo.videoWidth,
            encodedVideoInfo.videoHeight,
            feedGroupParameters.vm.pageConfig.fullScreen,
            context,
            null,
            false,
        )

        addObservers()
        // observeForever has no lifecycle owner, so this observer stays active until onUnBind
        // removes it.
        LiveDataBus.getOrPut(AosPlayerSeekEvent::class.java).observeForever(playerSeekObserver)
    }

    /**
     * The listeners are attached before startPlayVideo so the first-frame and completion callbacks
     * of this play reach statusListener.
     */
    override fun onSelected() {
        eventRecorder.resetTimeState()
        feedGroupParameters.vm.feedPlayerHelper.addPlayStateListener(statusListener)
        feedGroupParameters.vm.feedPlayerHelper.setVideoAutoPlayListener(videoAutoPlayListener)
        feedGroupParameters.vm.feedPlayerHelper.pauseOrPlay.observe(
            feedGroupParameters.lifecycleOwner,
            pauseOrPlayObserver,
        )
        feedGroupParameters.vm.commentShowLiveData.observe(
            feedGroupParameters.lifecycleOwner,
            commentPanelObserver,
        )
        startPlayVideo()
        isPlayCompleted = false
        ThreadUtils.cancel {
            waterMarkHideRunnable()
        }
    }

    /**
     * Does nothing while isPlay is false. When the feed is hidden it prepares, then pauses at
     * once; the page show, page info and StartPlay are still sent either way.
     */
    fun startPlayVideo() {
        if (!isPlay) {
            return
        }
        loadingWrap.visibility = View.VISIBLE
        prepare()
        if (!feedGroupParameters.vm.isFeedVisible) {
            performOnPause(false)
        }
        eventRecorder.onOneVideoPageShow(feedGroupParameters, data)
        AoServiceManager.get(IEventReportService::class.java)
            .setCurrentPageInfo(
                feedGroupParameters.vm.sceneId(),
                null,
                eventRecorder.isFirst()
            )
        getFeedPageListener(feedGroupParameters)?.onPlayerEvent(
            SeriesPlayerEvent.StartPlay(
                seriesId,
                episodeId
            )
        )
        getFeedAudioHelper(feedGroupParameters)?.addControlAudioListener(controlAudioListener)
    }

    /**
     * Opens a span only when none is open, so a first frame arriving after a resume keeps the
     * earlier start time.
     */
    private fun startLogVideoPlayTime() {
        if (videoPlayTime == 0L) {
            videoPlayTime = System.currentTimeMillis()
        }
    }

    /**
     * Closes the span and returns its length; with no open span it returns 0, so a second report
     * in a row counts nothing. Example: start 10000, now 13500, returns 3500 and resets to 0.
     */
    private fun endLogVideoPlayTime(): Long {
        if (videoPlayTime == 0L) {
            return 0
        }
        val value = System.currentTimeMillis() - videoPlayTime
        videoPlayTime = 0
        return value
    }

    override fun onUnSelected() {
        pauseBtn.gone()
        // Read from the shared player before the pause below, so the position is the one at the
        // moment of leaving.
        data.currentPlayPosition = if(isPlayCompleted) {
            0
        }else {
            feedGroupParameters.vm.feedPlayerHelper.sharedPlayer.currentPosition
        }
        data.setAlreadyBeenAttached(true)
        feedGroupParameters.vm.feedPlayerHelper.removePlayStateListener(statusListener)
        feedGroupParameters.vm.feedPlayerHelper.removeVideoAutoPlayListener()

        // Only a playing or reset player still has an open span; a paused player already reported
        // its time on the pause path.
        if (feedGroupParameters.vm.feedPlayerHelper.playerIsPlaying() || feedGroupParameters.vm.feedPlayerHelper.playerIsReset()) {
            controlPauseVideo(false)
            AosSeriesEventReporter.reportPlayTimeSeries(
                feedGroupParameters,
                data,
                endLogVideoPlayTime()
            )
        }
        // Clears the recorder's first flag, whose value later calls to startPlayVideo pass to
        // setCurrentPageInfo.
        eventRecorder.setFirst(false)
        hasReportVideoPlayCompletedEvent = false
        feedGroupParameters.vm.feedPlayerHelper.pauseOrPlay.removeObserver(pauseOrPlayObserver)
        feedGroupParameters.vm.commentShowLiveData.removeObserver(commentPanelObserver)
        getFeedPageListener(feedGroupParameters)?.onPlayerEvent(
            SeriesPlayerEvent.StopPlay(
                seriesId,
                episodeId
            )
        )
        getFeedAudioHelper(feedGroupParameters)?.removeControlAudioListener(controlAudioListener)
        isPlayCompleted = false
        // Drops a pending watermark hide and stops the fade, so the next selection can show the
        // watermark afresh.
        mHandler.removeCallbacksAndMessages(null)
        fadeOutAnimation.cancel()
        hasShowWaterMark = false
    }

    /**
     * Besides removing the bus observer, calls reset() to restore the speed and duration fields.
     */
    override fun onUnBind() {
        super.onUnBind()
        LiveDataBus.getOrPut(AosPlayerSeekEvent::class.java).removeObserver(playerSeekObserver)
        reset()
    }

    /**
     * External gate set through notifyPlayStatus; when false, startPlayVideo, performOnResume and
     * performOnPause return at once.
     */
    var isPlay: Boolean = true

    fun notifyPlayStatus(play: Boolean) {
        isPlay = play
    }

    /**
     * A true hidden-state value means the host container is hidden and
     * fragmentHiddenChangedObserver owns pause and resume, so lifecycle events are forwarded only
     * when that value is false or null.
     */
    private val lifecycleEventObserver = GenericLifecycleObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> {
                //此时切换后台，未回到首页，home fragment未回调HiddenState，需要妥善处理
                if (feedGroupParameters.vm.feedHomeContainerDeliverHiddenState.value != true) {
                    performOnStart()
                }
            }

            Lifecycle.Event.ON_RESUME -> {
                //此时切换后台，未回到首页，home fragment未回调HiddenState，需要妥善处理
                if (feedGroupParameters.vm.feedHomeContainerDeliverHiddenState.value != true) {
                    performOnResume(true)
                }
            }
            Lifecycle.Event.ON_PAUSE -> {
                //此时切换后台，未回到首页，home fragment未回调HiddenState，需要妥善处理
                if (feedGroupParameters.vm.feedHomeContainerDeliverHiddenState.value != true) {
                    performOnPause(true)
                }
            }
            Lifecycle.Event.ON_STOP -> {
                //此时切换后台，未回到首页，home fragment未回调HiddenState，需要妥善处理
                if (feedGroupParameters.vm.feedHomeContainerDeliverHiddenState.value != true) {
                    performOnStop()
                }
            }
            else -> {

            }
        }
    }

    /**
     * Play opens a span and resumes; Pause closes the span, reports it and sends PausePlay with
     * cause 1. Any other state is ignored.
     */
    private val pauseOrPlayObserver = Observer<FeedPlayerHelper.ControlPlayState> {
        if (it == FeedPlayerHelper.ControlPlayState.Play) {
            startLogVideoPlayTime()
            controlPlayVideo()
        } else if (it == FeedPlayerHelper.ControlPlayState.Pause) {
            controlPauseVideo(false)
            AosSeriesEventReporter.reportPlayTimeSeries(
                feedGroupParameters,
                data,
                endLogVideoPlayTime()
            )
            getFeedPageListener(feedGroupParameters)?.onPlayerEvent(
                SeriesPlayerEvent.PausePlay(
                    seriesId,
                    episodeId,
                    1
                )
            )
        }
    }
    /**
     * 1 marks the comment panel opened and 0 closed; other values are ignored.
     */
    private val commentPanelObserver = Observer<Int> {
        if (it == 1) {
            eventRecorder.onCommentOpen()
        } else if (it == 0) {
            eventRecorder.onCommentClose()
        }
    }
    // pauses or resumes playback when the host fragment's hidden state changes
    private val fragmentHiddenChangedObserver = Observer<Boolean> {
        // fromLifecycle false makes the reported cause 4, not the 3 used for lifecycle events.
        if (it) {
            performOnPause(false)
        } else {
            performOnResume(false)
        }
    }

    /**
     * A tap pauses a playing or reset player and shows the pause button, or resumes a paused one;
     * in any other player state nothing happens. Both branches send cause 1.
     */
    fun pauseOrPlay() {
        if (isPrepareOpenOtherPage) {
            return
        }
        if (feedGroupParameters.vm.feedPlayerHelper.playerIsPlaying() || feedGroupParameters.vm.feedPlayerHelper.playerIsReset()) {
            controlPauseVideo(true)

            AosSeriesEventReporter.reportPlayTimeSeries(
                feedGroupParameters,
                data,
                endLogVideoPlayTime()
            )

            getFeedPageListener(feedGroupParameters)?.onPlayerEvent(
                SeriesPlayerEvent.PausePlay(
                    seriesId,
                    episodeId,
                    1
                )
            )
        } else if (feedGroupParameters.vm.feedPlayerHelper.playerIsPause()) {
            startLogVideoPlayTime()
            controlPlayVideo()
            getFeedPageListener(feedGroupParameters)?.onPlayerEvent(
                SeriesPlayerEvent.ResumePlay(
                    seriesId,
                    episodeId,
                    1
                )
            )
        }
    }

    /**
     * The pause button is shown only for user-facing pauses such as taps or lost audio focus, not
     * for lifecycle, observer or unselect pauses.
     */
    private fun controlPauseVideo(showPauseButton: Boolean) {
        if (showPauseButton) {
            pauseBtn.visible()
        }
        videoView.pause()
        eventRecorder.onPlayPause()
    }

    /**
     * Resumes only inside the audio-focus callback; if focus is denied it pauses with the button
     * shown. If there is no audio helper, the ?. call skips the request and playback is not
     * resumed.
     */
    fun controlPlayVideo() {
        getFeedAudioHelper(feedGroupParameters)?.requestAudioFocus { granted ->
            if (!granted) {
                controlPauseVideo(true)
                return@requestAudioFocus
            }
            pauseBtn.gone()
            videoView.resume()
            eventRecorder.onPlayStart()
        }
    }

    /**
     * Registered in startPlayVideo and removed in onUnSelected. Ducking is handled by muting and
     * unmuting, not by lowering the volume.
     */
    private val controlAudioListener = object : AudioHelper.IControlAudio {
        override fun recoverPlay() {
            controlPlayVideo()
        }

        override fun executePause() {
            controlPauseVideo(true)
        }

        override fun downVolume() {
            videoView.setIsMute(true)
        }

        override fun recoverVolume() {
            videoView.setIsMute(false)
        }
    }

    /**
     * Acts only when vid matches this episode: hides the cover image, reports the play, starts the
     * recorder, records progress and shows the watermark.
     */
    private fun performOnRenderFirstFrame(vid: String?) {

        if (TextUtils.equals(vid, episodeId.toString())) {
            fullVideoView.foregroundImageView.visibility = View.INVISIBLE
            AosSeriesEventReporter.reportVideoPlayForSeries(feedGroupParameters, data)
            eventRecorder.onPlayStart()

            // The lock sequence is 0 when the live data value is null, is not a HashMap, or has no
            // entry for this series.
            feedGroupParameters.vm.reportRecord(
                seriesId,
                episodeId,
                data.episodeInfoPack.episodeInfo?.seq ?: 0,
                (feedGroupParameters.vm.seriesLockInfoUpdateLiveData.value as? HashMap<Long, SeriesAlbumLockInfo>?)?.get(
                    seriesId
                )?.lockSeq ?: 0
            )

            showWaterMark()

        }
    }

    /**
     * An empty watermark stays hidden. Otherwise it shows for 5000 ms, then fades for 1000 ms;
     * earlier posts are cleared first, so only one hide is ever pending.
     */
    private fun showWaterMark() {
        if (hasShowWaterMark) {
            return
        }
        hasShowWaterMark = true
        if (data.waterMark.isEmpty()) {
            waterMark.visibility = View.GONE
        } else {
            waterMark.visibility = View.VISIBLE
            waterMark.text = data.waterMark
            mHandler.removeCallbacksAndMessages(null)
            mHandler.postDelayed({ waterMarkHideRunnable() }, 5000)
        }
    }

    /**
     * The finish event goes out once per selection, but the recorder is told of every matching
     * completion.
     */
    private fun performOnPlayCompleted(vid: String?) {
        if (vid == episodeId.toString()) {
            if (!hasReportVideoPlayCompletedEvent) {
                hasReportVideoPlayCompletedEvent = true
                AosSeriesEventReporter.reportVideoPlayFinishForSeries(feedGroupParameters, data)
            }
            eventRecorder.onPlayComplete()
        }
    }

    private fun performOnPlayFailed() {
        DmtToast.makeNeutralToast(context, R.string.aos_play_err, 0).show()
    }

    /**
     * Only a selected item that went through performOnStop counts a new page show when the app
     * starts again.
     */
    private fun performOnStart() {
        if (isSelected && isInStopState) {
            eventRecorder.onOneVideoPageShow(feedGroupParameters, data)
            isInStopState = false
        }

    }

    /**
     * Cause 3 means a lifecycle event and 4 a hidden-state change. The player state is not
     * checked, so the video resumes even if it was paused before; it is skipped when
     * ignorePageStatusControl is set.
     */
    private fun performOnResume(fromLifecycle: Boolean) {
        if (!isPlay) {
            return
        }
        if (isSelected) {
            if (!feedGroupParameters.vm.feedPlayerHelper.ignorePageStatusControl) {
                startLogVideoPlayTime()
                controlPlayVideo()
                val cause = if (fromLifecycle) 3 else 4
                getFeedPageListener(feedGroupParameters)?.onPlayerEvent(
                    SeriesPlayerEvent.ResumePlay(
                        seriesId,
                        episodeId,
                        cause
                    )
                )
            }
        }
    }

    /**
     * Pauses only a playing or reset player that page-status control may steer, then closes and
     * reports the span with cause 3 or 4.
     */
    private fun performOnPause(fromLifecycle: Boolean) {
        if (!isPlay) {
            return
        }
        if (isSelected) {
            if (feedGroupParameters.vm.feedPlayerHelper.playerIsPlaying() || feedGroupParameters.vm.feedPlayerHelper.playerIsReset()) {
                if (!feedGroupParameters.vm.feedPlayerHelper.ignorePageStatusControl) {
                    controlPauseVideo(false)

                    AosSeriesEventReporter.reportPlayTimeSeries(
                        feedGroupParameters,
                        data,
                        endLogVideoPlayTime()
                    )

                    val cause = if (fromLifecycle) 3 else 4
                    getFeedPageListener(feedGroupParameters)?.onPlayerEvent(
                        SeriesPlayerEvent.PausePlay(
                            seriesId,
                            episodeId,
                            cause
                        )
                    )
                }
            }
        }
    }

    /**
     * Marks the stop so performOnStart can record a new page show.
     */
    private fun performOnStop() {
        if (isSelected) {
            isInStopState = true
            performOnlyWhenGoBackground()
        }
    }

    /**
     * The disappearance is recorded only when the foreground check reports the app is no longer in
     * front.
     */
    private fun performOnlyWhenGoBackground() {
        val isForeground = ProcessUtils.isCurrentAppForeground(context)
        AoLogger.d(TAG, "performOnlyWhenGoBackground")
        if (isForeground) {
            return
        }
        eventRecorder.onOneVideoPageDisapeear(feedGroupParameters, data)

    }

    /**
     * If videoInfo is null the elvis return leaves prepare before the player and audio focus are
     * touched, but startPlayVideo carries on with its events.
     */
    private fun prepare() {
        pauseBtn.gone()
        videoView.prepare(
            feedGroupParameters.vm.feedPlayerHelper.toPlayRequest(
                episodeId.toString(),
                data.episodeInfoPack.videoInfo ?: return,
            ),
        )
        getFeedAudioHelper(feedGroupParameters)?.requestAudioFocus {
            if (!it) {
                controlPauseVideo(true)
            }
        }
    }

    private fun reset() {
        lastSelectSpeed = -1f
        currentSpeed = 1f
        lastWatchDuration = 0L
    }

    /**
     * mHandler only runs posted runnables, so there are no messages to handle.
     */
    override fun handleMsg(msg: Message?) {
    }
}
