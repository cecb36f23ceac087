/*
 * Backs a single video card with the feed card interface that the feed UI expects. Playback calls
 * go to the FeedPlayerHelper that playerVm supplies. Seek-bar and play-duration listeners go to an
 * optional seekBarHelper. Dislike and auto-play-switch actions go to the optional
 * videoCardListener. Comment visibility lives in one local LiveData. Features that only apply to a
 * full feed return fixed values, so nothing here tracks feed position or play counts.
 */
package com.bytedance.awemeopen.apps.framework.card.video

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.videoscaling.VideoScalingParams
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.FeedSeekBarHelper
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.IFeedSeekBar
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.SingleVideoSeekBarHelper
import com.bytedance.awemeopen.apps.framework.framework.livedata.DiscardFirstValueLiveData
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedCardVMInterface
import com.bytedance.awemeopen.apps.framework.player.FeedPlayerHelper
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.IVideoCardListener
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig
import com.bytedance.awemeopen.export.api.pageconfig.videocard.VideoCardConfig
import com.bytedance.awemeopen.export.api.player.IPlayerController
import com.bytedance.awemeopen.infra.base.player.IAoPlayer
import com.bytedance.awemeopen.infra.base.player.PlayRequest
import com.bytedance.awemeopen.infra.base.player.PlayStatusListener

class SingleVideoCardVM(
    private val videoCardConfig: VideoCardConfig,
    /**
     * 对PlayerHelper的all in封装，对外方便使用
     */
    private val playerVm: VideoCardPlayerViewModel
): FeedCardVMInterface {

    /**
     * 业务方能力接入
     */
    var videoCardListener: IVideoCardListener? = null

    override val contentScene: String? = null
    override var playTimeDurationRecord: Long = 0
    override var isFeedVisible: Boolean = true
    override var overType: String? = null
    override var postPlayTimeDurationRecord: Long = 0
    override var startType: String? = null
    override var enableFollowChannel = false
    override var commerceClickType: String? = null

    /**
     * Starts at 0. setCommentShowState writes to this same instance, and the observe/remove
     * methods use it too, so a state set here reaches every observer registered through the
     * interface.
     */
    val commentShowLiveData = DiscardFirstValueLiveData<Int>().apply {
        value = 0
    }

    override val feedHomeContainerDeliverHiddenState = DiscardFirstValueLiveData<Boolean>(false)
    override var feedHomeContainerSelectedIndex: LiveData<Int> = DiscardFirstValueLiveData(0)
    override var videoScaling: MutableLiveData<VideoScalingParams> = MutableLiveData()
    override var enterCleanMode: DiscardFirstValueLiveData<Boolean> = DiscardFirstValueLiveData(false)
    override var needDouyinFlag = true

    /**
     * Read from videoCardConfig on every access rather than copied, so it follows whatever that
     * config returns.
     */
    override val pageConfig: FeedPageConfig
        get() = videoCardConfig.pageConfig

    /**
     * Not cached: each read calls playerVm.getFeedPlayerHelper(), so every delegating method below
     * uses whichever helper the view model hands out at that moment.
     */
    val cardPlayer: FeedPlayerHelper
        get() = playerVm.getFeedPlayerHelper()

    /**
     * Comes from the helper's sharedPlayer on each read, so it is the same player that getPlayer,
     * getDuration and getWatchDuration report on.
     */
    override val currentPosition: Long
        get() = cardPlayer.sharedPlayer.currentPosition

    override fun setCommentShowState(state: Int) {
        this.commentShowLiveData.value = state
    }


    /**
     * Assigned from outside. While it is null, the four duration and seek-bar listener methods
     * drop both add and remove calls. A listener added before assignment is never registered
     * afterwards.
     */
    var seekBarHelper: SingleVideoSeekBarHelper? = null


    override fun removePlayDurationChangeListener(listener: FeedSeekBarHelper.OnPlayDurationChangeListener) {
        seekBarHelper?.removePlayDurationChangeListener(listener)
    }

    override fun addPlayDurationChangeListener(listener: FeedSeekBarHelper.OnPlayDurationChangeListener) {
        seekBarHelper?.addPlayDurationChangeListener(listener)
    }

    override fun addPlayStateListener(listener: PlayStatusListener) {
        cardPlayer.addPlayStateListener(listener)
    }

    override fun removePlayStateListener(listener: PlayStatusListener) {
        cardPlayer.removePlayStateListener(listener)
    }


    override fun getWatchDuration(): Long {
        return cardPlayer.sharedPlayer.watchDuration
    }

    override fun getDuration(): Long {
        return cardPlayer.sharedPlayer.duration
    }

    override fun addSeekBarChangeListener(listener: IFeedSeekBar.OnSeekBarChangeListener) {
        seekBarHelper?.addSeekBarChangeListener(listener)
    }

    override fun removeSeekBarChangeListener(listener: IFeedSeekBar.OnSeekBarChangeListener) {
        seekBarHelper?.removeSeekBarChangeListener(listener)
    }

    override fun playerIsPlaying(): Boolean {
        return cardPlayer.playerIsPlaying()
    }

    override fun playPlayer() {
        cardPlayer.playPlayer()
    }

    /**
     * Only forwards to videoCardListener. With no listener set, a dislike has no effect here.
     */
    override fun markDislike() {
        videoCardListener?.onDislike()
    }

    override fun observeCommentShowState(owner: LifecycleOwner, observer: Observer<Int>) {
        return commentShowLiveData.observe(owner, observer)
    }

    override fun removeObserveCommentShowState(observer: Observer<Int>) {
        return commentShowLiveData.removeObserver(observer)
    }

    /**
     * Returns null when no listener is set. showAutoPlaySwitch always reports true, so the switch
     * can show while its state is unknown.
     */
    override fun getAutoPlayState(): Boolean? = videoCardListener?.canAutoPlayNext()
    override fun showAutoPlaySwitch(): Boolean? = true

    /**
     * Both switch methods forward the new state (true or false) to the listener and keep no local
     * copy, so getAutoPlayState reflects only what the listener answers.
     */
    override fun turnOnAutoPlaySwitch() {
        videoCardListener?.autoPlayNextSwitchChange(true)
    }

    override fun turnOffAutoPlaySwitch() {
        videoCardListener?.autoPlayNextSwitchChange(false)
    }

    /**
     * The card itself never reports that it can auto play, and doAutoPlay below does nothing.
     */
    override fun canAutoPlay(): Boolean? = false

    override fun timeOnLiveRoom(): Long? = 0

    override fun getPlayer(): IAoPlayer {
        return cardPlayer.sharedPlayer
    }

    override fun getPlayerController(): IPlayerController {
        return cardPlayer
    }

    override fun doAutoPlay() {

    }

    /**
     * Builds the request through the helper, then replaces its extraParams with the config's
     * playerExtraParams, overriding any value the helper set.
     */
    override fun toPlayRequest(data: Aweme): PlayRequest {
        return cardPlayer.toPlayRequest(data).apply {
            extraParams = videoCardConfig.playerExtraParams
        }
    }

    override fun setVideoAutoPlayListener(listener: FeedPlayerHelper.VideoAutoPlayListener) {
        cardPlayer.setVideoAutoPlayListener(listener)
    }

    override fun removeVideoAutoPlayListener() {
        cardPlayer.removeVideoAutoPlayListener()
    }

    override fun ignorePageStatusControl(): Boolean {
        return cardPlayer.ignorePageStatusControl
    }

    /**
     * Observes the LiveData of the helper current at call time. If cardPlayer later yields a
     * different helper, removePauseOrPlayObserver would act on that helper's LiveData instead.
     */
    override fun addPauseOrPlayObserver(owner: LifecycleOwner, observer: Observer<FeedPlayerHelper.ControlPlayState>) {
        cardPlayer.pauseOrPlay.observe(owner, observer)
    }

    override fun removePauseOrPlayObserver(observer: Observer<FeedPlayerHelper.ControlPlayState>) {
        cardPlayer.pauseOrPlay.removeObserver(observer)
    }

    /**
     * Fixed answers: always in the feed page, always scene "homepage_hot", and a play count of 0
     * regardless of playback.
     */
    override fun isInFeedPage(): Boolean {
        return true
    }

    override fun sceneId(): String {
        return "homepage_hot"
    }

    override fun getHasPlayCount(): Int {
        return 0
    }
}
