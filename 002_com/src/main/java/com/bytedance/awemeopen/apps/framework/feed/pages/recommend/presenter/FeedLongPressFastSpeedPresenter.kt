/*
 * Turns a sustained press on a feed video into temporary double-speed playback and shows a guide
 * about the gesture. The touch listener, installed on the item's root view by onBind, records the
 * press point and posts longPressRunnable for 500 ms; a move past the touch slop, a second
 * pointer, an up or a cancel withdraws it. When it fires on a supported spot outside the
 * right-hand buttons, enterFastSpeedMode saves the current speed, sets 2x, locks the pager, shows
 * the overlay and enters clean mode; release or cancel runs exitFastSpeedMode, which undoes this
 * and reports play time. While inMode is true the listener consumes events. The guide is posted
 * from onRenderFirstFrame and removed by the next touch or by unselect.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter

import android.app.Activity
import android.graphics.Rect
import android.os.Message
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewConfiguration
import android.view.ViewGroup
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.VideoViewHolderRootView
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.RtlViewPager
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.LongPressSpeedPresenterConfig
import com.bytedance.awemeopen.apps.framework.feed.ui.view.LongPressSpeedGuideView
import com.bytedance.awemeopen.apps.framework.feed.ui.view.LongPressSpeedView
import com.bytedance.awemeopen.apps.framework.feed.utils.FamiliarSpeedControlUtils
import com.bytedance.awemeopen.apps.framework.feed.utils.FeedControlKeva
import com.bytedance.awemeopen.apps.framework.feed.utils.SpeedControlUtils
import com.bytedance.awemeopen.apps.framework.feed.utils.Worker
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.AosFeedBasePresenter
import com.bytedance.awemeopen.apps.framework.utils.WeakHandler
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import kotlin.math.abs

/**
 * Serves one bound feed item at a time; onBind must run first, because data is lateinit and is
 * read by the guide, speed and reporting paths.
 */
class FeedLongPressFastSpeedPresenter(
    private val feedGroupParameters: AosFeedGroupParameters,
    private val config: LongPressSpeedPresenterConfig
) : AosFeedBasePresenter<Any?>(feedGroupParameters.itemView),
    WeakHandler.IHandler {

    private lateinit var data: FeedItemEntity

    /**
     * Press point in the touched view's own coordinates, used for the slop test and passed to
     * isLongPressSpeed.
     */
    private var downX = 0f
    private var downY = 0f

    private var curRawX = 0f
    private var curRawY = 0f
    /**
     * Speed in effect before fast mode, restored on exit; resetParams sets it back to 1.
     */
    private var lastSpeed = SPEED_NORMAL_VALUE
    /**
     * True from a successful enterFastSpeedMode until exitFastSpeedMode; the listener returns the
     * value it had before the current event.
     */
    private var inMode = false

    private var curX = 0f
    private var curY = 0f

    /**
     * Screen coordinates of the press, compared with the buttons' global visible rects in
     * isInButtonArea.
     */
    private var rawDownX = 0f
    private var rawDownY = 0f

    private var longPressSpeedUpX = 0f
    private var longPressSpeedUpY = 0f

    private var mLongPressSpeedView: LongPressSpeedView? = null

    private var mLongPressSpeedGuideView: LongPressSpeedGuideView? = null

    /**
     * Stays -1 until onBind reads the touch slop; with -1 any move cancels the long press, since
     * an offset of 0 is already greater than -1.
     */
    private var mMinScrollDistance = -1f

    private var mHasRenderFirstFrame = false

    private var mAweme: Aweme? = null

    /**
     * Set once the guide is shown; the next entry into fast mode reports guide use and clears it,
     * and deleteLongPressGuideView acts only while it is true.
     */
    private var isGuideShow = false

    private var fastSpeedStartTime = 0L

    /**
     * Looked up lazily; if it is null, the speed calls are skipped and the saved speed falls back
     * to 1.
     */
    private val videoFeedPlayerPresenter by lazy {
        findOtherPresenter(VideoFeedPlayerPresenter::class.java)
    }

    /**
     * Read from the config once and cached for the presenter's lifetime.
     */
    private val isEnableLongPress by lazy {
        config.isEnableLongPress()
    }

    /**
     * Runs 500 ms after a press that nothing cancelled; a press on the right-hand buttons never
     * starts fast mode.
     */
    private val longPressRunnable = Runnable {
        if (isLongPressSpeed(downX, downY) && !needDisableByRightButtons()) {
            enterFastSpeedMode()
        }
    }

    private val longPressGuideRunnable = Runnable {
        addLongPressGuideView()
    }

    val longPressFastSpeedListener = OnTouchListener { _, event ->
        if (!isEnableLongPress) {
            return@OnTouchListener false
        }
        // Any touch, even before the first frame renders, cancels a pending guide and hides one
        // already on screen.
        Worker.cancelMain(longPressGuideRunnable)

        mLongPressSpeedGuideView?.apply {
            if (visibility == View.VISIBLE) {
                visibility = View.GONE
                mLongPressSpeedGuideView?.dismiss()
            }
        }

        // Touches pass through untouched until the first frame of the current selection has
        // rendered. The flag is cleared on unselect and unbind.
        if (!mHasRenderFirstFrame) {
            return@OnTouchListener false
        }
        // Captured before handling, so the press itself returns false while the UP ending fast
        // mode still returns true and is consumed.
        val rt = inMode
        curRawX = event.rawX
        curRawY = event.rawY
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                rawDownX = event.rawX
                rawDownY = event.rawY
                Worker.postMain(longPressRunnable, 500)
            }
            MotionEvent.ACTION_UP -> {
                Worker.cancelMain(longPressRunnable)
                longPressSpeedUpX = event.x
                longPressSpeedUpY = event.y
                exitFastSpeedMode()
                // After consuming that UP, a copy relabelled ACTION_CANCEL is sent through the
                // root view so child views that got the earlier events end the gesture with a
                // cancel.
                if (rt) {
                    val eventClone = MotionEvent.obtain(event).apply {
                        action = MotionEvent.ACTION_CANCEL
                    }
                    (rootView as? VideoViewHolderRootView)?.dispatchTouchEvent(eventClone)
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                Worker.cancelMain(longPressRunnable)
                exitFastSpeedMode()
            }
            MotionEvent.ACTION_MOVE -> {
                curX = event.x
                curY = event.y
                // With a slop of 16 px, a press at (100, 200) moved to (110, 217) gives dy 17 >
                // 16, so the pending long press is cancelled.
                if (isScroll(abs(downX - curX), abs(downY - curY))) {
                    Worker.cancelMain(longPressRunnable)
                }
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                Worker.cancelMain(longPressRunnable)
            }
        }
        rt
    }

    /**
     * A bound value that is not a FeedItemEntity throws ClassCastException here.
     */
    override fun onBind(o: Any?) {
        onBind(o as FeedItemEntity)
    }

    /**
     * Both must hold: the bound aweme supports fast speed and the point is in a region
     * supportLongPressOpenSpeed accepts.
     */
    fun isLongPressSpeed(x: Float, y: Float): Boolean {
        return SpeedControlUtils.supportFastSpeedMode(mAweme) && FamiliarSpeedControlUtils.supportLongPressOpenSpeed(
                this.context, x, y
        )
    }

    fun onRenderFirstFrame() {
        if (!isEnableLongPress) {
            return
        }
        // Repeated calls within one selection do nothing, so the guide is scheduled at most once
        // per selection.
        if (mHasRenderFirstFrame) {
            return
        }
        mHasRenderFirstFrame = true
        if (!FeedControlKeva.canShowLongPressFastGuide()) {
            return
        }
        // The guide is scheduled only once per selection, only if the stored flag allows it, while
        // playing, and not on a first refresh.
        if (!feedGroupParameters.vm.playerIsPlaying()) {
            return
        }
        // 如果是首刷，return
        if (data.isFirstRefresh()) {
            return
        }
        // Any touch before the delay runs out cancels this post.
        Worker.postMain(longPressGuideRunnable, GUIDE_RUNNABLE_DURATION)
    }

    /**
     * True when the press point lies inside any listed button view.
     */
    private fun needDisableByRightButtons(): Boolean {
        return isInButtonArea(R.id.avatar_view_layout) || isInButtonArea(R.id.digg_view_layout) || isInButtonArea(
                R.id.comment_view_layout
        ) || isInButtonArea(R.id.collect_view_layout) || isInButtonArea(R.id.comment_view_layout)
    }

    private fun isInButtonArea(i: Int): Boolean {
        // A button missing from the root counts as outside, so it never blocks fast mode.
        val area = rootView?.findViewById<View>(i) ?: return false
        val rect = Rect()
        area.getGlobalVisibleRect(rect)
        return rect.contains(rawDownX.toInt(), rawDownY.toInt())
    }

    override fun onUnSelected() {
        super.onUnSelected()
        Worker.cancelMain(longPressGuideRunnable)
        // Selected again, the item's next first frame schedules the guide again.
        mHasRenderFirstFrame = false
        deleteLongPressGuideView()
    }

    /**
     * resetParams sets lastSpeed to 1 before exitFastSpeedMode, so a fast mode still active at
     * unbind returns to normal speed, not the saved one.
     */
    override fun onUnBind() {
        resetParams()
        exitFastSpeedMode()
    }

    private fun resetParams() {
        lastSpeed = SPEED_NORMAL_VALUE
        downX = 0f
        downY = 0f
        rawDownX = 0f
        rawDownY = 0f
        curRawX = 0f
        curRawY = 0f
        curX = 0f
        curY = 0f
        longPressSpeedUpX = 0f
        longPressSpeedUpY = 0f
        mMinScrollDistance = -1f
        mHasRenderFirstFrame = false
        isGuideShow = false
        fastSpeedStartTime = 0L
    }

    fun onBind(data: FeedItemEntity) {
        this.data = data
        mAweme = data.aweme
        val ctx = context
        if (ctx != null) {
            // Without a context the slop stays -1 and every move counts as a scroll.
            mMinScrollDistance = ViewConfiguration.get(ctx).scaledTouchSlop.toFloat()
        }
        (rootView as? VideoViewHolderRootView)?.run {
            setLongPressFastSpeedListener(longPressFastSpeedListener)
        }
    }

    private fun enterFastSpeedMode() {
        // Guards against a second entry while already in fast mode.
        if (inMode) {
            return
        }
        inMode = true
        // For these aweme types only the overlay and haptic feedback appear; speed, pager
        // scrolling and clean mode stay unchanged, though inMode is set.
        val isSourceType = mAweme?.let { aweme ->
            (aweme.awemeType == 68 ||
                aweme.awemeType == 2)
        } ?: false
        addLongPressSpeedView()
        if (isSourceType) {
            mLongPressSpeedView?.show("", mAweme)
            mLongPressSpeedView?.performHapticFeedback(
                    HapticFeedbackConstants.LONG_PRESS,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
            )
            return
        }

        (context as Activity).findViewById<RtlViewPager>(R.id.ao_feed_viewpage)?.run {
            setScrollable(false)
        }

        fastSpeedStartTime = System.currentTimeMillis()
        if (isGuideShow) {
            AosEventReporter.reportChangeSpeedGuideUse(feedGroupParameters, data)
            isGuideShow = false
        }
        FeedControlKeva.triggerLongPressFastSpeed()
        // Starts a paused player so the faster speed actually plays.
        if (!feedGroupParameters.vm.playerIsPlaying()) {
            feedGroupParameters.vm.playPlayer()
        }
        lastSpeed = videoFeedPlayerPresenter?.currentSpeed ?: SPEED_NORMAL_VALUE
        videoFeedPlayerPresenter?.setCurrentSpeed(SPEED_FAST_VALUE)
        mLongPressSpeedView?.show("", mAweme)
        mLongPressSpeedView?.performHapticFeedback(
                HapticFeedbackConstants.LONG_PRESS,
                HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
        )
        AosEventReporter.reportChangeSpeedMode(
                feedGroupParameters, data, "slide_long_press", SPEED_FAST_VALUE, true,
                "", ""
        )
        config.enterCleanMode?.invoke()
        feedGroupParameters.vm.enterCleanMode.value = true
        // Marks the start of the interval that reportSpeedModePlayTime measures on exit.
        lastSelectSpeed = SPEED_FAST_VALUE
        lastChangeSpeedTime = System.currentTimeMillis()
    }

    /**
     * -1 means no fast session has started yet, and reportSpeedModePlayTime then reports nothing.
     */
    private var lastSelectSpeed = -1f
    private var lastChangeSpeedTime = 0L
    private fun reportSpeedModePlayTime() {
        if (lastSelectSpeed == -1f) {
            return
        }
        // Entering at 10 000 ms and leaving at 13 500 ms reports 3 500 ms.
        val playTime = System.currentTimeMillis() - lastChangeSpeedTime
        AosEventReporter.reportSpeedModePlayTime(
            feedGroupParameters, data, "slide_long_press", lastSelectSpeed, playTime
        )
    }

    /**
     * Reuses a view found by tag in the root, so repeated entries do not stack duplicates; a new
     * view is added at full size only when it has no parent.
     */
    private fun addLongPressSpeedView() {

        val preRt = rootView as? VideoViewHolderRootView ?: return

        mLongPressSpeedView?.visibility = View.GONE
        mLongPressSpeedView = preRt.findViewWithTag<LongPressSpeedView>(LONG_PRESS_SPEED_VIEW_TAG)
        if (mLongPressSpeedView == null) {
            mLongPressSpeedView = LongPressSpeedView(context)
            mLongPressSpeedView?.tag = LONG_PRESS_SPEED_VIEW_TAG
        }

        val usElement = mLongPressSpeedView?.parent
        if (usElement == null) {
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            mLongPressSpeedView?.layoutParams = params
            preRt.addView(mLongPressSpeedView)
        }

        mLongPressSpeedView?.visibility = View.VISIBLE
    }

    private fun addLongPressGuideView() {
        // Stored before the root check, so the flag is recorded even when no guide view can be
        // added.
        FeedControlKeva.showLongPressFastGuide()

        val preRt = rootView as? VideoViewHolderRootView ?: return

        mLongPressSpeedGuideView?.visibility = View.GONE
        mLongPressSpeedGuideView = preRt.findViewWithTag<LongPressSpeedGuideView>(LONG_PRESS_SPEED_GUIDE_VIEW_TAG)
        if (mLongPressSpeedGuideView == null) {
            mLongPressSpeedGuideView = LongPressSpeedGuideView(context)
            mLongPressSpeedGuideView?.tag = LONG_PRESS_SPEED_GUIDE_VIEW_TAG
        }

        val usElement = mLongPressSpeedGuideView?.parent
        if (usElement == null) {
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            mLongPressSpeedGuideView?.layoutParams = params
            preRt.addView(mLongPressSpeedGuideView)
        }
        mLongPressSpeedGuideView?.visibility = View.VISIBLE
        mLongPressSpeedGuideView?.show("", mAweme)
        AosEventReporter.reportChangeSpeedGuideShow(feedGroupParameters, data)
        isGuideShow = true
    }

    /**
     * Hides the guide and detaches it from the root; isGuideShow is left unchanged.
     */
    private fun deleteLongPressGuideView()  {

        if (!isGuideShow) {
            return
        }

        val preRt = rootView as? VideoViewHolderRootView ?: return

        if (mLongPressSpeedGuideView != null) {
            mLongPressSpeedGuideView?.visibility = View.GONE
            preRt.removeView(mLongPressSpeedGuideView)
        }
    }

    private fun exitFastSpeedMode() {
        if (!inMode) {
            return
        }

        (context as Activity).findViewById<RtlViewPager>(R.id.ao_feed_viewpage)?.run {
            setScrollable(true)
        }

        inMode = false
        mLongPressSpeedView?.visibility = View.GONE
        mLongPressSpeedView?.dismiss()
        var speed = lastSpeed
        // Saved speeds outside (0, 2] fall back to 1: 3 becomes 1, 1.5 is kept, and NaN also fails
        // the test.
        if (!(speed > 0f) || !(speed <= SPEED_FAST_VALUE)) {
            speed = SPEED_NORMAL_VALUE
        }
        videoFeedPlayerPresenter?.setCurrentSpeed(speed)

        config.exitCleanMode?.invoke()
        feedGroupParameters.vm.enterCleanMode.value = false
        reportSpeedModePlayTime()
    }

    private fun isScroll(offsetX: Float, offsetY: Float): Boolean {
        // True when the movement along either axis exceeds the slop.
        return offsetX > mMinScrollDistance || offsetY > mMinScrollDistance
    }

    override fun handleMsg(msg: Message) {
    }

    companion object {
        const val TAG = "FEED_LONG_PRESS_SPEED"

        const val SPEED_NORMAL_VALUE = 1f
        const val SPEED_FAST_VALUE = 2f
        const val LONG_PRESS_SPEED_VIEW_TAG = "familiar_long_press_speed_view"
        const val LONG_PRESS_SPEED_GUIDE_VIEW_TAG = "familiar_long_press_speed_guide_view"
        const val GUIDE_RUNNABLE_DURATION = 60_000 //一分钟才会出现引导
    }
}
