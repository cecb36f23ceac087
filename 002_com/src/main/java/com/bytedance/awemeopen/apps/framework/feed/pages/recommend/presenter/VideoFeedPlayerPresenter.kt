/*
 * Drives video playback, pause/resume and playback analytics for one full-screen video item in a
 * swiping feed, sharing a single player with the other items. onBind stores the item, subscribes
 * to the container's page-index and hidden-state LiveData, binds impression tracking, sizes the
 * view, registers a page-lifecycle observer, queues pre-rendering and listens for seek events.
 * onSelected attaches player-status, auto-play, play/pause and comment-panel listeners and
 * prepares the video. onUnSelected detaches them, reports stay and play results and resets speed
 * state, and onUnBind removes what onBind registered. The pause button's visibility doubles as a
 * "paused by the user" flag that every automatic resume path checks, and videoPlayTime holds the
 * start of the open play-time segment.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter

import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.base.view.toast.DmtToast
import com.bytedance.awemeopen.apps.framework.event.AosPlayerSeekEvent
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.layout.utils.getFeedAudioHelper
import com.bytedance.awemeopen.apps.framework.feed.layout.utils.getFeedPageListener
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEventSender
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.ImpressionHelper
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.VideoEventRecorder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.VideoEventReportHelper
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.framework.datawithstate.ListState
import com.bytedance.awemeopen.apps.framework.framework.eventbus.LiveDataBus
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.AosFeedBasePresenter
import com.bytedance.awemeopen.apps.framework.player.FeedPlayerHelper
import com.bytedance.awemeopen.apps.framework.player.FullVideoView
import com.bytedance.awemeopen.apps.framework.player.PreRenderData
import com.bytedance.awemeopen.apps.framework.player.VideoPreRenderHelper
import com.bytedance.awemeopen.apps.framework.player.report.FeedPerformanceReporter
import com.bytedance.awemeopen.apps.framework.utils.audio.AudioHelper
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.utils.alsoReportAwemeShouldNotNull
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.common.service.feed.type.IFeedItemTypeService
import com.bytedance.awemeopen.common.service.performance.IPerformanceReportService
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.export.api.impression.IImpression
import com.bytedance.awemeopen.export.api.impression.ImpressionModel
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedPlayerEvent
import com.bytedance.awemeopen.export.api.utils.kts.gone
import com.bytedance.awemeopen.export.api.utils.kts.visible
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.infra.base.player.AoVideoView
import com.bytedance.awemeopen.infra.base.player.IAoPlayer
import com.bytedance.awemeopen.infra.base.player.PlayStatusListener
import com.bytedance.awemeopen.infra.base.player.PlayerStatusInfo
import com.bytedance.awemeopen.infra.base.player.surface.TextureViewSource
import com.bytedance.awemeopen.infra.util.ProcessUtils
import com.byted.saas.video.R
import org.json.JSONObject
import java.util.HashMap

/**
 * seekToWhenPlay maps the item's aid to an optional start position applied at every first frame; a
 * null function or a null result means no seek.
 */
class VideoFeedPlayerPresenter(
    private val feedGroupParameters: AosFeedGroupParameters,
    private val eventRecorder: VideoEventRecorder,
    private val videoPrePreRenderHelper: VideoPreRenderHelper? = null,
    private val seekToWhenPlay: ((String) -> Long?)? = null
) :
    AosFeedBasePresenter<FeedItemEntity>(feedGroupParameters.itemView) {

    /**
     * Assigned in onBind; every listener and observer below reads it and is registered in onBind
     * or onSelected, after the assignment.
     */
    private lateinit var data: FeedItemEntity
    private val fullVideoView: FullVideoView = findViewById(R.id.item_feeditem_videoview)
    /**
     * Wired to the feed-wide shared player in init, so pause and resume here act on the player
     * that all items use.
     */
    private var videoView: AoVideoView = fullVideoView.videoView
    /**
     * Shown only for pauses treated as user actions; the resume paths read View.VISIBLE (0) here
     * as "the user paused, do not auto-resume".
     */
    private val pauseBtn: ImageView = findViewById(R.id.pause_btn)
    /**
     * Gates reportVideoPlay to the first rendered frame after each reset(), so loops and resumes
     * do not report a new play.
     */
    private var isFirstPlay = true
    /**
     * Player watch duration at the start of the current speed-mode segment, used to report only
     * that segment's length.
     */
    private var lastWatchDuration = 0L
    /**
     * Makes the finish event fire once per selection even when the video completes several times;
     * cleared in onUnSelected and reset().
     */
    private var hasReportVideoPlayCompletedEvent = false
    /**
     * Set by ON_STOP and cleared by the next ON_START, which then reports the page as shown again.
     */
    private var isInStopState = false
    /**
     * True while the container pager shows a page other than index 0; pauseOrPlay ignores taps
     * while it is set.
     */
    private var isPrepareOpenOtherPage = false
    /**
     * Wall-clock start of the open play-time segment; 0 means no segment is open.
     */
    private var videoPlayTime: Long = 0
    /**
     * Set when prepare() is deferred because the page is not resumed; the next ON_RESUME clears it
     * and prepares.
     */
    private var needCallPrepareOnResume = false

    // 视频播放完后，是否需要自动播放下一条视频
    private val videoAutoPlayListener = object : FeedPlayerHelper.VideoAutoPlayListener {
        // Photo items that are not stories stop here and never trigger auto-play to the next item.
        override fun onVideoPlayCompleted() {
            if (AoServiceManager.get(IFeedItemTypeService::class.java).isPhotoAndNotStoryType(data.aweme)) {
                return
            }
            feedGroupParameters.vm.autoPlayHelper?.doAutoPlay()
        }
    }

    /**
     * Resolved on first use; may be null, so the first-frame callback calls it with a safe call.
     */
    private val feedLongPressFastSpeedPresenter by lazy {
        findOtherPresenter(FeedLongPressFastSpeedPresenter::class.java)
    }

    /**
     * Runs after the field initializers above, so videoView is already set; the texture surface
     * source and the pager as scale container are applied once per presenter, not per bind.
     */
    init {
        videoView.customPlayer = feedGroupParameters.vm.feedPlayerHelper.sharedPlayer
        videoView.setSurfaceSource(TextureViewSource())
        videoView.setScaleContainer(feedGroupParameters.viewPager)
    }

    /**
     * Added to the shared player helper only between onSelected and onUnSelected.
     */
    private val statusListener = object : PlayStatusListener {
        // Keyed by video id so a buffering end is matched to the start recorded for the same
        // video.
        private val videoBlockInfoMap = HashMap<String, VideoBlockInfo>()
        override fun onRenderFirstFrame(videoId: String?, usageEnum: String?) {
            startLogVideoPlayTime()
            performOnRenderFirstFrame(videoId)
            // Called on every first frame, so a seek supplied by seekToWhenPlay is applied again
            // after each re-render, not only on the first play.
            this@VideoFeedPlayerPresenter.seekToWhenPlay?.let {
                it.invoke(data.aweme.aid)?.let { seek ->
                    videoView.seekTo(seek)
                }
            }
            feedLongPressFastSpeedPresenter?.onRenderFirstFrame()
            feedGroupParameters.getFeedPageListener()?.onPlayerEvent(
                FeedPlayerEvent.FirstFrame(
                    data.aweme.aid,
                    1
                )
            )
        }

        override fun onPlayCompleted(videoId: String?, playerStatusInfo: PlayerStatusInfo) {
            performOnPlayCompleted(videoId)
            feedGroupParameters.getFeedPageListener()
                ?.onPlayerEvent(FeedPlayerEvent.CompletePlay(data.aweme.aid, 1))
            // When no auto-play helper exists or it refuses, the page listener also gets a
            // RestartPlay event after the completion event.
            if (feedGroupParameters.vm.autoPlayHelper?.canAutoPlay() != true) {
                feedGroupParameters.getFeedPageListener()?.onPlayerEvent(
                    FeedPlayerEvent.RestartPlay(data.aweme.aid, 1)
                )
            }
        }

        override fun onPlayFailed(videoId: String?, err: Int, errMsg: String?) {
            performOnPlayFailed()
            feedGroupParameters.getFeedPageListener()?.onPlayerEvent(
                FeedPlayerEvent.PlayError(
                    data.aweme.aid,
                    1
                )
            )
        }

        override fun onBuffering(
            videoId: String?,
            isBuffering: Boolean,
            actionType: Int,
            extra: Int
        ) {
            // The superclass call runs first; callbacks without a video id are dropped since no
            // map key exists for them.
            super.onBuffering(videoId, isBuffering, actionType, extra)
            if (videoId == null) {
                return
            }
            if (isBuffering) {
                // A new buffering start replaces any earlier unfinished entry for the same video,
                // so only the latest stall is timed.
                val videoBlockInfo =
                    VideoBlockInfo(blockActionType = actionType, blockStartTime = SystemClock.elapsedRealtime())
                videoBlockInfoMap[videoId] = videoBlockInfo
            } else {
                val videoBlockInfo = videoBlockInfoMap[videoId]
                // An end with no recorded start is ignored. Example: start at elapsedRealtime
                // 10000 and end at 10450 reports a duration of 450 ms; elapsedRealtime is not
                // affected by wall-clock changes.
                if (videoBlockInfo != null && videoBlockInfo.blockStartTime > 0) {
                    val duration = SystemClock.elapsedRealtime() - videoBlockInfo.blockStartTime
                    AoServiceManager.get(IPerformanceReportService::class.java).reportPerformanceEvent(
                        "video_block",
                        mutableMapOf(
                            "enter_from" to feedGroupParameters.vm.sceneId(),
                            "duration" to duration,
                            "block_type" to videoBlockInfo.blockActionType.toString(),
                            "vduration" to data.aweme.duration,
                            "group_id" to data.aweme.aid
                        )
                    )
                    // Removing the entry makes a repeated end callback report nothing.
                    videoBlockInfoMap.remove(videoId)
                }
            }
        }
    }

    /**
     * Registered with observeForever, so it gets events whatever the page state; the aid check
     * limits seeks to events aimed at this item.
     */
    private val playerSeekObserver = Observer<AosPlayerSeekEvent> { seekEvent ->
        if (data.aweme.aid == seekEvent.aid) {
            videoView.seekTo(seekEvent.seekTo)
        }
    }

    /**
     * Every branch is skipped while the container's hidden state is true;
     * fragmentHiddenChangedObserver drives pause and resume in that case.
     */
    private val lifecycleEventObserver = GenericLifecycleObserver { source, event ->
        if (event == null) {
            return@GenericLifecycleObserver
        }
        when (event) {
            // A prepare() deferred because the page was not resumed runs here, after the resume
            // handling.
            Lifecycle.Event.ON_RESUME -> {
                if (feedGroupParameters.vm.feedHomeContainerDeliverHiddenState.value != true) {
                    performOnResume(true)
                    if (needCallPrepareOnResume) {
                        needCallPrepareOnResume = false
                        prepare()
                    }
                }
            }
            Lifecycle.Event.ON_PAUSE -> {
                if (feedGroupParameters.vm.feedHomeContainerDeliverHiddenState.value != true) {
                    performOnPause(true)
                }
            }
            Lifecycle.Event.ON_START -> {
                if (feedGroupParameters.vm.feedHomeContainerDeliverHiddenState.value != true) {
                    performOnStart()
                }
            }
            Lifecycle.Event.ON_STOP -> {
                if (feedGroupParameters.vm.feedHomeContainerDeliverHiddenState.value != true) {
                    performOnStop()
                }
            }
            else -> {}
        }
    }

    /**
     * Play commands act only while the feed page is current; Pause commands always pause and close
     * the open play-time segment.
     */
    private val pauseOrPlayObserver = Observer<FeedPlayerHelper.ControlPlayState> { controlPlayState ->
        when (controlPlayState) {
            FeedPlayerHelper.ControlPlayState.Play -> {
                if (feedGroupParameters.vm.isInFeedPage()) {
                    startLogVideoPlayTime()
                    controlPlayVideo()
                    feedGroupParameters.getFeedPageListener()?.onPlayerEvent(
                        FeedPlayerEvent.ResumePlay(
                            data.aweme.aid,
                            1,
                            1
                        )
                    )
                }
            }
            FeedPlayerHelper.ControlPlayState.Pause -> {
                // Passes false, so the pause button stays hidden and later page-resume paths may
                // resume playback.
                controlPauseVideo(false)
                AosEventReporter.reportPlayTime(feedGroupParameters, data, endLogVideoPlayTime())
                feedGroupParameters.getFeedPageListener()?.onPlayerEvent(
                    FeedPlayerEvent.PausePlay(
                        data.aweme.aid,
                        1,
                        1
                    )
                )
            }
            else -> {}
        }
    }

    /**
     * 1 marks the comment panel opened and 0 closed; any other value is ignored.
     */
    private val commentPanelObserver = Observer<Int> { showStatus ->
        if (showStatus == 1) {
            eventRecorder.onCommentOpen()
        } else if (showStatus == 0) {
            eventRecorder.onCommentClose()
        }
    }

    /**
     * Index 0 is treated as the feed itself; any other index pauses the item as if another page
     * were opened.
     */
    private val viewPagerSelectedIndexObserver = Observer<Int> {
        if (it != 0) {
            isPrepareOpenOtherPage = true
            performOnProfileSelected()
        } else {
            isPrepareOpenOtherPage = false
            performOnProfileUnSelected()
        }
    }

    /**
     * Hidden pauses and shown resumes, both with fromPageLifecycle false so the player events
     * carry 4 instead of 3.
     */
    private val fragmentHiddenChangedObserver = Observer<Boolean> { hidden ->
        if (hidden) {
            performOnPause(false)
        } else {
            performOnResume(false)
        }
    }

    /**
     * Callbacks from the feed audio helper; registered in onSelected and removed in onUnSelected,
     * so only the selected item reacts.
     */
    private val controlAudioListener = object : AudioHelper.IControlAudio {
        override fun recoverPlay() {
            startLogVideoPlayTime()
            this@VideoFeedPlayerPresenter.controlPlayVideo()
        }

        override fun executePause() {
            // Passes true, so the pause button becomes visible and automatic resume paths then
            // leave the video paused unless the page config ignores user pauses.
            this@VideoFeedPlayerPresenter.controlPauseVideo(true)
            AosEventReporter.reportPlayTime(feedGroupParameters, data, endLogVideoPlayTime())
        }

        override fun downVolume() {
            videoView.setIsMute(true)
        }

        override fun recoverVolume() {
            videoView.setIsMute(false)
        }
    }

    /**
     * Runs for each item bound to this view; the flag is cleared because a newly bound item starts
     * on the feed page.
     */
    override fun onBind(data: FeedItemEntity) {
        this.data = data
        this.isPrepareOpenOtherPage = false
        val viewPagerSelectedIndexLiveData = feedGroupParameters.vm.feedHomeContainerSelectedIndex
        // Observers tied to the page lifecycle owner; LiveData hands an already-set value to a
        // newly added observer once the owner is active.
        viewPagerSelectedIndexLiveData.observe(
            feedGroupParameters.pageOwner.lifecycleOwner,
            viewPagerSelectedIndexObserver
        )
        feedGroupParameters.vm.feedHomeContainerDeliverHiddenState.observe(
            feedGroupParameters.pageOwner.lifecycleOwner,
            fragmentHiddenChangedObserver
        )
        val impression: IImpression = feedGroupParameters.impression
        val itemView: View = feedGroupParameters.itemView
        val impressionModel = ImpressionModel()
        val impressionId = data.aweme.extra.ao_aweme_host_gid
        // TextUtils.isEmpty covers both null and empty, so the impression id falls back to the aid
        // in either case.
        impressionModel.setImpressionId(if (TextUtils.isEmpty(impressionId)) data.aweme.aid else impressionId)
        impressionModel.impressionExtra.put("impr_id", data.aweme.logPb?.imprId ?: "")
        impressionModel.impressionExtra.put("group_source", data.aweme.extra.ao_group_source)
        // The channel id sent with impressions depends only on whether the scene id is
        // "compilation_play".
        if (feedGroupParameters.vm.sceneId() == "compilation_play") {
            impressionModel.impressionExtra.put("channel_id", "94349597794")
        } else {
            impressionModel.impressionExtra.put("channel_id", "94349593515")
        }
        impression.bindImpression(
            itemView,
            impressionModel,
            feedGroupParameters.vm.sceneId()
        )
        // Hidden on every bind so a pause marker from the previous item does not carry over.
        pauseBtn.gone()
        // Items without a video stop here: no sizing, lifecycle observer, pre-render or seek
        // observer. The removals in onUnBind are still safe because removing an observer that was
        // never added does nothing.
        data.aweme.video ?: return
        // Raw host data is parsed as JSON; "video_type" equal to 1 gives a fixed ratio, and
        // missing data or a parse failure gives false.
        val isFixedRatio: Boolean = this.data.aweme.hostRawData?.let {
            runCatching { JSONObject(it).optInt("video_type", 0) == 1 }.getOrDefault(false)
        } ?: false
        this.data.aweme.video?.apply {
            fullVideoView.fitSize(
                width,
                height,
                feedGroupParameters.vm.pageConfig.fullScreen,
                this@VideoFeedPlayerPresenter.context,
                this@VideoFeedPlayerPresenter.data.aweme.ocrLocation,
                isFixedRatio
            )
        } ?: alsoReportAwemeShouldNotNull(this@VideoFeedPlayerPresenter.data.aweme)
        // LifecycleRegistry skips an observer that is already added and brings a new one up to the
        // current state at once, so ON_START and ON_RESUME may arrive here immediately; the
        // isSelected checks in those handlers keep an unselected item from playing.
        addObservers()

        // 提前预加载
        videoPrePreRenderHelper?.addPreRenderData(
            PreRenderData(
                videoView,
                feedGroupParameters.vm.feedPlayerHelper.toPlayRequest(this.data.aweme),
                this.data.index
            )
        )

        LiveDataBus.getOrPut(AosPlayerSeekEvent::class.java).observeForever(playerSeekObserver)
    }

    /**
     * Listeners are attached before prepare() so status callbacks from the new play reach this
     * presenter.
     */
    override fun onSelected() {
        eventRecorder.resetTimeState()
        feedGroupParameters.vm.feedPlayerHelper.addPlayStateListener(statusListener)
        feedGroupParameters.vm.feedPlayerHelper.setVideoAutoPlayListener(videoAutoPlayListener)
        feedGroupParameters.vm.feedPlayerHelper.pauseOrPlay.observe(
            feedGroupParameters.pageOwner.lifecycleOwner,
            pauseOrPlayObserver
        )
        feedGroupParameters.vm.commentShowLiveData.observe(
            feedGroupParameters.pageOwner.lifecycleOwner,
            commentPanelObserver
        )
        prepare()
        // Prepare runs even when the container is hidden or the feed is not visible, then the
        // video is paused right away as a non-user pause.
        if (feedGroupParameters.vm.feedHomeContainerDeliverHiddenState.value == true
            || !feedGroupParameters.vm.isFeedVisible
        ) {
            performOnPause(false)
        }
        ImpressionHelper.resumeImpression(feedGroupParameters, data)
        // isFirst must be set before onOneVideoPageShow and setCurrentPageInfo, which both read
        // it.
        eventRecorder.isFirst = getAndSetFirstElementBoolean()
        eventRecorder.onOneVideoPageShow(feedGroupParameters, data)
        AoServiceManager.get(IEventReportService::class.java).setCurrentPageInfo(
            feedGroupParameters.vm.sceneId(),
            data.aweme,
            eventRecorder.isFirst
        )
        feedGroupParameters.getFeedPageListener()?.onPlayerEvent(
            FeedPlayerEvent.StartPlay(
                data.aweme.aid,
                1
            )
        )
        feedGroupParameters.getFeedAudioHelper()?.addControlAudioListener(controlAudioListener)
    }

    /**
     * Only opens a segment when none is open, so repeated calls keep the earliest start.
     */
    private fun startLogVideoPlayTime() {
        if (videoPlayTime == 0L) {
            videoPlayTime = System.currentTimeMillis()
        }
    }

    /**
     * Closes the segment and returns its length. Example: opened at 1000 and closed at 4500
     * returns 3500; a second call returns 0.
     */
    private fun endLogVideoPlayTime(): Long {
        if (videoPlayTime == 0L) {
            return 0L
        }
        val playTime = System.currentTimeMillis() - videoPlayTime
        videoPlayTime = 0L
        return playTime
    }

    /**
     * isAlreadyBeenAttached marks the item as watched; reportFeedPageDisappear counts these flags.
     */
    override fun onUnSelected() {
        pauseBtn.gone()
        this.data.isAlreadyBeenAttached = true
        feedGroupParameters.vm.feedPlayerHelper.removePlayStateListener(statusListener)
        feedGroupParameters.vm.feedPlayerHelper.removeVideoAutoPlayListener()
        ImpressionHelper.pauseAndSaveImpression(feedGroupParameters, data)
        AosEventReporter.reportStayPageResult(feedGroupParameters, data, eventRecorder)
        // Only a playing or reset player is paused and its play time reported; overType is set on
        // the shared view model right before reportPostPlayTime.
        if (isReadyToPause()) {
            controlPauseVideo(false)
            AosEventReporter.reportPlayTime(feedGroupParameters, data, endLogVideoPlayTime())
            feedGroupParameters.vm.overType = "next_video"
            AosEventReporter.reportPostPlayTime(feedGroupParameters, data)
        }
        // Photo items that are not stories get no video-over report, matching the completion
        // handling.
        if (!AoServiceManager.get(IFeedItemTypeService::class.java).isPhotoAndNotStoryType(data.aweme)) {
            AosEventReporter.reportVideoOver(feedGroupParameters, data, eventRecorder)
        }
        eventRecorder.isFirst = false
        hasReportVideoPlayCompletedEvent = false
        feedGroupParameters.vm.feedPlayerHelper.pauseOrPlay.removeObserver(pauseOrPlayObserver)
        feedGroupParameters.vm.commentShowLiveData.removeObserver(commentPanelObserver)
        feedGroupParameters.getFeedPageListener()?.onPlayerEvent(
            FeedPlayerEvent.StopPlay(
                data.aweme.aid,
                1
            )
        )
        feedGroupParameters.getFeedAudioHelper()?.removeControlAudioListener(controlAudioListener)
        reset()
    }

    /**
     * Removes the registrations made in onBind; onUnSelected handles those made in onSelected.
     */
    override fun onUnBind() {
        super.onUnBind()
        feedGroupParameters.pageOwner.lifecycleOwner.lifecycle.removeObserver(lifecycleEventObserver)
        feedGroupParameters.vm.feedHomeContainerSelectedIndex.removeObserver(
            viewPagerSelectedIndexObserver
        )
        feedGroupParameters.vm.feedHomeContainerDeliverHiddenState.removeObserver(
            fragmentHiddenChangedObserver
        )
        LiveDataBus.getOrPut(AosPlayerSeekEvent::class.java).removeObserver(playerSeekObserver)
        reset()
    }

    private fun getAndSetFirstElementBoolean(): Boolean {
        return AosEventReporter.calculateIsFirst(
            feedGroupParameters.vm.sceneId(),
            data
        )
    }

    /**
     * Toggles playback for a tap. Pausing here counts as a user action and shows the pause button;
     * resuming reports a new post-play start of type "pause".
     */
    fun pauseOrPlay() {
        if (isPrepareOpenOtherPage) {
            return
        }
        if (isReadyToPause()) {
            controlPauseVideo(true)
            AosEventReporter.reportPlayTime(feedGroupParameters, data, endLogVideoPlayTime())
            feedGroupParameters.vm.overType = "pause"
            AosEventReporter.reportPostPlayTime(feedGroupParameters, data)
            feedGroupParameters.getFeedPageListener()?.onPlayerEvent(
                FeedPlayerEvent.PausePlay(
                    data.aweme.aid,
                    1,
                    1
                )
            )
        } else if (feedGroupParameters.vm.feedPlayerHelper.playerIsPause()) {
            feedGroupParameters.vm.startType = "pause"
            AosEventReporter.reportPostVideoPlay(feedGroupParameters, data, eventRecorder)
            startLogVideoPlayTime()
            controlPlayVideo()
            feedGroupParameters.getFeedPageListener()?.onPlayerEvent(
                FeedPlayerEvent.ResumePlay(
                    data.aweme.aid,
                    1,
                    1
                )
            )
        }
    }

    /**
     * Only user pauses show the button, and the resume paths treat a visible button as a pause to
     * keep.
     */
    private fun controlPauseVideo(isUserAction: Boolean) {
        if (isUserAction) {
            pauseBtn.visible()
        }
        videoView.pause()
        eventRecorder.onPlayPause()
    }

    /**
     * If playing, it pauses through the toggle; if already paused, it only shows the button so the
     * pause is kept as a user pause; otherwise nothing happens.
     */
    fun manualPause() {
        if (isReadyToPause()) {
            pauseOrPlay()
        } else if (feedGroupParameters.vm.feedPlayerHelper.playerIsPause()) {
            pauseBtn.visible()
        }
    }

    /**
     * A player in the reset state counts as pausable, not only one that is playing.
     */
    private fun isReadyToPause(): Boolean {
        return feedGroupParameters.vm.feedPlayerHelper.playerIsPlaying()
                || feedGroupParameters.vm.feedPlayerHelper.playerIsReset()
    }

    /**
     * Restores normal speed on the shared player and the -1 sentinel that marks no long-press
     * speed chosen yet.
     */
    private fun reset() {
        lastSelectSpeed = -1.0f
        currentSpeed = 1.0f
        lastWatchDuration = 0
        hasReportVideoPlayCompletedEvent = false
        isFirstPlay = true
        videoView.customPlayer?.setPlaySpeed(currentSpeed)
    }

    /**
     * Timing records are stamped before focus is asked; playback resumes only if focus is granted,
     * and a denial shows the pause button as a user pause.
     */
    private fun controlPlayVideo() {
        feedGroupParameters.vm.playTimeDurationRecord = System.currentTimeMillis()
        feedGroupParameters.vm.postPlayTimeDurationRecord = System.currentTimeMillis()
        feedGroupParameters.getFeedAudioHelper()?.requestAudioFocus { hasFocus ->
            if (!hasFocus) {
                controlPauseVideo(true)
            } else {
                pauseBtn.gone()
                videoView.resume()
                eventRecorder.onPlayStart()
            }
        }
    }

    private fun addObservers() {
        // 生命周期监听器
        feedGroupParameters.pageOwner.lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
    }

    /**
     * Acts only when the rendered video's id matches this item's aid.
     */
    private fun performOnRenderFirstFrame(videoId: String?) {
        if (videoId == data.aweme.aid) {
            // 播放开始时去掉封面
            fullVideoView.foregroundImageView.visibility = View.INVISIBLE
            // Play and post-play start are reported once per selection; later first frames only
            // end the performance event and restart the recorder.
            if (isFirstPlay) {
                isFirstPlay = false
                AosEventReporter.reportVideoPlay(feedGroupParameters, data, eventRecorder)
                feedGroupParameters.vm.playTimeDurationRecord = System.currentTimeMillis()
                feedGroupParameters.vm.postPlayTimeDurationRecord = System.currentTimeMillis()
                AosEventReporter.reportPostVideoPlay(feedGroupParameters, data, eventRecorder)
            }
            FeedPerformanceReporter.onEventEnd(
                feedGroupParameters,
                data
            )
            eventRecorder.onPlayStart()
        }
    }

    /**
     * Each completion closes a post-play segment with overType "finish" and opens the next with
     * startType "loop", while the finish event itself is reported once.
     */
    private fun performOnPlayCompleted(videoId: String?) {
        if (videoId == data.aweme.aid) {
            if (!AoServiceManager.get(IFeedItemTypeService::class.java).isPhotoAndNotStoryType(data.aweme)) {
                if (!hasReportVideoPlayCompletedEvent) {
                    hasReportVideoPlayCompletedEvent = true
                    AosEventReporter.reportVideoPlayFinish(feedGroupParameters, data)
                }
                eventRecorder.onPlayComplete()
                feedGroupParameters.vm.overType = "finish"
                AosEventReporter.reportPostPlayTime(feedGroupParameters, data)
                feedGroupParameters.vm.startType = "loop"
                AosEventReporter.reportPostVideoPlay(feedGroupParameters, data, eventRecorder)
            }
        }
    }

    private fun performOnPlayFailed() {
        DmtToast.makeNeutralToast(context, R.string.aos_play_err, 0).show()
    }

    /**
     * Only a selected, playing item is paused; the pause is not a user action, so returning to the
     * feed resumes it.
     */
    private fun performOnProfileSelected() {
        if (isSelected()) {
            if (feedGroupParameters.vm.feedPlayerHelper.playerIsPlaying()) {
                controlPauseVideo(false)
                AosEventReporter.reportPlayTime(
                    feedGroupParameters,
                    data,
                    endLogVideoPlayTime()
                )
                feedGroupParameters.vm.overType = "pause"
                AosEventReporter.reportPostPlayTime(feedGroupParameters, data)
                eventRecorder.onOneVideoPageDisapeear(feedGroupParameters, data)

                AoServiceManager.get(IEventReportService::class.java)
                    .setCurrentPageInfo("others_homepage")
                feedGroupParameters.getFeedPageListener()?.onPlayerEvent(
                    FeedPlayerEvent.PausePlay(
                        data.aweme.aid,
                        1,
                        2
                    )
                )
                reportFeedPageDisappear()
            }
        }
    }

    /**
     * Counts watched items plus one for the current item and reports the increase since the last
     * report. Example: 4 watched items give 5; with hasConsumeCount 2, vv_num is 3 and
     * hasConsumeCount becomes 5. A missing list gives a count of 1.
     */
    private fun reportFeedPageDisappear() {
        VideoEventReportHelper.onFeedPageStop(
            mutableMapOf<String, Any>("enter_from" to feedGroupParameters.vm.sceneId()).apply {
                val state = feedGroupParameters.vm.dataList.value
                val listState = state as? ListState<*>
                val list = listState?.data as? List<FeedItemEntity>
                var playCount = 0
                list?.forEach {
                    if (it.isAlreadyBeenAttached) {
                        playCount++
                    }
                }
                playCount++
                put("vv_num", playCount - VideoEventReportHelper.hasConsumeCount)
                VideoEventReportHelper.hasConsumeCount = playCount
            }
        )
    }

    /**
     * Resumes only when the user had not paused (button not VISIBLE, which is 0) or the page
     * config ignores user pauses.
     */
    private fun performOnProfileUnSelected() {
        if (isSelected()) {
            // 进入feed页时通知更新上次上报时间
            VideoEventReportHelper.onFeedPageResume()
            // 发送停止事件
            AutoPlayEventSender.postStopEvent()
            if (feedGroupParameters.vm.pageConfig.ignoreUserPauseOrPlay || pauseBtn.visibility != 0) {
                startLogVideoPlayTime()
                controlPlayVideo()
                eventRecorder.onOneVideoPageShow(feedGroupParameters, data)

                AoServiceManager.get(IEventReportService::class.java)
                    .setCurrentPageInfo("homepage_hot")
                feedGroupParameters.getFeedPageListener()?.onPlayerEvent(
                    FeedPlayerEvent.ResumePlay(
                        data.aweme.aid,
                        1,
                        2
                    )
                )
            }
        }
    }

    /**
     * Re-reports the page show only after a stop that this presenter recorded while it was
     * selected on the feed page.
     */
    private fun performOnStart() {
        if (isSelected() && feedGroupParameters.vm.isInFeedPage()) {
            if (isInStopState) {
                eventRecorder.onOneVideoPageShow(feedGroupParameters, data)
                isInStopState = false
            }
        }
    }

    private fun performOnStop() {
        if (isSelected() && feedGroupParameters.vm.isInFeedPage()) {
            isInStopState = true
            performOnlyWhenGoBackground()
        }
    }

    /**
     * ignorePageStatusControl makes page lifecycle and hidden-state changes leave playback alone;
     * the third event argument is 3 from the page lifecycle and 4 from the hidden state.
     */
    private fun performOnResume(fromPageLifecycle: Boolean) {
        if (isSelected() && feedGroupParameters.vm.isInFeedPage()) {
            if (feedGroupParameters.vm.feedPlayerHelper.ignorePageStatusControl) {
                return
            }
            if (feedGroupParameters.vm.pageConfig.ignoreUserPauseOrPlay || pauseBtn.visibility != 0) {
                startLogVideoPlayTime()
                controlPlayVideo()
                feedGroupParameters.getFeedPageListener()?.onPlayerEvent(
                    FeedPlayerEvent.ResumePlay(
                        data.aweme.aid,
                        1,
                        if (fromPageLifecycle) {
                            3
                        } else {
                            4
                        }
                    )
                )
            }
        }
    }

    /**
     * The impression is paused even when the video is not playing; playback is then paused only if
     * it is playing or reset and the user had not already paused it.
     */
    private fun performOnPause(fromPageLifecycle: Boolean) {
        if (isSelected()) {
            ImpressionHelper.pauseImpression(feedGroupParameters, data)
            if (!isReadyToPause()) {
                return
            }
            if (feedGroupParameters.vm.feedPlayerHelper.ignorePageStatusControl) {
                return
            }
            if (feedGroupParameters.vm.pageConfig.ignoreUserPauseOrPlay || pauseBtn.visibility != 0) {
                controlPauseVideo(false)
                AosEventReporter.reportPlayTime(
                    feedGroupParameters,
                    data,
                    endLogVideoPlayTime()
                )
                feedGroupParameters.vm.overType = "pause"
                AosEventReporter.reportPostPlayTime(feedGroupParameters, data)
                feedGroupParameters.getFeedPageListener()?.onPlayerEvent(
                    FeedPlayerEvent.PausePlay(
                        data.aweme.aid,
                        1,
                        if (fromPageLifecycle) {
                            3
                        } else {
                            4
                        }
                    )
                )
            }
        }
    }

    /**
     * A stop while the app is still in the foreground reports nothing; only going to the
     * background records the page as gone.
     */
    private fun performOnlyWhenGoBackground() {
        val isAppForeground = ProcessUtils.isCurrentAppForeground(context)
        AoLogger.d(TAG, "performOnlyWhenGoBackground")
        if (isAppForeground) {
            return
        }
        eventRecorder.onOneVideoPageDisapeear(feedGroupParameters, data)
    }

    /**
     * Evaluated once per presenter on first use.
     */
    private val isEnablePrepareFix: Boolean by lazy { isPrepareFixEnabled() }

    /**
     * Returns true only when the flag is on and the page lifecycle is not RESUMED.
     */
    private fun shouldPausePlayer(): Boolean {
        if (!isEnablePrepareFix) {
            return false
        }
        val lifecycle = feedGroupParameters.pageOwner.lifecycleOwner.lifecycle
        val currentState = lifecycle.currentState
        return currentState != Lifecycle.State.RESUMED
    }

    /**
     * When deferred, only needCallPrepareOnResume is set; the ON_RESUME branch of the lifecycle
     * observer runs this method again.
     */
    private fun prepare() {
        if (shouldPausePlayer()) {
            needCallPrepareOnResume = true
            return
        }
        pauseBtn.gone()
        val feedPlayerHelper = feedGroupParameters.vm.feedPlayerHelper

        videoView.prepare(
            feedPlayerHelper.toPlayRequest(data.aweme)
        )

        // Unlike controlPlayVideo, a granted focus does nothing more here, and a denial pauses
        // with the pause button shown.
        feedGroupParameters.getFeedAudioHelper()?.requestAudioFocus { hasFocus ->
            if (!hasFocus) {
                controlPauseVideo(true)
            }
        }
        AoServiceManager.get(IPerformanceReportService::class.java).reportPerformanceEvent(
            "video_request",
            mutableMapOf(
                "enter_from" to feedGroupParameters.vm.sceneId(),
                "group_id" to data.aweme.aid,
                "author_openid" to (data.aweme.author?.openId ?: ""),
                "impr_id" to (data.aweme.logPb?.imprId ?: ""),
                "log_pb" to (GsonHolder.getGson().toJson(data.aweme.logPb))
            )
        )
    }

    /**
     * Readable from outside; changed only through setCurrentSpeed and reset().
     */
    var currentSpeed: Float = 1.0f
        private set
    private var lastSelectSpeed = -1.0f

    /**
     * Without a custom player nothing changes. The report runs before lastSelectSpeed is updated,
     * so it is charged to the previous speed.
     */
    fun setCurrentSpeed(speed: Float, autoStop: Boolean = false) {
        val player = videoView.customPlayer
        player?.apply {
            setPlaySpeed(speed)
            currentSpeed = speed
            reportSpeedModePlayTime(autoStop, player)
            lastSelectSpeed = speed
        }
    }

    /**
     * Example: after reset, setCurrentSpeed(2f, true) only records the baseline, say 5000. A later
     * call with autoStop true at watch duration 8000 reports 3000 at speed 2 and moves the
     * baseline to 8000. Calls with autoStop false report nothing and keep the baseline.
     */
    private fun reportSpeedModePlayTime(
        autoStop: Boolean,
        player: IAoPlayer?
    ) {
        if (!autoStop) {
            return
        }
        if (lastSelectSpeed == -1.0f) {
            lastWatchDuration = player?.watchDuration ?: 0
            return
        }
        player?.watchDuration?.let {
            val watchDuration = it - lastWatchDuration
            AosEventReporter.reportSpeedModePlayTime(
                feedGroupParameters,
                data,
                "long_press",
                lastSelectSpeed,
                watchDuration
            )
            lastWatchDuration = it
        }
    }

    /**
     * -1 marks an unset field; blockStartTime is an elapsedRealtime value set when buffering
     * starts.
     */
    data class VideoBlockInfo(
        var blockActionType: Int = -1,
        var blockStartTime: Long = -1,
        var blockEndCode: Int = -1
    )

    companion object {
        /**
         * Tag for the background log in performOnlyWhenGoBackground.
         */
        private const val TAG = "VideoFeedPlayerPresenter"
    }
}
