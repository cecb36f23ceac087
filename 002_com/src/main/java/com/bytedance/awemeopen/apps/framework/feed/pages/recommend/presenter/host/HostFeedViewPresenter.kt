/*
 * Drives a host-provided video view inside a recommend feed item and keeps its playback, a display
 * timer and live-room reporting in step with item selection, the page lifecycle, the container's
 * hidden state and the home container's selected index. onBind stores the item, derives the live
 * model and registers the lifecycle and hidden-state observers, which onUnBind removes again. The
 * selected-index observer is attached only between onSelected and onUnSelected. Resume paths
 * report a live show, restart stay-time recording and resume the timer, while pause paths report
 * window duration and stop it, and each forwards a player event to the feed page listener.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.host

import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.layout.utils.getFeedPageListener
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.LiveEventRecorder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.ViewHolderDisplayTimer
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.AosFeedBasePresenter
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedPlayerEvent
import com.bytedance.awemeopen.infra.base.live.AoLive
import com.bytedance.awemeopen.servicesapi.livepreview.AoSimpleLiveModel
import com.bytedance.awemeopen.servicesapi.platform.IHostVideoView

class HostFeedViewPresenter(
    private val feedGroupParameters: AosFeedGroupParameters,
    view: IHostVideoView?,
    private val liveEventRecorder: LiveEventRecorder,
) : AosFeedBasePresenter<Any>(feedGroupParameters.itemView) {

    /**
     * May be null; every call on it is null-safe, so without a host view the presenter still runs
     * its timer, reporting and listener events.
     */
    private val aoHostVideo = view
    /**
     * Set in onBind; the observers, selection callbacks and reporters all read data.aweme, so none
     * of them may run before the first bind.
     */
    private lateinit var data: FeedItemEntity
    /**
     * Recomputed on every bind, and onSingleClick replaces each field that is missing here with an
     * empty string.
     */
    private var liveModel: AoSimpleLiveModel? = null

    /**
     * Timer, reporting and listener work on resume or pause runs only when the item is selected,
     * the feed page is active and the hidden state is not true (null counts as not hidden); the
     * host view itself is resumed or paused regardless, and destroyed with the lifecycle owner.
     */
    private val lifecycleEventObserver = GenericLifecycleObserver { owner, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                if (isSelected() && feedGroupParameters.vm.isInFeedPage() && feedGroupParameters.vm.feedHomeContainerDeliverHiddenState.value != true) {
                    reportLiveSDKLiveShow()
                    liveEventRecorder.startRecordStayTime()
                    displayTimer.resume()
                    getFeedPageListener(feedGroupParameters)?.onPlayerEvent(FeedPlayerEvent.ResumePlay(data.aweme.aid, 2, 3))
                }
                aoHostVideo?.resume()
            }
            Lifecycle.Event.ON_PAUSE -> {
                if (isSelected() && feedGroupParameters.vm.isInFeedPage() && feedGroupParameters.vm.feedHomeContainerDeliverHiddenState.value != true) {
                    reportLiveSDKLiveWindowDurationAndResetTime()
                    displayTimer.stop()
                    getFeedPageListener(feedGroupParameters)?.onPlayerEvent(FeedPlayerEvent.PausePlay(data.aweme.aid, 2, 3))
                }
                aoHostVideo?.pause()
            }
            Lifecycle.Event.ON_DESTROY -> {
                aoHostVideo?.destroy()
            }
            else -> {}
        }
    }

    /**
     * Hidden true pauses and false resumes, but only while the feed page is active; unlike the
     * lifecycle observer, it does not check isSelected.
     */
    private val fragmentHiddenChangedObserver =  Observer<Boolean> {
        if (feedGroupParameters.vm.isInFeedPage()) {
            if (it) {
                reportLiveSDKLiveWindowDurationAndResetTime()
                aoHostVideo?.pause()
                displayTimer.stop()
                getFeedPageListener(feedGroupParameters)?.onPlayerEvent(FeedPlayerEvent.PausePlay(data.aweme.aid, 2, 4))
            } else {
                reportLiveSDKLiveShow()
                liveEventRecorder.startRecordStayTime()
                aoHostVideo?.resume()
                displayTimer.resume()
                getFeedPageListener(feedGroupParameters)?.onPlayerEvent(FeedPlayerEvent.ResumePlay(data.aweme.aid, 2, 4))
            }
        }
    }

    /**
     * Registered only while selected, yet it still rechecks isSelected; any index other than 1
     * resumes and index 1 pauses, so an emission of 0 resumes playback and the timer.
     */
    private val homeSelectedIndexObserver = Observer<Int> { selectedData ->
        if (isSelected()) {
            if (selectedData != 1) {
                displayTimer.resume()
                reportLiveSDKLiveShow()
                liveEventRecorder.startRecordStayTime()
                aoHostVideo?.resume()
                getFeedPageListener(feedGroupParameters)?.onPlayerEvent(FeedPlayerEvent.ResumePlay(data.aweme.aid, 2, 2))
            } else {
                reportLiveSDKLiveWindowDurationAndResetTime()
                displayTimer.stop()
                aoHostVideo?.pause()
                getFeedPageListener(feedGroupParameters)?.onPlayerEvent(FeedPlayerEvent.PausePlay(data.aweme.aid, 2, 2))
            }
        }
    }

    /**
     * Unchecked cast: an item that is not a FeedItemEntity throws ClassCastException here.
     */
    override fun onBind(any: Any) {
        val data = any as FeedItemEntity
        onBind(data)
    }

    /**
     * Falls back to 100000 when the view model returns null; built once per presenter and reused
     * across binds.
     */
    private val displayTimer = ViewHolderDisplayTimer(feedGroupParameters.vm.timeOnLiveRoom() ?: 100000L)

    fun onBind(data: FeedItemEntity) {
        this.data = data
        // Whatever AoLive returns for this raw data, null included, becomes liveModel.
        liveModel = AoLive.getLiveOwnerModel(data.aweme.cellRoom?.rawData ?: "")
        bindData(data)
        // 监听生命周期
        feedGroupParameters.pageOwner.lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
        // 监听隐藏状态
        feedGroupParameters.vm.feedHomeContainerDeliverHiddenState.observe(feedGroupParameters.pageOwner.lifecycleOwner, fragmentHiddenChangedObserver)
    }

    /**
     * start runs before the page check, so outside the feed page the view is started and then
     * paused at once; the selected-index observer is added in both branches, the timer listener
     * only in the feed-page one.
     */
    override fun onSelected() {
        aoHostVideo?.start()
        liveEventRecorder.resetRealStayTime()
        observeFeedHomeSelectedIndex()
        if (!feedGroupParameters.vm.isInFeedPage()) {
            aoHostVideo?.pause()
        } else {
            reportLiveSDKLiveShow()
            displayTimer.start()
            displayTimer.addTimerListener(timerListener)
            liveEventRecorder.startRecordStayTime()
            getFeedPageListener(feedGroupParameters)?.onPlayerEvent(FeedPlayerEvent.StartPlay(data.aweme.aid, 2))
        }
    }

    /**
     * Duration is reported first, while the recorder still holds this selection's time; reset
     * clears the timer for the next selection, while its listener stays attached until onUnBind.
     */
    override fun onUnSelected() {
        reportLiveSDKLiveWindowDurationAndResetTime()
        aoHostVideo?.stop()
        unObserveFeedHomeSelectedIndex()
        displayTimer.reset()
        getFeedPageListener(feedGroupParameters)?.onPlayerEvent(FeedPlayerEvent.StopPlay(data.aweme.aid, 2))
    }

    /**
     * Undoes the registrations made in onBind; the selected-index observer is removed in
     * onUnSelected instead.
     */
    override fun onUnBind() {
        aoHostVideo?.onUnbind()
        displayTimer.removeTimerListener()
        // 移除对生命周期的监听
        feedGroupParameters.pageOwner.lifecycleOwner.lifecycle.removeObserver(lifecycleEventObserver)
        // 移除对隐藏状态的监听
        feedGroupParameters.vm.feedHomeContainerDeliverHiddenState.removeObserver(fragmentHiddenChangedObserver)
    }

    private fun reportLiveSDKLiveShow() {
        liveEventRecorder.reportLiveSDKLiveShow(feedGroupParameters.vm.sceneId(), liveModel, data.aweme.logPb?.imprId)
    }

    private fun reportLiveSDKLiveWindowDurationAndResetTime() {
        liveEventRecorder.reportLiveSDKLiveWindowDurationAndResetTime(liveModel, data.aweme.logPb?.imprId)
    }

    /**
     * Closes the current window-duration record, then reports a play click; liveRoomMode is always
     * sent empty.
     */
    fun onSingleClick() {
        reportLiveSDKLiveWindowDurationAndResetTime()
        AosEventReporter.reportLiveSDKRecLivePlay(topTab = "draw_video_WITHIN_tt_video_immerse",
            enterType = "live_cell",
            clickType = "click",
            anchorOpenId = liveModel?.userOpenId ?: "",
            liveRoomId = liveModel?.roomId?.toString() ?: "",
            liveRoomMode = "",
            imprId = data.aweme.logPb?.imprId ?: "",
            appId = liveModel?.appId?.toString() ?: "",
            xiguaUid = liveModel?.xiguaUid?.toString() ?: "",
            tabName = "sdk_video")
    }

    /**
     * Observed with the page's lifecycle owner, so LiveData may deliver its current value right
     * away once that owner is active.
     */
    private fun observeFeedHomeSelectedIndex() {
        feedGroupParameters.vm.feedHomeContainerSelectedIndex.observe(
            feedGroupParameters.pageOwner.lifecycleOwner,
            homeSelectedIndexObserver
        )
    }

    private fun unObserveFeedHomeSelectedIndex() {
        feedGroupParameters.vm.feedHomeContainerSelectedIndex.removeObserver(homeSelectedIndexObserver)
    }

    private fun bindData(data: FeedItemEntity) {
        // Without host raw data the host view is not bound at all, though data and liveModel have
        // already been updated.
        data.aweme.hostRawData?.let {
            aoHostVideo?.onBind(it, data.aweme.logPb?.imprId)
        }
    }

    /**
     * Fires the view model's auto-play when the display timer runs out; attached in onSelected and
     * removed in onUnBind.
     */
    private val timerListener = object : ViewHolderDisplayTimer.ITimeOverListener {
        override fun onTimeOver() {
            feedGroupParameters.vm.doAutoPlay()
        }
    }
}
