/*
 * Routes touches on gestureView for one series episode in the feed. Each event goes first to a
 * GestureDetector for long press and fling, then, unless a long press fired in the current
 * gesture, to the shared feed touch listener that reports double clicks to config and drives
 * handleMsg through weakHandler. A long press cancels the feed's touch, opens the series bottom
 * panel, stops auto-play and enters clean mode; exiting the panel restarts the series and leaves
 * clean mode. The lifecycle observer, added in onBind and removed in onUnBind, keeps single clicks
 * from running while the page is paused.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter

import android.app.Activity
import android.content.Context
import android.os.Message
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle

import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.AosSeriesBottomPanelDialog
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.IAosBottomSheetCallback
import com.bytedance.awemeopen.apps.framework.report.WebReportActivity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEventSender
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.FeedGesturePresenterConfig
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.AosFeedBasePresenter
import com.bytedance.awemeopen.apps.framework.utils.BaseFeedListViewUtils
import com.bytedance.awemeopen.apps.framework.utils.UserLoginUtil
import com.bytedance.awemeopen.apps.framework.utils.WeakHandler
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.SeriesGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.layout.utils.getFeedBaseView
import com.bytedance.awemeopen.bizmodels.user.AOLoginType
import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.volcengine.zeus.transform.ZeusTransformUtils

class SeriesVideoFeedGesturePresenter(
    private val feedGroupParameters: SeriesGroupParameters,
    private val gestureView: View,
    private val config: FeedGesturePresenterConfig
) : AosFeedBasePresenter<Any?>(feedGroupParameters.itemView), WeakHandler.IHandler {

    /**
     * Set only by onBind; the panel, report page and event reports read it, so a long press before
     * binding throws UninitializedPropertyAccessException.
     */
    private lateinit var data: SeriesItemEntity

    /**
     * Reset at each ACTION_DOWN and set by onLongPress, so once a long press fires, the rest of
     * that gesture (including the release) never reaches touchListener and can't count as a click.
     */
    private var hasLongPressTrigger = false
    private val weakHandler = WeakHandler(this)
    /**
     * False from ON_PAUSE until ON_RESUME, so a single-click message handled while paused is
     * dropped.
     */
    private var canPerformClick = true

    /**
     * Property initializers run in declaration order, so both are built before the init block
     * below installs the listener that uses them.
     */
    private var longPressGestureDetector: GestureDetector? = initLongPressGesture()
    private var touchListener: View.OnTouchListener = initTouchListener()

    private val lifecycleEventObserver = GenericLifecycleObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> canPerformClick = true
            Lifecycle.Event.ON_PAUSE -> canPerformClick = false
            else -> {}
        }
    }

    /**
     * Any other type, or null, throws ClassCastException here.
     */
    override fun onBind(data: Any?) {
        onBind(data as SeriesItemEntity)
    }

    fun onBind(data: SeriesItemEntity) {
        this.data = data
        // A lifecycle that is already resumed replays its events to the new observer, so
        // canPerformClick ends up true.
        feedGroupParameters.lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
    }

    override fun onUnBind() {
        feedGroupParameters.lifecycleOwner.lifecycle.removeObserver(lifecycleEventObserver)
    }

    init {
        // Always returns true, so this view consumes the whole gesture, moves and release
        // included.
        gestureView.setOnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    hasLongPressTrigger = false
                }
            }
            // The detector sees each event before touchListener, so onLongPress can set the flag
            // in time to hold back the following events.
            longPressGestureDetector?.onTouchEvent(motionEvent)
            if (hasLongPressTrigger.not()) {
                touchListener.onTouch(view, motionEvent)
            }
            true
        }
    }

    private fun initLongPressGesture(): GestureDetector {
        return GestureDetector(
            ZeusTransformUtils.wrapperContext(context, "com.byted.saas.video") as Context,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onLongPress(e: MotionEvent) {
                    hasLongPressTrigger = true
                    showBottomPanel(e)
                    reportLongPress()
                }

                override fun onFling(
                    e1: MotionEvent,
                    e2: MotionEvent,
                    velocityX: Float,
                    velocityY: Float
                ): Boolean {
                    // a leftward swipe of more than 300px
                    if (e1.rawX - e2.rawX > 300) {
                        // E.g. down at rawX 800 and up at 450 gives 350, so the callback runs; a
                        // rightward fling gives a negative difference and never triggers it.
                        config.onPageLeftFling?.invoke()
                    }
                    return super.onFling(e1, e2, velocityX, velocityY)
                }
            }
        )
    }

    fun showBottomPanel(event: MotionEvent?) {
        // cancel the ongoing touch sequence on the feed before the panel opens
        event?.run {
            // The cancel reuses the long press's times and position so the feed view ends the
            // gesture it was tracking.
            val view = getFeedBaseView(feedGroupParameters)
            view?.dispatchTouchEvent(
                MotionEvent.obtain(
                    event.downTime,
                    event.eventTime,
                    MotionEvent.ACTION_CANCEL,
                    event.x,
                    event.y,
                    event.metaState
                )
            )
        }
        // Without an activity, nothing is built or shown and auto-play keeps running.
        val context = ZeusTransformUtils.getActivity(feedGroupParameters, "com.byted.saas.video") ?: return
        val panelDialog = AosSeriesBottomPanelDialog(
            context,
            feedGroupParameters,
            data,
            object : IAosBottomSheetCallback {}
        )
        panelDialog.setFeedBottomPanelListener(
            object : AosSeriesBottomPanelDialog.ISeriesBottomPanelListener {
                override fun onReportClicked() {
                    reportClick()
                    // Throws NullPointerException if no activity can be found when report is
                    // tapped.
                    val activity = ZeusTransformUtils.getActivity(feedGroupParameters, "com.byted.saas.video")!!
                    // Opening the report page is passed to doActionWithLogin as the action to run
                    // under the click-report login type.
                    val onLoggedIn = { openReportPage(activity) }
                    UserLoginUtil.doActionWithLogin(
                        activity,
                        AOLoginType.AOLoginType_CLICK_REPORT
                    ) { onLoggedIn.invoke() }
                }

                override fun onExit() {
                    AutoPlayEventSender.postOpenSeriesEvent()
                    config.exitCleanMode?.invoke()
                }
            }
        )
        val activity = ZeusTransformUtils.getActivity(this.feedGroupParameters, "com.byted.saas.video")
        val activityContext = if (activity is Activity) activity else null
        // If the result isn't an Activity the panel is built and given its listener but never
        // shown, and auto-play and clean mode stay as they were.
        activityContext ?: return
        panelDialog.show()
        // The stop event and clean mode pair with onExit, which posts the open event and leaves
        // clean mode.
        AutoPlayEventSender.postStopSeriesEvent()
        config.enterCleanMode?.invoke()
    }

    /** Opens the report page of the current episode. */
    private fun openReportPage(activity: Activity) {
        WebReportActivity.show(activity, REPORT_TYPE_VIDEO, data.episodeId.toString(), "", feedGroupParameters.vm.sceneId())
    }

    private fun reportClick() {
        val mParams = mutableMapOf<String, Any>()
        mParams["enter_from"] = feedGroupParameters.vm.sceneId()
        mParams["playlet_id"] = data.episodeId
        mParams["playlet_name"] = data.seriesName ?: ""
        AosEventReporter.reportCommentEvent("playlet_report", mParams)
    }

    /**
     * Sent on every long press, with the same scene, episode and name fields as the report click
     * but a different event name.
     */
    private fun reportLongPress() {
        val mParams = mutableMapOf<String, Any>()
        mParams["enter_from"] = feedGroupParameters.vm.sceneId()
        mParams["playlet_id"] = data.episodeId
        mParams["playlet_name"] = data.seriesName ?: ""
        AosEventReporter.reportCommentEvent("playlet_click_trans_layer", mParams)
    }

    private fun initTouchListener(): View.OnTouchListener {
        return BaseFeedListViewUtils.initViewHolderOnTouchListener(
            ZeusTransformUtils.wrapperContext(context, "com.byted.saas.video") as Context,
            weakHandler,
            object : BaseFeedListViewUtils.ViewHolderTouchListener {
                // Raw touches and the long-press speed-up are ignored here; this presenter only
                // uses double clicks from this listener.
                override fun onTouch(itemView: View, event: MotionEvent) {

                }

                override fun onDoubleClick(
                    itemView: View,
                    currentEvent: MotionEvent,
                    firstEvent: MotionEvent,
                    secondEvent: MotionEvent
                ) {
                    config.doubleClickInterceptor?.invoke(currentEvent, firstEvent, secondEvent)
                }

                override fun onLongPressSpeedUp(itemView: View, event: MotionEvent) {
                }
            }
        )
    }

    override fun handleMsg(msg: Message?) {
        // Only message 0 does anything; it runs the single-click callback when the page isn't
        // paused, and other codes or a null message are ignored.
        when (msg?.what) {
            0 -> {
                if (canPerformClick) {
                    config.singleClickInterceptor?.invoke()
                }
            }
        }
    }

    companion object {
        /** The report type of a video on the report page. */
        private const val REPORT_TYPE_VIDEO = 101
    }
}
