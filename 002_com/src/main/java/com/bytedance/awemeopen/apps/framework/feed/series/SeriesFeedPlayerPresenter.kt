/*
 * Drives playback for one series episode page in a swipeable feed, using a player shared by all
 * pages. onBind stores the episode and registers lifecycle, hidden-state and seek observers, and
 * onSelected attaches player, autoplay, pause/play and comment listeners before preparing the
 * video; onUnSelected saves the position and detaches them again, and onUnBind removes the
 * bind-time observers. Host lifecycle events, fragment hidden state, user taps, LiveData commands
 * and audio-focus callbacks all end in controlPlayVideo or controlPauseVideo, which act on the
 * video view and notify the event recorder. Watch time is a start timestamp set on play and turned
 * into a reported duration on pause. data must be bound before any selection or callback runs.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.toast.DmtToast
import com.bytedance.awemeopen.apps.framework.event.AosPlayerSeekEvent
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.follow.util.ThreadUtils
import com.bytedance.awemeopen.apps.framework.feed.layout.utils.getFeedAudioHelper
import com.bytedance.awemeopen.apps.framework.feed.layout.utils.getFeedPageListener
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.SeriesVideoEventRecorder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.SeriesGroupParameters
import com.bytedance.awemeopen.apps.framework.framework.eventbus.LiveDataBus
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.AosFeedBasePresenter
import com.bytedance.awemeopen.apps.framework.player.FeedPlayerHelper
import com.bytedance.awemeopen.apps.framework.player.FullVideoView
import com.bytedance.awemeopen.apps.framework.utils.WeakHandler
import com.bytedance.awemeopen.apps.framework.utils.audio.AudioHelper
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

class SeriesFeedPlayerPresenter(
    private val feedGroupParameters: SeriesGroupParameters,
    private val eventRecorder: SeriesVideoEventRecorder
) : AosFeedBasePresenter<SeriesItemEntity>(feedGroupParameters.itemView), WeakHandler.IHandler {

    /**
     * Falls back to 0 when episode info is missing; its string form is the player vid, compared
     * against the vid in player callbacks and in seek events.
     */
    private val episodeId: Long
        get() = data.episodeInfoPack.episodeInfo?.episodeId ?: 0L

    /**
     * Falls back to 0 when album info is missing; sent with episodeId in every SeriesPlayerEvent
     * and used as the key into the lock-info map.
     */
    private val seriesId: Long
        get() = data.openAlbumInfo.albumInfo?.albumId ?: 0L

    companion object {
        private const val TAG = "VideoFeedPlayerPresenter"
    }

    /**
     * The inner videoView of this container is the one wired to the shared player in init.
     */
    private var fullVideoView: FullVideoView = findViewById(R.id.item_feeditem_videoview) as FullVideoView

    private var videoView: AoVideoView = fullVideoView.videoView

    private val pauseBtn: ImageView = findViewById(R.id.pause_btn) as ImageView
    private val loadingWrap: FrameLayout = findViewById(R.id.video_loading_wrap) as FrameLayout

    /**
     * 水印
     */
    private val waterMark: TextView = findViewById(R.id.water_mark) as TextView
    /**
     * Lets showWaterMark run at most once per selection; onUnSelected clears it.
     */
    private var hasShowWaterMark: Boolean = false

    /**
     * Only posted runnables are used, since handleMsg is empty; onUnSelected clears everything
     * pending.
     */
    private val mHandler = WeakHandler(this)

    /**
     * Fades from opaque to transparent over 1000 ms; without fillAfter the view would snap back to
     * full opacity, so the end listener sets it GONE.
     */
    private val fadeOutAnimation = AlphaAnimation(1.0f, 0.0f).apply {
        duration = 1000
    }.also {
        it.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                waterMark.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
    }
    /**
     * Cancels any running fade first so the animation restarts from full opacity.
     */
    private val waterMarkHideRunnable = {
        fadeOutAnimation.cancel()
        waterMark.startAnimation(fadeOutAnimation)
    }

    // 为 false 时不播放，也不响应页面状态变化
    var isPlay: Boolean = true

    /**
     * Registered only while the page is selected; on completion it asks autoPlayHelper for the
     * next episode and does nothing when that helper is null.
     */
    private val videoAutoPlayListener = object : FeedPlayerHelper.VideoAutoPlayListener {
        override fun onVideoPlayCompleted() {
            feedGroupParameters.vm.autoPlayHelper?.doAutoPlay()
        }
    }

    private var lastSelectSpeed = -1f
    private var currentSpeed = 1f
    private var lastWatchDuration: Long = 0

    /**
     * Start time in milliseconds, with 0 meaning not timing. Example: play at 10000, pause at
     * 25000, and 15000 is reported and the field returns to 0.
     */
    private var videoPlayTime = 0L

    /**
     * Set in onBind; any callback that reads it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var data: SeriesItemEntity

    /**
     * Set by performOnStop while selected and cleared by performOnStart after the page show is
     * reported again.
     */
    private var isInStopState = false

    /**
     * While true, pauseOrPlay ignores taps; onBind resets it to false.
     */
    private var isPrepareOpenOtherPage = false

    /**
     * Added to the shared player helper in onSelected and removed in onUnSelected, so only the
     * selected page reacts to player events.
     */
    private val statusListener = object : PlayStatusListener {
        override fun onRenderFirstFrame(vid: String?, extra: String?) {
            loadingWrap.visibility = View.GONE
            startLogVideoPlayTime()
            performOnRenderFirstFrame(vid)
            // Restores the position saved in onUnSelected; it is 0 on a first play or after the
            // episode had completed.
            videoView.seekTo(data.currentPlayPosition)
            isPlayCompleted = false
        }

        override fun onPlayCompleted(vid: String?, playerStatusInfo: PlayerStatusInfo) {
            performOnPlayCompleted(vid)
            // Sent for every completion callback, whereas performOnPlayCompleted filters by vid.
            getFeedPageListener(feedGroupParameters)?.onPlayerEvent(SeriesPlayerEvent.CompletePlay(seriesId, episodeId))
            if (feedGroupParameters.vm.autoPlayHelper?.canAutoPlay() != true) { // 如果不是自动连播，重播手动触发
                getFeedPageListener(feedGroupParameters)?.onPlayerEvent(SeriesPlayerEvent.RestartPlay(seriesId, episodeId))
            }
            // Makes onUnSelected save 0 instead of the end position, so returning to this episode
            // starts from the beginning.
            isPlayCompleted = true
        }

        override fun onPlayFailed(vid: String?, errorCode: Int, errorMsg: String?) {
            performOnPlayFailed()
        }
    }

    /**
     * Registered with observeForever, so it is not tied to a lifecycle and onUnBind must remove
     * it; the seek applies only when the event's aid equals this episode id.
     */
    private val playerSeekObserver = Observer<AosPlayerSeekEvent> {
        if (TextUtils.equals(episodeId.toString(), it.aid)) {
            videoView.seekTo(it.seekTo)
        }
    }

    /**
     * Paired with the removeObserver call in onUnBind.
     */
    private fun addObservers() {
        feedGroupParameters.lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
    }

    /**
     * Binds this page's view to the one shared player, renders through a TextureView, and uses the
     * view pager as the scale container.
     */
    init {
        videoView.setCustomPlayer(feedGroupParameters.vm.feedPlayerHelper.sharedPlayer)
        videoView.setSurfaceSource(TextureViewSource())
        videoView.setScaleContainer(feedGroupParameters.viewPager)
    }

    /**
     * Host lifecycle events are ignored while the container is hidden, because
     * fragmentHiddenChangedObserver already paused playback and an ON_RESUME would otherwise
     * restart video in a hidden page. The lifecycle path passes true, so it reports type 3.
     */
    private val lifecycleEventObserver = GenericLifecycleObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> {
                if (feedGroupParameters.vm.feedHomeContainerDeliverHiddenState.value != true) {
                    performOnStart()
                }
            }
            Lifecycle.Event.ON_RESUME -> {
                if (feedGroupParameters.vm.feedHomeContainerDeliverHiddenState.value != true) {
                    performOnResume(true)
                }
            }
            Lifecycle.Event.ON_PAUSE -> {
                if (feedGroupParameters.vm.feedHomeContainerDeliverHiddenState.value != true) {
                    performOnPause(true)
                }
            }
            Lifecycle.Event.ON_STOP -> {
                if (feedGroupParameters.vm.feedHomeContainerDeliverHiddenState.value != true) {
                    performOnStop()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Observed only between onSelected and onUnSelected. Play starts timing and requests focus;
     * Pause reports the elapsed time and sends PausePlay with type 1, without showing the pause
     * icon.
     */
    private val pauseOrPlayObserver = Observer<FeedPlayerHelper.ControlPlayState> {
        if (it == FeedPlayerHelper.ControlPlayState.Play) {
            startLogVideoPlayTime()
            controlPlayVideo()
        } else if (it == FeedPlayerHelper.ControlPlayState.Pause) {
            controlPauseVideo(false)
            AosEventReporter.reportPlayTimeSeries(feedGroupParameters, data, endLogVideoPlayTime())
            getFeedPageListener(feedGroupParameters)?.onPlayerEvent(SeriesPlayerEvent.PausePlay(seriesId, episodeId, 1))
        }
    }

    /**
     * 1 means the comment panel opened and 0 means it closed; other values are ignored.
     */
    private val commentPanelObserver = Observer<Int> {
        if (it == 1) {
            eventRecorder.onCommentOpen()
        } else if (it == 0) {
            eventRecorder.onCommentClose()
        }
    }

    /**
     * Hiding or showing the container pauses or resumes with type 4.
     */
    private val fragmentHiddenChangedObserver = Observer<Boolean> {
        if (it) {
            performOnPause(false)
        } else {
            performOnResume(false)
        }
    }

    /**
     * The hidden-state observer is registered on every bind. The lifecycle and seek observers are
     * added only when a first encoded video info exists, and fitSize uses that entry's width and
     * height.
     */
    override fun onBind(data: SeriesItemEntity) {
        this.data = data
        isPrepareOpenOtherPage = false
        feedGroupParameters.vm.feedHomeContainerDeliverHiddenState.observe(feedGroupParameters.lifecycleOwner, fragmentHiddenChangedObserver)
        this.pauseBtn.gone()
        data.episodeInfoPack.episodeInfo?.encodedVideoInfoList?.firstOrNull()?.run {
            fullVideoView.fitSize(videoWidth, videoHeight, feedGroupParameters.vm.pageConfig.fullScreen, context, null, false)
            addObservers()
            LiveDataBus.getOrPut(AosPlayerSeekEvent::class.java).observeForever(playerSeekObserver)
        }
    }

    /**
     * Listeners are attached before startPlayVideo so the first-frame and completion callbacks of
     * the new prepare reach this page.
     */
    override fun onSelected() {
        eventRecorder.resetTimeState()
        feedGroupParameters.vm.feedPlayerHelper.addPlayStateListener(statusListener)
        feedGroupParameters.vm.feedPlayerHelper.setVideoAutoPlayListener(videoAutoPlayListener)
        feedGroupParameters.vm.feedPlayerHelper.pauseOrPlay.observe(feedGroupParameters.lifecycleOwner, pauseOrPlayObserver)
        feedGroupParameters.vm.commentShowLiveData.observe(feedGroupParameters.lifecycleOwner, commentPanelObserver)
        startPlayVideo()
        isPlayCompleted = false
        ThreadUtils.cancel(waterMarkHideRunnable)
    }

    /**
     * vid == episodeId.toString()
     */
    fun startPlayVideo() {
        if (!isPlay) return
        loadingWrap.visibility = View.VISIBLE
        prepare()
        if (!feedGroupParameters.vm.isFeedVisible()) {
            performOnPause(false)
        }
        eventRecorder.onOneVideoPageShow(feedGroupParameters, data)
        AoServiceManager.get(IEventReportService::class.java).setCurrentPageInfo(
            feedGroupParameters.vm.sceneId(),
            null,
            eventRecorder.isFirst
        )
        getFeedPageListener(feedGroupParameters)?.onPlayerEvent(SeriesPlayerEvent.StartPlay(seriesId, episodeId))
        // Added on every start and removed in onUnSelected.
        getFeedAudioHelper(feedGroupParameters)?.addControlAudioListener(controlAudioListener)
    }

    /**
     * Only the first call sets the stamp, so repeated play signals do not shorten the measured
     * time.
     */
    private fun startLogVideoPlayTime() {
        if (videoPlayTime == 0L) {
            videoPlayTime = System.currentTimeMillis()
        }
    }

    /**
     * Returns 0 when no timing is running, so a second pause in a row reports 0 instead of
     * counting the time twice.
     */
    private fun endLogVideoPlayTime(): Long {
        if (videoPlayTime == 0L) return 0
        val durationInLive = System.currentTimeMillis() - videoPlayTime
        videoPlayTime = 0
        return durationInLive
    }

    private var isPlayCompleted = false

    /**
     * Saves the shared player's current position for the next selection, or 0 if the episode had
     * finished.
     */
    override fun onUnSelected() {
        pauseBtn.gone()
        this.data.currentPlayPosition =
            if (isPlayCompleted) 0L else feedGroupParameters.vm.feedPlayerHelper.sharedPlayer.currentPosition
        data.isAlreadyBeenAttached = true
        feedGroupParameters.vm.feedPlayerHelper.removePlayStateListener(statusListener)
        feedGroupParameters.vm.feedPlayerHelper.removeVideoAutoPlayListener()
        // The pause and time report happen only when the player is playing or reset; a paused
        // player was already reported.
        if (feedGroupParameters.vm.feedPlayerHelper.playerIsPlaying() ||
            feedGroupParameters.vm.feedPlayerHelper.playerIsReset()
        ) {
            controlPauseVideo(false)
            AosEventReporter.reportPlayTimeSeries(feedGroupParameters, data, endLogVideoPlayTime())
        }
        eventRecorder.isFirst = false
        // Allows the finish event to be reported again the next time this page is selected.
        hasReportVideoPlayCompletedEvent = false
        feedGroupParameters.vm.feedPlayerHelper.pauseOrPlay.removeObserver(pauseOrPlayObserver)
        feedGroupParameters.vm.commentShowLiveData.removeObserver(commentPanelObserver)
        getFeedPageListener(feedGroupParameters)?.onPlayerEvent(SeriesPlayerEvent.StopPlay(seriesId, episodeId))
        getFeedAudioHelper(feedGroupParameters)?.removeControlAudioListener(controlAudioListener)
        isPlayCompleted = false
        // Drops the pending watermark hide and stops the fade, so the watermark can show again on
        // the next first frame.
        mHandler.removeCallbacksAndMessages(null)
        fadeOutAnimation.cancel()
        hasShowWaterMark = false
    }

    /**
     * reset only restores the speed and watch-duration fields to their defaults.
     */
    override fun onUnBind() {
        super.onUnBind()
        feedGroupParameters.lifecycleOwner.lifecycle.removeObserver(lifecycleEventObserver)
        LiveDataBus.getOrPut(AosPlayerSeekEvent::class.java).removeObserver(playerSeekObserver)
        reset()
    }

    fun notifyPlayStatus(isPlay: Boolean) {
        this.isPlay = isPlay
    }

    /**
     * Tap toggle: a playing or reset player is paused with the icon shown, a paused player
     * resumes, and any other state is left alone. Both events carry type 1.
     */
    fun pauseOrPlay() {
        if (isPrepareOpenOtherPage) return
        if (feedGroupParameters.vm.feedPlayerHelper.playerIsPlaying() ||
            feedGroupParameters.vm.feedPlayerHelper.playerIsReset()
        ) {
            controlPauseVideo(true)
            AosEventReporter.reportPlayTimeSeries(feedGroupParameters, data, endLogVideoPlayTime())
            getFeedPageListener(feedGroupParameters)?.onPlayerEvent(SeriesPlayerEvent.PausePlay(seriesId, episodeId, 1))
        } else if (feedGroupParameters.vm.feedPlayerHelper.playerIsPause()) {
            startLogVideoPlayTime()
            controlPlayVideo()
            getFeedPageListener(feedGroupParameters)?.onPlayerEvent(SeriesPlayerEvent.ResumePlay(seriesId, episodeId, 1))
        }
    }

    /**
     * The icon is shown only for user taps, audio-focus denial and executePause.
     */
    private fun controlPauseVideo(showPauseIcon: Boolean) {
        if (showPauseIcon) {
            pauseBtn.visible()
        }
        videoView.pause()
        eventRecorder.onPlayPause()
    }

    /**
     * Playback resumes only after audio focus is granted; a denial pauses and shows the icon, and
     * a null audio helper means nothing happens.
     */
    fun controlPlayVideo() {
        getFeedAudioHelper(feedGroupParameters)?.requestAudioFocus {
            if (!it) {
                controlPauseVideo(true)
            } else {
                pauseBtn.gone()
                videoView.resume()
                eventRecorder.onPlayStart()
            }
        }
    }

    private var hasReportVideoPlayCompletedEvent = false

    private fun performOnRenderFirstFrame(vid: String?) {
        // Because the player is shared, callbacks may carry another episode's vid, so only a
        // matching vid hides the cover, reports the play and records progress.
        if (TextUtils.equals(vid, episodeId.toString())) {
            fullVideoView.foregroundImageView.visibility = View.INVISIBLE
            AosEventReporter.reportVideoPlayForSeries(feedGroupParameters, data)
            eventRecorder.onPlayStart()

            // 上报播放记录 开始
            feedGroupParameters.vm.reportRecord(
                seriesId, episodeId,
                data.episodeInfoPack.episodeInfo?.seq ?: 0,
                (feedGroupParameters.vm.seriesLockInfoUpdateLiveData.value as HashMap<Long, SeriesAlbumLockInfo>?)?.get(
                    seriesId
                )?.lockSeq ?: 0
            )
            showWaterMark()
        }
    }

    /**
     * 展示水印。
     */
    private fun showWaterMark() {
        // An empty watermark string hides the view and schedules nothing.
        if (hasShowWaterMark) return
        hasShowWaterMark = true
        if (data.waterMark.isEmpty()) {
            waterMark.visibility = View.GONE
        } else {
            waterMark.visibility = View.VISIBLE
            waterMark.text = data.waterMark
            mHandler.removeCallbacksAndMessages(null)
            // The text stays for 5000 ms and then fades for 1000 ms, so it is gone about 6 seconds
            // after the first frame.
            mHandler.postDelayed(
                waterMarkHideRunnable,
                5000
            )
        }
    }

    private fun performOnPlayCompleted(vid: String?) {
        if (vid == episodeId.toString()) {
            // Looping playback can complete several times, but the finish event is reported once
            // per selection; the recorder is notified every time.
            val shouldReportEvent = !hasReportVideoPlayCompletedEvent
            if (shouldReportEvent) {
                hasReportVideoPlayCompletedEvent = true
                AosEventReporter.reportVideoPlayFinishForSeries(feedGroupParameters, data)
            }
            eventRecorder.onPlayComplete()
        }
    }

    private fun performOnPlayFailed() {
        // Failures are only shown as a toast; the error code and message are not used.
        DmtToast.makeNeutralToast(context, R.string.aos_play_err, 0).show()
    }

    private fun performOnStart() {
        // Page show is reported again only when this page was selected while the host stopped.
        if (isSelected && isInStopState) {
            eventRecorder.onOneVideoPageShow(feedGroupParameters, data)
            isInStopState = false
        }
    }

    private fun performOnResume(resumeByClick: Boolean) {
        if (!isPlay) return
        // When ignorePageStatusControl is set, page and lifecycle state do not resume playback.
        if (isSelected && !feedGroupParameters.vm.feedPlayerHelper.ignorePageStatusControl) {
            startLogVideoPlayTime()
            controlPlayVideo()
            // Type 3 comes from host lifecycle events and type 4 from hidden-state changes.
            val type = if (resumeByClick) 3 else 4
            getFeedPageListener(feedGroupParameters)?.onPlayerEvent(SeriesPlayerEvent.ResumePlay(seriesId, episodeId, type))
        }
    }

    private fun performOnPause(pauseByClick: Boolean) {
        if (!isPlay) return
        // Pauses only a selected page whose player is playing or reset, and only when page status
        // control is not ignored.
        if (isSelected && (feedGroupParameters.vm.feedPlayerHelper.playerIsPlaying() ||
                feedGroupParameters.vm.feedPlayerHelper.playerIsReset())
            && !feedGroupParameters.vm.feedPlayerHelper.ignorePageStatusControl
        ) {
            controlPauseVideo(false)
            AosEventReporter.reportPlayTimeSeries(feedGroupParameters, data, endLogVideoPlayTime())
            val type = if (pauseByClick) 3 else 4
            getFeedPageListener(feedGroupParameters)?.onPlayerEvent(SeriesPlayerEvent.PausePlay(seriesId, episodeId, type))
        }
    }

    private fun performOnStop() {
        if (isSelected) {
            isInStopState = true
            performOnlyWhenGoBackground()
        }
    }

    private fun performOnlyWhenGoBackground() {
        // A stop while the app is still in the foreground only sets isInStopState; the disappear
        // event is reported only when the app went to the background.
        val isForeground = ProcessUtils.isCurrentAppForeground(context)
        AoLogger.d(TAG, "performOnlyWhenGoBackground")
        if (isForeground) {
            return
        }
        eventRecorder.onOneVideoPageDisapeear(feedGroupParameters, data)
    }

    private fun prepare() {
        this.pauseBtn.gone()
        // Without videoInfo nothing is prepared and no audio focus is requested.
        val videoInfo = data.episodeInfoPack.videoInfo ?: return
        // The request uses the episode id string as vid, which is what the vid checks in the
        // callbacks compare against.
        videoView.prepare(
            feedGroupParameters.vm.feedPlayerHelper.toPlayRequest(
                episodeId.toString(),
                videoInfo
            )
        )

        // A denial pauses and shows the icon; a grant needs no action here.
        getFeedAudioHelper(feedGroupParameters)?.requestAudioFocus {
            if (!it) {
                controlPauseVideo(true)
            }
        }
    }

    override fun handleMsg(msg: Message) {}
    private fun reset() {
        lastSelectSpeed = -1f
        currentSpeed = 1f
        lastWatchDuration = 0
    }

    /**
     * Driven by the audio helper while selected: recoverPlay restarts timing and playback,
     * executePause pauses and reports watch time, and the volume callbacks mute or unmute the
     * view.
     */
    private var controlAudioListener: AudioHelper.IControlAudio = object : AudioHelper.IControlAudio {
        override fun recoverPlay() {
            startLogVideoPlayTime()
            controlPlayVideo()
        }

        override fun executePause() {
            controlPauseVideo(true)
            AosEventReporter.reportPlayTimeSeries(feedGroupParameters, data, endLogVideoPlayTime())
        }

        override fun downVolume() {
            videoView.setIsMute(true)
        }

        override fun recoverVolume() {
            videoView.setIsMute(false)
        }
    }
}
