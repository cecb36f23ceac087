/*
 * Shows a seek bar over a single feed video, lets the user drag it to seek the shared player, and
 * shows preview thumbnails while dragging when the video has thumbnail data. The player's
 * first-frame callback reveals the bar and starts a loop on the WeakHandler that copies playback
 * position into the bar every 250 ms. Drag events from the bar go to every registered listener;
 * the internal listener pauses that loop, shows the time overlay and thumbnails, and on release
 * seeks the player and restarts the loop. The expected order is create, then layout, then
 * onFeedUpdate for each video, then destroy.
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
import com.bytedance.awemeopen.common.service.playersupport.IPlayerSupportService
import com.bytedance.awemeopen.export.api.utils.kts.gone
import com.bytedance.awemeopen.export.api.utils.kts.inVisible
import com.bytedance.awemeopen.export.api.utils.kts.isVisible
import com.bytedance.awemeopen.export.api.utils.kts.visible
import com.bytedance.awemeopen.infra.base.player.IAoPlayer
import com.bytedance.awemeopen.infra.base.player.PlayStatusListener
import com.bytedance.awemeopen.infra.base.player.VideoThumbInfo
import com.bytedance.awemeopen.infra.base.task.AoPool

import java.lang.ref.WeakReference

import kotlin.math.roundToInt

class SingleVideoSeekBarHelper(
    var context: WeakReference<Context>?,
    val feedPlayerHelper: FeedPlayerHelper
) : IFeedSeekBar, WeakHandler.IHandler {

    /**
     * Inflated with no parent so that layout can attach it later; layout is the only place it gets
     * added to a parent.
     */
    private val rootView: View =
        LayoutInflater.from(context?.get()!!).inflate(R.layout.aos_feed_seek_bar, null, false)
    private val videoThumb: RoundImageView = rootView.findViewById(R.id.video_thumb)
    private val videoSeekBar: CustomizedUISeekBar = rootView.findViewById(R.id.video_seek_bar)
    private val videoSeekDuration: LinearLayout = rootView.findViewById(R.id.video_seek_duration)
    private val currentSeekVideoTime: TextView = rootView.findViewById(R.id.current_seek_video_time)
    private val durationDiagonal: ImageView = rootView.findViewById(R.id.seek_bar_time_diagonal)
    private val totalVideoTime: TextView = rootView.findViewById(R.id.total_video_time)
    /**
     * Every message code below is handled in handleMsg; all pending messages are dropped on
     * destroy and on each feed update.
     */
    private val handler = WeakHandler(this)
    private val timeOut = 1
    private val updateProgress = 2
    private val updateThumb = 3
    /**
     * Delay in milliseconds between position polls while the video plays and the user is not
     * dragging.
     */
    private val progressUpdateTimeSpan = 250L

    /**
     * The minimum gap in milliseconds between thumbnail requests during a drag, so a fast drag
     * sends at most one request per 100 ms.
     */
    private val thumbUpdateSampleTime = 100L
    private var lastThumbTime: Long = 0L

    private val player: IAoPlayer = feedPlayerHelper.getSharedPlayer()
    private var mIsTrackingTouch = false
    /**
     * Holds whole seconds, truncated from the player's millisecond duration on first frame, and
     * scales drag progress into the time label.
     */
    private var videoTotalDuration = 1 // 秒
    /**
     * Set per video by parseThumbInfoAndAdjustUI; it gates thumbnail loading, the thumbnail
     * requests and the thumbnail fade-in.
     */
    private var showThumb: Boolean = false
    private var videoThumbInfo: VideoThumbInfo? = null
    /**
     * Pixel size of the current video's thumbnail, taken from the thumbnail info; resizeVideoThumb
     * reads these only after parseThumbInfo has found both to be positive.
     */
    private var mCurrentAwemeThumbWidth = -1
    private var mCurrentAwemeThumbHeight = -1
    private var aweme: Aweme? = null // 记录当前 aweme
    private var seekBarCallback: FeedSeekBarCallback? = null

    private val interpolator: SpringInterpolator by lazy {
        SpringInterpolator()
    }

    /**
     * Internal drag handling; create adds it to seekBarChangeListeners, so it runs in registration
     * order alongside any external listeners.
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

    /**
     * The only player event used here is the first rendered frame, which is when the duration
     * becomes available for this video.
     */
    private val statusListener = object : PlayStatusListener {
        override fun onRenderFirstFrame(playerId: String?, aoMediaSource: String?) {
            performOnRenderFirstFrame()
        }
    }

    private val seekBarChangeListeners: ArrayList<IFeedSeekBar.OnSeekBarChangeListener> =
        arrayListOf()

    private val playDurationChangeListeners: ArrayList<FeedSeekBarHelper.OnPlayDurationChangeListener> =
        arrayListOf()

    fun addPlayDurationChangeListener(listener: FeedSeekBarHelper.OnPlayDurationChangeListener) {
        playDurationChangeListeners.add(listener)
    }

    fun removePlayDurationChangeListener(listener: FeedSeekBarHelper.OnPlayDurationChangeListener) {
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
     * Runs only once per attachment: while the root view has a parent, later calls return without
     * changing margins. The -1 arguments make the root match the parent in both directions. The
     * casts assume the bar, thumbnail and time overlay sit directly in a FrameLayout. The
     * thumbnail and the time overlay sit above the bar by fixed dimension offsets added to
     * bottomMargin.
     */
    override fun layout(parent: ViewGroup, index: Int?, bottomMargin: Int) {
        if (rootView.parent != null) {
            return
        }
        if (index != null) {
            parent.addView(rootView, index, ViewGroup.LayoutParams(-1, -1))
        } else {
            parent.addView(rootView, ViewGroup.LayoutParams(-1, -1))
        }
        (videoSeekBar.layoutParams as FrameLayout.LayoutParams).bottomMargin = bottomMargin
        (videoThumb.layoutParams as FrameLayout.LayoutParams).bottomMargin =
            bottomMargin + rootView.resources.getDimensionPixelOffset(R.dimen.aos_feed_bar_thumb_2_bar_distance)
        (videoSeekDuration.layoutParams as FrameLayout.LayoutParams).bottomMargin =
            bottomMargin + rootView.resources.getDimensionPixelOffset(R.dimen.aos_feed_bar_duration_2_bar_distance)
        rootView.requestLayout()
        // Extends the bar's touch area, using the same bottom margin so that the touch area lines
        // up with where the bar is drawn.
        VideoSeekBarHelper.initTouchDelegate(
            SeekbarTouchDelegateManager(
                videoSeekBar
            ), bottomMargin
        )
    }

    /**
     * Call once before use. Calling it again would register the player listener and the internal
     * listener a second time.
     */
    fun create() {
        feedPlayerHelper.addPlayStateListener(statusListener)
        addSeekBarChangeListener(seekBarListener)

        // 将seekBar事件分发给所有注册的监听器
        videoSeekBar.setOnSeekBarChangeListener(object : NoAnchorSeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                seekBarChangeListeners.forEach {
                    it.onStartTrackingTouch(seekBar)
                }
            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                seekBarChangeListeners.forEach {
                    it.onProgressChanged(seekBar, progress, fromUser)
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?, fromUser: Boolean) {
                seekBarChangeListeners.forEach {
                    it.onStopTrackingTouch(seekBar, fromUser)
                }
            }

        })
    }

    /**
     * Clears the tracking flag and every listener, external ones included, and cancels the
     * polling, timeout and thumbnail messages so that none fire after the view is detached.
     */
    fun destroy() {
        mIsTrackingTouch = false
        removeSeekBarChangeListener(seekBarListener)
        seekBarChangeListeners.clear()
        handler.removeCallbacksAndMessages(null)
        feedPlayerHelper.removePlayStateListener(statusListener)
        (rootView.parent as? ViewGroup)?.removeView(rootView)
    }

    /**
     * Example: a duration of 65400 ms gives 65 seconds here. The bar stays hidden from
     * onFeedUpdate until this callback, and the position loop only starts once the duration is
     * known.
     */
    private fun performOnRenderFirstFrame() {
        videoSeekBar.visible()
        videoTotalDuration = (1f * player.getDuration() / 1000).toInt()
        totalVideoTime.text = TimeConvertUtil.formatSeconds(videoTotalDuration)
        postSeekBarAction(SeekBarState.Action.VIDEO_CHANGE)
        postProgressRunnable()
    }

    private fun performSeekBarOnStartTrackingTouch() {
        mIsTrackingTouch = true
        // Cancels a pending timeout so that the bar does not run its timeout action in the middle
        // of a drag.
        clearHandlerRunnable(timeOut)
        seekBarCallback?.onStartTrackingTouch()
        postSeekBarAction(SeekBarState.Action.DRAG)
        // Stops the position loop so that player updates do not overwrite the thumb while the user
        // drags it.
        clearHandlerRunnable(updateProgress)
        // The overlay starts transparent and fades to full opacity over 400 ms with the spring
        // interpolator.
        videoSeekDuration.alpha = 0f
        videoSeekDuration.translationX = 0f
        videoSeekDuration.visible()
        videoSeekDuration.animate().alpha(1f).setDuration(400)
            .setInterpolator(interpolator)
        videoSeekDuration.animate().start()

        // Thumbnails start loading only when a drag begins and the current video has usable
        // thumbnail info.
        if (showThumb) {
            videoThumbInfo?.also { player.startLoadThumbs(it) }
        }
    }

    /**
     * The incoming progress appears to run 0 to 10000. Example: 5000 sets the bar to 50f, and with
     * a 60 s video the label shows 30 seconds.
     */
    private fun performSeekbarOnProgressChanged(progress: Int) {

        videoSeekBar.setProgress(progress.toFloat() / 100)
        currentSeekVideoTime.text =
            TimeConvertUtil.formatSeconds((progress.toFloat() / 10000 * videoTotalDuration).toInt())
        postThumbUpdateRunnable()
    }

    /**
     * The order matters: the seek uses the bar's progress at release, then polling resumes from
     * the new position, and the bar times out 3 s later unless another drag starts.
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

        // Releasing a drag always leaves the video playing, even if it was paused before the drag.
        if (feedPlayerHelper.playerIsPause()) {
            feedPlayerHelper.playPlayer()
        }

    }

    override fun handleMsg(msg: Message?) {
        when (msg?.what) {
            // Fires 3 s after a drag ends, unless a new drag or a feed update removed the message
            // first.
            timeOut -> {
                videoSeekBar.doAction(SeekBarState.Action.TIMEOUT)
            }
            updateProgress -> {
                // Reposts itself after each poll, so the loop keeps running until a drag, a feed
                // update or destroy removes the message.
                durationToProgress()
                postProgressRunnable() // 长时间监听
            }
            updateThumb -> {
                // The thumbnail is fetched off the main thread at the bar's position in
                // milliseconds. The bitmap is then posted back to the view, which checks the state
                // again because the drag may have ended in the meantime.
                AoPool.executeIO {
                    val thumb = player.getProgressThumb(getCurrentPositionBySeekBarProgress().toLong())
                    if (thumb != null) {
                        videoThumb.post {
                            videoThumb.setImageBitmap(thumb)
                            if (mIsTrackingTouch && showThumb && !videoThumb.isVisible()) {
                                videoThumb.alpha = 0f
                                videoThumb.visible()
                                videoThumb.animate().alpha(1f).setDuration(400)
                                    .setInterpolator(interpolator).start()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A null item is ignored and leaves the previous state in place. Otherwise all pending
     * messages are dropped, and the bar is reset to zero, hidden and frozen until the next first
     * frame reveals it.
     */
    fun onFeedUpdate(aweme: Aweme?) {
        if (aweme == null) {
            return
        }
        this.aweme = aweme
        handler.removeCallbacksAndMessages(null)
        videoSeekBar.setProgress(0f)
        videoSeekBar.inVisible()
        postSeekBarAction(SeekBarState.Action.FREEZE)
        parseThumbInfoAndAdjustUI(aweme)
    }

    /**
     * With thumbnails the time text is 16dp and the divider 3x11dp, leaving room for the preview;
     * without them the text grows to 24dp and the divider to 5x17dp.
     */
    private fun parseThumbInfoAndAdjustUI(aweme: Aweme) {
        showThumb = parseThumbInfo(aweme)
        if (showThumb) {
            // 调整大小
            resizeVideoThumb()
            currentSeekVideoTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            totalVideoTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            durationDiagonal.layoutParams?.apply {
                width = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().displayMetrics
                ).roundToInt()
                height = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 11f, Resources.getSystem().displayMetrics
                ).roundToInt()
            }
        } else {
            currentSeekVideoTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
            totalVideoTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
            durationDiagonal.layoutParams?.apply {
                width = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics
                ).roundToInt()
                height = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 17f, Resources.getSystem().displayMetrics
                ).roundToInt()
            }
        }
    }

    /**
     * Returns false when the item, its video or its thumbnail list is null or empty, when the
     * support service returns no info, when the info has no image URL, or when either image
     * dimension is not positive.
     */
    private fun parseThumbInfo(aweme: Aweme?): Boolean {
        if (aweme?.video?.videoThumbs?.isEmpty() != false) {
            return false
        }
        videoThumbInfo = AoServiceManager.get(IPlayerSupportService::class.java).convertAwmeToVideoThumbInfo(aweme)
        videoThumbInfo ?: return false
        if (videoThumbInfo?.imgUrl.isNullOrEmpty()) {
            return false
        }
        mCurrentAwemeThumbWidth = videoThumbInfo?.imgSizeX ?: 0
        mCurrentAwemeThumbHeight = videoThumbInfo?.imgSizeY ?: 0
        if (mCurrentAwemeThumbWidth > 0 && mCurrentAwemeThumbHeight > 0) {
            return true
        }
        return false
    }

    /**
     * The ratio is height over width. Above 0.75 the thumbnail is 88dp wide, its height follows
     * the ratio up to 140dp, and the image is cropped; for example 90x160 gives 88 times 1.78,
     * about 156dp, which is capped to 140dp. Otherwise it is 141dp wide and 140dp times the ratio
     * tall, with a 78dp minimum, and fits inside; for example 160x90 gives about 79dp.
     */
    private fun resizeVideoThumb() {
        val widthHeightRatio = mCurrentAwemeThumbHeight.toFloat() / mCurrentAwemeThumbWidth
        val resizedWidth: Int
        val resizedHeight: Int
        val scaleType: ImageView.ScaleType
        if (widthHeightRatio > 0.75f) {
            resizedWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 88f, Resources.getSystem().displayMetrics
            ).roundToInt()
            resizedHeight =
                (TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 88f, Resources.getSystem().displayMetrics
                ).roundToInt() * widthHeightRatio).toInt().coerceAtMost(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 140f, Resources.getSystem().displayMetrics
                    ).roundToInt()
                )
            scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            resizedWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 141f, Resources.getSystem().displayMetrics
            ).roundToInt()
            resizedHeight =
                (TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 140f, Resources.getSystem().displayMetrics
                ).roundToInt() * widthHeightRatio).toInt().coerceAtLeast(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 78f, Resources.getSystem().displayMetrics
                    ).roundToInt()
                )
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        // Padding is added so that the image content area, not the whole view, gets the computed
        // size.
        videoThumb.layoutParams.width =
            resizedWidth + videoThumb.paddingLeft + videoThumb.paddingRight
        videoThumb.layoutParams.height =
            resizedHeight + videoThumb.paddingTop + videoThumb.paddingBottom
        videoThumb.scaleType = scaleType
        videoThumb.setImageDrawable(null) // 设置scaleType后清空旧的缩略图
    }

    private fun postSeekBarAction(action: SeekBarState.Action) {
        videoSeekBar.doAction(action)
    }

    private fun postProgressRunnable() {
        handler.sendEmptyMessageDelayed(updateProgress, progressUpdateTimeSpan)
    }

    private fun clearHandlerRunnable(action: Int) {
        handler.removeMessages(action)
    }

    private fun postTimeOutRunnable() {
        handler.sendEmptyMessageDelayed(timeOut, 3 * 1000)
    }

    /**
     * Does nothing unless a drag is in progress and the video has thumbnails. It also throttles
     * requests using wall-clock time.
     */
    private fun postThumbUpdateRunnable() {
        if (!showThumb || !mIsTrackingTouch) {
            return
        }
        val t = System.currentTimeMillis()
        if (t - lastThumbTime > thumbUpdateSampleTime) {
            lastThumbTime = t
            handler.sendEmptyMessage(updateThumb)
        }
    }

    private fun durationToProgress() {
        // Gives a percent from 0 to 100. Example: 30000 ms of 120000 ms gives 25f. When position
        // and duration are both zero the result is NaN, and then the bar and the listeners are
        // left untouched.
        val percent = player.getCurrentPosition() * 1f / player.getDuration() * 100
        if (percent.isNaN()) {
            return
        }
        videoSeekBar.setProgress(percent)
        playDurationChangeListeners.forEach {
            it.onProgressChanged(percent)
        }
    }

    private fun progressToDuration() {
        val percent = getCurrentPositionBySeekBarProgress()
        player.seekTo(percent.toLong())
    }

    /**
     * Turns the bar's percent back into milliseconds, treating a null value as 0. Example: 25f
     * with a 120000 ms duration gives 30000 ms.
     */
    private fun getCurrentPositionBySeekBarProgress(): Float {
        return (videoSeekBar.getPlayerProgress() ?: 0f) / 100 * player.getDuration()
    }

    fun setFeedSeekBarCallback(callback: FeedSeekBarCallback) {
        this.seekBarCallback = callback
    }

    interface FeedSeekBarCallback {
        fun onStartTrackingTouch()
        fun onStopTrackingTouch()
    }

    /**
     * Only the bar itself is hidden; the thumbnail and the time overlay keep their own visibility.
     */
    fun hideSeekBar() {
        videoSeekBar.visibility = View.INVISIBLE
    }

    fun isShowSeekBar() = videoSeekBar.visibility == View.VISIBLE

    fun showSeekBar() {
        videoSeekBar.visibility = View.VISIBLE
    }
}
