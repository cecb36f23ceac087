/*
 * Drives a feed video's seek bar overlay: it inflates a layout holding the bar, a preview
 * thumbnail and a time readout, attaches it to a parent, and keeps it in sync with the shared
 * player. create() registers a play-status listener and routes the bar's raw callbacks through a
 * listener list whose first entry is this class's own handler. On the first rendered frame the bar
 * is shown for long videos and a 250 ms progress loop starts. A drag stops that loop, shows the
 * time and samples thumbnails; release seeks and restarts it. onFeedUpdate resets per item and
 * destroy unregisters everything; timers run as WeakHandler messages.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.seekbar

import android.animation.TimeInterpolator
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
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.feed.type.IFeedItemTypeService
import com.bytedance.awemeopen.common.service.playersupport.IPlayerSupportService
import com.bytedance.awemeopen.export.api.utils.kts.gone
import com.bytedance.awemeopen.export.api.utils.kts.inVisible
import com.bytedance.awemeopen.export.api.utils.kts.isVisible
import com.bytedance.awemeopen.export.api.utils.kts.visible
import com.bytedance.awemeopen.infra.base.player.PlayStatusListener
import com.bytedance.awemeopen.infra.base.player.VideoThumbInfo
import com.bytedance.awemeopen.infra.base.task.AoPool

import java.lang.ref.WeakReference

import kotlin.math.roundToInt

/**
 * Also listens to the pager's scroll state so the bar is hidden while the user swipes between
 * items.
 */
class FeedSeekBarHelper(
    var context: WeakReference<Context>?,
    val feedPlayerHelper: FeedPlayerHelper
) : ViewPager.OnPageChangeListener, IFeedSeekBar, WeakHandler.IHandler {
    /**
     * Inflated with no parent, so the view stays detached until layout() adds it.
     */
    private val rootView =
        LayoutInflater.from(context?.get()).inflate(R.layout.aos_feed_seek_bar, null, false)
    private val videoThumb: RoundImageView = rootView.findViewById(R.id.video_thumb)
    private val videoSeekBar: CustomizedUISeekBar = rootView.findViewById(R.id.video_seek_bar)
    private val videoSeekDuration: LinearLayout = rootView.findViewById(R.id.video_seek_duration)
    private val currentSeekVideoTime: TextView =
        rootView.findViewById(R.id.current_seek_video_time)
    private val durationDiagonal: ImageView = rootView.findViewById(R.id.seek_bar_time_diagonal)
    private val totalVideoTime: TextView = rootView.findViewById(R.id.total_video_time)
    /**
     * All timed work (progress loop, timeout, thumbnail fetch) is posted here as messages and
     * arrives in handleMsg.
     */
    private val handler = WeakHandler(this)

    private var seekBarCallback: FeedSeekBarCallback? = null
    private var isLongVideo = false
    private var aweme: Aweme? = null
    private var mIsTrackingTouch = false
    /**
     * Message codes for the handler; they must stay distinct because removeMessages clears by
     * code.
     */
    private val timeOut = 1
    private val updateProgress = 2
    private val updateThumb = 3
    /**
     * Delay in milliseconds between progress refreshes while playing.
     */
    private val progressUpdateTimeSpan: Long = 250
    /**
     * Minimum gap in milliseconds between thumbnail requests during a drag.
     */
    private val thumbUpdateSampleTime: Long = 100
    private val player = feedPlayerHelper.getSharedPlayer()
    /**
     * Total length in whole seconds. It starts at 1 and is set on the first frame of a long video.
     */
    private var videoTotalDuration: Int = 1
    /**
     * External listeners plus the internal seekBarListener; the bar's raw callbacks are fanned out
     * to every entry in insertion order.
     */
    private val seekBarChangeListeners = ArrayList<IFeedSeekBar.OnSeekBarChangeListener>()
    private val playDurationChangeListeners = ArrayList<OnPlayDurationChangeListener>()
    private val interpolator by lazy { SpringInterpolator(0.85f, 0.6f) }
    private var videoThumbInfo: VideoThumbInfo? = null
    /**
     * Thumbnail source size in pixels; -1 until parseThumbInfo reads a valid item.
     */
    private var mCurrentAwemeThumbWidth: Int = -1
    private var mCurrentAwemeThumbHeight: Int = -1
    private var showThumb = false
    /**
     * Wall-clock time of the last thumbnail request, used to throttle postThumbUpdateRunnable.
     */
    private var lastThumbTime = 0L

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        // do nothing
    }

    override fun onPageSelected(position: Int) {
        // do nothing
    }

    /**
     * Hides the bar as soon as a swipe starts. At idle it reappears only if the current item
     * qualified as a long video, so short videos never show it.
     */
    override fun onPageScrollStateChanged(state: Int) {
        when (state) {
            ViewPager.SCROLL_STATE_DRAGGING -> {
                videoSeekBar.inVisible()
            }
            ViewPager.SCROLL_STATE_SETTLING -> {
                // Do nothing
            }
            ViewPager.SCROLL_STATE_IDLE -> {
                if (isLongVideo) {
                    videoSeekBar.visible()
                }
            }
        }
    }

    fun addPlayDurationChangeListener(listener: OnPlayDurationChangeListener) {
        playDurationChangeListeners.add(listener)
    }

    fun removePlayDurationChangeListener(listener: OnPlayDurationChangeListener) {
        playDurationChangeListeners.remove(listener)
    }

    override fun addSeekBarChangeListener(listener: IFeedSeekBar.OnSeekBarChangeListener) {
        seekBarChangeListeners.add(listener)
    }

    override fun removeSeekBarChangeListener(listener: IFeedSeekBar.OnSeekBarChangeListener) {
        seekBarChangeListeners.remove(listener)
    }

    override fun layout(parent: ViewGroup, bottomMargin: Int) {
        layout(parent, null, bottomMargin)
    }

    /**
     * Returns early if the view is already attached, so a second call keeps the first index and
     * bottomMargin. The child layout params are cast to FrameLayout.LayoutParams, so these three
     * views must sit directly in a FrameLayout. Thumbnail and duration views get the bar's margin
     * plus a fixed dimension offset so they stay above the bar.
     */
    override fun layout(parent: ViewGroup, index: Int?, bottomMargin: Int) {
        if (rootView.parent != null) {
            return
        }
        if (index != null) {
            parent.addView(
                rootView,
                index,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        } else {
            parent.addView(
                rootView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
        (videoSeekBar.layoutParams as FrameLayout.LayoutParams).bottomMargin = bottomMargin
        (videoThumb.layoutParams as FrameLayout.LayoutParams).bottomMargin =
            rootView.resources.getDimensionPixelOffset(R.dimen.aos_feed_bar_thumb_2_bar_distance) + bottomMargin
        (videoSeekDuration.layoutParams as FrameLayout.LayoutParams).bottomMargin =
            rootView.resources.getDimensionPixelOffset(R.dimen.aos_feed_bar_duration_2_bar_distance) + bottomMargin
        rootView.requestLayout()
        //add touch delegate
        VideoSeekBarHelper.initTouchDelegate(
            SeekbarTouchDelegateManager(videoSeekBar), bottomMargin
        )
    }

    /**
     * Must run before the bar can report drags or the player can trigger the first-frame logic.
     * seekBarListener is added first, so internal handling runs before any external listener added
     * later.
     */
    fun create() {
        feedPlayerHelper.addPlayStateListener(statusListener)
        addSeekBarChangeListener(seekBarListener)
        videoSeekBar.onSeekBarChangeListener =
            object : NoAnchorSeekBar.OnSeekBarChangeListener {
                override fun onStopTrackingTouch(seekBar: SeekBar?, fromUser: Boolean) {
                    seekBarChangeListeners.forEach {
                        it.onStopTrackingTouch(seekBar, fromUser)
                    }
                }

                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    seekBarChangeListeners.forEach {
                        it.onProgressChanged(seekBar, progress, fromUser)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    seekBarChangeListeners.forEach {
                        it.onStartTrackingTouch(seekBar)
                    }
                }
            }
    }

    /**
     * clear() also drops external seek listeners, and removing all handler messages stops the
     * progress loop and any pending timeout or thumbnail request before the view is detached.
     */
    fun destroy() {
        mIsTrackingTouch = false
        isLongVideo = false
        removeSeekBarChangeListener(seekBarListener)
        seekBarChangeListeners.clear()
        handler.removeCallbacksAndMessages(null)
        feedPlayerHelper.removePlayStateListener(statusListener)
        (rootView.parent as ViewGroup?)?.removeView(rootView)
    }

    private val seekBarListener: IFeedSeekBar.OnSeekBarChangeListener =
        object : IFeedSeekBar.OnSeekBarChangeListener {
            override fun onStopTrackingTouch(seekBar: SeekBar?, fromUser: Boolean) {
                performSeekBarOnStopTrackingTouch()
            }

            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                performSeekbarOnProgressChanged(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                performSeekBarOnStartTrackingTouch()
            }
        }

    private val statusListener = object : PlayStatusListener {
        override fun onRenderFirstFrame(id: String, path: String) {
            performOnRenderFirstFrame()
        }
    }

    /**
     * For a long video it converts the player duration from ms to whole seconds, e.g. 95400 ms
     * gives 95. It then tells the bar the video changed. The progress loop starts for every item,
     * long or not.
     */
    private fun performOnRenderFirstFrame() {
        isLongVideo = isLongVideo()
        if (isLongVideo) {
            videoSeekBar.visible()
            videoTotalDuration = (player.duration * 1.0f / 1000).toInt()
            totalVideoTime.text = TimeConvertUtil.formatSeconds(videoTotalDuration)
            postSeekBarAction(SeekBarState.Action.VIDEO_CHANGE)
        }
        postProgressRunnable()
    }

    /**
     * True only when the item is a video type and the player reports at least 30000 ms; a null
     * aweme gives false.
     */
    private fun isLongVideo(): Boolean {
        return aweme?.let { AoServiceManager.get(IFeedItemTypeService::class.java).isVideoType(it) } == true
                && player.duration >= 30 * 1000
    }

    /**
     * Removes any pending timeout so it cannot fire mid-drag. The progress loop is stopped so
     * periodic updates don't overwrite the dragged position. The time readout fades in over 400
     * ms, and thumbnail loading starts only if this item has usable thumbnail info.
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
            animate().alpha(1f)
                .setDuration(400)
                .setInterpolator(interpolator as TimeInterpolator)
            animate().start()
        }
        if (showThumb) {
            videoThumbInfo?.let {
                player.startLoadThumbs(it)
            }
        }
    }

    /**
     * The code treats callback progress as a scale where 10000 is the full length; the bar takes a
     * 0 to 100 value. Example: progress 5000 sets the bar to 50 and, with a 120 s video, shows 60
     * s.
     */
    private fun performSeekbarOnProgressChanged(progress: Int) {
        videoSeekBar.setProgress(progress.toFloat() / 100)
        currentSeekVideoTime.text =
            TimeConvertUtil.formatSeconds((progress.toFloat() / 10000 * videoTotalDuration).toInt())
        postThumbUpdateRunnable()
    }

    /**
     * Seeks the player to the dragged position before restarting the progress loop, so the next
     * refresh reads the new position. The bar gets a timeout action 3000 ms later. Playback
     * resumes if it was paused.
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
     * updateProgress re-posts itself after each refresh, forming a loop that runs until its
     * messages are removed. updateThumb fetches the frame on an IO thread, then switches back to
     * the view's thread to set the bitmap.
     */
    override fun handleMsg(msg: Message?) {
        when (msg?.what) {
            timeOut -> videoSeekBar.doAction(SeekBarState.Action.TIMEOUT)
            updateProgress -> {
                durationToProgress()
                postProgressRunnable()
            }
            updateThumb -> {
                AoPool.executeIO {
                    // If no thumbnail is available for this position, nothing is posted and the
                    // view keeps its previous image.
                    val progressThumb = player.getProgressThumb(getCurrentPositionBySeekBarProgress().toLong()) ?: return@executeIO
                    videoThumb.post {
                        videoThumb.setImageBitmap(progressThumb)
                        // Checked again on the view's thread because the drag may have ended while
                        // the frame was loading; the fade-in runs only the first time the
                        // thumbnail becomes visible.
                        if (mIsTrackingTouch && showThumb && !videoThumb.isVisible()) {
                            videoThumb.apply {
                                alpha = 0f
                                visible()
                                animate().alpha(1f).setDuration(400)
                                    .setInterpolator(interpolator as TimeInterpolator).start()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A null item is ignored and keeps the current state. Otherwise all pending messages are
     * cleared so the old item's loop stops. The bar is reset to 0, hidden and frozen until the
     * next first frame decides whether to show it.
     */
    fun onFeedUpdate(aweme: Aweme?) {
        aweme ?: return
        this.aweme = aweme
        isLongVideo = false
        handler.removeCallbacksAndMessages(null)
        videoSeekBar.setProgress(0f)
        videoSeekBar.inVisible()
        postSeekBarAction(SeekBarState.Action.FREEZE)
        parseThumbInfoAndAdjustUI(aweme)
    }

    /**
     * With thumbnails the time text shrinks to 16dp and the slash icon to 3x11dp to leave room for
     * the preview. Without them it uses 24dp text and a 5x17dp icon.
     */
    private fun parseThumbInfoAndAdjustUI(aweme: Aweme?) {
        showThumb = parseThumbInfo(aweme)
        if (showThumb) {
            resizeVideoThumb()
            currentSeekVideoTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            totalVideoTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            durationDiagonal.layoutParams?.let {
                it.width = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().displayMetrics
                ).roundToInt()
                it.height = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 11f, Resources.getSystem().displayMetrics
                ).roundToInt()
            }
        } else {
            currentSeekVideoTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
            totalVideoTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
            durationDiagonal.layoutParams?.let {
                it.width = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics
                ).roundToInt()
                it.height = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 17f, Resources.getSystem().displayMetrics
                ).roundToInt()
            }
        }

    }

    /**
     * Returns true only if the item lists thumbnails, the converted info is non-null, has a
     * non-empty image URL and has positive width and height. videoThumbInfo is assigned as soon as
     * conversion runs, even when a later check returns false.
     */
    private fun parseThumbInfo(aweme: Aweme?): Boolean {
        if (aweme?.video?.videoThumbs.isNullOrEmpty()) {
            return false
        }
        aweme?.let {
            videoThumbInfo =
                AoServiceManager.get(IPlayerSupportService::class.java).convertAwmeToVideoThumbInfo(
                    it
                )
            if (videoThumbInfo == null) {
                return false
            }
            if (videoThumbInfo?.imgUrl.isNullOrEmpty()) {
                return false
            }
            mCurrentAwemeThumbWidth = videoThumbInfo?.imgSizeX ?: 0
            mCurrentAwemeThumbHeight = videoThumbInfo?.imgSizeY ?: 0
            return mCurrentAwemeThumbWidth > 0 && mCurrentAwemeThumbHeight > 0
        }
        return false
    }

    /**
     * Ratios above 0.75 get 88dp width, with height scaled by the ratio and capped at 140dp, and
     * are center-cropped. Others get 141dp width, with height scaled from 140dp and at least 78dp,
     * and fit centered. At density 1.0, a 0.5625 ratio gives 140 × 0.5625 = 78.75, truncated to
     * 78. Padding is added on top of these sizes.
     */
    private fun resizeVideoThumb() {
        val hToWRatio = mCurrentAwemeThumbHeight.toFloat() / mCurrentAwemeThumbWidth.toFloat()
        val thumbWidth: Int
        val thumbHeight: Int
        val scaleType: ImageView.ScaleType
        if (hToWRatio > 0.75f) {
            thumbWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 88f, Resources.getSystem().displayMetrics
            ).roundToInt()
            // Example at density 1.0 with ratio 1.78: 88 × 1.78 gives 156, capped to 140.
            thumbHeight = (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 88f, Resources.getSystem().displayMetrics
            ).roundToInt() * hToWRatio).toInt().coerceAtMost(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 140f, Resources.getSystem().displayMetrics
                ).roundToInt()
            )
            scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            thumbWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 141f, Resources.getSystem().displayMetrics
            ).roundToInt()
            thumbHeight = (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 140f, Resources.getSystem().displayMetrics
            ).roundToInt() * hToWRatio).toInt().coerceAtLeast(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 78f, Resources.getSystem().displayMetrics
                ).roundToInt()
            )
            scaleType = ImageView.ScaleType.FIT_CENTER
        }

        videoThumb.also { roundImageView ->
            roundImageView.layoutParams.also {
                it.width = thumbWidth + roundImageView.paddingLeft + roundImageView.paddingRight
                it.height = thumbHeight + roundImageView.paddingTop + roundImageView.paddingBottom
                roundImageView.scaleType = scaleType
            }
            // 清空上一个视频的缩略图
            roundImageView.setImageDrawable(null)
        }
    }

    private fun postSeekBarAction(action: SeekBarState.Action) {
        videoSeekBar.doAction(action)
    }

    private fun postProgressRunnable() {
        handler.sendEmptyMessageDelayed(updateProgress, progressUpdateTimeSpan)
    }

    private fun clearHandlerRunnable(what: Int) {
        handler.removeMessages(what)
    }

    /**
     * The timeout is sent 3000 ms after release; a new drag start removes it before it fires.
     */
    private fun postTimeOutRunnable() {
        handler.sendEmptyMessageDelayed(timeOut, 3000L)
    }

    /**
     * Sends at most one thumbnail request per 100 ms, and only while dragging an item that has
     * thumbnails; progress changes in between are dropped.
     */
    private fun postThumbUpdateRunnable() {
        if (showThumb && mIsTrackingTouch) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastThumbTime > thumbUpdateSampleTime) {
                lastThumbTime = currentTimeMillis
                handler.sendEmptyMessage(updateThumb)
            }
        }
    }

    /**
     * Converts the player position to a 0 to 100 value, e.g. 45000 of 90000 ms gives 50. It pushes
     * the value to the bar and to every duration listener.
     */
    private fun durationToProgress() {
        val current = player.currentPosition
        val duration = player.duration
        val progress = current * 1.0f / duration * 100
        videoSeekBar.setProgress(progress)
        playDurationChangeListeners.forEach {
            it.onProgressChanged(progress)
        }
    }

    private fun progressToDuration() {
        player.seekTo(getCurrentPositionBySeekBarProgress().toLong())
    }

    /**
     * Maps the bar's 0 to 100 value back to milliseconds, e.g. 25 with an 80000 ms video gives
     * 20000. The !! throws if the bar reports no progress.
     */
    private fun getCurrentPositionBySeekBarProgress(): Float {
        return videoSeekBar.getPlayerProgress()!! / 100 * player.duration
    }

    fun setFeedSeekBarCallback(callback: FeedSeekBarCallback) {
        seekBarCallback = callback
    }

    /**
     * These visibility helpers act directly on the bar and don't check the long-video state, so a
     * caller can show it for short videos too.
     */
    fun hideSeekBar() {
        videoSeekBar.visibility = View.INVISIBLE
    }

    fun isShowSeekBar(): Boolean {
        return videoSeekBar.visibility == View.VISIBLE
    }

    fun showSeekBar() {
        videoSeekBar.visibility = View.VISIBLE
    }

    /**
     * Notified only at drag start and end, after mIsTrackingTouch has been updated.
     */
    interface FeedSeekBarCallback {

        fun onStartTrackingTouch()

        fun onStopTrackingTouch()
    }

    /**
     * Receives the 0 to 100 value computed in durationToProgress on each loop tick.
     */
    interface OnPlayDurationChangeListener {
        fun onProgressChanged(progress: Float)
    }
}
