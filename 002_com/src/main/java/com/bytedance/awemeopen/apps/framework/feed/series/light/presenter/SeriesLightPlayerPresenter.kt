/*
 * Runs playback for one episode item in the series light feed. Binding sizes the video view and
 * registers for lifecycle and seek events. Selecting prepares the shared player and hooks status,
 * auto-play, pause/play and audio listeners; unselecting saves the position, pauses, reports watch
 * time and detaches those listeners. Taps, the helper's pauseOrPlay LiveData, audio-focus
 * callbacks, the container's hidden state and the activity lifecycle all lead to controlPauseVideo
 * or controlPlayVideo, and most pause paths report the interval timed by startLogVideoPlayTime and
 * endLogVideoPlayTime. The lateinit data is set only in onBind, so onBind must run before any
 * other call that reads it.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.light.presenter

import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.base.view.toast.DmtToast
import com.bytedance.awemeopen.apps.framework.event.AosPlayerSeekEvent
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.series.light.SeriesLightView
import com.bytedance.awemeopen.apps.framework.feed.series.light.helper.SeriesLightEventRecorder
import com.bytedance.awemeopen.apps.framework.feed.series.light.model.SeriesLightParameters
import com.bytedance.awemeopen.apps.framework.feed.series.light.utils.DataTransformUtilsForLight
import com.bytedance.awemeopen.apps.framework.framework.eventbus.LiveDataBus
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.AosFeedBasePresenter
import com.bytedance.awemeopen.apps.framework.player.FeedPlayerHelper
import com.bytedance.awemeopen.apps.framework.player.FullVideoView
import com.bytedance.awemeopen.apps.framework.utils.WeakHandler
import com.bytedance.awemeopen.apps.framework.utils.audio.AudioHelper
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.export.api.series.SeriesPlayerEvent
import com.bytedance.awemeopen.export.api.series.light.OpenEpisodeInfo
import com.bytedance.awemeopen.export.api.utils.kts.gone
import com.bytedance.awemeopen.export.api.utils.kts.visible
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.infra.base.player.PlayStatusListener
import com.bytedance.awemeopen.infra.base.player.PlayerStatusInfo
import com.bytedance.awemeopen.infra.base.player.surface.TextureViewSource
import com.bytedance.awemeopen.infra.util.ProcessUtils
import com.byted.saas.video.R

/**
 * Implements WeakHandler.IHandler so mHandler can be built from this presenter; handleMsg does
 * nothing, and the handler is used only to post the delayed watermark hide.
 */
class SeriesLightPlayerPresenter(
    private val slimGroupParameters: SeriesLightParameters,
    private val eventRecorder: SeriesLightEventRecorder
) : AosFeedBasePresenter<SeriesItemEntity>(slimGroupParameters.itemView), WeakHandler.IHandler {

    companion object {
        private const val TAG = "VideoFeedPlayerPresenter"
    }

    /**
     * Views are looked up in the item view at construction; videoView is the player view inside
     * the FullVideoView, and init attaches the shared player to it.
     */
    private val fullVideoView = findViewById<FullVideoView>(R.id.item_feeditem_videoview)
    private val videoView = fullVideoView.videoView
    private val pauseBtn = findViewById<ImageView>(R.id.pause_btn)
    private val loadingWrap = findViewById<FrameLayout>(R.id.video_loading_wrap)
    private val waterMark = findViewById<TextView>(R.id.water_mark)
    /**
     * Holds the pending watermark hide; onUnSelected clears it so it cannot act on the view after
     * the item leaves.
     */
    private val mHandler = WeakHandler(this)

    /**
     * Keeps the finish report to once per selection when the episode completes more than once;
     * onUnSelected sets it back to false.
     */
    private var hasReportVideoPlayCompletedEvent = false
    /**
     * The watermark is shown at most once per selection; onUnSelected sets this back to false.
     */
    private var hasShowWaterMark = false

    private lateinit var data: SeriesItemEntity

    private var lastWatchDuration = 0L
    /**
     * Zero means no interval is open; startLogVideoPlayTime sets it only when it is zero, so
     * repeated starts keep the earliest time.
     */
    private var videoPlayTime = 0L // 开始播放的时间戳，单位 ms
    private var lastSelectSpeed: Float = -1.0F
    private var currentSpeed = 1.0F

    /**
     * 视频是否已经播放完成过
     */
    private var isPlayCompleted = false

    /**
     * 是否因页面 stop 而处于停止状态
     */
    private var isInStopState = false

    /**
     * 是否准备打开别的页面
     */
    private var isPrepareOpenOtherPage = false

    /**
     * 是否允许播放
     */
    var isPlay = true

    /**
     * Falls back to 0 without episode info; as a string it is the play request id and is matched
     * against the aid in player callbacks and seek events.
     */
    private val episodeId: Long get() = data.episodeInfoPack.episodeInfo?.episodeId ?: 0
    /**
     * Falls back to 0 when the album info is absent.
     */
    private val seriesId: Long get() = data.openAlbumInfo.albumInfo?.albumId ?: 0

    override fun onBind(data: SeriesItemEntity) {
        this.data = data
        // Clears the cached converted episode so resolveOpenEpisodeInfo converts the new data on
        // its next call.
        openEpisodeInfo = null
        AoLogger.d(TAG, "onBind data=$data")
        isPrepareOpenOtherPage = false
        onPauseBtnGone()
        // Registered before the fitSize check, so items without encoded video info still react to
        // the container being hidden or shown.
        slimGroupParameters.vm.feedHomeContainerDeliverHiddenState.observe(
            slimGroupParameters.lifecycleOwner,
            hiddenChangedObserver
        )
        // Without encoded video info the lifecycle and seek observers are never added; their
        // removal in onUnBind then finds nothing to remove.
        if (fitSize()) {
            return
        }
        addObservers()
        // observeForever is not tied to a lifecycle, so onUnBind must remove this observer or the
        // presenter keeps receiving seek events after unbind.
        LiveDataBus.getOrPut(AosPlayerSeekEvent::class.java).observeForever(playerSeekObserver)
    }

    private fun addObservers() {
        slimGroupParameters.lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
    }

    /**
     * Returns true when there is nothing to fit. Otherwise it sizes the view from the first
     * encoded entry, e.g. for [1080x1920, 720x1280] it passes 1080 and 1920.
     */
    fun fitSize(): Boolean {
        val encodedVideoInfoList =
            data.episodeInfoPack.episodeInfo?.encodedVideoInfoList
        if (encodedVideoInfoList.isNullOrEmpty()) {
            return true
        }
        val first = encodedVideoInfoList.first()
        fullVideoView.fitSize(
            first.videoWidth,
            first.videoHeight,
            true, context,
            null,
            false
        )
        return false
    }

    override fun handleMsg(message: Message) {
    }

    override fun onSelected() {
        // Resets the recorder's timing before the listeners are added and playback starts.
        eventRecorder.resetTimeState()
        // The status listener is added before startPlayVideo so the first-frame callback of this
        // prepare is not missed.
        slimGroupParameters.vm.feedPlayerHelper.addPlayStateListener(statusListener)
        slimGroupParameters.vm.feedPlayerHelper.setVideoAutoPlayListener(videoAutoPlayListener)
        slimGroupParameters.vm.feedPlayerHelper.pauseOrPlay.observe(
            slimGroupParameters.lifecycleOwner,
            pauseOrPlayObserver
        )
        startPlayVideo()
        isPlayCompleted = false
    }

    /**
     * Does nothing while isPlay is false. It shows loading, prepares the player, pauses at once if
     * the series view is hidden, then records the page show and sends StartPlay.
     */
    fun startPlayVideo() {
        if (!isPlay) {
            return
        }

        if (slimGroupParameters.config?.showLoadingUI == true) {
            loadingWrap.visibility = View.VISIBLE
        }
        slimGroupParameters.config?.uiListener?.onLoadingShow()
        prepare()

        // Keeps a prepared episode from playing behind a hidden series view; fromLifecycle false
        // makes the PausePlay event carry 4.
        if (!slimGroupParameters.vm.isSeriesSlimVisible) {
            performOnPause(fromLifecycle = false)
        }
        eventRecorder.onOneVideoPageShow(slimGroupParameters, data)
        // albumId?.toString() on a missing album gives the string "null", not the 0 fallback that
        // seriesId uses.
        AoServiceManager.get(IEventReportService::class.java).setCurrentPageInfo(
            data.openAlbumInfo.albumInfo?.albumId.toString(), null, eventRecorder.isFirst
        )

        (slimGroupParameters.slimView as SeriesLightView).feedPageListener?.onPlayerEvent(
            SeriesPlayerEvent.StartPlay(seriesId, episodeId, resolveOpenEpisodeInfo())
        )
        (slimGroupParameters.slimView as SeriesLightView).audioHelper.addControlAudioListener(controlAudioListener)
    }

    /**
     * Opens a watch interval unless one is already open.
     */
    private fun startLogVideoPlayTime() {
        if (videoPlayTime == 0L) {
            videoPlayTime = System.currentTimeMillis()
        }
    }

    /**
     * Closes the interval and returns its length, e.g. a start at 10_000 ms and an end at 13_500
     * ms give 3_500. Because it clears videoPlayTime, a second call returns 0 and the same time is
     * not reported twice.
     */
    private fun endLogVideoPlayTime(): Long {
        if (videoPlayTime == 0L) return 0L

        val endPlayTime = System.currentTimeMillis()
        val playDuration = endPlayTime - videoPlayTime
        videoPlayTime = 0L
        return playDuration
    }

    override fun onUnSelected() {
        onPauseBtnGone()
        // A finished episode saves 0, so restoring the position starts it over; otherwise the
        // shared player's current position is saved, e.g. 42_000.
        data.currentPlayPosition =
            if (isPlayCompleted) 0L
            else slimGroupParameters.vm.feedPlayerHelper.getSharedPlayer().currentPosition
        data.setAlreadyBeenAttached(true)
        slimGroupParameters.vm.feedPlayerHelper.removePlayStateListener(statusListener)
        slimGroupParameters.vm.feedPlayerHelper.removeVideoAutoPlayListener()
        slimGroupParameters.vm.feedPlayerHelper.let {
            // A reset player counts as playing here, so its interval is still closed and reported.
            if (it.playerIsPlaying() || it.playerIsReset()) {
                // executePauseState false keeps the pause button hidden, since the item is leaving
                // the screen.
                controlPauseVideo(executePauseState = false)
                AosEventReporter.reportPlayTimeSeriesLight(
                    slimGroupParameters,
                    data,
                    endLogVideoPlayTime()
                )
            }
        }
        // After the first item is unselected, later page info is no longer reported as first.
        eventRecorder.isFirst = false
        hasReportVideoPlayCompletedEvent = false
        // The observer added in onSelected is removed here, so Play and Pause commands reach only
        // the selected item.
        slimGroupParameters.vm.feedPlayerHelper.pauseOrPlay.removeObserver(pauseOrPlayObserver)

        (slimGroupParameters.slimView as SeriesLightView).feedPageListener?.onPlayerEvent(
            SeriesPlayerEvent.StopPlay(seriesId, episodeId, resolveOpenEpisodeInfo())
        )
        (slimGroupParameters.slimView as SeriesLightView).audioHelper.removeControlAudioListener(controlAudioListener)
        isPlayCompleted = false
        // Stops the pending watermark hide and any running fade so they cannot act after this item
        // is unselected.
        mHandler.removeCallbacksAndMessages(null)
        fadeOutAnimation.cancel()
        hasShowWaterMark = false
    }

    override fun onUnBind() {
        super.onUnBind()
        LiveDataBus.getOrPut(AosPlayerSeekEvent::class.java).removeObserver(playerSeekObserver)
        slimGroupParameters.lifecycleOwner.lifecycle.removeObserver(lifecycleEventObserver)
        // Restores the speed and watch-duration fields to their defaults.
        reset()
    }

    /**
     * Only sets the gate read by startPlayVideo, performOnResume and performOnPause; it does not
     * pause or resume anything itself.
     */
    fun notifyPlayStatus(isPlay: Boolean) {
        this.isPlay = isPlay
    }

    /**
     * Toggles on a tap. It is ignored while isPrepareOpenOtherPage is set, and it sends 1 in
     * PausePlay and ResumePlay, unlike the 3 and 4 sent by the lifecycle paths.
     */
    fun pauseOrPlay() {
        if (isPrepareOpenOtherPage) {
            return
        }
        val isPlaying =
            slimGroupParameters.vm.feedPlayerHelper.playerIsPlaying() || slimGroupParameters.vm.feedPlayerHelper.playerIsReset()
        if (isPlaying) {
            controlPauseVideo(executePauseState = true)
            AosEventReporter.reportPlayTimeSeriesLight(
                slimGroupParameters,
                data,
                endLogVideoPlayTime()
            )
            (slimGroupParameters.slimView as SeriesLightView).feedPageListener?.onPlayerEvent(
                SeriesPlayerEvent.PausePlay(
                    seriesId,
                    episodeId,
                    1,
                    resolveOpenEpisodeInfo()
                )
            )
        } else if (slimGroupParameters.vm.feedPlayerHelper.playerIsPause()) {
            // The timer opens before the resume request, so the interval counts from the tap even
            // though focus is granted asynchronously.
            startLogVideoPlayTime()
            controlPlayVideo()
            (slimGroupParameters.slimView as SeriesLightView).feedPageListener?.onPlayerEvent(
                SeriesPlayerEvent.ResumePlay(
                    seriesId,
                    episodeId,
                    1,
                    resolveOpenEpisodeInfo()
                )
            )
        }
    }

    /** Pauses a playing episode (as a tap would); nothing when it is not playing. */
    fun pause() {
        if (isPrepareOpenOtherPage) {
            return
        }
        if (slimGroupParameters.vm.feedPlayerHelper.playerIsPlaying() ||
            slimGroupParameters.vm.feedPlayerHelper.playerIsReset()
        ) {
            // executePauseState true shows the pause UI, as for a tap.
            controlPauseVideo(executePauseState = true)
            AosEventReporter.reportPlayTimeSeriesLight(
                slimGroupParameters,
                data,
                endLogVideoPlayTime()
            )
            (slimGroupParameters.slimView as SeriesLightView).feedPageListener?.onPlayerEvent(
                SeriesPlayerEvent.PausePlay(seriesId, episodeId, 1, resolveOpenEpisodeInfo())
            )
        }
    }

    /** Resumes a paused episode (as a tap would); nothing when it is not paused. */
    fun play() {
        if (isPrepareOpenOtherPage) {
            return
        }
        if (slimGroupParameters.vm.feedPlayerHelper.playerIsPause()) {
            // Opens the interval before the asynchronous focus request, as in pauseOrPlay.
            startLogVideoPlayTime()
            controlPlayVideo()
            (slimGroupParameters.slimView as SeriesLightView).feedPageListener?.onPlayerEvent(
                SeriesPlayerEvent.ResumePlay(seriesId, episodeId, 1, resolveOpenEpisodeInfo())
            )
        }
    }

    /**
     * Counts only the playing state, whereas the pause checks above also accept a reset player.
     */
    fun isPlaying(): Boolean = slimGroupParameters.vm.feedPlayerHelper.playerIsPlaying()

    /**
     * Pause UI and the onPauseShow callback appear only when executePauseState is true; the player
     * is paused and the recorder told in either case.
     */
    private fun controlPauseVideo(executePauseState: Boolean) {
        if (executePauseState) {
            if (slimGroupParameters.config?.showPauseUI == true) {
                pauseBtn.visible()
            }
            slimGroupParameters.config?.uiListener?.onPauseShow()
        }
        videoView.pause()
        eventRecorder.onPlayPause()
    }

    private fun onPauseBtnGone() {
        pauseBtn.gone()
        slimGroupParameters.config?.uiListener?.onPauseDismiss()
    }

    /**
     * Resumes only once audio focus is granted. When focus is refused, it shows the paused state
     * instead, so the video never plays without focus.
     */
    fun controlPlayVideo() {
        (slimGroupParameters.slimView as SeriesLightView).audioHelper.requestAudioFocus { success ->
            if (!success) {
                controlPauseVideo(executePauseState = true)
            } else {
                onPauseBtnGone()
                videoView.resume()
                eventRecorder.onPlayStart()
            }
        }
    }

    private val playerSeekObserver = Observer<AosPlayerSeekEvent> { event ->
        if (TextUtils.equals(episodeId.toString(), event.aid)) {
            videoView.seekTo(event.seekTo)
        }
    }

    private val videoAutoPlayListener = object : FeedPlayerHelper.VideoAutoPlayListener {
        // Fires on completion of the shared player; whether the next episode plays is left to the
        // auto-play helper, which may be null.
        override fun onVideoPlayCompleted() {
            slimGroupParameters.vm.autoPlayHelper?.doAutoPlay()
        }
    }

    private val statusListener = object : PlayStatusListener {
        // Hides loading and starts timing, then lets performOnRenderFirstFrame apply its id check
        // before the saved position is restored.
        override fun onRenderFirstFrame(aid: String?, videoId: String?) {
            loadingWrap.visibility = View.GONE
            slimGroupParameters.config?.uiListener?.onLoadingDismiss()

            startLogVideoPlayTime()
            performOnRenderFirstFrame(aid)
            if (slimGroupParameters.config?.isRestorePlayPosition == true) {
                // Seeks to the position saved in onUnSelected, e.g. 42_000 ms, or 0 when the
                // episode had finished.
                videoView.seekTo(data.currentPlayPosition)
            }
            isPlayCompleted = false
        }

        // Reports the finish, marks the item completed and sends CompletePlay. When no auto-play
        // will follow, it also sends RestartPlay.
        override fun onPlayCompleted(aid: String?, statusInfo: PlayerStatusInfo) {
            performOnPlayCompleted(aid)
            isPlayCompleted = true
            (slimGroupParameters.slimView as SeriesLightView).feedPageListener?.onPlayerEvent(
                SeriesPlayerEvent.CompletePlay(
                    seriesId,
                    episodeId,
                    resolveOpenEpisodeInfo()
                )
            )
            // != true also covers a null autoPlayHelper, so RestartPlay is sent when there is no
            // helper.
            if (slimGroupParameters.vm.autoPlayHelper?.canAutoPlay() != true) {
                (slimGroupParameters.slimView as SeriesLightView).feedPageListener?.onPlayerEvent(
                    SeriesPlayerEvent.RestartPlay(
                        seriesId,
                        episodeId,
                        resolveOpenEpisodeInfo()
                    )
                )
            }
        }

        override fun onPlayFailed(aid: String?, playerStatusInfo: Int, msg: String?) {
            // Any failure code or message gives the same short neutral toast.
            performOnPlayFailed()
        }
    }

    /**
     * Applies Play and Pause commands from the helper's pauseOrPlay LiveData. Pause here leaves
     * the pause button hidden but still reports time and sends PausePlay with 1.
     */
    private val pauseOrPlayObserver =
        Observer<FeedPlayerHelper.ControlPlayState> { controlPlayState ->
            if (controlPlayState is FeedPlayerHelper.ControlPlayState.Play) {
                startLogVideoPlayTime()
                controlPlayVideo()
            } else if (controlPlayState is FeedPlayerHelper.ControlPlayState.Pause) {
                controlPauseVideo(false)
                AosEventReporter.reportPlayTimeSeriesLight(
                    slimGroupParameters,
                    data,
                    endLogVideoPlayTime()
                )
                (slimGroupParameters.slimView as SeriesLightView).feedPageListener?.onPlayerEvent(
                    SeriesPlayerEvent.PausePlay(
                        seriesId,
                        episodeId,
                        1,
                        resolveOpenEpisodeInfo()
                    )
                )
            }
        }

    private fun performOnRenderFirstFrame(videoId: String?) {
        // The shared player calls back for whichever item it plays, so the first-frame work runs
        // only when the id matches this episode.
        if (videoId == episodeId.toString()) {
            // Hides the foreground image view of the FullVideoView once a frame for this episode
            // has rendered.
            fullVideoView.foregroundImageView.visibility = View.INVISIBLE
            AosEventReporter.reportVideoPlayForSeriesLight(slimGroupParameters, data)
            eventRecorder.onPlayStart()
            (slimGroupParameters.slimView as SeriesLightView).feedPageListener?.onPlayerEvent(
                SeriesPlayerEvent.FirstFrame(
                    seriesId,
                    episodeId,
                    resolveOpenEpisodeInfo()
                )
            )
            showWaterMark()
        }
    }

    private fun showWaterMark() {
        // Shows the watermark for 5 s and then fades it over 1 s; an empty watermark keeps the
        // view gone.
        if (hasShowWaterMark) return
        hasShowWaterMark = true
        if (data.waterMark.isEmpty()) {
            waterMark.visibility = View.GONE
        } else {
            waterMark.visibility = View.VISIBLE
            waterMark.text = data.waterMark
            // Drops any earlier hide so only one delayed hide is pending.
            mHandler.removeCallbacksAndMessages(null)
            mHandler.postDelayed(waterMarkHideRunnable, 5000)
        }
    }

    /**
     * The alpha fade does not change visibility, so the end callback sets GONE to hide the view
     * after the fade.
     */
    private val fadeOutAnimation = AlphaAnimation(1f, 0f).apply {
        duration = 1_000L
        setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                waterMark.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
    }

    private val waterMarkHideRunnable: () -> Unit = {
        fadeOutAnimation.cancel()
        waterMark.startAnimation(fadeOutAnimation)
    }

    /**
     * Converted on first use and reused for every later player event until the next bind.
     */
    private var openEpisodeInfo: OpenEpisodeInfo? = null
    /**
     * Converts the episode on first use and returns the cached value until onBind clears it; a
     * null conversion is retried on the next call.
     */
    private fun resolveOpenEpisodeInfo(): OpenEpisodeInfo? {
        if (openEpisodeInfo == null) {
            openEpisodeInfo =
                DataTransformUtilsForLight.transEpisodeInfo(data.episodeInfoPack.episodeInfo)
        }
        return openEpisodeInfo
    }

    private fun performOnPlayCompleted(videoId: String?) {
        if (videoId == episodeId.toString()) {
            // The finish report is sent once per selection, while the recorder is told of every
            // completion.
            if (!hasReportVideoPlayCompletedEvent) {
                hasReportVideoPlayCompletedEvent = true
                AosEventReporter.reportVideoPlayFinishForSeriesLight(slimGroupParameters, data)
            }
            eventRecorder.onPlayComplete()
        }
    }

    private fun performOnPlayFailed() {
        DmtToast.makeNeutralToast(context, R.string.aos_play_err, Toast.LENGTH_SHORT).show()
    }

    private val lifecycleEventObserver = object : GenericLifecycleObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_START -> {
                    // Lifecycle events are ignored while the container reports hidden, since
                    // hiddenChangedObserver handles pause and resume in that state.
                    if (slimGroupParameters.vm.feedHomeContainerDeliverHiddenState.value == true) return
                    performOnStart()
                }
                Lifecycle.Event.ON_RESUME -> {
                    if (slimGroupParameters.vm.feedHomeContainerDeliverHiddenState.value == true) return
                    performOnResume(fromLifecycle = true)
                }
                Lifecycle.Event.ON_PAUSE -> {
                    if (slimGroupParameters.vm.feedHomeContainerDeliverHiddenState.value == true) return
                    performOnPause(fromLifecycle = true)
                }
                Lifecycle.Event.ON_STOP -> {
                    if (slimGroupParameters.vm.feedHomeContainerDeliverHiddenState.value == true) return
                    performOnStop()
                }
                else -> {
                }
            }
        }
    }

    private fun performOnStart() {
        // Records the page show again only when this selected item was stopped earlier.
        if (isSelected() && isInStopState) {
            eventRecorder.onOneVideoPageShow(slimGroupParameters, data)
            isInStopState = false
        }
    }

    private fun performOnResume(fromLifecycle: Boolean) {
        if (!isPlay) {
            return
        }
        // ignorePageStatusControl lets the player helper keep lifecycle changes from affecting
        // playback. The player resumes only if the config allows it, yet ResumePlay is sent either
        // way: 3 from the lifecycle, 4 otherwise.
        if (isSelected() && !slimGroupParameters.vm.feedPlayerHelper.ignorePageStatusControl) {
            startLogVideoPlayTime()
            if (slimGroupParameters.config?.isHandlePauseOrPlayOnLifeCycleChange == true) {
                controlPlayVideo()
            }
            (slimGroupParameters.slimView as SeriesLightView).feedPageListener?.onPlayerEvent(
                SeriesPlayerEvent.ResumePlay(
                    seriesId,
                    episodeId,
                    if (fromLifecycle) 3 else 4,
                    resolveOpenEpisodeInfo()
                )
            )
        }
    }

    private fun performOnPause(fromLifecycle: Boolean) {
        if (!isPlay) {
            return
        }
        val isPlaying =
            slimGroupParameters.vm.feedPlayerHelper.playerIsPlaying() || slimGroupParameters.vm.feedPlayerHelper.playerIsReset()
        // Acts only for the selected item while it is playing or reset. The player is paused only
        // when the config allows it, but time is reported and PausePlay is sent either way.
        if (isSelected() && isPlaying &&
            !slimGroupParameters.vm.feedPlayerHelper.ignorePageStatusControl
        ) {
            if (slimGroupParameters.config?.isHandlePauseOrPlayOnLifeCycleChange == true) {
                controlPauseVideo(executePauseState = false)
            }
            AosEventReporter.reportPlayTimeSeriesLight(
                slimGroupParameters,
                data,
                endLogVideoPlayTime()
            )
            (slimGroupParameters.slimView as SeriesLightView).feedPageListener?.onPlayerEvent(
                SeriesPlayerEvent.PausePlay(
                    seriesId,
                    episodeId,
                    if (fromLifecycle) 3 else 4,
                    resolveOpenEpisodeInfo()
                )
            )
        }
    }

    private fun performOnStop() {
        // Only the selected item marks itself stopped, so only it records the show again on the
        // next start.
        if (isSelected()) {
            isInStopState = true
            performOnlyWhenGoBackground()
        }
    }

    private fun performOnlyWhenGoBackground() {
        val isAppForeground = ProcessUtils.isCurrentAppForeground(context)
        AoLogger.d(TAG, "performOnlyWhenGoBackground")
        // A stop while the app stays in the foreground, such as moving to another in-app page,
        // does not record the page as gone.
        if (isAppForeground) {
            return
        }
        eventRecorder.onOneVideoPageDisapeear(slimGroupParameters, data)
    }

    private fun prepare() {
        onPauseBtnGone()
        val videoInfo = data.episodeInfoPack.videoInfo
        // Without video info nothing is prepared and focus is not requested.
        if (videoInfo != null) {
            videoView.prepare(
                slimGroupParameters.vm.feedPlayerHelper.toPlayRequest(
                    episodeId.toString(),
                    videoInfo
                )
            )
            (slimGroupParameters.slimView as SeriesLightView).audioHelper.requestAudioFocus { success ->
                if (!success) {
                    controlPauseVideo(executePauseState = true)
                }
            }
        }
    }

    private fun reset() {
        lastSelectSpeed = -1.0F
        currentSpeed = 1.0F
        lastWatchDuration = 0L
    }

    fun setSpeed(speed: Float) {
        // Does nothing when no custom player is attached, since the call is made through a safe
        // call.
        videoView.customPlayer?.setPlaySpeed(speed)
    }

    /**
     * Hiding pauses and showing resumes, both with fromLifecycle false, so their events carry 4.
     */
    private val hiddenChangedObserver = Observer<Boolean> { hidden ->
        if (hidden) {
            performOnPause(false)
        } else {
            performOnResume(false)
        }
    }

    /**
     * Lets the view's audio helper resume, pause, duck or restore sound for the selected item;
     * executePause shows the pause UI and reports time but sends no PausePlay event.
     */
    private var controlAudioListener = object : AudioHelper.IControlAudio {
        override fun recoverPlay() {
            startLogVideoPlayTime()
            controlPlayVideo()
        }

        override fun executePause() {
            controlPauseVideo(true)
            AosEventReporter.reportPlayTimeSeriesLight(slimGroupParameters, data, endLogVideoPlayTime())
        }

        override fun downVolume() {
            videoView.setIsMute(true)
        }

        override fun recoverVolume() {
            videoView.setIsMute(false)
        }
    }

    /**
     * Runs after all property initializers above it, and attaches the shared player, a texture
     * surface and the series view as scale container to the video view.
     */
    init {
        videoView.customPlayer =
            slimGroupParameters.vm.feedPlayerHelper.getSharedPlayer()
        videoView.surfaceSource = TextureViewSource()
        videoView.scaleContainer = slimGroupParameters.slimView
    }
}
