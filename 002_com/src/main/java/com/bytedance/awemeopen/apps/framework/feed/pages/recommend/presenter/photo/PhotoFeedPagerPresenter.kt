/*
 * Runs a paged gallery of one feed item's photos inside the feed. A scheduled progress task fills
 * one progress-bar segment per photo and moves the pager on when the segment reaches 100. onBind
 * loads the photos, applies the config and registers observers on the page lifecycle and the view
 * models; onSelected and onUnSelected start or pause the loop and report; onUnBind clears state
 * and removes those observers. PhotoPageChangeListener turns page changes into progress restarts
 * and slide reports, ProgressTaskCallback turns task ticks into bar updates and page advances, and
 * TimeRecorder times single-photo items. All three read and write the same index, drag and report
 * flags held by the presenter.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.photo

import android.content.res.Resources
import android.os.CountDownTimer
import android.util.Log
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.layout.utils.getFeedAudioHelper
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.PhotoUrlSelector
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.SlidesPhotosViewBounceHelper
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.VideoEventRecorder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ScheduledProgressTask
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.SlidesPhotosPageAdapter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model.PhotoModel
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model.ScaleType
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model.SlidesPhotosConfig
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model.SlidesPhotosParams
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.SlidesPhotosViewPager
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.StoryViewPagerScroller
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api.ISlidesPhotosView
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api.ISlidesPhotosViewPagerInterceptor
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api.ImageGestureListener
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api.OnScrollListener
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api.OnSwipeOutListener
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api.ScrollInterceptor
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api.SlidesProgressCallback
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api.TouchInterceptor
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.progress.StoryListProgressBar
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.vh.BaseSlidesPhotoItemViewHolder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.vh.ISlidesPhotoItemViewHolder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.vm.PhotoFeedPagerViewModel
import com.bytedance.awemeopen.apps.framework.feed.ui.FeedBottomMarginHelper
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.AosFeedBasePresenter
import com.bytedance.awemeopen.apps.framework.utils.ScreenDeviceUtils
import com.bytedance.awemeopen.apps.framework.utils.audio.AudioHelper
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.export.api.utils.kts.gone
import com.bytedance.awemeopen.export.api.utils.kts.visible

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Serves as the photo pager's view (ISlidesPhotosView) and also receives the gesture, click,
 * long-click and touch callbacks of the adapter's items. Each callback is passed on to the
 * optional outer listener stored through the matching setter.
 */
class PhotoFeedPagerPresenter constructor(
    internal val feedGroupParameters: AosFeedGroupParameters,
    private val params: SlidesPhotosParams,
    private val photoVM: PhotoFeedPagerViewModel,
    val eventRecorder: VideoEventRecorder

) : AosFeedBasePresenter<Any>(feedGroupParameters.itemView), View.OnClickListener,
    View.OnLongClickListener,
    ISlidesPhotosView, ImageGestureListener, TouchInterceptor {

    companion object {
        private const val TAG = "PhotoFeedPagerPresenter"
    }

    /**
     * Set only in onBind; onUnSelected and every report read it, so they need a prior bind.
     */
    internal lateinit var mData: FeedItemEntity
    /**
     * Keeps the play-finish report to one send per selection. It is set by the last-page path in
     * onPageSelected and by TimeRecorder, and cleared in onUnSelected.
     */
    internal var hasReportSinglePhotoVideoPlayFinishEvent = false
    private var mAweme: Aweme? = null
    /**
     * Starts as the same object as params.config; setSlidesPhotosConfig replaces both together so
     * the adapter's items and this presenter read one config.
     */
    private var mConfig: SlidesPhotosConfig = params.config
    private var mSlidesProgressCallback: SlidesProgressCallback? = null
    private var mImageGestureListener: ImageGestureListener? = null
    private var mClickListener: View.OnClickListener? = null
    private var mLongClickListener: View.OnLongClickListener? = null
    private var mOnSwipeOutListener: OnSwipeOutListener? = null
    private var mTouchInterceptor: TouchInterceptor? = null
    private val mViewPager: SlidesPhotosViewPager =
        findViewById<SlidesPhotosViewPager>(R.id.photos_viewpager)
    private val mProgressBarMask: View = findViewById<View>(R.id.progress_bar_mask)
    private val mMaskView: View = findViewById<View>(R.id.progress_bar_edge_view)

    /**
     * Declared after mMaskView because property initializers run in order and setMaskView needs
     * that view.
     */
    private val mProgressBar: StoryListProgressBar =
        findViewById<StoryListProgressBar>(R.id.progress_bar).apply {
            setMaskView(mMaskView)
        }

    /**
     * The presenter registers itself on params before the adapter is built, so item gestures and
     * clicks come back here to be forwarded.
     */
    private val mAdapter: SlidesPhotosPageAdapter = SlidesPhotosPageAdapter(context, params.apply {
        imageGestureListener = this@PhotoFeedPagerPresenter
        clickListener = this@PhotoFeedPagerPresenter
        longClickListener = this@PhotoFeedPagerPresenter
        touchInterceptor = this@PhotoFeedPagerPresenter
        clickListener = this@PhotoFeedPagerPresenter
    })
    /**
     * mCurrentItem is the raw pager index, and mCurrentPosition is that index mapped through
     * getItemPosition. For example, with 3 photos raw item 4 gives position 1.
     */
    private var mCurrentPosition: Int = 0
    private var mCurrentItem: Int = 0
    /**
     * Stays true until the first onPageSelected. It lets onPageScrolled synthesize the initial
     * selection and keeps the initial page out of slide reports.
     */
    private var mIsFirst: Boolean = true
    private var mHasPinchOut: Boolean = false
    /**
     * Together with mScale, these track the running zoom of the current pinch; onScaleBegin resets
     * all three to 1.
     */
    private var mReachedMaxScale: Float = 1.0f
    private var mReachedMinScale: Float = 1.0f
    private var mScale: Float = 1.0f
    private var mIsScaleStarted: Boolean = false
    /**
     * Lets onPageSelected start the progress task even when it has not started yet; it is consumed
     * on the first auto-play selection.
     */
    private var mRefreshInFirstPosition: Boolean = false
    private var mIsDragging: Boolean = false
    /**
     * Once a drag latches this, auto play stays stopped until startLoop or an auto-started page in
     * onPageSelected clears it.
     */
    private var mStopByDrag = false
    /**
     * Cache for getCurrentViewHolder; onUnBind clears it.
     */
    private var mSelectedViewHolder: BaseSlidesPhotoItemViewHolder? = null
    private val mPhotoModels = ArrayList<PhotoModel>()
    private val mBounceHelper = SlidesPhotosViewBounceHelper()
    private val mScroller: StoryViewPagerScroller = StoryViewPagerScroller(context)
    private val mPageChangedListener = PhotoPageChangeListener()
    private val mProgressTaskCallback = ProgressTaskCallback()
    /**
     * Task ticks are delivered to ProgressTaskCallback, which updates the bar and advances pages.
     */
    private val mProgressTask = ScheduledProgressTask("slides_photos").apply {
        callback = mProgressTaskCallback
    }
    /**
     * A true value from the view model is handled like a user drag, so it stops the loop when the
     * config allows drag stops.
     */
    private val cancelLoopObserver = Observer<Boolean> {
        if (it) {
            onDragByUser()
        }
    }
    /**
     * Sets enterMethod before jumping without animation, so the slide report raised by the
     * resulting page selection carries "press_slide".
     */
    private val previewSelectedPhotoPositionObserver = Observer<Int> {
        enterMethod = "press_slide"
        setCurrentPosition(it, false)
    }

    private var slideDirection = ""
    private var enterMethod = "auto"

    private val alreadySeePhotoIndexSet = mutableSetOf<Int>()
    private val timeRecorder: TimeRecorder = TimeRecorder()

    /**
     * Only acts while this item is selected. Resume restarts the loop only if it is not already
     * running, and pause stops both the loop and the single-photo timer.
     */
    private val lifecycleEventObserver =
        GenericLifecycleObserver { source: LifecycleOwner, event: Lifecycle.Event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    if (isSelected) {
                        if (!isLooping()) {
                            startOrResumeLoop()
                        }
                        timeRecorder.start()
                    }
                }

                Lifecycle.Event.ON_PAUSE -> {
                    if (isSelected) {
                        pauseLoop()
                        timeRecorder.stop()
                    }
                }

                else -> {}
            }

        }

    /**
     * Treats container index 0 as the state where this feed is visible. Any other index, or null,
     * pauses the loop and the timer of a selected item, and index 0 resumes them.
     */
    private val viewPagerSelectedIndexObserver = Observer<Int> { position ->
        if (position == null || position != 0) {
            if (isSelected) {
                pauseLoop()
                timeRecorder.stop()
            }
        } else {
            if (isSelected) {
                if (!isLooping()) {
                    startOrResumeLoop()
                }
                timeRecorder.start()
            }
        }
    }

    /**
     * Assigned in init; onSelected registers it with the feed audio helper and onUnSelected
     * removes it.
     */
    private var controlAudioListener: AudioHelper.IControlAudio

    init {
        // init runs after the property initializers above, so the pager, scroller and listeners
        // already exist when configViewPager wires them.
        rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.aos_const_bg_inverse))
        configViewPager()
        controlAudioListener = object : AudioHelper.IControlAudio {
            override fun recoverPlay() {
                // Resumes only a loop that is paused and not running. The volume callbacks below
                // are left empty.
                if (mConfig.showProgressBar && isPaused() && !isLooping()) {
                    resumeLoop()
                }
            }

            override fun executePause() {
                pauseLoop()
            }

            override fun downVolume() {
            }

            override fun recoverVolume() {
            }
        }
    }


    /**
     * The cast throws ClassCastException for anything other than a FeedItemEntity.
     */
    override fun onBind(data: Any) {
        onBind(data as FeedItemEntity)
    }

    /**
     * Order matters here. The photo models and adapter data come first, then the bounce helper's
     * count and the bar margins. changePhotosConfigByImageCount must run before
     * applySlidesPhotosConfig so single-photo settings reach the pager and the bar. Observers are
     * registered last against the page's lifecycle owner.
     */
    fun onBind(data: FeedItemEntity) {
        this.mData = data
        mAweme = mData.aweme
        mPhotoModels.clear()
        mPhotoModels.addAll(PhotoUrlSelector.select(mAweme))
        params.aweme = mAweme
        mAdapter.setData(mPhotoModels)
        // Uses the raw image list size, which can differ from imageCount (the adapter's real
        // count); a null list gives 0.
        mBounceHelper.setPhotosSize(mAweme?.images?.size ?: 0)
        adapterFullScreenBottomMargin()
        changePhotosConfigByImageCount()
        applySlidesPhotosConfig()

        feedGroupParameters.vm.feedHomeContainerSelectedIndex
            .observe(feedGroupParameters.pageOwner.lifecycleOwner, viewPagerSelectedIndexObserver)
        photoVM.cancelLoop
            .observe(feedGroupParameters.pageOwner.lifecycleOwner, cancelLoopObserver)

        photoVM.previewSelectedPhotoPosition
            .observe(
                feedGroupParameters.pageOwner.lifecycleOwner,
                previewSelectedPhotoPositionObserver
            )

        feedGroupParameters.pageOwner.lifecycleOwner.lifecycle
            .addObserver(lifecycleEventObserver)

    }


    /**
     * Starts or resumes the loop and the single-photo timer, and subscribes to audio-focus control
     * while selected.
     */
    override fun onSelected() {
        super.onSelected()
        startOrResumeLoop()
        timeRecorder.start()
        feedGroupParameters.getFeedAudioHelper()?.addControlAudioListener(controlAudioListener)
    }

    /**
     * Pauses without stopping, so a later onSelected resumes the same segment. The report counts
     * distinct photo positions seen against imageCount; for example, 2 of 5.
     */
    override fun onUnSelected() {
        super.onUnSelected()
        pauseLoop()
        hasReportSinglePhotoVideoPlayFinishEvent = false
        timeRecorder.reset()
        AosEventReporter.reportPictureVideoOver(
            feedGroupParameters = feedGroupParameters,
            feedItemEntity = mData,
            eventRecorder = eventRecorder,
            alreadySeePhotoCount = alreadySeePhotoIndexSet.size,
            totalCount = imageCount
        )
        feedGroupParameters.getFeedAudioHelper()?.removeControlAudioListener(controlAudioListener)
    }

    /**
     * Undoes onBind: it stops the task, clears indexes, scale and report state, resets the shared
     * config and removes every observer registered in onBind.
     */
    override fun onUnBind() {
        super.onUnBind()
        stopLoop()
        mProgressBar.reset()
        mAdapter.onDestroy()
        mAweme = null
        mIsFirst = true
        mCurrentPosition = 0
        mCurrentItem = 0
        mHasPinchOut = false
        mReachedMaxScale = 1.0f
        mReachedMinScale = 1.0f
        mScale = 1.0f
        mStopByDrag = false
        mSelectedViewHolder = null
        slideDirection = ""
        enterMethod = "auto"
        alreadySeePhotoIndexSet.clear()
        // mConfig may be this same object, so the reset also reaches the presenter's own config.
        params.config.reset()
        feedGroupParameters.vm.feedHomeContainerSelectedIndex
            .removeObserver(viewPagerSelectedIndexObserver)
        photoVM.cancelLoop.removeObserver(cancelLoopObserver)
        photoVM.previewSelectedPhotoPosition.removeObserver(
            previewSelectedPhotoPositionObserver
        )
        feedGroupParameters.pageOwner.lifecycleOwner.lifecycle
            .removeObserver(lifecycleEventObserver)
    }


    /**
     * Posted so the layout params exist once the views are laid out. The edge view sits 2dp above
     * the computed bottom margin, and the mask sits exactly at it. For example, a margin of 100px
     * at density 3 gives 100 + 6 = 106px.
     */
    private fun adapterFullScreenBottomMargin() {
        mMaskView.post {
            val bottomMargin = FeedBottomMarginHelper.getBottomMargin(
                feedGroupParameters.activity!!,
                feedGroupParameters.vm.pageConfig.fullScreen,
                feedGroupParameters.vm.pageConfig.bottomMarginPxIfNotFullScreen,
            )
            // The casts require both views to sit directly in a FrameLayout.
            val maskParams = mMaskView.layoutParams as FrameLayout.LayoutParams
            maskParams.bottomMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2f,
                Resources.getSystem().displayMetrics
            ).roundToInt() + bottomMargin

            val progressBarParams = mProgressBarMask.layoutParams as FrameLayout.LayoutParams
            progressBarParams.bottomMargin = bottomMargin
        }
    }


    /**
     * With the progress bar hidden this does nothing. Otherwise it starts a task that was never
     * started, or resumes one that was.
     */
    private fun startOrResumeLoop() {
        if (mConfig.showProgressBar) {
            if (!mProgressTask.isStarted()) {
                startLoop()
            } else {
                resumeLoop()
            }
        }
    }

    /**
     * Toggles play and pause for the progress loop. A paused task is resumed only when isLooping
     * is false, which also covers a task stopped by a drag.
     */
    fun pauseOrPlay() {
        if (mConfig.showProgressBar) {
            if (isPaused()) {
                if (!isLooping()) {
                    resumeLoop()
                }
            } else {
                pauseLoop()
            }
        }

    }

    /**
     * On a pad, each change of pager bounds writes the new width and height into the config and
     * asks every attached child's holder (found by its view tag) to resize.
     */
    private fun configViewPager() {
        if (ScreenDeviceUtils.isPad(context)) {
            mViewPager.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    val childCount = mViewPager.childCount
                    for (i in 0 until childCount) {
                        mConfig.width = right - left
                        mConfig.height = bottom - top
                        val childAt = mViewPager.getChildAt(i)
                        val tag =
                            childAt?.getTag(R.id.feed_pager_adapter_tag_holder)
                        val holder = tag as? BaseSlidesPhotoItemViewHolder
                        holder?.resizeImageView()
                    }
                }
            }
        }
        // Installs the adapter and the page listener, then swaps in the custom scroller so
        // programmatic moves use its duration.
        mViewPager.apply {
            this.adapter = mAdapter
            this.addOnPageChangeListener(mPageChangedListener)
            mScroller.initViewPagerScroll(this)
            this.setSwipeOutListener(object : OnSwipeOutListener {
                override fun onSwipeOutAtStart() {
                    mOnSwipeOutListener?.onSwipeOutAtStart()
                }

                override fun onSwipeOutAtEnd() {
                    mOnSwipeOutListener?.onSwipeOutAtEnd()
                }

                // Swiping out past the start is allowed only on the first photo and only when the
                // outer listener allows it; with no listener it counts as allowed.
                override fun enableSwipeOutAtStart(): Boolean {
                    return (mOnSwipeOutListener?.enableSwipeOutAtStart()
                        ?: true) && mCurrentPosition == 0
                }

                // Same rule at the end, checked against the last real photo index.
                override fun enableSwipeOutAtEnd(): Boolean {
                    return (mOnSwipeOutListener?.enableSwipeOutAtEnd()
                        ?: true) && mCurrentPosition == imageCount - 1
                }
            })
            // Any scroll the pager reports counts as a user drag.
            this.setScrollListener(object : OnScrollListener {
                override fun onScroll() {
                    onDragByUser()
                }

            })
            // Intercepts on the first and last photo. The last-slide-left check instead uses the
            // raw image list size, or defers to the bounce helper.
            this.setScrollInterceptor(object : ScrollInterceptor {
                override fun intercept(): Boolean {
                    return mCurrentPosition == 0 || mCurrentPosition == imageCount - 1
                }

                override fun interceptLastSlideLeft(): Boolean {
                    return mCurrentPosition == (mAweme?.images?.size ?: 0) - 1 || mBounceHelper.shouldInterceptLastSlideLeft()
                }

                override fun interceptSlideLeft(): Boolean {
                    return false
                }

                override fun interceptSlideRight(): Boolean {
                    return false
                }

                override fun onInterceptLastSlideLeft() {
                }

                override fun onInterceptSlideLeft() {
                }

                override fun onInterceptSlideRight() {
                }
            })
            this.setISlidesPhotosViewPagerInterceptor(object :
                ISlidesPhotosViewPagerInterceptor {
                override fun interceptFirstPage(): Boolean {
                    return mCurrentPosition == 0
                }

                override fun interceptLastPage(): Boolean {
                    return mCurrentPosition == (mAweme?.images?.size ?: 0) - 1
                }

            })
        }
    }

    /**
     * Counts real photos from the adapter, not the pager's page count; all modulo math uses it.
     */
    private val imageCount: Int
        get() = mAdapter.getRealCount()

    /**
     * Applies the new config at once, so pager flags, bar, durations and initial position all
     * follow it.
     */
    override fun setSlidesPhotosConfig(config: SlidesPhotosConfig) {
        mConfig = config
        params.config = config
        applySlidesPhotosConfig()
    }

    override fun setSlidesProgressCallback(callback: SlidesProgressCallback?) {
        mSlidesProgressCallback = callback
    }

    override fun setImageGestureListener(listener: ImageGestureListener?) {
        mImageGestureListener = listener
    }

    override fun setClickListener(listener: View.OnClickListener?) {
        mClickListener = listener
    }

    override fun setLongClickListener(listener: View.OnLongClickListener?) {
        mLongClickListener = listener
    }

    override fun setOnSwipeListener(listener: OnSwipeOutListener?) {
        mOnSwipeOutListener = listener
    }

    override fun setTouchInterceptor(interceptor: TouchInterceptor?) {
        mTouchInterceptor = interceptor
    }

    /**
     * The fast path returns the cached holder only when its model matches the current item and the
     * raw pager index equals mCurrentPosition. Otherwise it scans attached children by tag for a
     * holder showing the current item's model and caches it. It returns null when no such child is
     * attached.
     */
    override fun getCurrentViewHolder(): ISlidesPhotoItemViewHolder? {
        val currentItem = mViewPager.currentItem
        if (mSelectedViewHolder != null && mSelectedViewHolder?.photoModel == mAdapter.getItem(
                currentItem
            ) && currentItem == mCurrentPosition
        ) {
            return mSelectedViewHolder
        }

        val childCount = mViewPager.childCount
        for (i in 0 until childCount) {
            val childAt = mViewPager.getChildAt(i)
            val holder = if (childAt != null) {
                val tag = childAt.getTag(R.id.feed_pager_adapter_tag_holder)
                tag as? BaseSlidesPhotoItemViewHolder
            } else null

            if (holder != null && holder.photoModel == mAdapter.getItem(currentItem)) {
                mSelectedViewHolder = holder
                return mSelectedViewHolder
            }
        }
        return null

    }


    override fun getCurrentPosition(): Int = mCurrentPosition

    override fun getCurrentItem(): Int = mCurrentItem

    /**
     * The auto-scroll flag is set before the move so the scroller picks its duration for this
     * scroll. A positive delay posts the move on the pager.
     */
    override fun setCurrentPosition(to: Int, smoothScroll: Boolean, delayMillis: Long) {
        mScroller.setAutoScroll(smoothScroll)
        if (delayMillis > 0) {
            mViewPager.postDelayed({
                mViewPager.setCurrentItem(to, smoothScroll)
            }, delayMillis)
        } else {
            mViewPager.setCurrentItem(to, smoothScroll)
        }
    }

    /**
     * Marks the target segment as 100% filled right after the move, animated or direct depending
     * on the drag state.
     */
    override fun setCurrentPositionFullProgress(to: Int, smoothScroll: Boolean) {
        mScroller.setAutoScroll(smoothScroll)
        mViewPager.setCurrentItem(to, smoothScroll)
        handleProgressChanged(to, 100f, 100f, stopByDrag = mStopByDrag)
    }

    /**
     * Stops the loop and ends any pinch first. It moves the pager only if the mapped current index
     * differs from position, then resets the interpolator and the bar to position.
     */
    override fun reset(position: Int, delayMillis: Long) {
        stopLoop()
        if (mIsScaleStarted) {
            onScaleEnd()
        }
        if (getItemPosition(mViewPager.currentItem) != position) {
            setCurrentPosition(position, false, delayMillis)
        }
        mScroller.resetInterpolator()
        mProgressBar.reset(position)

        mHasPinchOut = false
    }

    /**
     * Acts only once per latch, and only when the config allows drag stops. It stops the task and
     * shows the current segment as full.
     */
    override fun onDragByUser() {
        if (mConfig.stopByDrag && !mStopByDrag) {
            mStopByDrag = true
            mProgressTask.stop()
            handleProgressChanged(mCurrentPosition, 100f, 100f, stopByDrag = mStopByDrag)
        }
    }

    /**
     * When a move is needed, onPageSelected starts the loop through mRefreshInFirstPosition once
     * the delayed move lands; if the pager is already on 0, the loop starts here.
     */
    override fun setRefreshInFirstPosition(refresh: Boolean) {
        mRefreshInFirstPosition = refresh
        if (refresh) {
            if (mViewPager.currentItem != 0) {
                // delayed 300ms
                setCurrentPosition(0, false, 300)
            } else {
                startLoop()
            }
        }
    }

    override fun getProgressBar(): View = mProgressBar

    /**
     * restartMode first resets to photo 0. With auto play, the drag latch is cleared and a smooth
     * task of photoPlayDuration starts; otherwise the current segment is only shown as full.
     */
    override fun startLoop(restartMode: Boolean) {
        if (!mConfig.showProgressBar) {
            return
        }
        if (restartMode) {
            reset(0)
        }
        if (mConfig.autoPlayEnabled) {
            mStopByDrag = false
            mProgressTask.start(smooth = true, duration = mConfig.photoPlayDuration
            )
        } else {
            handleProgressChanged(getCurrentPosition(), 100f, 100f, stopByDrag = false)
        }
    }

    /**
     * Shows the current segment as full without touching the task.
     */
    override fun initialLoop() {
        handleProgressChanged(getCurrentPosition(), 100f, 100f)
    }

    /**
     * Advances to the next photo, zeroes the bar for the current position and starts the task
     * again without a reset.
     */
    override fun restartLoop() {
        if (!mConfig.showProgressBar) {
            return
        }
        gotoNextProgress()
        handleProgressChanged(getCurrentPosition(), 0f, 0f)
        startLoop(false)
    }

    override fun pauseLoop() {
        if (!mConfig.showProgressBar) {
            return
        }
        mProgressTask.pause()
    }

    override fun resumeLoop() {
        if (!mConfig.showProgressBar) {
            return
        }
        mProgressTask.resume()
    }

    override fun seek(toProgress: Float) {
        if (!mConfig.showProgressBar) {
            return
        }
        mProgressTask.seek(toProgress)
    }

    override fun stopLoop() {
        if (!mConfig.showProgressBar) {
            return
        }
        mProgressTask.stop()
    }

    override fun isPaused(): Boolean {
        return mProgressTask.isPaused()
    }

    override fun isStoppedByDrag(): Boolean {
        return mStopByDrag
    }

    /**
     * Running means started, not paused and not stopped by a drag.
     */
    override fun isLooping(): Boolean {
        return mProgressTask.isStarted() && !mProgressTask.isPaused() && !mStopByDrag
    }


    /**
     * Reports completion of the current photo, then moves on only when no pinch or drag is active,
     * there is more than one photo and the callback does not veto. With 3 photos and mCurrentItem
     * 2, nextOne is 3; since 3 % 3 == 0 the feed is asked to auto-play, and the pager still
     * scrolls to raw item 3, which maps to photo 0.
     */
    private fun gotoNextProgress() {
        // 播放完成
        mSlidesProgressCallback?.onPlayCompleted(mCurrentPosition)
        val imageCount = this.imageCount
        val nextOne = mCurrentItem + 1

        val next = !this.mIsScaleStarted && !this.mIsDragging && imageCount > 1 &&
            // 下一个 Tab 是否可跳转 (初始 true)
            (mSlidesProgressCallback?.checkNextEnabled() != false)
        if (next) {
            // Once the raw index would reach 10_000, it jumps back to item 0 without animation,
            // and only if repeat is enabled.
            if (nextOne >= 10_000) {
                // 循环播放时始终回到第一个
                // 判断是否重复播放  (初始 true)
                if (mSlidesProgressCallback?.checkRepeatEnabled() != false) {
                    setCurrentPosition(0, false)
                }
            } else {
                if (nextOne > 0 && nextOne % imageCount == 0 && isSelected) {
                    feedGroupParameters.vm.doAutoPlay()
                }
                setCurrentPosition(nextOne, true)
            }
        }
    }

    /**
     * Reports completion and re-selects the same raw item with animation instead of moving on.
     */
    @Suppress("UNUSED")
    private fun loopSingleProgress() {
        // 播放完成
        mSlidesProgressCallback?.onPlayCompleted(mCurrentPosition)

        val currentPosition = mCurrentItem
        setCurrentPosition(currentPosition, true)
    }


    private fun checkSlidesPhotosAutoPlay(): Boolean {
        return mConfig.autoPlayEnabled
    }

    /**
     * Progress values are percentages and the bar takes a fraction, so 50f becomes 0.5. The bar
     * animates over duration only during auto play that no drag stopped; otherwise it jumps. The
     * callback is notified even when the bar is hidden.
     */
    private fun handleProgressChanged(
        position: Int,
        fromProgress: Float,
        toProgress: Float,
        duration: Long = 300,
        stopByDrag: Boolean = false
    ) {
        if (mConfig.showProgressBar) {
            if (checkSlidesPhotosAutoPlay() && !stopByDrag) {
                mProgressBar.setProgress(position, toProgress / 100f, duration)
            } else {
                mProgressBar.setProgressDirectly(
                    position,
                    toProgress / 100f
                )
            }
        }

        mSlidesProgressCallback?.onProgressChanged(
            position = position,
            fromProgress = fromProgress,
            toProgress = toProgress,
            duration = duration,
            stopByDrag = stopByDrag
        )
    }

    /**
     * Moving back is skipped on raw item 0. Either direction is then handled as a user drag.
     */
    override fun handleProgressSwitch(next: Boolean) {
        if (next) {
            setCurrentPosition(mCurrentItem + 1, true)
        } else {
            if (mCurrentItem >= 1) {
                setCurrentPosition(mCurrentItem - 1, true)
            }
        }
        onDragByUser()
    }


    /**
     * Switches the shared scale type, then resizes the current photo and both raw neighbours. Skin
     * mode is applied only when entering full preview.
     */
    override fun changeToFullPreview(fullPreview: Boolean) {
        if (fullPreview) {
            params.config.scaleType = ScaleType.FIT_CENTER
            getCurrentViewHolder()?.resizeImageView()
            val currentPosition = mViewPager.currentItem
            changeScaleType(currentPosition - 1)
            changeScaleType(currentPosition + 1)

            getCurrentViewHolder()?.adapterSkinMode(fullPreview)
        } else {
            params.config.scaleType = ScaleType.AUTO_MODE
            getCurrentViewHolder()?.resizeImageView()
            val currentPosition = mViewPager.currentItem
            changeScaleType(currentPosition - 1)
            changeScaleType(currentPosition + 1)
        }
    }

    private fun changeScaleType(index: Int) {
        // Negative items are ignored. Attached children showing that item's photo are resized.
        if (index < 0 || imageCount <= 0) return
        // Neighbours are mapped to real photos first; for example, raw index 4 with 3 photos
        // resolves to item 1.
        val model = mAdapter.getItem(getItemPosition(index))
        for (i in 0 until mViewPager.childCount) {
            val childAt = mViewPager.getChildAt(i)
            val holder = if (childAt != null) {
                val tag = childAt.getTag(R.id.feed_pager_adapter_tag_holder)
                tag as? BaseSlidesPhotoItemViewHolder
            } else null
            if (holder != null && holder.photoModel == model) holder.resizeImageView()
        }
    }

    /**
     * Maps a raw pager index to a photo index, so 7 with 3 photos gives 1. With no photos the
     * index is returned as is, which avoids a modulo by zero.
     */
    private fun getItemPosition(position: Int): Int {
        return if (imageCount > 0) position % imageCount else position
    }

    /**
     * Each pinch starts from scale 1, so extremes are tracked per gesture.
     */
    override fun onScaleBegin() {
        mIsScaleStarted = true
        mScale = 1f
        mReachedMaxScale = 1f
        mReachedMinScale = 1f
        mImageGestureListener?.onScaleBegin()
    }

    /**
     * The listener gets the raw per-event factor, while mScale accumulates the product. For
     * example, factors 1.2 then 0.9 give mScale 1.08, a minimum of 1 and a maximum of 1.2. Any
     * factor below 1 marks a pinch-out.
     */
    override fun onScale(scale: Float) {
        if (scale < 1) {
            mHasPinchOut = true
        }
        mImageGestureListener?.onScale(scale)
        mScale *= scale
        mReachedMinScale = min(mReachedMinScale, mScale)
        mReachedMaxScale = max(mReachedMaxScale, mScale)
    }

    /**
     * The outer listener is told even when no scale was in progress; reset relies on this to end
     * an open pinch.
     */
    override fun onScaleEnd() {
        if (mIsScaleStarted) {
            mIsScaleStarted = false
        }
        mImageGestureListener?.onScaleEnd()
    }

    override fun onClick(v: View) {
        mClickListener?.onClick(v)
    }

    /**
     * With no listener the long click is not consumed.
     */
    override fun onLongClick(v: View): Boolean {
        return mLongClickListener?.onLongClick(v) ?: false
    }

    /**
     * With no interceptor the touch is not consumed.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return mTouchInterceptor?.onTouchEvent(event) ?: false
    }

    /**
     * Zero or one photo switches the config to its single-photo variant before it is applied.
     */
    private fun changePhotosConfigByImageCount() {
        if (isSinglePhoto()) {
            mConfig.singlePhotoConfig()
        }
    }

    private fun isSinglePhoto(): Boolean = imageCount <= 1

    /**
     * Maps the config onto the pager's drag flags, the scroller duration, the progress bar and the
     * task timing. Segment creation is posted so the bar has been measured. An initial position
     * above 0 moves the pager there and sets both indexes directly; otherwise the pager is brought
     * back to 0.
     */
    private fun applySlidesPhotosConfig() {
        mViewPager.setDisableScroll(!mConfig.dragEnabled)
        mViewPager.setDisableOutScroll(!mConfig.outDragEnabled)
        mScroller.setDuration(mConfig.scrollAnimationDuration.toInt())
        if (mConfig.showProgressBar) {
            mProgressBar.visible()
            mProgressBarMask.visible()
            mProgressBar.post(Runnable {
                mProgressBar.showProgressBar(mAweme?.images?.size ?: 0)
                mProgressBar.setSlidesContentDescription()
            })
            if (mConfig.enableProgressBarSwitch) {
                mProgressBar.setClickEnabled(true)
                // Tab taps label the next slide report "tab_click" before switching.
                mProgressBar.setOnProgressBarSelected { next ->
                    enterMethod = "tab_click"
                    handleProgressSwitch(next)
                }
            }
        } else {
            mProgressBarMask.gone()
        }
        mProgressTask.setDuration(mConfig.photoPlayDuration)
        mProgressTask.setInterval(mConfig.progressInterval)

        if (mConfig.initPlayPosition > 0 && mViewPager.currentItem != mConfig.initPlayPosition) {
            setCurrentPosition(mConfig.initPlayPosition, false)

            mCurrentPosition = mConfig.initPlayPosition
            mCurrentItem = mConfig.initPlayPosition
        } else {
            if (mViewPager.currentItem != 0) {
                setCurrentPosition(0, false)
            }
        }

    }


    /**
     * Turns pager events into drag state, progress restarts and slide reports, all using the
     * presenter's fields.
     */
    inner class PhotoPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            when (state) {
                // Once a drag starts, scrolls use the normal duration, and the next report is
                // labelled "manual_click".
                ViewPager.SCROLL_STATE_DRAGGING -> {
                    enterMethod = "manual_click"
                    // 不支持用户拖动时改变切换时间
                    mScroller.setAutoScroll(false)
                    mIsDragging = true
                }

                ViewPager.SCROLL_STATE_IDLE -> {
                    // 没有在拖拽
                    mScroller.setAutoScroll(false)
                    mScroller.resetInterpolator()
                    mIsDragging = false
                }

            }

        }


        /**
         * The pager does not report a selection for the initial page, so the first scroll callback
         * at page 0 with no offset synthesizes one; mIsFirst stops it repeating.
         */
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            val realPosition = getItemPosition(position)
            if (position == 0 && positionOffset == 0f && mIsFirst) {
                onPageSelected(realPosition)    //首次进入
            }

        }

        /**
         * Compares against the previous raw index, so it must run before mCurrentItem is updated;
         * an equal index counts as "slide_right".
         */
        private fun calculateSlideDirection(newPosition: Int) {
            slideDirection = if (newPosition > mCurrentItem) {
                "slide_left"
            } else {
                "slide_right"
            }
        }

        /**
         * Updates both indexes, tells the bounce helper and the pager whether this is the last
         * photo, then restarts or freezes progress, sends reports and records the photo as seen.
         */
        override fun onPageSelected(position: Int) {
            calculateSlideDirection(position)
            mCurrentItem = position
            mCurrentPosition = getItemPosition(position)

            mBounceHelper.onPageSelected(mCurrentPosition)

            mViewPager.onLastPageSelected(mCurrentPosition == (mAweme?.images?.size ?: 0) - 1)

            // A page reached by dragging latches the drag stop when the config allows it.
            if (mConfig.stopByDrag && mIsDragging) {
                mStopByDrag = true
            }
            val autoPlay = checkSlidesPhotosAutoPlay() && !mStopByDrag
            // Restarts progress only if the task was already started or a refresh was requested. A
            // paused task is reset and its bar zeroed but stays paused. A running one restarts
            // with photoPlayDuration, plus scrollAnimationDuration for automatic moves past photo
            // 0; for example, 3000 + 300 gives 3300.
            if (autoPlay && (mProgressTask.isStarted() || mRefreshInFirstPosition)) {
                mRefreshInFirstPosition = false
                if (mProgressTask.isPaused()) {
                    // 为了 ProgressBar 在切换到下个 item 时清零，这里要重置一下时间
                    mProgressTask.reset()
                    handleProgressChanged(mCurrentPosition, 0f, 0f)
                } else {
                    // 切换 ViewPager 页面前重置播放量时间
                    val duration = if (mCurrentPosition == 0 || mIsDragging) {
                        mConfig.photoPlayDuration
                    } else {
                        mConfig.photoPlayDuration + mConfig.scrollAnimationDuration
                    }
                    mStopByDrag = false
                    mProgressTask.start(
                        smooth = true,
                        duration = duration,
                        reset = true
                    )
                }
            } else if (!autoPlay) {
                // Without auto play, the segment is shown full; a drag latch also stops the task.
                if (mStopByDrag) {
                    mProgressTask.stop()
                }
                handleProgressChanged(
                    position = mCurrentPosition,
                    fromProgress = 100f,
                    toProgress = 100f,
                    stopByDrag = mStopByDrag
                )
            }

            val isFirstImage = mIsFirst
            // The first selection is not reported. A running, unpaused task means the move came
            // from auto play, so the method becomes "auto".
            if (!isFirstImage) {
                if (mProgressTask.isStarted() && !mProgressTask.isPaused()) {
                    enterMethod = "auto"
                }
                Log.d(TAG, "enterMethod:$enterMethod    slideDirection:$slideDirection")
                reportMultiPhotoSlide(enterMethod, slideDirection)
                // Reaching the last of several photos sends the play-finish report once per
                // selection, while onPlayComplete is recorded each time.
                if (mCurrentPosition == imageCount - 1 && !isSinglePhoto()) {
                    if (!hasReportSinglePhotoVideoPlayFinishEvent) {
                        hasReportSinglePhotoVideoPlayFinishEvent = true
                        AosEventReporter.reportVideoPlayFinish(
                            feedGroupParameters = feedGroupParameters,
                            feedItemEntity = mData
                        )
                    }
                    eventRecorder.onPlayComplete()
                }
            }

            // The set holds real indexes, so revisiting a photo does not raise the count reported
            // in onUnSelected.
            alreadySeePhotoIndexSet.add(mCurrentPosition)
            mIsFirst = false
        }

    }

    inner class ProgressTaskCallback : ScheduledProgressTask.Callback {
        /**
         * The task runs only with auto play on and no veto from the callback; a missing callback
         * counts as allowed.
         */
        override fun checkTaskEnable(): Boolean {
            return mConfig.autoPlayEnabled && (mSlidesProgressCallback?.checkTaskEnable() != false)
        }

        override fun onProgressChanged(
            fromProgress: Float,
            toProgress: Float,
            duration: Long,
            elapsedTime: Long
        ) {
            handleProgressChanged(
                position = mCurrentPosition,
                fromProgress = fromProgress,
                toProgress = toProgress,
                duration = duration
            )
            // A tick starting from 100 means the previous segment finished, so the pager moves to
            // the next photo.
            if (fromProgress == 100f) {
                // ProgressBar 100% 完成后, 滑动进度条到下一个位置
                gotoNextProgress()
            }
        }
    }


    /**
     * Times how long a single-photo item stays visible and sends the play-finish report after 4000
     * ms. The time adds up across pauses because leaveTime keeps the remaining amount. Every
     * method returns at once for items with more than one photo.
     */
    inner class TimeRecorder() {
        private var isStart = false
        private val reportTimeSpan = 4000L
        var leaveTime = reportTimeSpan
        private var countDownTimer: CountDownTimer? = null

        /**
         * Does not start while a timer is already running or after the finish report was sent for
         * this selection.
         */
        fun start() {
            if (!isSinglePhoto()) {
                return
            }
            if (isStart) {
                return
            }
            if (hasReportSinglePhotoVideoPlayFinishEvent) {
                return
            }
            isStart = true
            countDownTimer = createCountDownTimer()
            countDownTimer?.start()
        }

        /**
         * Cancels without restoring leaveTime, so the next start counts down only the time still
         * left.
         */
        fun stop() {
            if (!isSinglePhoto()) {
                return
            }
            if (!isStart) {
                return
            }
            isStart = false
            countDownTimer?.let {
                it.cancel()
                countDownTimer = null
            }
        }

        /**
         * Restores the full 4000 ms; onUnSelected uses it so each selection starts a fresh count.
         */
        fun reset() {
            if (!isSinglePhoto()) {
                return
            }
            stop()
            leaveTime = reportTimeSpan
        }

        private fun createCountDownTimer(): CountDownTimer {
            // Ticks once per second, and the first tick comes right at start, so leaveTime lags
            // real time by up to one second when stopped. For example, stopping 1.5 s in leaves
            // about 3000 ms.
            return object : CountDownTimer(leaveTime, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Caps the stored remainder at the full span.
                    leaveTime = if (millisUntilFinished >= reportTimeSpan)
                        reportTimeSpan else millisUntilFinished
                }

                override fun onFinish() {
                    leaveTime = 0
                    reportPhotoVideoPlayFinish()
                }

                /**
                 * reset runs first so the timer is marked stopped. The flag set afterwards keeps
                 * start from running again until onUnSelected clears it.
                 */
                private fun reportPhotoVideoPlayFinish() {
                    reset()
                    AosEventReporter.reportVideoPlayFinish(
                        feedGroupParameters = feedGroupParameters,
                        feedItemEntity = mData
                    )
                    hasReportSinglePhotoVideoPlayFinishEvent = true
                    eventRecorder.onPlayComplete()
                }
            }
        }

    }

    /**
     * isPreMulti comes from the event recorder's isFirst state at the time of the slide.
     */
    private fun reportMultiPhotoSlide(enterMethod: String, slideDirection: String) {
        AosEventReporter.reportMultiPhotoSlide(
            from = feedGroupParameters.vm.sceneId(),
            aweme = mData.aweme,
            enterMethod = enterMethod,
            direction = slideDirection,
            isPreMulti = eventRecorder.isFirst()
        )
    }


}
