/*
 * Drives a paged photo carousel for one post, together with a segmented progress bar that can
 * auto-advance pages, and the post's title, description and time text. onBind loads the photo
 * models into the adapter, sizes the container and applies the slides config; onUnBind stops
 * playback, clears per-post state and removes the LiveData observers. A ScheduledProgressTask
 * reports progress to ProgressTaskCallback, which fills the current bar segment and calls
 * gotoNextProgress at 100. PhotoPageChangeListener then updates the current index, restarts or
 * stops the task and reports the slide event. Drags, taps on the bar and view-model signals can
 * stop auto-play through onDragByUser.
 */
package com.bytedance.awemeopen.apps.framework.picturedetail.presenter

import android.util.Log
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.desc.MentionTextView
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.PhotoUrlSelector
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.SlidesPhotosViewBounceHelper
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ScheduledProgressTask
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.SlidesPhotosLimitPageAdapter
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
import com.bytedance.awemeopen.apps.framework.framework.presenter.AosBasePresenter
import com.bytedance.awemeopen.apps.framework.picturedetail.config.PictureDetailParameters
import com.bytedance.awemeopen.apps.framework.picturedetail.utils.ContainerSizeCalculator
import com.bytedance.awemeopen.apps.framework.picturedetail.utils.SlidesDescriptionHelper
import com.bytedance.awemeopen.apps.framework.utils.TimeUtils
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.export.api.utils.kts.gone
import com.bytedance.awemeopen.export.api.utils.kts.updateHeight
import com.bytedance.awemeopen.export.api.utils.kts.visible

import java.util.concurrent.TimeUnit

/**
 * Acts as the pager view, the image gesture listener and the touch interceptor for the adapter's
 * pages. It forwards clicks, long clicks, touches and scale events to listeners set from outside.
 */
class PhotoPagerPresenter(
    private val feedGroupParameters: PictureDetailParameters,
    private val params: SlidesPhotosParams,
    private val photoVM: PhotoFeedPagerViewModel
) : AosBasePresenter<Unit>(feedGroupParameters.rootView), View.OnClickListener, View.OnLongClickListener,
    ISlidesPhotosView, ImageGestureListener, TouchInterceptor {
    companion object {
        private const val TAG = "PhotoFeedPagerPresenter"
    }

    private var mRefreshInFirstPosition: Boolean = false
    /**
     * Kotlin runs these initializers and the init block in declaration order. Views used by
     * configViewPager are resolved first, and properties declared below the init block are still
     * unset while it runs.
     */
    private val mPhotoRoot: FrameLayout = findViewById(R.id.photos_container)
    private val mViewPager: SlidesPhotosViewPager = findViewById(R.id.photos_viewpager)
    private val mWrapProgressBarMask: View = findViewById(R.id.progress_bar_mask)
    private val mMaskView: View = findViewById(R.id.progress_bar_edge_view)
    /**
     * mMaskView is declared above so that it is already resolved when it is passed here.
     */
    private val mProgressBar: StoryListProgressBar = findViewById<StoryListProgressBar>(R.id.progress_bar).apply {
        setMaskView(mMaskView)
    }
    private val extraContainer: LinearLayout = findViewById(R.id.photos_card_extras_module)
    private val tvTitle: MentionTextView = findViewById(R.id.tv_title)
    private val tvDes: MentionTextView = findViewById(R.id.tv_desc)
    private val tvTime: DmtTextView = findViewById(R.id.tv_time)

    /**
     * Registers this presenter on params before the adapter is built, so pages created by the
     * adapter route gestures and touches back here.
     */
    private val mAdapter = run {
        params.imageGestureListener = this@PhotoPagerPresenter
        params.clickListener = this@PhotoPagerPresenter
        params.longClickListener = this@PhotoPagerPresenter
        params.touchInterceptor = this@PhotoPagerPresenter
        params.clickListener = this@PhotoPagerPresenter
        SlidesPhotosLimitPageAdapter(context, params)
    }
    private var mIsFirst: Boolean = true
    private var mConfig: SlidesPhotosConfig = params.config
    /**
     * Lowest and highest product of scale factors seen during the current pinch, and the running
     * product itself. All three return to 1.0 at onScaleBegin and on unbind.
     */
    private var mReachedMaxScale = 1.0F
    private var mReachedMinScale = 1.0F
    private var mScale = 1.0F
    private var mAweme: Aweme? = null

    private var mTouchInterceptor: TouchInterceptor? = null
    private var mHasPinchOut = false
    private var mIsScaleStarted = false
    private var mIsDragging = false

    private var mClickListener: View.OnClickListener? = null
    private var mLongClickListener: View.OnLongClickListener? = null
    /**
     * mCurrentItem is the raw pager index and mCurrentPosition is that index folded into the image
     * range by getItemPosition. For example, with 4 images item 9 gives position 1.
     */
    private var mCurrentPosition = 0
    private var mCurrentItem = 0
    private var mPhotoModels = arrayListOf<PhotoModel>()
    private var mBounceHelper: SlidesPhotosViewBounceHelper = SlidesPhotosViewBounceHelper()
    private val mScroller = StoryViewPagerScroller(context)
    private val mPageChangedListener = PhotoPageChangeListener()
    private val mProgressTaskCallback = ProgressTaskCallback()
    /**
     * The callback is assigned here, so mProgressTaskCallback has to be declared before this task.
     */
    private val mProgressTask = ScheduledProgressTask("slides_photos").apply {
        callback = mProgressTaskCallback
    }

    inner class ProgressTaskCallback : ScheduledProgressTask.Callback {
        /**
         * A progress of exactly 100 means the current photo's time is used up, so the pager tries
         * to move to the next page.
         */
        override fun onProgressChanged(progress: Float, percent: Float, duration: Long, currentTime: Long) {
            handleProgressChanged(mCurrentPosition, progress, percent, duration)
            if (progress == 100F) {
                gotoNextProgress()
            }
        }

        /**
         * Ticks run only while auto-play is on. With no outside callback, the second check counts
         * as true.
         */
        override fun checkTaskEnable(): Boolean {
            return mConfig.autoPlayEnabled && mSlidesProgressCallback?.checkTaskEnable() ?: true
        }
    }

    private var mSlidesProgressCallback: SlidesProgressCallback? = null
    /**
     * A true value from the view model is handled like a user drag, so auto-play stops when the
     * config asks for stop-by-drag.
     */
    private val cancelLoopObserver = Observer { result: Boolean ->
        if (result) onDragByUser()
    }
    /**
     * A preview picks a photo: later slide reports use "press_slide", and the pager jumps there
     * without animation.
     */
    private val previewSelectedPhotoPositionObserver = Observer<Int> {
        enterMethod = "press_slide"
        setCurrentPosition(it, false)
    }

    private var mStopByDrag = false
    private var mOnSwipeOutListener: OnSwipeOutListener? = null
    private var slideDirection: String = ""
    private var enterMethod: String = "auto"
    private var hasReportSinglePhotoVideoPlayFinishEvent = false
    /**
     * Collects each folded position selected while bound. It is cleared in onUnBind.
     */
    private val alreadySeePhotoIndexSet = mutableSetOf<Int>()
    private val sizeCalculator = ContainerSizeCalculator()
    /**
     * Stays 0x0 until resizeRoot runs in onBind.
     */
    private var rootSize: Size = Size(0, 0)

    init {
        configViewPager()
    }

    private fun resizeRoot() {
        // The container height follows the size computed for the post, and onBind copies that size
        // into the adapter config.
        rootSize = sizeCalculator.getContainerSize(feedGroupParameters.aweme, context)
        mPhotoRoot.updateHeight(rootSize.height)
    }

    /**
     * The order matters: the container is sized before its size goes into the config, and setData
     * runs before changePhotosConfigByImageCount, because the single-photo check reads the
     * adapter's count. The config is adjusted before applySlidesPhotosConfig reads it.
     */
    override fun onBind(data: Unit) {
        mAweme = feedGroupParameters.aweme
        mPhotoModels.clear()
        PhotoUrlSelector.select(mAweme).let(mPhotoModels::addAll)
        params.aweme = mAweme
        resizeRoot()
        mAdapter.params.config.height = rootSize.height
        mAdapter.params.config.width = rootSize.width
        mAdapter.params.config.scaleType = ScaleType.ALWAYS_FIT_WIDTH
        mAdapter.setData(mPhotoModels)
        // The bounce helper counts the post's images directly and falls back to 0 when the post
        // has none.
        mBounceHelper.photosSize = mAweme?.images?.size ?: 0
        changePhotosConfigByImageCount()
        applySlidesPhotosConfig()
        setTitleText(tvTitle, SlidesDescriptionHelper.getTitle(feedGroupParameters.aweme))
        setDesText(tvDes, SlidesDescriptionHelper.getDescription(feedGroupParameters.aweme))
        // createTime is in seconds and is converted to milliseconds for the formatter.
        tvTime.text = TimeUtils.formatCommentCreateTimeDesc(
            feedGroupParameters.activity,
            TimeUnit.SECONDS.toMillis(feedGroupParameters.aweme.createTime)
        )
        // Both observers are removed in onUnBind so that a rebind does not register them twice.
        photoVM.previewSelectedPhotoPosition.observe(
            feedGroupParameters.lifecycleOwner,
            previewSelectedPhotoPositionObserver
        )
        photoVM.cancelLoop.observe(feedGroupParameters.lifecycleOwner, cancelLoopObserver)
        feedGroupParameters.lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
    }

    private val lifecycleEventObserver: GenericLifecycleObserver = GenericLifecycleObserver { _, _ -> }

    /**
     * Returns the presenter to its unbound defaults: scale tracking, drag-stop flag, cached view
     * holder, slide reporting fields and seen positions are cleared, and the config is reset.
     */
    override fun onUnBind() {
        stopLoop()
        mProgressBar.reset()
        mAdapter.onDestroy()
        mAweme = null
        mHasPinchOut = false
        mReachedMaxScale = 1.0F
        mReachedMinScale = 1.0F
        mScale = 1.0F
        mStopByDrag = false
        mSelectedViewHolder = null
        slideDirection = ""
        enterMethod = "auto"
        alreadySeePhotoIndexSet.clear()
        params.config.reset()
        photoVM.cancelLoop.removeObserver(cancelLoopObserver)
        photoVM.previewSelectedPhotoPosition.removeObserver(previewSelectedPhotoPositionObserver)
    }

    /**
     * Keeps three pages on each side attached, so changeToFullPreview and getCurrentViewHolder can
     * find neighbouring holders among the pager's children.
     */
    private fun configViewPager() {
        mViewPager.apply {
            offscreenPageLimit = 3
            adapter = mAdapter
            addOnPageChangeListener(mPageChangedListener)
            mScroller.initViewPagerScroll(this)
            setSwipeOutListener(object : OnSwipeOutListener {
                override fun onSwipeOutAtStart() {
                    mOnSwipeOutListener?.onSwipeOutAtStart()
                }

                override fun onSwipeOutAtEnd() {
                    mOnSwipeOutListener?.onSwipeOutAtEnd()
                }

                // Swipe-out at the start needs the outer listener's consent, which defaults to
                // true when no listener is set, and the pager must be on position 0. The end case
                // works the same way with the last image position.
                override fun enableSwipeOutAtStart() = (mOnSwipeOutListener?.enableSwipeOutAtStart() ?: true)
                        && mCurrentPosition == 0

                override fun enableSwipeOutAtEnd() =
                    (mOnSwipeOutListener?.enableSwipeOutAtEnd() ?: true)
                            && mCurrentPosition == getImageCount() - 1
            })
            setScrollListener(object : OnScrollListener {
                override fun onScroll() {
                    onDragByUser()
                }
            })
            setScrollInterceptor(object : ScrollInterceptor {
                override fun intercept(): Boolean {
                    // Intercepts scrolling only on the first or last image position.
                    return mCurrentPosition == 0 || mCurrentPosition == getImageCount() - 1
                }

                override fun interceptSlideLeft(): Boolean {
                    return false
                }

                override fun interceptSlideRight(): Boolean {
                    return false
                }

                // A left slide on the last page is intercepted when that page is the post's last
                // image or when the bounce helper asks for it.
                override fun interceptLastSlideLeft(): Boolean {
                    return mCurrentPosition == (mAweme?.images?.size ?: 0) - 1
                            || mBounceHelper.shouldInterceptLastSlideLeft()
                }

                override fun onInterceptSlideLeft() {
                }

                override fun onInterceptSlideRight() {
                }

                override fun onInterceptLastSlideLeft() {
                }

            })
            setISlidesPhotosViewPagerInterceptor(object : ISlidesPhotosViewPagerInterceptor {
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
     * Count of distinct photos in the adapter. getItemPosition folds raw pager items by this
     * count.
     */
    private fun getImageCount(): Int {
        return mAdapter.getRealCount()
    }

    /**
     * mConfig and params.config are set to the same object, and the new config is applied at once.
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

    private var mSelectedViewHolder: BaseSlidesPhotoItemViewHolder? = null
    /**
     * Returns the cached holder only if it still shows the model at the pager's current item and
     * that item equals mCurrentPosition. Otherwise it scans the attached children by tag and
     * caches the first match. It returns null when no attached page shows that model.
     */
    override fun getCurrentViewHolder(): ISlidesPhotoItemViewHolder? {
        val currentItem = mViewPager.currentItem
        if (mSelectedViewHolder != null && mSelectedViewHolder?.photoModel == mAdapter.getItem(currentItem) && currentItem == mCurrentPosition) {
            return mSelectedViewHolder
        }

        for (index in 0 until mViewPager.getChildCount()) {
            val view = mViewPager.getChildAt(index)
            val holder: BaseSlidesPhotoItemViewHolder? =
                view?.getTag(R.id.feed_pager_adapter_tag_holder) as? BaseSlidesPhotoItemViewHolder
            if (holder != null && holder.photoModel == mAdapter.getItem(currentItem)) {
                mSelectedViewHolder = holder
                return holder
            }
        }

        return null;
    }

    override fun getCurrentPosition(): Int {
        return mCurrentPosition
    }

    override fun getCurrentItem(): Int {
        return mCurrentItem
    }

    /**
     * A positive delay posts the page change to the pager's queue. Zero or a negative delay
     * changes the page at once.
     */
    override fun setCurrentPosition(position: Int, smooth: Boolean, delay: Long) {
        mScroller.setAutoScroll(smooth)
        if (delay > 0L) {
            mViewPager.postDelayed(
                {
                    mViewPager.setCurrentItem(position, smooth)
                },
                delay
            )
        } else {
            mViewPager.setCurrentItem(position, smooth)
        }
    }

    /**
     * Moves the pager to the given item and fills the progress for that index completely. The fill
     * animates only while auto-play is on and playback was not stopped by a drag.
     */
    override fun setCurrentPositionFullProgress(item: Int, smooth: Boolean) {
        mScroller.setAutoScroll(smooth)
        mViewPager.setCurrentItem(item, smooth)
        handleProgressChanged(item, 100F, 100F, byDrag = mStopByDrag)
    }

    /**
     * Stops the task and ends any pinch in progress before moving, so the page change does not run
     * during a scale. The pager moves only when the folded current item differs from the target
     * position.
     */
    override fun reset(position: Int, delay: Long) {
        stopLoop()
        if (mIsScaleStarted) {
            onScaleEnd()
        }

        if (getItemPosition(mViewPager.currentItem) != position) {
            setCurrentPosition(position, false, delay)
        }

        mScroller.resetInterpolator()
        mProgressBar.reset(position)
        mHasPinchOut = false
    }

    /**
     * Runs once per stop: while mStopByDrag is already set, further drags do nothing. The current
     * segment is filled completely. startLoop, a page selection that starts the task, or onUnBind
     * clears the flag.
     */
    override fun onDragByUser() {
        if (mConfig.stopByDrag && !mStopByDrag) {
            mStopByDrag = true
            mProgressTask.stop()
            handleProgressChanged(mCurrentPosition, 100F, 100F, byDrag = mStopByDrag)
        }
    }

    /**
     * When the pager is not on item 0, it jumps there after 300 ms, and onPageSelected starts the
     * task because the flag is still set. When it is already on item 0, the loop starts here.
     */
    override fun setRefreshInFirstPosition(refreshInFirstPosition: Boolean) {
        mRefreshInFirstPosition = refreshInFirstPosition
        if (mRefreshInFirstPosition) {
            if (mViewPager.currentItem != 0) {
                setCurrentPosition(0, false, 300L)
            } else {
                startLoop()
            }
        }
    }

    override fun getProgressBar(): View {
        return mProgressBar
    }

    /**
     * Does nothing when the progress bar is hidden. Without auto-play the current segment is
     * simply shown full and no task starts.
     */
    override fun startLoop(resetFirst: Boolean) {
        if (!mConfig.showProgressBar) {
            return
        }

        if (resetFirst) {
            reset(0)
        }

        if (mConfig.autoPlayEnabled) {
            mStopByDrag = false
            mProgressTask.start(smooth = true, duration = mConfig.photoPlayDuration.toLong())
        } else {
            handleProgressChanged(getCurrentPosition(), 100F, 100F)
        }
    }

    override fun initialLoop() {
        handleProgressChanged(getCurrentPosition(), 100F, 100F)
    }

    /**
     * Advances to the next page, clears the current segment to 0, then starts the task without
     * resetting the pager.
     */
    override fun restartLoop() {
        if (!mConfig.showProgressBar) {
            return
        }

        gotoNextProgress()
        handleProgressChanged(getCurrentPosition(), 0F, 0F)
        startLoop(resetFirst = false)
    }

    /**
     * Like the other loop controls, this is a no-op while the config hides the progress bar.
     */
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

    override fun seek(percent: Float) {
        if (!mConfig.showProgressBar) {
            return
        }

        mProgressTask.seek(percent)
    }

    override fun stopLoop() {
        if (!mConfig.showProgressBar) {
            return
        }

        mProgressTask.stop()
    }

    override fun isPaused(): Boolean {
        return mProgressTask.isPaused
    }

    override fun isStoppedByDrag(): Boolean {
        return mStopByDrag
    }

    /**
     * True only while the task runs unpaused and no drag has stopped it.
     */
    override fun isLooping(): Boolean {
        return mProgressTask.isStarted && !mProgressTask.isPaused && !mStopByDrag
    }

    /**
     * Reports completion first, then moves only when no pinch or drag is in progress and there are
     * at least two images. An outside callback can veto the move. At next index 10000 the pager
     * jumps back to item 0 without animation, unless the repeat check returns false. For example,
     * mCurrentItem 9999 goes to item 0 instead of 10000.
     */
    private fun gotoNextProgress() {
        mSlidesProgressCallback?.onPlayCompleted(mCurrentPosition)
        val count = getImageCount()
        val nextIndex = mCurrentItem + 1
        val shouldGoto = if (mIsScaleStarted || mIsDragging || count <= 1) {
            false
        } else {
            mSlidesProgressCallback?.checkNextEnabled() ?: true
        }
        if (shouldGoto) {
            if (nextIndex >= 10000) {
                if (mSlidesProgressCallback?.checkRepeatEnabled() != false) {
                    setCurrentPosition(0, false)
                }
            } else {
                setCurrentPosition(nextIndex, true)
            }
        }
    }

    private fun loopSingleProgress() {
        mSlidesProgressCallback?.onPlayCompleted(mCurrentPosition)
        setCurrentPosition(mCurrentItem, true)
    }

    private fun checkSlidesPhotosAutoPlay(): Boolean {
        return mConfig.autoPlayEnabled
    }

    /**
     * percent runs from 0 to 100 and the bar takes a fraction, so 100 becomes 1F. The bar animates
     * over duration only during auto-play that no drag has stopped, and is set directly otherwise.
     * The outside callback is told either way.
     */
    private fun handleProgressChanged(
        position: Int,
        progress: Float,
        percent: Float,
        duration: Long = 300L,
        byDrag: Boolean = false
    ) {
        if (mConfig.showProgressBar) {
            if (checkSlidesPhotosAutoPlay() && !byDrag) {
                mProgressBar.setProgress(position, percent / 100F, duration)
            } else {
                mProgressBar.setProgressDirectly(position, percent / 100F)
            }
        }
        mSlidesProgressCallback?.onProgressChanged(position, progress, percent, duration, byDrag)
    }

    /**
     * Going forward always moves one item. Going back moves only from item 1 or higher, so item 0
     * stays put. Each tap also counts as a drag.
     */
    override fun handleProgressSwitch(isGoNext: Boolean) {
        if (isGoNext) {
            setCurrentPosition(mCurrentItem + 1, true)
        } else {
            if (mCurrentItem >= 1) {
                setCurrentPosition(mCurrentItem - 1, true)
            }
        }
        onDragByUser()
    }

    /**
     * Switches the shared scale type, then resizes the current holder and any attached neighbour
     * pages, so pages already laid out show the new mode. Only entering full preview changes the
     * holder's skin mode.
     */
    override fun changeToFullPreview(isFullPreview: Boolean) {
        if (isFullPreview) {
            params.config.scaleType = ScaleType.FIT_CENTER
            val holder = getCurrentViewHolder()
            holder?.resizeImageView()
            val current = mViewPager.currentItem
            changeScaleType(current - 1)
            changeScaleType(current + 1)
            getCurrentViewHolder()?.adapterSkinMode(isFullPreview)
        } else {
            params.config.scaleType = ScaleType.AUTO_MODE
            val holder = getCurrentViewHolder()
            holder?.resizeImageView()
            val current = mViewPager.currentItem
            changeScaleType(current - 1)
            changeScaleType(current + 1)
        }
    }

    private fun changeScaleType(index: Int) {
        // Negative items are ignored. Attached children showing that item's photo are resized.
        if (index < 0 || getImageCount() <= 0) return
        val model = mAdapter.getItem(getItemPosition(index))
        for (i in 0 until mViewPager.getChildCount()) {
            val view = mViewPager.getChildAt(i)
            val holder: BaseSlidesPhotoItemViewHolder? =
                view?.getTag(R.id.feed_pager_adapter_tag_holder) as? BaseSlidesPhotoItemViewHolder
            if (holder != null && holder.photoModel == model) holder.resizeImageView()
        }
    }

    /**
     * Folds a raw pager index into the image range, for example 9 with 4 images gives 1. With no
     * images the index is returned unchanged, which avoids a modulo by zero.
     */
    private fun getItemPosition(position: Int): Int {
        return if (getImageCount() > 0) position % getImageCount() else position
    }

    override fun onScaleBegin() {
        mIsScaleStarted = true
        mScale = 1.0F
        mReachedMaxScale = 1.0F
        mReachedMinScale = 1.0F
        mImageGestureListener?.onScaleBegin()
    }

    private var mImageGestureListener: ImageGestureListener? = null

    /**
     * Factors multiply into mScale. For example, 0.8 marks a pinch-out and sets the minimum to
     * 0.8, and a following 1.5 gives 1.2 as the new maximum.
     */
    override fun onScale(scaleFactor: Float) {
        if (scaleFactor < 1.0F) {
            mHasPinchOut = true
        }
        mImageGestureListener?.onScale(scaleFactor)
        mScale *= scaleFactor
        mReachedMinScale = Math.min(mReachedMinScale, mScale)
        mReachedMaxScale = Math.max(mReachedMaxScale, mScale)
    }

    override fun onScaleEnd() {
        if (mIsScaleStarted) {
            mIsScaleStarted = false
        }
        mImageGestureListener?.onScaleEnd()
    }

    override fun onClick(view: View) {
        mClickListener?.onClick(view)
    }

    override fun onLongClick(view: View): Boolean {
        return mLongClickListener?.onLongClick(view) ?: false
    }

    /**
     * Returns false when no outside interceptor is set, so the touch is not consumed here.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return mTouchInterceptor?.onTouchEvent(event) ?: false
    }

    inner class PhotoPageChangeListener : ViewPager.OnPageChangeListener {

        /**
         * The first settle at pager index 0 is treated as a selection and run through
         * onPageSelected once. mIsFirst limits this to the first time.
         */
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            val itemPosition = getItemPosition(position)
            if (position == 0 && positionOffset == 0F && mIsFirst) {
                onPageSelected(itemPosition)
            }
        }

        /**
         * The slide direction has to be computed before mCurrentItem is overwritten, because it
         * compares the new index with the old one.
         */
        override fun onPageSelected(position: Int) {
            calculateSlideDirection(position)
            mCurrentItem = position
            mCurrentPosition = getItemPosition(position)
            mBounceHelper.onPageSelected(mCurrentPosition)
            mViewPager.onLastPageSelected(mCurrentPosition == (mAweme?.images?.size ?: 0) - 1)
            if (mConfig.stopByDrag && mIsDragging) {
                mStopByDrag = true
            }

            val autoPlay = checkSlidesPhotosAutoPlay() && !mStopByDrag
            // Auto-play restarts only if the task was already running or a refresh to the first
            // page is pending. That pending flag is used up here.
            if (autoPlay && (mProgressTask.isStarted || mRefreshInFirstPosition)) {
                mRefreshInFirstPosition = false
                // A paused task is reset and its segment cleared rather than restarted, so it
                // stays paused.
                if (mProgressTask.isPaused) {
                    mProgressTask.reset()
                    handleProgressChanged(mCurrentPosition, 0F, 0F)
                } else {
                    // Moves made by the pager itself, past the first page, get the scroll
                    // animation time added. For example, 3000 plus 300 gives 3300.
                    val duration = if (mCurrentPosition != 0 && !mIsDragging) {
                        mConfig.photoPlayDuration + mConfig.scrollAnimationDuration
                    } else {
                        mConfig.photoPlayDuration
                    }
                    mStopByDrag = false
                    mProgressTask.start(smooth = true, duration = duration.toLong(), reset = true)
                }
            } else if (!autoPlay) {
                if (mStopByDrag) {
                    mProgressTask.stop()
                }
                handleProgressChanged(mCurrentPosition, 100F, 100F, byDrag = mStopByDrag)
            }

            // The first selection sends no slide event. A running, unpaused task overrides the
            // enter method with "auto", because the move came from the timer.
            if (!mIsFirst) {
                if (mProgressTask.isStarted && !mProgressTask.isPaused) {
                    enterMethod = "auto"
                }
                Log.d(TAG, "enterMethod:${enterMethod}    slideDirection:${slideDirection}")
                reportMultiPhotoSlide(enterMethod, slideDirection)
                // only marks the play-finish event as reported once the last photo is reached
                if (mCurrentPosition == getImageCount() - 1 && !isSinglePhoto() && !hasReportSinglePhotoVideoPlayFinishEvent) {
                    hasReportSinglePhotoVideoPlayFinishEvent = true
                }
            }
            alreadySeePhotoIndexSet.add(mCurrentPosition)
            mIsFirst = false
        }

        override fun onPageScrollStateChanged(state: Int) {
            when (state) {
                // enterMethod set here is read by the next onPageSelected report. Both states turn
                // off the scroller's auto-scroll mode.
                ViewPager.SCROLL_STATE_DRAGGING -> {
                    enterMethod = "manual_click"
                    mScroller.setAutoScroll(false)
                    mIsDragging = true
                }
                ViewPager.SCROLL_STATE_IDLE -> {
                    mScroller.setAutoScroll(false)
                    mScroller.resetInterpolator()
                    mIsDragging = false
                }
            }
        }

        private fun calculateSlideDirection(position: Int) {
            slideDirection = if (position > mCurrentItem) "slide_left" else "slide_right"
        }
    }

    private fun isSinglePhoto() = getImageCount() <= 1

    /**
     * Applies drag permissions, scroll speed, progress bar setup, task timing and the start page
     * from mConfig. It can run again through setSlidesPhotosConfig.
     */
    private fun applySlidesPhotosConfig() {
        mViewPager.setDisableScroll(!mConfig.dragEnabled)
        mViewPager.setDisableOutScroll(!mConfig.outDragEnabled)
        mScroller.setDuration(mConfig.scrollAnimationDuration.toInt())

        if (mConfig.showProgressBar) {
            mProgressBar.visible()
            mWrapProgressBarMask.visible()
            // Deferred with post: builds one segment per image of the post and fills the first one
            // without animation.
            mProgressBar.post {
                mProgressBar.showProgressBar(mAweme?.images?.size ?: 0)
                mProgressBar.setSlidesContentDescription()
                mProgressBar.setProgress(0, 1F, animate = false)
            }

            if (mConfig.enableProgressBarSwitch) {
                mProgressBar.setClickEnabled(true)
                // Taps on the bar change the page as "tab_click" and also count as a drag.
                mProgressBar.setOnProgressBarSelected { isGoNext ->
                    enterMethod = "tab_click"
                    handleProgressSwitch(isGoNext)
                }
            }
        } else {
            mWrapProgressBarMask.gone()
        }

        mProgressTask.duration = mConfig.photoPlayDuration
        mProgressTask.interval = mConfig.progressInterval

        // The fields are assigned directly, so they hold the start position whether or not a page
        // change callback follows. Without a start position the pager returns to item 0.
        if (mConfig.initPlayPosition > 0 && mViewPager.currentItem != mConfig.initPlayPosition) {
            setCurrentPosition(mConfig.initPlayPosition, false)
            mCurrentPosition = mConfig.initPlayPosition
            mCurrentItem = mConfig.initPlayPosition
        } else if (mViewPager.currentItem != 0) {
            setCurrentPosition(0, false)
        }
    }

    /**
     * Mutates the current config object in place when the adapter holds at most one photo.
     */
    private fun changePhotosConfigByImageCount() {
        if (isSinglePhoto()) {
            mConfig.singlePhotoConfig()
        }
    }

    /**
     * Sends nothing while no post is bound. When the page config gives no previous page, an empty
     * string is passed.
     */
    private fun reportMultiPhotoSlide(enterMethod: String, slideDirection: String) {
        mAweme?.let {
            AosEventReporter.reportMultiPhotoSlide(
                feedGroupParameters.viewModel.sceneId(),
                it,
                enterMethod,
                slideDirection,
                true,
                feedGroupParameters.viewModel.pageConfig?.previousPage ?: ""
            )
        }
    }

    /**
     * A null or blank text hides the view. Otherwise the text is shown. setTitleText below follows
     * the same rule.
     */
    fun setDesText(textView: MentionTextView, text: String?) {
        if (text.isNullOrBlank()) {
            textView.visibility = View.GONE
        } else {
            textView.text = text
            textView.visibility = View.VISIBLE
        }
    }

    fun setTitleText(textView: MentionTextView, text: String?) {
        if (text.isNullOrBlank()) {
            textView.visibility = View.GONE
        } else {
            textView.text = text
            textView.visibility = View.VISIBLE
        }
    }


}
