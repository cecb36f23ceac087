/*
 * Drives one fit-container video ad item in the recommend feed. It binds a FeedItemEntity to an
 * IFitContainerAd and passes page lifecycle and container-hidden changes on to the ad. It reports
 * show, stay-time and click events through adEventRecorder, and turns the ad's playback events
 * into FeedPlayerEvent calls for the page listener. The feed advances through vm.doAutoPlay when
 * the display timer runs out, when the ad asks for the next item, or when it finishes playing.
 * onBind must run before any selection, click or ad event, because those paths read data, and
 * onUnBind removes every observer and listener that onBind added.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.event.RawAdEvent
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.layout.utils.getFeedPageListener
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.FitContainerAdEventRecorder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.ViewHolderDisplayTimer
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.framework.eventbus.LiveDataBus
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.AosFeedBasePresenter
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.ad.AdEvent
import com.bytedance.awemeopen.bizmodels.ad.AdEventListener
import com.bytedance.awemeopen.bizmodels.ad.FitContainerAdModel
import com.bytedance.awemeopen.bizmodels.ad.IFitContainerAd
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedPlayerEvent
import com.bytedance.awemeopen.infra.util.NoStickLifecycleObserver
import com.bytedance.awemeopen.infra.util.addNonStickObserver
import com.bytedance.awemeopen.infra.util.removeNonStickObserver

/**
 * 适配场景视频广告 - 信息流推荐页 ViewPresenter
 */
class VideoFitContainerAdViewPresenter(
    private val feedGroupParameters: AosFeedGroupParameters,
    ad: IFitContainerAd,
    private val adEventRecorder: FitContainerAdEventRecorder,
    private val awemeItemType: Int
) : AosFeedBasePresenter<Any?>(feedGroupParameters.itemView) {

    /**
     * Set only in onBind. Reading it earlier, through a click, a show report or an ad event,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var data: FeedItemEntity

    private val fitContainerAd: IFitContainerAd = ad
    /**
     * Pause and resume are skipped while the container is hidden, because
     * fragmentHiddenChangedObserver has already paused the ad then. ON_DESTROY is always
     * forwarded, hidden or not.
     */
    private val lifecycleEventObserver =
        object : NoStickLifecycleObserver() {
            override fun onNoStickStateChanged(
                owner: LifecycleOwner,
                event: Lifecycle.Event
            ) {
                when (event) {
                    Lifecycle.Event.ON_RESUME-> {
                        // The check is "!= true", so a null value, meaning no hidden state has
                        // been posted yet, counts as visible.
                        if (feedGroupParameters.vm.feedHomeContainerDeliverHiddenState.value != true) {
                            // Only the selected item reports a show and restarts stay-time and the
                            // timer; unselected items just resume the ad.
                            if (isSelected()) {
                                reportAdShow()
                                adEventRecorder.startRecordStayTime()
                                displayTimer.resume()
                            }
                            fitContainerAd.onResume()
                        }
                    }
                    Lifecycle.Event.ON_PAUSE -> {
                        if (feedGroupParameters.vm.feedHomeContainerDeliverHiddenState.value != true) {
                            if (isSelected()) {
                                reportAdWindowDurationAndResetTime()
                                displayTimer.stop()
                            }
                            fitContainerAd.onPause()
                        }
                    }
                    Lifecycle.Event.ON_DESTROY -> {
                        fitContainerAd.onDestroy()
                    }
                    else -> {}
                }
            }
        }

    /**
     * This mirrors the lifecycle observer for the hidden flag. Hiding (true) closes the current
     * window duration, stops the timer and pauses the ad. Showing (false) reports a fresh show,
     * restarts stay-time recording and resumes the timer.
     */
    private val fragmentHiddenChangedObserver = Observer<Boolean> {
        if (it) {
            if (isSelected()) {
                reportAdWindowDurationAndResetTime()
                displayTimer.stop()
            }
            fitContainerAd.onPause()
        } else {
            if (isSelected()) {
                reportAdShow()
                adEventRecorder.startRecordStayTime()
                displayTimer.resume()
            }
            fitContainerAd.onResume()
        }
    }

    /**
     * The window duration is reported before the click, so the stay time up to the tap is counted.
     * The return value is whatever the ad's own interceptor decides.
     */
    fun singleClickInterceptor(): Boolean {
        reportAdWindowDurationAndResetTime()
        adEventRecorder.reportAdClick(data.aweme)
        return fitContainerAd.singleClickInterceptor()
    }

    /**
     * displayTimer is declared after the observers that use it. This is fine because those lambdas
     * only run after construction.
     */
    private val displayTimer = ViewHolderDisplayTimer(100000L)
    /**
     * When the display timer runs out, the feed auto-advances, the same as for
     * EVENT_CALL_PLAY_NEXT.
     */
    private val timerListener =
        object : ViewHolderDisplayTimer.ITimeOverListener {
            override fun onTimeOver() {
                feedGroupParameters.vm.doAutoPlay()
            }
        }

    /**
     * Maps ad playback events to page-level player events, tagged with the bound item's aid and
     * awemeItemType. Resume and pause pass 0 as their third argument. Completion both advances the
     * feed and reports CompletePlay. Unlisted events are ignored.
     */
    private val eventListener = object : AdEventListener {
        override fun onAdEvent(adEvent: AdEvent, map: Map<String, Any>?) {
            when (adEvent) {
                AdEvent.EVENT_CALL_PLAY_NEXT -> {
                    feedGroupParameters.vm.doAutoPlay()
                }
                AdEvent.EVENT_ON_PLAY_START -> {
                    feedGroupParameters.getFeedPageListener()?.onPlayerEvent(
                        FeedPlayerEvent.StartPlay(
                            data.aweme.aid,
                            awemeItemType
                        )
                    )
                }

                AdEvent.EVENT_ON_PLAY_STOP -> {
                    feedGroupParameters.getFeedPageListener()?.onPlayerEvent(
                        FeedPlayerEvent.StopPlay(
                            data.aweme.aid,
                            awemeItemType
                        )
                    )
                }

                AdEvent.EVENT_ON_PLAY_RESUME -> {
                    feedGroupParameters.getFeedPageListener()?.onPlayerEvent(
                        FeedPlayerEvent.ResumePlay(
                            data.aweme.aid,
                            awemeItemType,
                            0
                        )
                    )
                }

                AdEvent.EVENT_ON_PLAY_PAUSE -> {
                    feedGroupParameters.getFeedPageListener()?.onPlayerEvent(
                        FeedPlayerEvent.PausePlay(
                            data.aweme.aid,
                            awemeItemType,
                            0
                        )
                    )
                }

                AdEvent.EVENT_ON_PLAY_COMPLETE -> {
                    feedGroupParameters.vm.doAutoPlay()
                    feedGroupParameters.getFeedPageListener()?.onPlayerEvent(
                        FeedPlayerEvent.CompletePlay(
                            data.aweme.aid,
                            awemeItemType
                        )
                    )
                }

                AdEvent.EVENT_ON_PLAY_RESTART -> {
                    feedGroupParameters.getFeedPageListener()
                        ?.onPlayerEvent(
                            FeedPlayerEvent.RestartPlay(
                                data.aweme.aid,
                                awemeItemType
                            )
                        )
                }

                else -> {
                    // do nothing
                }
            }
        }

        // Raw events go out through a LiveData keyed by the RawAdEvent class. postValue allows
        // calls from a non-main thread, but several quick posts may be merged into the latest one.
        override fun onRawAdEvent(s: String, map: Map<String, Any>?) {
            LiveDataBus.getOrPut(RawAdEvent::class.java)
                .postValue(RawAdEvent(s, map))
        }
    }

    /**
     * The cast throws ClassCastException for null or for any type other than FeedItemEntity.
     */
    override fun onBind(data: Any?) {
        onBind(data as FeedItemEntity)
    }

    fun onBind(data: FeedItemEntity) {
        this.data = data
        // The ad model copies display and raw ad data from the aweme. Missing author, room or
        // logPb values pass through as null, and the bottom margin is read at bind time.
        fitContainerAd
            .onBind(
                feedGroupParameters.itemView,
                FitContainerAdModel(
                    data.aweme.aid,
                    data.aweme.desc,
                    data.aweme.author?.nickname,
                    data.aweme.rawAdData,
                    data.aweme.cellRoom?.rawData,
                    data.aweme.logPb?.imprId,
                    feedGroupParameters.bottomMargin.invoke()
                ).apply {
                    // Null fields are replaced with "" or false before the common event params are
                    // computed. logPb is serialized with Gson as it is.
                    eventParams = AoServiceManager.get(
                        IEventReportService::class.java
                    ).calculateHostCommonParams(
                        enterFrom = feedGroupParameters.vm.sceneId(),
                        authorOpenId = data.aweme.author?.openId ?: "",
                        groupId = data.aweme.aid,
                        hostGroupId = data.aweme.extra.ao_aweme_host_gid ?: "",
                        imprId = data.aweme.logPb?.imprId ?: "",
                        logPb = GsonHolder.gson.toJson(data.aweme.logPb),
                        isFollowing = data.aweme.author?.isFollowing ?: false,
                        isFirst = AosEventReporter.calculateIsFirst(
                            feedGroupParameters.vm.sceneId(),
                            data
                        )
                    )
                }
            )
        // Observers are registered only after the ad is bound and data is set, so callbacks always
        // see this item.
        feedGroupParameters.pageOwner.lifecycleOwner.lifecycle
            .addNonStickObserver(lifecycleEventObserver)
        feedGroupParameters.vm.feedHomeContainerDeliverHiddenState
            .observe(feedGroupParameters.pageOwner.lifecycleOwner, fragmentHiddenChangedObserver)
        fitContainerAd.addAdEventListener(eventListener)
    }

    /**
     * Stay time is reset before recording starts, so each selection measures from zero. The timer
     * listener is attached before start so that a time-over is not missed.
     */
    override fun onSelected() {
        reportAdShow()
        adEventRecorder.resetRealStayTime()
        adEventRecorder.startRecordStayTime()
        displayTimer.addTimerListener(timerListener)
        displayTimer.start()
        fitContainerAd.onSelected()
    }

    /**
     * The timer is reset, not just stopped, so a later selection starts a full countdown again.
     */
    override fun onUnSelected() {
        reportAdWindowDurationAndResetTime()
        displayTimer.reset()
        fitContainerAd.onUnSelected()
    }


    /**
     * Undoes every registration made in onBind. Without this, observers tied to the page lifecycle
     * would keep calling into an unbound ad.
     */
    override fun onUnBind() {
        fitContainerAd.onUnbind()
        displayTimer.removeTimerListener()
        fitContainerAd.removeAdEventListener(eventListener)
        feedGroupParameters.pageOwner.lifecycleOwner.lifecycle
            .removeNonStickObserver(lifecycleEventObserver)
        feedGroupParameters.vm.feedHomeContainerDeliverHiddenState.removeObserver(
            fragmentHiddenChangedObserver
        )
    }

    /**
     * imprId may be null when the aweme has no logPb.
     */
    private fun reportAdShow() {
        adEventRecorder
            .reportAdShow(data.aweme, data.aweme.logPb?.imprId)
    }

    private fun reportAdWindowDurationAndResetTime() {
        adEventRecorder.reportAdWindowDurationAndResetTime(data.aweme, data.aweme.logPb?.imprId)
    }
}
