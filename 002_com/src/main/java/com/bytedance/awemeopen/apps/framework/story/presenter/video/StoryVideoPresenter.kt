package com.bytedance.awemeopen.apps.framework.story.presenter.video

import android.content.res.Resources
import android.util.TypedValue
import android.widget.RelativeLayout

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.framework.eventbus.LiveDataBus
import com.bytedance.awemeopen.apps.framework.story.event.StoryPlayerCompleteEvent
import com.bytedance.awemeopen.apps.framework.story.presenter.base.StoryBasePresenter
import com.bytedance.awemeopen.apps.framework.story.view.AoStoryVideoView
import com.bytedance.awemeopen.apps.framework.story.view.data.StoryAwemeItem
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.common.service.follow.IFollowService
import com.bytedance.awemeopen.infra.base.player.PlayStatusListener
import com.bytedance.awemeopen.infra.base.player.PlayerStatusInfo
import com.bytedance.awemeopen.infra.base.player.surface.TextureViewSource
import com.volcengine.zeus.transform.ZeusTransformUtils
import kotlin.math.roundToInt

/**
 * Binds one StoryAwemeItem to an AoStoryVideoView: it sizes the root view from the video height,
 * plays through the player from storyFeedPlayer, keeps track of watch time and reports play,
 * play-time and finish events for the page "others_story_page".
 */
class StoryVideoPresenter(
    private val pgParameters: StoryVideoPGParameters
) : StoryBasePresenter<StoryAwemeItem>(pgParameters.rootView) {

    private val storyVideoView = rootView.findViewById<AoStoryVideoView>(R.id.ao_story_video_view)
    /**
     * Stays null until onBind runs, and prepareVideo does nothing while it is null.
     */
    private var data: StoryAwemeItem? = null

    /**
     * Start time in milliseconds of the current timed segment, where 0 means no timing is running.
     */
    private var videoPlayTime: Long = 0L
    /**
     * Copied from the bound item in onBind and sent with StoryPlayerCompleteEvent.
     */
    private var position = 0

    init {
        // The cast of it.rootView to RelativeLayout throws unless the view's root is a
        // RelativeLayout.
        storyVideoView.also {
            //给播放器设置自定义播放器
            it.customPlayer = pgParameters.storyFeedPlayer.getSharedPlayer()
            //给播放器设置TextureViewSource
            it.surfaceSource = TextureViewSource()
            //给播放器默认添加其对应的容器布局来进行容器的缩放
            it.scaleContainer = it.rootView as RelativeLayout
        }
    }

    override fun onBind(data: StoryAwemeItem) {
        this.data = data
        this.position = data.position

        val viewContext = context
        // A missing video gives a height of 0, which the clamp below raises to maxHeight.
        val height = this.data?.aweme?.video?.height ?: 0
        //屏幕宽度
        val screenWidth = ScreenUtils.getScreenWidth(viewContext)
        //按最小宽高比算出的高度
        val minHeight = (screenWidth / pgParameters.config.minVideoSizeRatio - TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                pgParameters.config.extraHeight,
                Resources.getSystem().displayMetrics
            ).roundToInt()
        ).toInt()
        //按最大宽高比算出的高度
        val maxHeight = (screenWidth / pgParameters.config.maxVideoSizeRatio - TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                pgParameters.config.extraHeight,
                Resources.getSystem().displayMetrics
            ).roundToInt()
        ).toInt()

        // Clamps the height into the range from maxHeight to minHeight, assuming minHeight is at
        // least maxHeight; with minHeight 1820 and maxHeight 1340, heights 2000, 1500 and 0 give
        // 1820, 1500 and 1340.
        val layoutParams =
            if (height > minHeight) RelativeLayout.LayoutParams(screenWidth, minHeight)
            else {
                if (height > maxHeight) RelativeLayout.LayoutParams(screenWidth, height)
                else {
                    // Only a height exactly equal to maxHeight reaches the last else and keeps
                    // its own height.
                    if (height < maxHeight) RelativeLayout.LayoutParams(screenWidth,
                        maxHeight
                    )
                    else RelativeLayout.LayoutParams(screenWidth, height)
                }
            }

        rootView.layoutParams = layoutParams
        // Runs after the new layoutParams are laid out and reads this.data again, so it uses
        // whatever item is bound when the runnable runs.
        rootView.post {
            if (this.data?.aweme?.video != null) {
                val width = this.data?.aweme?.video?.width ?: 0
                val height = this.data?.aweme?.video?.height ?: 0
                fitSize(width, height, viewContext)
            }
        }
    }


    /**
     * Sets StoryVideoCrop as the size calculator on every call, then sizes the cover to the view's
     * resulting width, height and cover scale type so the cover lines up with the video; this is
     * skipped when no StoryCoverPresenter is found.
     */
    private fun fitSize(videoWith: Int, videoHeight: Int,context: android.content.Context) {
        storyVideoView.sizeCalculator = StoryVideoCrop(context)
        val resizeResult = storyVideoView.fitSize(videoWith, videoHeight)
        //调用视频的裁剪信息来进行封面体积的缩放
        val storyCoverPresenter = findOtherPresenter(StoryCoverPresenter::class.java)
        storyCoverPresenter?.fitSize(
            storyVideoView.layoutParams.width,
            storyVideoView.layoutParams.height,
            resizeResult.coverScaleType
        )
    }

    override fun onViewRecycled() {
    }

    override fun onViewAttached() {
        // The listener belongs to the shared player, so each callback below checks the aid against
        // the bound item's aid, and it is removed again in onViewDetached.
        pgParameters.storyFeedPlayer.addPlayStateListener(playerListener)
    }

    /**
     * When the last played aid matches this item, prepareVideo only resumes, which also starts
     * timing again; otherwise it stops playback under this aid and prepares a new request.
     */
    fun prepareVideo() {
        if (data == null) {
            return
        }

        // 与上次播放的是同一个视频时直接恢复播放
        if (pgParameters.storyFeedPlayer.getLastPlayAid() == data?.aweme?.aid) {
            resume()
            return
        }
        pgParameters.storyFeedPlayer.stop(data?.aweme?.aid?:"")
        val playRequest = pgParameters.storyFeedPlayer.toPlayRequest(data?.aweme!!)
        val videoPlayProcess = pgParameters.storyFeedPlayer.getVideoPlayProcess(data?.aweme?.aid ?:"")
        // A saved progress of 0 means start from the beginning, and onPlayCompleted saves 0, so a
        // finished video restarts from the start.
        if (videoPlayProcess != 0L){
            playRequest.startPlayPosition = videoPlayProcess
        }
        storyVideoView.prepare(playRequest)
    }

    override fun onViewDetached() {
        pgParameters.storyFeedPlayer.removePlayStateListener(playerListener)
    }

    private val playerListener = object : PlayStatusListener {
        // The first rendered frame starts the timing segment and reports one play event.
        override fun onRenderFirstFrame(aid: String?, extra: String?) {
            super.onRenderFirstFrame(aid, extra)
            if (data?.aweme?.aid == aid) {
                startLogVideoPlayTime()
                reportStoryVideoPlay(data?.aweme)
            }
        }

        // When a video finishes, it reports the finish, resets the saved progress to 0 and posts
        // the completion event with the open id and position.
        override fun onPlayCompleted(aid: String?, playerStatusInfo: PlayerStatusInfo) {
            super.onPlayCompleted(aid, playerStatusInfo)
            if (data?.aweme?.aid == aid) {
                data?.aweme?.run {
                    // With autoplay on, the next item is marked isAutoplay so its reports carry
                    // that flag; the play time is also closed here, and the method returns early
                    // only if data has become null.
                    if (pgParameters.config.canAutoPlay) {
                        data?.let {
                            val nextAweme = pgParameters.storyDataHelper.getAwemeByPosition(it.position + 1)
                            nextAweme?.isAutoplay = true
                        } ?: return
                        reportStoryVideoPlayTime(this)
                    }
                    reportStoryVideoPlayFinish(this)
                    pgParameters.storyFeedPlayer.savePlayProcess(this.aid,0L)
                    LiveDataBus.postEvent(StoryPlayerCompleteEvent(pgParameters.storyDataHelper.getOpenId(), this@StoryVideoPresenter.position))
                }
            }
        }

        // A failed play or a stop closes the open timing segment.
        override fun onPlayFailed(aid: String?, errorCode: Int, errorMsg: String?) {
            super.onPlayFailed(aid, errorCode, errorMsg)
            if (data?.aweme?.aid == aid) {
                reportStoryVideoPlayTime(data?.aweme)
            }
        }

        override fun onStopped(aid: String?) {
            super.onStopped(aid)
            if (data?.aweme?.aid == aid) {
                reportStoryVideoPlayTime(data?.aweme)
            }
        }

    }

    fun pause() {
        // The play time is reported before the view pauses; resume() opens a new segment.
        reportStoryVideoPlayTime(data?.aweme)
        storyVideoView.pause()
    }

    fun resume() {
        startLogVideoPlayTime()
        storyVideoView.resume()
    }

    fun stop() {
        reportStoryVideoPlayTime(data?.aweme)
        storyVideoView.stop()
    }

    fun release() {
        reportStoryVideoPlayTime(data?.aweme)
        storyVideoView.release()
    }

    fun reset() {
        // Resets the player that init installed as customPlayer, working on the player itself
        // instead of on the view.
        pgParameters.storyFeedPlayer.getSharedPlayer().reset()
    }

    /**
     * Returns the elapsed milliseconds and clears the start time, so each segment is counted once;
     * for example, a start at 1000 and a current time of 4500 give 3500. It returns 0 when no
     * segment is open.
     */
    private fun endLogVideoPlayTime(): Long {
        if (videoPlayTime == 0L) {
            return 0L
        }
        val diff = System.currentTimeMillis() - videoPlayTime
        videoPlayTime = 0L
        return diff
    }

    private fun startLogVideoPlayTime() {
        // Only an idle timer is started, so a repeated start keeps the earliest start time.
        if (videoPlayTime == 0L) {
            videoPlayTime = System.currentTimeMillis()
        }
    }

    private fun reportStoryVideoPlay(aweme: Aweme?) {
        // Fields this page does not use are sent as empty strings, and the follow state is looked
        // up only when aweme is not null.
        val eventReportService = ZeusTransformUtils.preCheckCast(AoServiceManager.get(IEventReportService::class.java), com.bytedance.awemeopen.common.service.event.IEventReportService::class.java, "com.byted.saas.video") as com.bytedance.awemeopen.common.service.event.IEventReportService
        eventReportService.reportVideoPlay(
            "others_story_page",
            aweme?.aid ?: "",
            "",
            aweme?.logPb?.imprId ?: "",
            "",
            "",
            aweme?.let { AoServiceManager.get(IFollowService::class.java).isFollowed(it) } ?: false,
            "",
            false,
            isAutoPlay = aweme?.isAutoplay ?: false,
            enterMethod = "",
            previousPage = "",
            openId = pgParameters.storyDataHelper.getOpenId(),
            requestId = aweme?.logPb?.imprId ?: "",
            aoRecommendInfo = aweme?.extra?.ao_recommend_info ?: ""
        )
    }

    private fun reportStoryVideoPlayTime(aweme: Aweme?) {
        val diff = endLogVideoPlayTime()
        // A zero diff means no segment is open, so a stop after a pause, for example, sends no
        // second play-time report.
        if (diff == 0L) {
            return
        }
        val eventReportService = ZeusTransformUtils.preCheckCast(AoServiceManager.get(IEventReportService::class.java), IEventReportService::class.java, "com.byted.saas.video") as IEventReportService
        eventReportService.reportPlayTime(
            "others_story_page",
            aweme?.aid ?: "",
            "",
            diff,
            aweme?.logPb?.imprId ?: "",
            "",
            "",
            aweme?.let { AoServiceManager.get(IFollowService::class.java).isFollowed(it) } ?: false,
            aweme?.isAutoplay ?: false,
            enterMethod = "",
            previousPage = "",
            openId = pgParameters.storyDataHelper.getOpenId(),
            requestId = aweme?.logPb?.imprId ?: "",
            aoRecommendInfo = aweme?.extra?.ao_recommend_info ?: ""
        )
    }

    private fun reportStoryVideoPlayFinish(aweme: Aweme?) {
        val eventReportService = ZeusTransformUtils.preCheckCast(AoServiceManager.get(IEventReportService::class.java), IEventReportService::class.java, "com.byted.saas.video") as IEventReportService
        // The finish report sends false for its sixth positional argument, while the play and
        // play-time reports send the looked-up follow state in their corresponding slot.
        eventReportService.reportVideoPlayFinish(
            "others_story_page",
            aweme?.aid ?: "",
            "",
            aweme?.logPb?.imprId ?: "",
            "",
            false,
            aweme?.isAutoplay ?: false,
            openId = pgParameters.storyDataHelper.getOpenId(),
            enterMethod = "",
            previousPage = "",
            requestId = aweme?.logPb?.imprId ?: "",
            aoRecommendInfo = aweme?.extra?.ao_recommend_info ?: ""
        )
    }
}
