/*
 * Connects a feed item holding a live room to a live preview view, and keeps that preview, the
 * event reporting, a display timer and the feed page listener in step. Four signals drive it:
 * selection changes, page lifecycle events, the home container's hidden state and the home
 * container's selected index. On a show signal it reports a live show, starts recording stay time,
 * starts or resumes the timer and sends a play event. On a hide signal it reports the window
 * duration, resets or stops the timer and sends a pause or stop event. The timer calls the view
 * model's doAutoPlay when its time runs out. onBind must come first, because every observer and
 * onSingleClick read data.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.live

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
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedPlayerEvent
import com.bytedance.awemeopen.infra.base.live.AoLive
import com.bytedance.awemeopen.servicesapi.livepreview.AoSimpleLiveModel
import com.bytedance.awemeopen.servicesapi.livepreview.IAoLivePreView

import org.json.JSONObject

class LiveFeedViewPresenter(
    private val feedGroupParameters: AosFeedGroupParameters,
    private val aoLivePreview: IAoLivePreView,
    private val liveEventRecorder: LiveEventRecorder,
) : AosFeedBasePresenter<FeedItemEntity>(feedGroupParameters.itemView) {

    /**
     * Set in onBind; as a lateinit, reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var data: FeedItemEntity
    /**
     * Parsed from the room's raw data on each bind; it may be null, so reports and the click event
     * fall back to empty strings for its fields.
     */
    private var liveModel: AoSimpleLiveModel? = null

    /**
     * Added to the page lifecycle in onBind and removed in onUnBind. Reports, the timer and
     * listener events only run when this item is selected, the feed page is shown and the
     * container is not hidden. A null hidden value counts as not hidden because of the != true
     * check. The preview's onResume, onPause and onDestroy are forwarded in every case.
     */
    private val lifecycleEventObserver = GenericLifecycleObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                if (isSelected && feedGroupParameters.vm.isInFeedPage() && feedGroupParameters.vm.feedHomeContainerDeliverHiddenState.value != true) {
                    reportLiveSDKLiveShow()
                    liveEventRecorder.startRecordStayTime()
                    // The new strategy pairs start with reset and the old one pairs resume with
                    // stop; all three observers use the same pairing.
                    if (isNewAutoPlayStrategy) {
                        displayTimer.start()
                    } else {
                        displayTimer.resume()
                    }
                    // The last argument is 3 here, 4 from the hidden-state observer and 2 from the
                    // selected-index observer, so the listener can tell which signal sent the
                    // event.
                    feedGroupParameters.getFeedPageListener()?.onPlayerEvent(
                        FeedPlayerEvent.ResumePlay(
                            data.aweme.aid,
                            2,
                            3
                        )
                    )
                }
                aoLivePreview.onResume()
            }
            Lifecycle.Event.ON_PAUSE -> {
                if (isSelected && feedGroupParameters.vm.isInFeedPage() && feedGroupParameters.vm.feedHomeContainerDeliverHiddenState.value != true) {
                    reportLiveSDKLiveWindowDurationAndResetTime()
                    if (isNewAutoPlayStrategy) {
                        displayTimer.reset()
                    } else {
                        displayTimer.stop()
                    }
                    feedGroupParameters.getFeedPageListener()?.onPlayerEvent(
                        FeedPlayerEvent.PausePlay(
                            data.aweme.aid,
                            2,
                            3
                        )
                    )
                }
                aoLivePreview.onPause()
            }
            Lifecycle.Event.ON_DESTROY -> {
                aoLivePreview.onDestroy()
            }
            else -> {
            }
        }
    }

    /**
     * Unlike the lifecycle observer, this does not check isSelected, so it acts for any presenter
     * that is bound while the feed page is shown.
     */
    private val fragmentHiddenChangedObserver = Observer<Boolean> { hidden ->
        if (feedGroupParameters.vm.isInFeedPage()) {
            if (hidden) {
                reportLiveSDKLiveWindowDurationAndResetTime()
                aoLivePreview.onPause()
                if (isNewAutoPlayStrategy) {
                    displayTimer.reset()
                } else {
                    displayTimer.stop()
                }
                feedGroupParameters.getFeedPageListener()?.onPlayerEvent(
                    FeedPlayerEvent.PausePlay(
                        data.aweme.aid,
                        2,
                        4
                    )
                )
            } else {
                reportLiveSDKLiveShow()
                liveEventRecorder.startRecordStayTime()
                aoLivePreview.onResume()
                if (isNewAutoPlayStrategy) {
                    displayTimer.start()
                } else {
                    displayTimer.resume()
                }
                feedGroupParameters.getFeedPageListener()?.onPlayerEvent(
                    FeedPlayerEvent.ResumePlay(
                        data.aweme.aid,
                        2,
                        4
                    )
                )
            }
        }
    }

    /**
     * Registered only between onSelected and onUnSelected. Index 1 pairs with
     * onScrollToProfilePage and a pause; any other index pairs with onScrollToFeedPage and a
     * resume. LiveData hands its latest value to a newly added observer while the owner is active,
     * so this can run right after onSelected registers it.
     */
    private val homeSelectedIndexObserver = Observer<Int> { index ->
        if (isSelected) {
            if (index != 1) {
                if (isNewAutoPlayStrategy) {
                    displayTimer.start()
                } else {
                    displayTimer.resume()
                }
                reportLiveSDKLiveShow()
                liveEventRecorder.startRecordStayTime()
                aoLivePreview.onScrollToFeedPage()
                feedGroupParameters.getFeedPageListener()?.onPlayerEvent(
                    FeedPlayerEvent.ResumePlay(
                        data.aweme.aid,
                        2,
                        2
                    )
                )
            } else {
                reportLiveSDKLiveWindowDurationAndResetTime()
                aoLivePreview.onScrollToProfilePage()
                if (isNewAutoPlayStrategy) {
                    displayTimer.reset()
                } else {
                    displayTimer.stop()
                }
                feedGroupParameters.getFeedPageListener()?.onPlayerEvent(
                    FeedPlayerEvent.PausePlay(
                        data.aweme.aid,
                        2,
                        2
                    )
                )
            }
        }
    }

    /**
     * The time limit comes from the view model and falls back to 100000 when that is null. The
     * observers declared above only touch this when they fire, which is after construction, so the
     * declaration order is not a problem.
     */
    private val displayTimer = ViewHolderDisplayTimer(
        feedGroupParameters.vm.timeOnLiveRoom() ?: 100000L
    )

    /**
     * Added in onSelected only on the feed-page path. onUnSelected leaves it attached, and only
     * onUnBind removes it.
     */
    private val timerListener = object : ViewHolderDisplayTimer.ITimeOverListener {
        override fun onTimeOver() {
            feedGroupParameters.vm.doAutoPlay()
        }
    }

    /**
     * Read once on first use, so later changes to the LiveData have no effect here; a null value
     * means the old strategy.
     */
    private val isNewAutoPlayStrategy: Boolean by lazy {
        feedGroupParameters.vm.isNewAutoPlayStrategy.value == true
    }

    override fun onBind(data: FeedItemEntity) {
        this.data = data
        this.liveModel =
            AoLive.getLiveOwnerModel(data.aweme.cellRoom?.rawData ?: "")
        bindData(this.aoLivePreview, data)
        feedGroupParameters.pageOwner.lifecycleOwner.lifecycle.addObserver(
            lifecycleEventObserver
        )
        feedGroupParameters.vm.feedHomeContainerDeliverHiddenState.observe(
            feedGroupParameters.pageOwner.lifecycleOwner,
            fragmentHiddenChangedObserver
        )
    }

    override fun onSelected() {
        aoLivePreview.onSelected()
        liveEventRecorder.resetRealStayTime()
        observeFeedHomeSelectedIndex()
        // Outside the feed page, the preview is only told that it is on the profile page: no show
        // report, no timer and no timer listener.
        if (!feedGroupParameters.vm.isInFeedPage()) {
            aoLivePreview.onScrollToProfilePage()
        } else {
            reportLiveSDKLiveShow()
            // Here start is called whatever the strategy is, unlike the observers, which choose
            // between start and resume.
            displayTimer.start()
            displayTimer.addTimerListener(
                timerListener
            )
            liveEventRecorder.startRecordStayTime()
            feedGroupParameters.getFeedPageListener()?.onPlayerEvent(
                FeedPlayerEvent.StartPlay(
                    data.aweme.aid,
                    2
                )
            )
        }
    }

    /**
     * Undoes onSelected. The timer is reset whatever the strategy is, and the selected-index
     * observer is removed so that index changes no longer affect this item.
     */
    override fun onUnSelected() {
        reportLiveSDKLiveWindowDurationAndResetTime()
        aoLivePreview.onUnSelected()
        unObserveFeedHomeSelectedIndex()
        displayTimer.reset()
        feedGroupParameters.getFeedPageListener()?.onPlayerEvent(
            FeedPlayerEvent.StopPlay(
                data.aweme.aid,
                2
            )
        )
    }

    /**
     * Undoes the registrations made in onBind and removes the timer listener added in onSelected.
     */
    override fun onUnBind() {
        aoLivePreview.onUnbind()
        displayTimer.removeTimerListener()
        feedGroupParameters.pageOwner.lifecycleOwner.lifecycle.removeObserver(
            lifecycleEventObserver
        )
        feedGroupParameters.vm.feedHomeContainerDeliverHiddenState.removeObserver(
            fragmentHiddenChangedObserver
        )
    }

    /**
     * Sends the scene id, the parsed live model and the impression id of the current item.
     */
    private fun reportLiveSDKLiveShow() {
        liveEventRecorder.reportLiveSDKLiveShow(
            feedGroupParameters.vm.sceneId(),
            liveModel,
            data.aweme.logPb?.imprId
        )
    }

    /**
     * Reports how long the live window was shown; the recorder does the timing itself.
     */
    private fun reportLiveSDKLiveWindowDurationAndResetTime() {
        liveEventRecorder.reportLiveSDKLiveWindowDurationAndResetTime(
            liveModel,
            data.aweme.logPb?.imprId
        )
    }

    /**
     * The duration is reported before the play event so that the stay time up to the click is
     * closed first. Missing live model fields become empty strings, and anchorId is always empty.
     * The click is forwarded to the preview last.
     */
    fun onSingleClick() {
        reportLiveSDKLiveWindowDurationAndResetTime()
        AosEventReporter.reportLiveSDKRecLivePlay(
            enterFrom = "draw_video_WITHIN_tt_video_immerse",
            sourcePage = "live_cell",
            actionType = "click",
            userOpenId = liveModel?.userOpenId.orEmpty(),
            roomId = liveModel?.roomId?.toString().orEmpty(),
            anchorId = "",
            imprId = data.aweme.logPb?.imprId ?: "",
            appId = liveModel?.appId?.toString().orEmpty(),
            liveId = liveModel?.xiguaUid?.toString().orEmpty(),
            contentType = "sdk_video"
        )
        aoLivePreview.onSingleClick()
    }

    private fun observeFeedHomeSelectedIndex() {
        feedGroupParameters.vm.feedHomeContainerSelectedIndex.observe(
            feedGroupParameters.pageOwner.lifecycleOwner,
            homeSelectedIndexObserver
        )
    }

    private fun unObserveFeedHomeSelectedIndex() {
        feedGroupParameters.vm.feedHomeContainerSelectedIndex.removeObserver(
            homeSelectedIndexObserver
        )
    }

    /**
     * Turns logPb into a JSONObject by serialising it with Gson and parsing the result. If logPb
     * is null, or the conversion throws, the preview gets null instead, and in the throwing case
     * the stack trace is printed.
     */
    private fun bindData(view: IAoLivePreView, entity: FeedItemEntity) {
        val extra = entity.aweme.rawAdData
        val logPbJson = entity.aweme.logPb?.let { logPb ->
            try {
                JSONObject(GsonHolder.gson.toJson(logPb))
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        view.onBind(entity.aweme.cellRoom?.rawData, extra, logPbJson)
    }

}
