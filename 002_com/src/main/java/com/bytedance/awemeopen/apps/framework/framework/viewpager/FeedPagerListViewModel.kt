/*
 * Holds the shared state of a swipeable video feed page on top of a generic pager list view model:
 * the entry targets read from the page config, the home container's selected tab, and bridges to
 * the player, seek bar and auto-play helpers. initPageConfig has to run first, since it fills the
 * lateinit config that pageConfig reads and sets the pending entry fields. Loaded lists pass
 * through the filter methods, which stamp each entry's index, and forwarded data is merged with
 * the old list by aid. Player, seek bar and auto-play calls go to their helpers, and onCleared
 * detaches listeners before releasing the shared player.
 */
package com.bytedance.awemeopen.apps.framework.framework.viewpager

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.card.CardJumpToFeedCache
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.videoscaling.VideoScalingParams
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.FeedSeekBarHelper
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.IFeedSeekBar
import com.bytedance.awemeopen.apps.framework.framework.datawithstate.ListState
import com.bytedance.awemeopen.apps.framework.framework.livedata.DiscardFirstValueLiveData
import com.bytedance.awemeopen.apps.framework.player.AutoPlayHelper
import com.bytedance.awemeopen.apps.framework.player.FeedPlayerHelper
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig
import com.bytedance.awemeopen.export.api.player.IPlayerController
import com.bytedance.awemeopen.infra.base.player.IAoPlayer
import com.bytedance.awemeopen.infra.base.player.PlayRequest
import com.bytedance.awemeopen.infra.base.player.PlayStatusListener

abstract class FeedPagerListViewModel : AosPagerListViewModel<FeedItemEntity>(), FeedCardVMInterface {

    override var isFeedVisible = true

    val feedPlayerHelper = FeedPlayerHelper()

    override var playTimeDurationRecord: Long = 0
    override var postPlayTimeDurationRecord: Long = 0

    private val _feedHomeContainerSelectedIndex = DiscardFirstValueLiveData(0)
    /**
     * Exposed read-only; writes go through updateHomeContainerSelectedIndex into the backing
     * mutable value.
     */
    override var feedHomeContainerSelectedIndex: LiveData<Int> = _feedHomeContainerSelectedIndex
    fun updateHomeContainerSelectedIndex(index: Int) {
        _feedHomeContainerSelectedIndex.value = index
    }
    override fun isInFeedPage(): Boolean {
        val selectedIndex = _feedHomeContainerSelectedIndex.value
        // Only tab index 0 counts as the feed page; a null value counts as not in the feed.
        return selectedIndex != null && selectedIndex == 0
    }

    override var feedHomeContainerDeliverHiddenState = DiscardFirstValueLiveData(false)
    override var enterCleanMode = DiscardFirstValueLiveData(false)

    var waitToConsumeEnterAid: String?=null
        set(value) {
            field = value
        }

    var waitToConsumeEnterLiveRoomId: String? = null
        set(value) {
            field = value
        }

    override var startType: String? = null

    var waitToConsumeEnterAids: String? =null
        set(value) {
            field = value
        }
    var waitToConsumeEnterGids: String? =null
        set(value) {
            field = value
        }

    var waitToConsumeEnterGid: String? = null
        set(value) {
            field = value
        }

    var waitToConsumeEnterLocalParams: String? = null
        set(value) {
            field = value
        }

    var waitToConsumeEnterClientParams: String? = null
        set(value) {
            field = value
        }

    var waitToConsumeEnterHostVideoSequence: String? = null
        set(value) {
            field = value
        }

    var autoPlayHelper: AutoPlayHelper? = null

    override var contentScene: String? = null

    override var commerceClickType: String? = null

    var sceneId: String = "homepage_hot"

    override var enableFollowChannel: Boolean = false

    /**
     * A plain field with no generated accessors, hence the explicit setter below. While it is
     * null, the seek-bar and play-duration listener methods do nothing.
     */
    @JvmField
    var feedSeekBarHelper: FeedSeekBarHelper? = null

    fun setFeedSeekBarHelper(helper: FeedSeekBarHelper?) {
        feedSeekBarHelper = helper
    }

    override var overType: String? = null

    override var needDouyinFlag: Boolean = false
    var isRefreshing: Boolean = true
    /**
     * Reading pageConfig before initPageConfig has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var feedPageConfig: FeedPageConfig

    var contenScene: String? = null
    fun initPageConfig(config: FeedPageConfig) {
        feedPageConfig = config
        // An aid from the config always wins over the card cache.
        if (!feedPageConfig.enterAid.isNullOrEmpty()) {
            waitToConsumeEnterAid = feedPageConfig.enterAid
        }

        // The card cache is consulted only when neither the config nor an earlier assignment
        // supplied an aid.
        if (waitToConsumeEnterAid.isNullOrEmpty()){
            if (CardJumpToFeedCache.fromCardEntrance) {
                waitToConsumeEnterAid = CardJumpToFeedCache.cardJumpAid
                feedPageConfig.previousPage = CardJumpToFeedCache.cardType
                // Reset right after its aid and card type are copied, so this page consumes the
                // card jump.
                CardJumpToFeedCache.reset()
            }
        }

        waitToConsumeEnterGid = feedPageConfig.enterHostGid

        waitToConsumeEnterAids = feedPageConfig.enterAids
        waitToConsumeEnterGids = feedPageConfig.enterHostGids
        // The plural fields fall back to the single ones. For example, empty enterAids and an
        // enterAid of "x" leave waitToConsumeEnterAids as "x".
        if (waitToConsumeEnterAids.isNullOrEmpty()) {
            waitToConsumeEnterAids = waitToConsumeEnterAid
        }
        if (waitToConsumeEnterGids.isNullOrEmpty()) {
            waitToConsumeEnterGids = waitToConsumeEnterGid
        }
        waitToConsumeEnterLocalParams = feedPageConfig.enterHostlocalParams
        waitToConsumeEnterClientParams = feedPageConfig.enterHostClientParams
        waitToConsumeEnterHostVideoSequence = feedPageConfig.enterHostVideoSequence

        contentScene = feedPageConfig.contentScene
        feedPlayerHelper.ignorePageStatusControl(feedPageConfig.ignorePageStatusControl)
        waitToConsumeEnterLiveRoomId = feedPageConfig.liveRoomId

        // Always reset to "first_video" whenever a config is applied.
        startType = "first_video"

        // Falls back to an empty string when commerce_click_type is missing.
        commerceClickType = feedPageConfig.ecDetailParams.optString("commerce_click_type","")
    }

    override val pageConfig: FeedPageConfig get() {
        return feedPageConfig
    }

    /**
     * 刷新场景，写入下标
     */
    override fun filterRefreshData(
        data: List<FeedItemEntity>,
        oldData: List<FeedItemEntity>,
        startIndex: Int
    ): MutableList<FeedItemEntity> {
        // oldData is ignored, so a refresh indexes exactly like a load-more starting at
        // startIndex.
        var newData = filterMoreData(data, startIndex)
        return newData
    }

    /**
     * 加载更多，写入下标
     */
    override fun filterMoreData(
        data: List<FeedItemEntity>,
        startIndex: Int
    ): MutableList<FeedItemEntity> {
        // Mutates the incoming items in place. With startIndex 20 and three items, their indexes
        // become 20, 21 and 22.
        return data.mapIndexed { index, item ->
            item.apply {
                this.index = startIndex + index
            }
        }.toMutableList()
    }

    /**
     * 转发逻辑
     */
    override fun filterForwardData(
        forwardData: List<FeedItemEntity>,
        oldData: List<FeedItemEntity>
    ): MutableList<FeedItemEntity>? {
        // Forwarded entries are numbered from 0 before merging.
        val forwardedData = forwardData.mapIndexed { index, item ->
            item.apply {
                this.index = index
            }
        }.toMutableList()

        // Null signals that there is no forwarded list to apply, even if oldData is not empty.
        if (forwardedData.isEmpty()) {
            return null
        }
        if (oldData.isEmpty()) {
            return forwardedData
        }
        // 用oldData中相同aid的条目替换转发数据，oldData中剩余的条目追加到尾部
        var forwardAwemeMap = oldData.map { it.aweme.aid to it }.toMap().toMutableMap()
        forwardedData.forEachIndexed{ index, item ->
            val reAweme = forwardAwemeMap.remove(item.aweme.aid)
            reAweme?.let {
                it.index = index
                forwardedData[index] = it
            }
        }
        var dataStartIndex = forwardedData.size

        //oldData中未被转发数据匹配到的条目
        var appendList = oldData.filter {
            forwardAwemeMap.containsValue(it)
        }
        appendList.forEachIndexed { index, item ->
            item.index = dataStartIndex + index
        }
        forwardedData.addAll(appendList)

        return forwardedData
    }

    public override fun onCleared() {
        // The auto-play observer and play-state listeners are dropped first, and the status
        // listener is detached before release so the released player no longer reports to this
        // model.
        autoPlayHelper?.removeAutoPlayObserver()
        feedPlayerHelper.clearPlayStateListener()
        feedPlayerHelper.sharedPlayer.setPlayStatusListener(null)
        feedPlayerHelper.sharedPlayer.release()
    }

    /**
     * The player methods below forward to feedPlayerHelper or its sharedPlayer, which this model
     * owns and releases in onCleared.
     */
    override fun playerIsPlaying(): Boolean = feedPlayerHelper.playerIsPlaying()

    override fun playPlayer() {
        feedPlayerHelper.playPlayer()
    }

    override fun sceneId(): String {
        return sceneId
    }

    override fun ignorePageStatusControl(): Boolean {
        return feedPlayerHelper.ignorePageStatusControl
    }

    override val currentPosition: Long get() {
        return feedPlayerHelper.sharedPlayer.currentPosition
    }

    override fun getWatchDuration(): Long {
        return feedPlayerHelper.sharedPlayer.getWatchDuration()
    }

    override fun getDuration(): Long {
        return feedPlayerHelper.sharedPlayer.duration
    }

    override fun getPlayer(): IAoPlayer {
        return feedPlayerHelper.sharedPlayer
    }

    override fun toPlayRequest(data: Aweme): PlayRequest {
        return feedPlayerHelper.toPlayRequest(data)
    }

    override fun setVideoAutoPlayListener(listener: FeedPlayerHelper.VideoAutoPlayListener) {
        feedPlayerHelper.setVideoAutoPlayListener(listener)
    }

    override fun removeVideoAutoPlayListener() {
        feedPlayerHelper.removeVideoAutoPlayListener()
    }

    override fun addPauseOrPlayObserver(lifecycleOwner: LifecycleOwner, observer: Observer<FeedPlayerHelper.ControlPlayState>) {
        // The observer is bound to lifecycleOwner; removePauseOrPlayObserver lets callers detach
        // it earlier.
        feedPlayerHelper.pauseOrPlay.observe(lifecycleOwner, observer)
    }

    override fun removePauseOrPlayObserver(observer: Observer<FeedPlayerHelper.ControlPlayState>) {
        feedPlayerHelper.pauseOrPlay.removeObserver(observer)
    }

    override fun getPlayerController(): IPlayerController {
        return feedPlayerHelper
    }

    override fun addSeekBarChangeListener(listener: IFeedSeekBar.OnSeekBarChangeListener) {
        feedSeekBarHelper?.addSeekBarChangeListener(listener)
    }

    override fun removeSeekBarChangeListener(listener: IFeedSeekBar.OnSeekBarChangeListener) {
        feedSeekBarHelper?.removeSeekBarChangeListener(listener)
    }

    override fun setCommentShowState(state: Int) {
        // Comment visibility is shared through commentShowLiveData so any observer in the page can
        // react to it.
        commentShowLiveData.value = state
    }

    override fun observeCommentShowState(lifecycleOwner: LifecycleOwner, observer: Observer<Int>) {
        commentShowLiveData.observe(lifecycleOwner, observer)
    }

    override fun removeObserveCommentShowState(observer: Observer<Int>) {
        commentShowLiveData.removeObserver(observer)
    }

    override fun addPlayStateListener(statusListener: PlayStatusListener) {
        feedPlayerHelper.addPlayStateListener(statusListener)
    }

    override fun removePlayStateListener(statusListener: PlayStatusListener) {
        feedPlayerHelper.removePlayStateListener(statusListener)
    }

    override fun addPlayDurationChangeListener(listener: FeedSeekBarHelper.OnPlayDurationChangeListener) {
        feedSeekBarHelper?.addPlayDurationChangeListener(listener)
    }

    override fun removePlayDurationChangeListener(listener: FeedSeekBarHelper.OnPlayDurationChangeListener) {
        feedSeekBarHelper?.removePlayDurationChangeListener(listener)
    }

    override fun getHasPlayCount(): Int {
        // Returns 0 when the list value is null or is not a ListState. Otherwise it counts the
        // entries flagged isAlreadyBeenAttached.
        val feedListState = dataList.value as? ListState<FeedItemEntity>
        return feedListState?.data?.count { it.isAlreadyBeenAttached } ?: 0
    }

    override fun markDislike() {
        // Delegates to disLikeCurrent, so the dislike applies to whatever entry that method treats
        // as current.
        disLikeCurrent()
    }

    /**
     * The auto-play members return null when no autoPlayHelper is set, and the ones that return
     * nothing then do nothing.
     */
    override fun getAutoPlayState() = autoPlayHelper?.autoPlayState

    override fun showAutoPlaySwitch() = autoPlayHelper?.showAutoPlaySwitch()

    override fun turnOnAutoPlaySwitch() {
        autoPlayHelper?.turnOnAutoPlaySwitch()
    }

    override fun turnOffAutoPlaySwitch() {
        autoPlayHelper?.turnOffAutoPlaySwitch()
    }

    override fun doAutoPlay() {
        autoPlayHelper?.doAutoPlay()
    }

    override fun canAutoPlay() = autoPlayHelper?.canAutoPlay()

    override fun timeOnLiveRoom() = autoPlayHelper?.timeOnLiveRoom()

    // 当前选中的VideoScalingParams
    /** Set when a live item's stay timer restarts from zero on each resume instead of continuing. */
    val isNewAutoPlayStrategy = MutableLiveData<Boolean>()

    /**
     * Holds the scaling parameters of the currently selected item for observers of this model.
     */
    override var videoScaling = MutableLiveData<VideoScalingParams>()
}
