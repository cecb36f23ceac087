/*
 * Drives playback of one episode item in a light series feed. It binds an episode entity, plays it
 * through the view model's shared player while the item is selected, and detaches again
 * afterwards. onBind stores the data and registers lifecycle, hidden-state and seek observers.
 * onSelected attaches the play-status, auto-play and pause/play listeners, then starts playback.
 * onUnSelected saves the position and detaches them, and onUnBind drops the lifecycle and seek
 * observers. Player callbacks, lifecycle events, external commands and audio-focus changes mostly
 * end in controlPauseVideo or controlPlayVideo, usually paired with a play-time report and a
 * SeriesPlayerEvent to the view's page listener.
 */
package com.bytedance.awemeopen.apps.series.light.presenter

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
import androidx.lifecycle.Observer
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.toast.DmtToast
import com.bytedance.awemeopen.apps.framework.event.AosPlayerSeekEvent
import com.bytedance.awemeopen.apps.framework.framework.eventbus.LiveDataBus
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.AosFeedBasePresenter
import com.bytedance.awemeopen.apps.framework.player.FeedPlayerHelper
import com.bytedance.awemeopen.apps.framework.player.FullVideoView
import com.bytedance.awemeopen.apps.framework.utils.WeakHandler
import com.bytedance.awemeopen.apps.framework.utils.audio.AudioHelper
import com.bytedance.awemeopen.apps.series.light.SeriesLightView
import com.bytedance.awemeopen.apps.series.light.helper.SeriesLightEventRecorder
import com.bytedance.awemeopen.apps.series.light.model.SeriesLightParameters
import com.bytedance.awemeopen.apps.series.light.utils.DataTransformUtilsForLight
import com.bytedance.awemeopen.apps.series.utils.AosSeriesEventReporter
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.export.api.series.SeriesPlayerEvent
import com.bytedance.awemeopen.export.api.series.light.OpenEpisodeInfo
import com.bytedance.awemeopen.export.api.utils.kts.gone
import com.bytedance.awemeopen.export.api.utils.kts.visible
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.infra.base.player.AoVideoView
import com.bytedance.awemeopen.infra.base.player.PlayStatusListener
import com.bytedance.awemeopen.infra.base.player.PlayerStatusInfo
import com.bytedance.awemeopen.infra.base.player.surface.TextureViewSource
import com.bytedance.awemeopen.infra.util.ProcessUtils

/**
 * Implements WeakHandler.IHandler only so mHandler can hold it weakly; the handler here carries
 * only the posted watermark runnable, and handleMsg does nothing.
 */
class SeriesLightPlayerPresenter(
    private val slimGroupParameters: SeriesLightParameters,
    private val eventRecorder: SeriesLightEventRecorder
) : AosFeedBasePresenter<SeriesItemEntity>(
    slimGroupParameters.itemView
), WeakHandler.IHandler {
    private var fullVideoView =
        findViewById<FullVideoView>(R.id.item_feeditem_videoview)

    /**
     * The inner video view of the item; init replaces its player with the view model's shared
     * player, so the play-status callbacks below can arrive for other episodes too.
     */
    private var videoView: AoVideoView = fullVideoView.videoView

    private val pauseBtn = findViewById<ImageView>(R.id.pause_btn)
    private val loadingWrap = findViewById<FrameLayout>(R.id.video_loading_wrap)
    private val waterMark = findViewById<TextView>(R.id.water_mark)

    /**
     * Set in onBind; every getter and event path reads it, so calling them before the first bind
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var data: SeriesItemEntity

    private val mHandler = WeakHandler(this)

    /**
     * Registered with the player helper only while selected; on completion it asks the auto-play
     * helper to advance, and it does nothing when autoPlayHelper is null.
     */
    private val videoAutoPlayListener = object : FeedPlayerHelper.VideoAutoPlayListener {
        override fun onVideoPlayCompleted() {
            slimGroupParameters.vm.autoPlayHelper?.doAutoPlay()
        }
    }

    /**
     * Makes the watermark show at most once per selection; onUnSelected clears it.
     */
    private var hasShowWaterMark = false

    /**
     * Falls back to 0 when episode info is missing; callbacks compare its string form with the
     * player's vid, so an id of 0 only matches a vid of "0".
     */
    private val episodeId: Long
        get() {
            return data.episodeInfoPack.episodeInfo?.episodeId ?: 0
        }

    /**
     * Album id of the bound series, or 0 when album info is missing.
     */
    private val seriesId: Long
        get() {
            return data.openAlbumInfo.albumInfo?.albumId ?: 0
        }

    /**
     * These speed fields are only reset by reset(); setSpeed does not update them.
     */
    private var lastSelectSpeed = -1f
    private var currentSpeed = 1.0f
    private val fadeOutAnimation: AlphaAnimation

    /**
     * Set on ON_STOP while selected and cleared on the next ON_START, so the page show is recorded
     * again after coming back.
     */
    private var isInStopState = false

    private var lastWatchDuration = 0L

    /**
     * Posted 5000 ms after the watermark appears; the fade takes 1000 ms and its end listener sets
     * the view GONE.
     */
    private val waterMarkHideRunnable = {
        fadeOutAnimation.cancel()
        waterMark.startAnimation(fadeOutAnimation)
    }

    private var isPlayCompleted = false //视频是否已播放完，切换时据此记录 currentPlayPosition
    /**
     * Keeps the finish report to one per selection even if the player completes more than once;
     * onUnSelected clears it.
     */
    private var hasReportVideoPlayCompletedEvent = false

    /**
     * Points the video view at the shared player, a texture surface and the slim view as scale
     * container, then builds the fade from opaque to transparent used by the watermark.
     */
    init {
        videoView.customPlayer =
            slimGroupParameters.vm.feedPlayerHelper.sharedPlayer
        videoView.surfaceSource = TextureViewSource()
        videoView.setScaleContainer(slimGroupParameters.slimView)
        fadeOutAnimation = AlphaAnimation(1f, 0f)
        fadeOutAnimation.duration = 1000
        fadeOutAnimation.setAnimationListener(object : Animation.AnimationListener {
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
     * Added in onSelected and removed in onUnSelected, so only the selected item hears the shared
     * player.
     */
    private val statusListener = object : PlayStatusListener {
        // Closes the loading UI, opens a play-time span, then seeks to the cached position if
        // restore is enabled; a finished episode was cached as 0, so it restarts from the
        // beginning.
        override fun onRenderFirstFrame(vid: String?, p1: String?) {
            loadingWrap.visibility = View.GONE
            slimGroupParameters.config?.uiListener?.onLoadingDismiss()
            startLogVideoPlayTime()
            performOnRenderFirstFrame(vid);
            if (slimGroupParameters.config?.isRestorePlayPosition == true) {
                videoView.seekTo(data.currentPlayPosition) // 视频 seek to 由缓存时间的时间
            }
            isPlayCompleted = false //新的视频渲染首帧时把标志位置为false
        }

        // Emits CompletePlay, and also RestartPlay when auto-play will not take over.
        override fun onPlayCompleted(vid: String?, playerStatusInfo: PlayerStatusInfo) {
            performOnPlayCompleted(vid)
            isPlayCompleted = true // 视频播放完毕时把标志位置为true
            (slimGroupParameters.slimView as SeriesLightView).feedPageListener?.onPlayerEvent(
                SeriesPlayerEvent.CompletePlay(
                    seriesId,
                    episodeId,
                    getOpenEpisodeInfo()
                )
            )
            // A null autoPlayHelper counts as unable to auto-play, since null != true.
            if (slimGroupParameters.vm.autoPlayHelper?.canAutoPlay() != true) {
                (slimGroupParameters.slimView as SeriesLightView).feedPageListener?.onPlayerEvent(
                    SeriesPlayerEvent.RestartPlay(
                        seriesId,
                        episodeId,
                        getOpenEpisodeInfo()
                    )
                )
            }

        }

        // The failure arguments are ignored; the user sees a short toast and the page listener
        // gets PlayFailed.
        override fun onPlayFailed(p0: String?, p1: Int, p2: String?) {
            performOnPlayFailed()
        }
    }

    /**
     * Filled lazily by getOpenEpisodeInfo and cleared in onBind, so a rebound presenter converts
     * the new episode.
     */
    private var openEpisodeInfo: OpenEpisodeInfo? = null

    /**
     * Wall-clock start of the open play span in ms; 0 means no span is open.
     */
    private var videoPlayTime: Long = 0

    /**
     * Opens a span only if none is open, so a first frame arriving after a resume does not move
     * the start.
     */
    private fun startLogVideoPlayTime() {
        if (videoPlayTime == 0L) {
            videoPlayTime = System.currentTimeMillis()
        }
    }

    /**
     * Returns elapsed ms and closes the span; for example, start 10000 and end 13500 returns 3500
     * and resets to 0. A second pause with no span open reports 0.
     */
    private fun endLogVideoPlayTime(): Long {
        if (videoPlayTime == 0L) {
            return 0L
        }
        return (System.currentTimeMillis() - videoPlayTime).apply {
            videoPlayTime = 0L
        }
    }

    /**
     * While true, pauseOrPlay, pause and play return at once; the shown code only resets it in
     * onBind.
     */
    private var isPrepareOpenOtherPage = false
    /**
     * Observed from onBind until onUnBind; every bound presenter receives the bus event, so only
     * the one whose episode id matches aid seeks.
     */
    private val playerSeekObserver = Observer<AosPlayerSeekEvent> {
        if (TextUtils.equals(episodeId.toString(), it.aid)) {
            videoView.seekTo(it.seekTo)
        }
    }
    /**
     * Each event is ignored while the home container's hidden state is true; null or false counts
     * as visible. ON_RESUME and ON_PAUSE pass true, which selects reason code 3 instead of 4.
     */
    private val lifecycleEventObserver =
        GenericLifecycleObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> {
                    if (slimGroupParameters.vm.feedHomeContainerDeliverHiddenState.value != true) performOnStart()
                }
                Lifecycle.Event.ON_RESUME -> {
                    if (slimGroupParameters.vm.feedHomeContainerDeliverHiddenState.value != true)
                        performOnResume(true)
                }
                Lifecycle.Event.ON_PAUSE -> {
                    if (slimGroupParameters.vm.feedHomeContainerDeliverHiddenState.value != true)
                        performOnPause(true)
                }
                Lifecycle.Event.ON_STOP -> {
                    if (slimGroupParameters.vm.feedHomeContainerDeliverHiddenState.value != true) performOnStop()
                }
            }
        }
    /**
     * Play resumes through audio focus. Pause skips the pause UI (manualOperation false) but still
     * reports play time and emits PausePlay with code 1.
     */
    private val pauseOrPlayObserver = Observer<FeedPlayerHelper.ControlPlayState> {
        if (it == FeedPlayerHelper.ControlPlayState.Play) {
            startLogVideoPlayTime()
            controlPlayVideo()
        } else if (it == FeedPlayerHelper.ControlPlayState.Pause) {
            controlPauseVideo(false)
            AosSeriesEventReporter.reportPlayTimeSeriesLight(
                slimGroupParameters,
                data,
                endLogVideoPlayTime()
            )
            (slimGroupParameters.slimView as SeriesLightView).feedPageListener?.onPlayerEvent(
                SeriesPlayerEvent.PausePlay(
                    seriesId,
                    episodeId,
                    1,
                    getOpenEpisodeInfo()
                )
            )
        }
    }
    /**
     * Container hide and show pause or resume the item, with reason code 4.
     */
    private val hiddenChangedObserver = Observer<Boolean> { hidden ->
        if (hidden) performOnPause(false) else performOnResume(false)
    }

    /**
     * Rebinding re-registers the same observer instances; LiveData and Lifecycle treat an observer
     * that is already registered for the same owner as a no-op.
     */
    override fun onBind(data: SeriesItemEntity) {
        this.data = data
        // Drops the converted info of the previous episode.
        openEpisodeInfo = null
        AoLogger.d(TAG, "onBind data=$data")
        isPrepareOpenOtherPage = false

        onPauseBtnGone()
        slimGroupParameters.vm.feedHomeContainerDeliverHiddenState.observe(
            slimGroupParameters.lifecycleOwner, hiddenChangedObserver
        )
        addObservers()
        LiveDataBus.getOrPut(
            AosPlayerSeekEvent::class.java
        ).observeForever(playerSeekObserver)

        fitSize()
    }

    /**
     * Returns true when there is nothing to fit (a null or empty encoded list), and false after
     * sizing the view to the first entry's width and height.
     */
    fun fitSize(): Boolean {
        data.episodeInfoPack.episodeInfo?.encodedVideoInfoList?.let {
            if (it.isEmpty()) return true
            val encodedVideoInfo = it.first()
            fullVideoView.fitSize(
                encodedVideoInfo.videoWidth, encodedVideoInfo.videoHeight,
                true, context, null, false
            )
            return false
        }
        return true
    }

    private fun addObservers() {
        slimGroupParameters.lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
    }

    /**
     * Listeners are attached before startPlayVideo, so the first-frame and completion callbacks of
     * this prepare are caught.
     */
    override fun onSelected() {
        eventRecorder.resetTimeState()
        slimGroupParameters.vm.feedPlayerHelper.addPlayStateListener(statusListener)
        slimGroupParameters.vm.feedPlayerHelper.setVideoAutoPlayListener(videoAutoPlayListener)
        slimGroupParameters.vm.feedPlayerHelper.pauseOrPlay.observe(
            slimGroupParameters.lifecycleOwner, pauseOrPlayObserver
        )

        startPlayVideo()
        isPlayCompleted = false //新的视频创建后把标志位置为false
    }

    /**
     * 开始播放当前剧集
     */
    fun startPlayVideo() {
        // With isPlay false, nothing is prepared or reported, even though the listeners from
        // onSelected stay attached.
        if (!isPlay) return
        slimGroupParameters.config?.let {
            if (it.showLoadingUI) {
                loadingWrap.visibility = View.VISIBLE
            }
            // The listener is told loading started whenever config exists, even if the loading
            // view stays hidden.
            slimGroupParameters.config?.uiListener?.onLoadingShow()
        }
        prepare()
        // If the slim view is not visible, it pauses right after prepare; performOnPause acts only
        // if the player is playing or reset.
        if (!slimGroupParameters.vm.isSeriesSlimVisible) {
            performOnPause(false)
        }
        eventRecorder.onOneVideoPageShow(slimGroupParameters, data)
        // A null album id becomes the string "null" here, because toString is called on a nullable
        // Long.
        AoServiceManager.get(IEventReportService::class.java).setCurrentPageInfo(
            data.openAlbumInfo.albumInfo?.albumId.toString(), null, eventRecorder.isFirst
        )
        (slimGroupParameters.slimView as SeriesLightView).feedPageListener?.onPlayerEvent(
            SeriesPlayerEvent.StartPlay(
                seriesId, episodeId, getOpenEpisodeInfo()
            )
        )

        (slimGroupParameters.slimView as SeriesLightView).audioHelper.addControlAudioListener(
            controlAudioListener
        )
    }

    /**
     * Saves the resume position (0 after completion, otherwise the shared player's position), then
     * detaches listeners. It pauses and reports play time only if the player was playing or reset,
     * and finally clears the per-selection flags, the pending watermark hide and the fade.
     */
    override fun onUnSelected() {
        onPauseBtnGone()
        data.currentPlayPosition = if (isPlayCompleted) {
            0
        } else {
            slimGroupParameters.vm.feedPlayerHelper.sharedPlayer.currentPosition  // 视频当前时间
        }
        data.isAlreadyBeenAttached = true // 说明这个视频至少曾经 onSelect 过
        slimGroupParameters.vm.feedPlayerHelper.removePlayStateListener(statusListener)
        slimGroupParameters.vm.feedPlayerHelper.removeVideoAutoPlayListener()
        if (slimGroupParameters.vm.feedPlayerHelper.playerIsPlaying() ||
            slimGroupParameters.vm.feedPlayerHelper.playerIsReset()
        ) {
            controlPauseVideo(false)
            AosSeriesEventReporter.reportPlayTimeSeriesLight(
                slimGroupParameters, data, endLogVideoPlayTime()
            )
        }
        // Passed as the first-page flag to setCurrentPageInfo, so later pages report as not first.
        eventRecorder.isFirst = false
        hasReportVideoPlayCompletedEvent = false
        slimGroupParameters.vm.feedPlayerHelper.pauseOrPlay.removeObserver(pauseOrPlayObserver)
        (slimGroupParameters.slimView as SeriesLightView).feedPageListener?.onPlayerEvent(
            SeriesPlayerEvent.StopPlay(
                seriesId, episodeId, getOpenEpisodeInfo()
            )
        )
        (slimGroupParameters.slimView as SeriesLightView).audioHelper
            .removeControlAudioListener(controlAudioListener)

        isPlayCompleted = false
        // Cancels the pending watermark hide; with hasShowWaterMark cleared below, the next
        // selection shows it again.
        mHandler.removeCallbacksAndMessages(null)
        fadeOutAnimation.cancel()

        hasShowWaterMark = false
    }

    /**
     * Besides detaching observers, reset() restores the speed and watch fields to their defaults.
     */
    override fun onUnBind() {
        super.onUnBind()
        slimGroupParameters.lifecycleOwner.lifecycle.removeObserver(lifecycleEventObserver)
        LiveDataBus.getOrPut(
            AosPlayerSeekEvent::class.java
        ).removeObserver(playerSeekObserver)
        reset()
    }

    /**
     * Gate checked by startPlayVideo, performOnResume and performOnPause; setPlay and
     * notifyPlayStatus both just assign it.
     */
    private var isPlay = true

    fun isPlay(): Boolean {
        return isPlay
    }

    fun setPlay(play: Boolean) {
        isPlay = play
    }

    fun notifyPlayStatus(isPlay: Boolean){
        this.isPlay = isPlay
    }

    /**
     * Toggles playback. Playing or reset leads to a manual pause with the pause UI; paused leads
     * to a resume; any other state does nothing. Both paths use reason code 1.
     */
    fun pauseOrPlay() {
        if (isPrepareOpenOtherPage) {
            return
        }
        if (slimGroupParameters.vm.feedPlayerHelper.playerIsPlaying() ||
            slimGroupParameters.vm.feedPlayerHelper.playerIsReset()
        ) {
            controlPauseVideo(true)
            AosSeriesEventReporter.reportPlayTimeSeriesLight(
                slimGroupParameters,
                data,
                endLogVideoPlayTime()
            )
            (slimGroupParameters.slimView as SeriesLightView).feedPageListener?.onPlayerEvent(
                SeriesPlayerEvent.PausePlay(
                    seriesId,
                    episodeId,
                    1,
                    getOpenEpisodeInfo()
                )
            )
        } else if (slimGroupParameters.vm.feedPlayerHelper.playerIsPause()) {
            startLogVideoPlayTime()
            controlPlayVideo()
            (slimGroupParameters.slimView as SeriesLightView).feedPageListener?.onPlayerEvent(
                SeriesPlayerEvent.ResumePlay(
                    seriesId,
                    episodeId,
                    1,
                    getOpenEpisodeInfo()
                )
            )
        }
    }

    /**
     * Pause half of pauseOrPlay; a paused or idle player is left alone.
     */
    fun pause() {
        if (isPrepareOpenOtherPage) {
            return
        }
        if (slimGroupParameters.vm.feedPlayerHelper.playerIsPlaying() ||
            slimGroupParameters.vm.feedPlayerHelper.playerIsReset()
        ) {
            controlPauseVideo(true)
            AosSeriesEventReporter.reportPlayTimeSeriesLight(
                slimGroupParameters,
                data,
                endLogVideoPlayTime()
            )
            (slimGroupParameters.slimView as SeriesLightView).feedPageListener?.onPlayerEvent(
                SeriesPlayerEvent.PausePlay(
                    seriesId,
                    episodeId,
                    1,
                    getOpenEpisodeInfo()
                )
            )
        }
    }

    /**
     * Resumes only from the paused state; it never prepares a new source.
     */
    fun play() {
        if (isPrepareOpenOtherPage) {
            return
        }
        if (slimGroupParameters.vm.feedPlayerHelper.playerIsPause()) {
            startLogVideoPlayTime()
            controlPlayVideo()
            (slimGroupParameters.slimView as SeriesLightView).feedPageListener?.onPlayerEvent(
                SeriesPlayerEvent.ResumePlay(
                    seriesId,
                    episodeId,
                    1,
                    getOpenEpisodeInfo()
                )
            )
        }
    }

    fun isPlaying(): Boolean {
        return slimGroupParameters.vm.feedPlayerHelper.playerIsPlaying()
    }

    /**
     * A manual pause also shows the pause button when config allows and notifies uiListener; every
     * call pauses the view and the recorder.
     */
    private fun controlPauseVideo(manualOperation: Boolean) {
        if (manualOperation) {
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
     * Resumes only after audio focus is granted; a denial turns into a manual pause that shows the
     * pause UI.
     */
    open fun controlPlayVideo() {
        (slimGroupParameters.slimView as SeriesLightView).audioHelper.requestAudioFocus {
            if (!it) {
                controlPauseVideo(true)
            } else {
                onPauseBtnGone()
                videoView.resume()
                eventRecorder.onPlayStart()
            }
        }
    }


    /**
     * The shared player may report another episode's vid; a mismatch skips the cover hide, the
     * reports and the watermark.
     */
    private fun performOnRenderFirstFrame(s: String?) {
        if (TextUtils.equals(s, episodeId.toString())) {
            fullVideoView.foregroundImageView.visibility = View.INVISIBLE
            AosSeriesEventReporter.reportVideoPlayForSeriesLight(slimGroupParameters, data)
            eventRecorder.onPlayStart()
            (slimGroupParameters.slimView as SeriesLightView).feedPageListener?.onPlayerEvent(
                SeriesPlayerEvent.FirstFrame(
                    seriesId, episodeId, getOpenEpisodeInfo()
                )
            )
            showWaterMark()
        }
    }


    /**
     * An empty watermark keeps the view hidden. Otherwise it shows the text and schedules the fade
     * 5000 ms later, clearing any hide still pending.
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
            mHandler.postDelayed({
                waterMarkHideRunnable()
            }, 5000)
        }
    }

    /**
     * Converts once per bind; if the conversion yields null, each later call tries again.
     */
    private fun getOpenEpisodeInfo(): OpenEpisodeInfo? {
        if (openEpisodeInfo == null) {
            openEpisodeInfo =
                DataTransformUtilsForLight.transEpisodeInfo(data.episodeInfoPack.episodeInfo)
        }
        return openEpisodeInfo
    }

    /**
     * The finish report is sent once per selection, but the recorder hears every matching
     * completion.
     */
    private fun performOnPlayCompleted(s: String?) {
        if (s == episodeId.toString()) {
            if (!hasReportVideoPlayCompletedEvent) {
                hasReportVideoPlayCompletedEvent = true
                AosSeriesEventReporter.reportVideoPlayFinishForSeriesLight(slimGroupParameters, data)
            }
            eventRecorder.onPlayComplete()
        }
    }

    private fun performOnPlayFailed() {
        DmtToast.makeNeutralToast(
            context,
            R.string.aos_play_err,
            Toast.LENGTH_SHORT
        ).show()
        (slimGroupParameters.slimView as SeriesLightView).feedPageListener?.onPlayerEvent(
            SeriesPlayerEvent
                .PlayFailed(seriesId, episodeId, getOpenEpisodeInfo())
        )
    }

    /**
     * Records a page show again only when this selected item is coming back from a stop.
     */
    private fun performOnStart() {
        if (isSelected) {
            if (isInStopState) {
                eventRecorder.onOneVideoPageShow(slimGroupParameters, data)
                isInStopState = false
            }
        }
    }

    /**
     * Not filtered by player state. The player is resumed only when config asks for lifecycle
     * handling, but the ResumePlay event is sent either way, unless ignorePageStatusControl is
     * set.
     */
    private fun performOnResume(isActivityLifeCYcle: Boolean) {
        if (!isPlay) return

        if (isSelected && (!slimGroupParameters.vm.feedPlayerHelper.ignorePageStatusControl)) {
            startLogVideoPlayTime()
            if (slimGroupParameters.config?.isHandlePauseOrPlayOnLifeCycleChange == true) {
                controlPlayVideo()
            }
            (slimGroupParameters.slimView as SeriesLightView).feedPageListener?.onPlayerEvent(
                SeriesPlayerEvent.ResumePlay(
                    seriesId,
                    episodeId,
                    if (isActivityLifeCYcle) 3 else 4,
                    getOpenEpisodeInfo()
                )
            )
        }
    }

    /**
     * Acts only when the item is selected, the player is playing or reset, and
     * ignorePageStatusControl is off; the pause itself again depends on the config flag.
     */
    private fun performOnPause(isActivityLifeCYcle: Boolean) {
        if (!isPlay) return

        if (isSelected &&
            (slimGroupParameters.vm.feedPlayerHelper.playerIsPlaying() ||
                    slimGroupParameters.vm.feedPlayerHelper.playerIsReset()) &&
            (!slimGroupParameters.vm.feedPlayerHelper.ignorePageStatusControl)
        ) {
            if (slimGroupParameters.config?.isHandlePauseOrPlayOnLifeCycleChange == true) {
                controlPauseVideo(false)
            }
            AosSeriesEventReporter.reportPlayTimeSeriesLight(
                slimGroupParameters,
                data,
                endLogVideoPlayTime()
            )
            (slimGroupParameters.slimView as SeriesLightView).feedPageListener?.onPlayerEvent(
                SeriesPlayerEvent.PausePlay(
                    seriesId,
                    episodeId,
                    if (isActivityLifeCYcle) 3 else 4,
                    getOpenEpisodeInfo()
                )
            )
        }
    }

    /**
     * Marks the stop so performOnStart knows to record a page show when the item returns.
     */
    private fun performOnStop() {
        if (isSelected) {
            isInStopState = true
            performOnlyWhenGoBackground()
        }
    }

    /**
     * The disappearance is recorded only when the app is no longer foreground, so stops caused by
     * moving between in-app screens are not counted.
     */
    private fun performOnlyWhenGoBackground() {
        val isForeground = ProcessUtils.isCurrentAppForeground(context)
        AoLogger.d(TAG, "performOnlyWhenGoBackground")
        if (isForeground) return

        eventRecorder.onOneVideoPageDisapeear(slimGroupParameters, data)
    }

    /**
     * Builds the play request from the episode id and its video info, and skips everything when
     * videoInfo is null. Audio focus is requested after prepare, and a denial pauses with the
     * pause UI.
     */
    private fun prepare() {
        onPauseBtnGone()

        data.episodeInfoPack.videoInfo?.let {
            videoView.prepare(
                slimGroupParameters.vm.feedPlayerHelper.toPlayRequest(
                    episodeId.toString(), it
                )
            )
            (slimGroupParameters.slimView as SeriesLightView).audioHelper.requestAudioFocus {
                if (!it) {
                    controlPauseVideo(true)
                }
            }
        }
    }

    /**
     * Called from onUnBind.
     */
    private fun reset() {
        lastSelectSpeed = -1f
        currentSpeed = 1.0f
        lastWatchDuration = 0
    }

    /**
     * Passes the rate straight to the player, if any; the speed fields stay untouched.
     */
    fun setSpeed(v: Float) {
        videoView.customPlayer?.setPlaySpeed(v)
    }


    /**
     * Registered in startPlayVideo and removed in onUnSelected. Regaining focus resumes and losing
     * it pauses manually; ducking mutes the view instead of lowering the volume.
     */
    private var controlAudioListener: AudioHelper.IControlAudio = object : AudioHelper.IControlAudio {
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

    override fun handleMsg(p0: Message?) {
    }

    companion object {
        /**
         * Log tag used by onBind and performOnlyWhenGoBackground.
         */
        private const val TAG = "VideoFeedPlayerPresenter"
    }
}
