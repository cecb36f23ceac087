/*
 * Declares the contract a feed card view model offers to the card's views. It covers access to the
 * player and its controller, position and duration, play and pause, auto-play switching, comment
 * visibility, clean mode, video scaling, page configuration and scene details. Every listener or
 * observer registration here has a matching remove method, so a card can undo what it registered.
 */
package com.bytedance.awemeopen.apps.framework.framework.viewpager

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.videoscaling.VideoScalingParams
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.FeedSeekBarHelper
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.IFeedSeekBar
import com.bytedance.awemeopen.apps.framework.framework.livedata.DiscardFirstValueLiveData
import com.bytedance.awemeopen.apps.framework.player.FeedPlayerHelper
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig
import com.bytedance.awemeopen.export.api.player.IPlayerController
import com.bytedance.awemeopen.infra.base.player.IAoPlayer
import com.bytedance.awemeopen.infra.base.player.PlayRequest
import com.bytedance.awemeopen.infra.base.player.PlayStatusListener

/**
 * feed 卡片的 viewModel 接口
 */
interface FeedCardVMInterface {
    /**
     * Declared as var, so an implementation may swap the holder; observers attached to a replaced
     * instance stay on the old one.
     */
    var enterCleanMode: DiscardFirstValueLiveData<Boolean>
    var startType: String?
    var overType: String?
    var playTimeDurationRecord: Long
    /**
     * Kept alongside playTimeDurationRecord as a second mutable counter that callers can read and
     * reset.
     */
    var postPlayTimeDurationRecord: Long
    var isFeedVisible: Boolean
    var enableFollowChannel: Boolean
    var needDouyinFlag: Boolean
    /**
     * Mutable on both levels: callers can post new scaling values or replace the whole holder.
     */
    var videoScaling: MutableLiveData<VideoScalingParams>
    /** 当前播放器 */
    fun getPlayerController(): IPlayerController
    /** 首页容器当前选中的 index */
    val feedHomeContainerSelectedIndex: LiveData<Int>
    /**
     * Read-only to callers, unlike enterCleanMode, which callers may reassign.
     */
    val feedHomeContainerDeliverHiddenState: DiscardFirstValueLiveData<Boolean>

    /**
     * Declared as a property while getDuration is a method, so each read may return a different
     * value from the implementation.
     */
    val currentPosition: Long
    fun getDuration(): Long
    fun getHasPlayCount(): Int
    /**
     * 是否处于首页feed
     */
    fun isInFeedPage(): Boolean

    /**
     * 获取当前页面的配置
     */
    val pageConfig: FeedPageConfig

    /**
     * 获取当前内容所处于的场景
     */
    val contentScene: String?

    /**
     * 商品点击类型
     */
    var commerceClickType: String?

    /**
     * 播放暂停监听
     */
    fun addPauseOrPlayObserver(lifecycleOwner: LifecycleOwner, observer: Observer<FeedPlayerHelper.ControlPlayState>)

    /**
     * Takes no LifecycleOwner, so removal targets the observer instance passed to
     * addPauseOrPlayObserver.
     */
    fun removePauseOrPlayObserver(observer: Observer<FeedPlayerHelper.ControlPlayState>)

    /**
     * 播放暂停触发
     */
    fun playPlayer()

    /**
     * 播放状态监听
     */
    fun addPlayStateListener(listener: PlayStatusListener)

    /**
     * Pairs with addPlayStateListener and needs the same listener instance.
     */
    fun removePlayStateListener(listener: PlayStatusListener)

    /**
     * 自动滑动
     */
    fun getAutoPlayState(): Boolean?
    fun showAutoPlaySwitch(): Boolean?
    fun canAutoPlay(): Boolean?
    fun doAutoPlay()
    /**
     * Named set and paired with an argument-less remove, so this exposes one listener slot rather
     * than a list.
     */
    fun setVideoAutoPlayListener(listener: FeedPlayerHelper.VideoAutoPlayListener)
    fun removeVideoAutoPlayListener()
    /**
     * Turns the switch on; turnOffAutoPlaySwitch below is its opposite.
     */
    fun turnOnAutoPlaySwitch()
    fun turnOffAutoPlaySwitch()


    /**
     * feed评论显示监听
     */
    fun observeCommentShowState(lifecycleOwner: LifecycleOwner, observer: Observer<Int>)
    /**
     * Pairs with observeCommentShowState; setCommentShowState supplies the Int state for the same
     * feature.
     */
    fun removeObserveCommentShowState(observer: Observer<Int>)
    fun setCommentShowState(state: Int)

    /**
     * 播放器是否相同 且 是播放状态
     */
    fun playerIsPlaying(): Boolean

    /**
     * 标记dislike
     */
    fun markDislike()

    /**
     * Returns the raw player, while getPlayerController returns its controller interface.
     */
    fun getPlayer(): IAoPlayer

    fun addSeekBarChangeListener(listener: IFeedSeekBar.OnSeekBarChangeListener)

    fun removeSeekBarChangeListener(listener: IFeedSeekBar.OnSeekBarChangeListener)

    fun addPlayDurationChangeListener(listener: FeedSeekBarHelper.OnPlayDurationChangeListener)

    fun removePlayDurationChangeListener(listener: FeedSeekBarHelper.OnPlayDurationChangeListener)

    /**
     * Builds the PlayRequest for a given Aweme.
     */
    fun toPlayRequest(aweme: Aweme): PlayRequest

    fun getWatchDuration(): Long

    /**
     * Nullable, so callers must handle a missing live-room time.
     */
    fun timeOnLiveRoom(): Long?

    /**
     * 当前场景 id
     */
    fun sceneId() : String

    /**
     * 是否忽略页面状态控制
     */
    fun ignorePageStatusControl() : Boolean
}
