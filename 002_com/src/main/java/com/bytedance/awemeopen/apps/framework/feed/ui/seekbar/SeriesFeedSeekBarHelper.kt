/*
 * Shows a seek bar, time labels and a preview thumbnail over a shared feed player, but only for
 * videos of at least 30 seconds, and keeps them in step with playback. A WeakHandler drives the
 * work: it polls the player's position every 250 ms to move the bar, schedules a timeout action 3
 * seconds after a drag ends, and throttles thumbnail fetches. Widget callbacks go out to a
 * listener list whose internal entry updates the labels during a drag and seeks the player on
 * release. Call create() to register listeners, layout() to attach the view, onFeedUpdate() for
 * each new video and destroy() to detach.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.seekbar

import android.content.Context
import android.content.res.Resources
import android.os.Message
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.RoundImageView
import com.bytedance.awemeopen.apps.framework.base.view.seekbar.CustomizedUISeekBar
import com.bytedance.awemeopen.apps.framework.base.view.seekbar.NoAnchorSeekBar
import com.bytedance.awemeopen.apps.framework.base.view.seekbar.SeekBarState
import com.bytedance.awemeopen.apps.framework.base.view.seekbar.SeekbarTouchDelegateManager
import com.bytedance.awemeopen.apps.framework.base.view.seekbar.SpringInterpolator
import com.bytedance.awemeopen.apps.framework.base.view.seekbar.VideoSeekBarHelper
import com.bytedance.awemeopen.apps.framework.player.FeedPlayerHelper
import com.bytedance.awemeopen.apps.framework.utils.TimeConvertUtil
import com.bytedance.awemeopen.apps.framework.utils.WeakHandler
import com.bytedance.awemeopen.export.api.utils.kts.gone
import com.bytedance.awemeopen.export.api.utils.kts.inVisible
import com.bytedance.awemeopen.export.api.utils.kts.isVisible
import com.bytedance.awemeopen.export.api.utils.kts.visible
import com.bytedance.awemeopen.infra.base.player.IAoPlayer
import com.bytedance.awemeopen.infra.base.player.PlayStatusListener
import com.bytedance.awemeopen.infra.base.player.VideoThumbInfo
import com.bytedance.awemeopen.infra.base.task.AoPool
import kotlin.math.roundToInt

class SeriesFeedSeekBarHelper(context: Context, val feedPlayerHelper: FeedPlayerHelper) :
    ViewPager.OnPageChangeListener,
    IFeedSeekBar,
    WeakHandler.IHandler {
    val context: Context = context
    private val rootView = LayoutInflater.from(this.context).inflate(R.layout.aos_feed_seek_bar, null, false)
    private val videoThumb = rootView.findViewById<RoundImageView>(R.id.video_thumb)
    private val videoSeekBar = rootView.findViewById<CustomizedUISeekBar>(R.id.video_seek_bar)
    private val videoSeekDuration = rootView.findViewById<LinearLayout>(R.id.video_seek_duration)
    private val currentSeekVideoTime = rootView.findViewById<TextView>(R.id.current_seek_video_time)
    private val durationDiagonal = rootView.findViewById<ImageView>(R.id.seek_bar_time_diagonal)
    private val totalVideoTime = rootView.findViewById<TextView>(R.id.total_video_time)

    /**
     * The handler calls back into handleMsg on this object; the three message codes below select
     * its branch, so they must stay distinct.
     */
    private val handler: WeakHandler = WeakHandler(this)
    private val timeOut = 1
    private val updateProgress = 2
    private val updateThumb = 3
    /**
     * Interval in milliseconds between position polls while a long video plays.
     */
    private val progressUpdateTimeSpan = 250L
    /**
     * Minimum gap in milliseconds between two thumbnail requests during a drag.
     */
    private val thumbUpdateSampleTime = 100L

    private var isLongVideo = false
    internal var mIsTrackingTouch = false
    internal var showThumb = false
    private var lastThumbTime = 0L

    internal val player: IAoPlayer = feedPlayerHelper.getSharedPlayer()
    /**
     * Total length in whole seconds, used only for the drag time label; it is set on the first
     * frame of a long video.
     */
    private var videoTotalDuration = 1
    private var mCurrentAwemeThumbWidth = -1
    private var mCurrentAwemeThumbHeight = -1
    internal val interpolator by lazy { SpringInterpolator(4f) }
    /**
     * Added to the listener list in create(), so it receives the same widget events as any
     * external listener.
     */
    private val seekBarListener = object : IFeedSeekBar.OnSeekBarChangeListener {
        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            performSeekBarOnStartTrackingTouch()
        }

        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            performSeekbarOnProgressChanged(progress)
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?, fromUser: Boolean) {
            performSeekBarOnStopTrackingTouch()
        }
    }
    private val statusListener = object : PlayStatusListener {

        override fun onRenderFirstFrame(type: String?, path: String?) {
            performOnRenderFirstFrame()
        }
    }
    private var seekBarCallback: FeedSeekBarCallback? = null
    private val seekBarChangeListeners = ArrayList<IFeedSeekBar.OnSeekBarChangeListener>()

    /**
     * Pager drags hide the bar with INVISIBLE, so layout space is kept, and idle shows it again
     * only for a long video; the settling state leaves it unchanged.
     */
    override fun onPageScrollStateChanged(state: Int) {
        when (state) {
            ViewPager.SCROLL_STATE_DRAGGING -> {
                videoSeekBar.inVisible()
            }
            ViewPager.SCROLL_STATE_IDLE -> {
                if (isLongVideo) {
                    videoSeekBar.visible()
                }
            }
            else -> {
                // No-op
            }
        }
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        // No-op
    }

    override fun onPageSelected(position: Int) {
        // No-op
    }

    override fun addSeekBarChangeListener(listener: IFeedSeekBar.OnSeekBarChangeListener) {
        seekBarChangeListeners.add(listener)
    }

    override fun removeSeekBarChangeListener(listener: IFeedSeekBar.OnSeekBarChangeListener) {
        seekBarChangeListeners.remove(listener)
    }

    override fun layout(parent: ViewGroup, bottomMarginPx: Int) {
        layout(parent, null, bottomMarginPx)
    }

    /**
     * Returns early once the root view has a parent, so a second call with other margins or
     * another parent is ignored until destroy() detaches it.
     */
    override fun layout(parent: ViewGroup, index: Int?, bottomMarginPx: Int) {
        if (rootView.parent != null) {
            return
        }
        if (index != null) {
            parent.addView(rootView, index, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
        } else {
            parent.addView(rootView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
        }
        (videoSeekBar.layoutParams as FrameLayout.LayoutParams).bottomMargin = bottomMarginPx
        (videoThumb.layoutParams as FrameLayout.LayoutParams).bottomMargin =
            bottomMarginPx + rootView.resources.getDimensionPixelOffset(R.dimen.aos_feed_bar_thumb_2_bar_distance)
        (videoSeekDuration.layoutParams as FrameLayout.LayoutParams).bottomMargin =
            bottomMarginPx + rootView.resources.getDimensionPixelOffset(R.dimen.aos_feed_bar_duration_2_bar_distance)
        rootView.requestLayout()
        VideoSeekBarHelper.initTouchDelegate(SeekbarTouchDelegateManager(videoSeekBar), bottomMarginPx) // 扩大seekbar的点击区域
    }

    fun create() {
        // Widget events fan out to every listener in the list in the order they were added, so the
        // internal listener runs alongside any external ones.
        feedPlayerHelper.addPlayStateListener(statusListener)
        addSeekBarChangeListener(seekBarListener)
        videoSeekBar.setOnSeekBarChangeListener(object :
            NoAnchorSeekBar.OnSeekBarChangeListener {
            override fun onStopTrackingTouch(seekBar: SeekBar, fromUser: Boolean) {
                for (listener in seekBarChangeListeners) {
                    listener.onStopTrackingTouch(seekBar, fromUser)
                }
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                for (listener in seekBarChangeListeners) {
                    listener.onProgressChanged(seekBar, progress, fromUser)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                for (listener in seekBarChangeListeners) {
                    listener.onStartTrackingTouch(seekBar)
                }
            }
        })
    }

    /**
     * Clearing the list also drops external listeners, so they must be added again after a later
     * create(). Removing every handler message stops the polling loop and any pending timeout or
     * thumbnail work.
     */
    fun destroy() {
        mIsTrackingTouch = false
        isLongVideo = false
        removeSeekBarChangeListener(seekBarListener)
        seekBarChangeListeners.clear()
        handler.removeCallbacksAndMessages(null)
        feedPlayerHelper.removePlayStateListener(statusListener)
        (rootView.parent as? ViewGroup)?.removeView(rootView)
    }

    /**
     * Runs on each first rendered frame. For example, a duration of 90500 ms gives a long video, a
     * total of 90 seconds in the label, and a VIDEO_CHANGE action before polling starts. Short
     * videos keep the bar hidden, as set by onFeedUpdate.
     */
    private fun performOnRenderFirstFrame() {
        isLongVideo = isLongVideo()
        if (isLongVideo) { // 长视频才有seekbar
            videoSeekBar.visible()
            videoTotalDuration = (player.getDuration() * 1f / 1000).toInt()
            totalVideoTime.text = TimeConvertUtil.formatSeconds(videoTotalDuration)
            postSeekBarAction(SeekBarState.Action.VIDEO_CHANGE)
            postProgressRunnable()
        }
    }

    private fun isLongVideo(): Boolean {
        // Duration is in milliseconds, so exactly 30000 already counts as long.
        return player.getDuration() >= 30000L // 30s
    }

    /**
     * The pending timeout is cancelled so the bar does not get a TIMEOUT action mid-drag. Polling
     * is stopped so the player's position does not overwrite where the finger is. The duration
     * label then fades in over 400 ms with the spring interpolator.
     */
    private fun performSeekBarOnStartTrackingTouch() {
        mIsTrackingTouch = true
        clearHandlerRunnable(timeOut)
        seekBarCallback?.onStartTrackingTouch()
        postSeekBarAction(SeekBarState.Action.DRAG)
        clearHandlerRunnable(updateProgress)
        videoSeekDuration.apply {
            alpha = 0f
            translationX = 0f
            visible()
            animate().alpha(1f).setDuration(400L).apply {
                interpolator = this@SeriesFeedSeekBarHelper.interpolator
            }.start()
        }
        if (showThumb) {
            videoThumbInfo?.let {
                player.startLoadThumbs(it)
            }
        }
    }

    /**
     * Incoming progress is scaled down by 100 for the bar and by 10000 for the label. For example,
     * 5000 sets the bar to 50 and, for a 90-second video, shows 45 seconds.
     */
    private fun performSeekbarOnProgressChanged(progress: Int) {
        videoSeekBar.setProgress(progress.toFloat() / 100.0f)
        currentSeekVideoTime.text = TimeConvertUtil.formatSeconds((progress.toFloat() / 10000.0f * videoTotalDuration).toInt())
        postThumbUpdateRunnable()
    }

    /**
     * The seek uses the bar's own reported progress, not the last callback value. Polling resumes,
     * a TIMEOUT action is due 3 seconds later, and a paused player is restarted.
     */
    private fun performSeekBarOnStopTrackingTouch() {
        mIsTrackingTouch = false
        seekBarCallback?.onStopTrackingTouch()
        postSeekBarAction(SeekBarState.Action.RELEASE)
        progressToDuration()
        postProgressRunnable()
        postTimeOutRunnable()
        videoSeekDuration.gone()
        videoThumb.gone()
        if (feedPlayerHelper.playerIsPause()) {
            feedPlayerHelper.playPlayer()
        }
    }

    /**
     * The updateProgress branch reposts itself, forming a loop every 250 ms that ends when a drag
     * starts, the feed updates or the helper is destroyed.
     */
    override fun handleMsg(msg: Message?) {
        when (msg?.what) {
            timeOut -> videoSeekBar.doAction(SeekBarState.Action.TIMEOUT)
            updateProgress -> {
                durationToProgress()
                postProgressRunnable()
            }
            updateThumb -> {
                // The thumbnail is fetched on an IO thread at the position matching the current
                // bar progress. It is applied on the UI thread, and it fades in only if a drag
                // with thumbnails enabled is still in progress when the bitmap arrives.
                AoPool.executeIO {
                    val date = player.getProgressThumb(getCurrentPositionBySeekBarProgress().toLong())
                    if (date != null) {
                        videoThumb.post {
                            videoThumb.setImageBitmap(date)
                            if (mIsTrackingTouch && showThumb) {
                                if (!videoThumb.isVisible()) {
                                    videoThumb.apply {
                                        alpha = 0f
                                        visible()
                                        animate().alpha(1f).setDuration(400L).setInterpolator(interpolator)
                                            .start()
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                // No-op
            }
        }
    }

    /**
     * Resets state before the next video: it cancels all handler work, zeroes and hides the bar,
     * and sends FREEZE. The bar stays hidden until performOnRenderFirstFrame finds a long video.
     */
    fun onFeedUpdate() {
        isLongVideo = false
        handler.removeCallbacksAndMessages(null)
        videoSeekBar.setProgress(0f)
        videoSeekBar.inVisible()
        postSeekBarAction(SeekBarState.Action.FREEZE)
        parseThumbInfoAndAdjustUI()
    }

    private var videoThumbInfo: VideoThumbInfo? = null

    /**
     * Sizes come from the system display metrics, not this view's context. The diagonal becomes 5
     * by 17 dp and both time labels 24 dip.
     */
    private fun parseThumbInfoAndAdjustUI() {
        // 秒数显示
        currentSeekVideoTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
        totalVideoTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
        durationDiagonal.layoutParams?.let { params ->
            params.width = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics
            ).roundToInt()
            params.height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 17f, Resources.getSystem().displayMetrics
            ).roundToInt()
        } // 对角斜杠修正
    }

    private fun resizeVideoThumb() {
        val ratio = mCurrentAwemeThumbHeight.toFloat() / mCurrentAwemeThumbWidth
        val thumbWidth: Int
        val thumbHeight: Int
        val scaleType: ImageView.ScaleType
        if (ratio > 0.75f) { // 偏竖的截图
            thumbWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 88f, Resources.getSystem().displayMetrics
            ).roundToInt()
            thumbHeight = minOf(
                (TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 88f, Resources.getSystem().displayMetrics
                ).roundToInt() * ratio).toInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 140f, Resources.getSystem().displayMetrics
                ).roundToInt()
            )
            scaleType = ImageView.ScaleType.CENTER_CROP
        } else { // 偏横的截图
            thumbWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 141f, Resources.getSystem().displayMetrics
            ).roundToInt()
            thumbHeight = maxOf(
                (TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 140f, Resources.getSystem().displayMetrics
                ).roundToInt() * ratio).toInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 78f, Resources.getSystem().displayMetrics
                ).roundToInt()
            )
            scaleType = ImageView.ScaleType.FIT_CENTER
        }

        videoThumb.layoutParams.width = thumbWidth + videoThumb.paddingLeft + videoThumb.paddingRight
        videoThumb.layoutParams.height = thumbHeight + videoThumb.paddingTop + videoThumb.paddingBottom
        videoThumb.scaleType = scaleType
        videoThumb.setImageDrawable(null)
    }

    private fun postSeekBarAction(action: SeekBarState.Action) {
        videoSeekBar.doAction(action)
    }

    /**
     * Does nothing for short videos, so polling never starts for them.
     */
    private fun postProgressRunnable() {
        if (!isLongVideo) {
            return
        }
        handler.sendEmptyMessageDelayed(updateProgress, progressUpdateTimeSpan)
    }

    private fun clearHandlerRunnable(what: Int) {
        handler.removeMessages(what)
    }

    private fun postTimeOutRunnable() {
        handler.sendEmptyMessageDelayed(timeOut, 3_000L)
    }

    /**
     * Throttles by wall-clock time. With drag events at 0, 50 and 120 ms after the last request,
     * only the event at 120 ms sends a message. Requests need thumbnails enabled and a drag in
     * progress.
     */
    private fun postThumbUpdateRunnable() {
        if (!showThumb) {
            return
        }
        if (!mIsTrackingTouch) {
            return
        }
        val current = System.currentTimeMillis()
        if (current - lastThumbTime > thumbUpdateSampleTime) {
            lastThumbTime = current
            handler.sendEmptyMessage(updateThumb)
        }
    }

    /**
     * Maps the playback position to the bar's 0 to 100 range. For example, 15000 ms of 60000 ms
     * gives 25.
     */
    private fun durationToProgress() {
        val currentDuration = player.getCurrentPosition().toFloat()
        val totalDuration = player.getDuration().toFloat()
        // progress [0, 100]
        val progress =
            currentDuration * 1f / totalDuration * 100
        videoSeekBar.setProgress(progress)
    }

    private fun progressToDuration() {
        val currentDuration = getCurrentPositionBySeekBarProgress()
        player.seekTo(currentDuration.toLong())
    }

    /**
     * This is the inverse of durationToProgress, giving milliseconds: a bar progress of 25 on a
     * 60000 ms video gives 15000. The !! throws if the bar reports no progress.
     */
    private fun getCurrentPositionBySeekBarProgress(): Float {
        // progress [0, 100]
        val progress = videoSeekBar.getPlayerProgress()!!
        val totalDuration = player.getDuration().toFloat()
        return progress / 100f * totalDuration
    }

    fun setFeedSeekBarCallback(callback: FeedSeekBarCallback) {
        this.seekBarCallback = callback
    }

    fun hideSeekBar() {
        videoSeekBar.visibility = View.INVISIBLE
    }

    /**
     * Both INVISIBLE and GONE count as not shown.
     */
    fun isShowSeekBar(): Boolean {
        return videoSeekBar.visibility == View.VISIBLE
    }

    fun showSeekBar() {
        videoSeekBar.visibility = View.VISIBLE
    }

    /**
     * Both methods have empty defaults, so an implementer overrides only the events it needs. They
     * are called on drag start and drag release, before the seek bar action is sent.
     */
    interface FeedSeekBarCallback {
        fun onStartTrackingTouch() {}
        fun onStopTrackingTouch() {}
    }
}
