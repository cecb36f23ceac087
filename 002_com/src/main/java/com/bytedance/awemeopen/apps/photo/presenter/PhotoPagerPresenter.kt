/*
 * Shows one aweme's photos in a paged ViewPager, with a segmented progress bar that can
 * auto-advance through them. onBind picks the photo models, sizes the container, loads the adapter
 * and applies the SlidesPhotosConfig, and onUnBind stops the loop and resets the state. A
 * ScheduledProgressTask reports ticks through ProgressTaskCallback into handleProgressChanged,
 * which draws the bar and forwards to an outside SlidesProgressCallback; at 100 it calls
 * gotoNextProgress to move the pager. PhotoPageChangeListener maps each selected adapter index to
 * an image index, then restarts, resets or stops the task and reports the slide. Most loop methods
 * use mConfig with !!, so a config must be present before they run.
 */
package com.bytedance.awemeopen.apps.photo.presenter

import android.util.Log
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.desc.MentionTextView
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.PhotoUrlSelector
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.SlidesPhotosViewBounceHelper
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ScheduledProgressTask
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
import com.bytedance.awemeopen.apps.framework.utils.TimeUtils
import com.bytedance.awemeopen.apps.photo.SlidesPhotosLimitPageAdapter
import com.bytedance.awemeopen.apps.photo.config.PictureDetailParameters
import com.bytedance.awemeopen.apps.photo.utils.ContainerSizeCalculator
import com.bytedance.awemeopen.apps.photo.utils.SlidesDescriptionHelper
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.export.api.utils.kts.gone
import com.bytedance.awemeopen.export.api.utils.kts.updateHeight
import com.bytedance.awemeopen.export.api.utils.kts.visible
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

/**
 * Registers itself in params as the gesture, click, long-click and touch listener for the
 * adapter's pages, then relays those events to listeners set from outside through the
 * ISlidesPhotosView setters.
 */
class PhotoPagerPresenter(
    private val feedGroupParameters: PictureDetailParameters,
    private val params: SlidesPhotosParams,
    private val photoVM: PhotoFeedPagerViewModel
) : AosBasePresenter(feedGroupParameters.rootView),
    View.OnClickListener, View.OnLongClickListener, ISlidesPhotosView, ImageGestureListener, TouchInterceptor {
    companion object {
        private const val TAG = "PhotoFeedPagerPresenter"
    }

    /**
     * Set in onBind and cleared in onUnBind; the bounds checks read its image count with a
     * fallback of 0 while it is null.
     */
    private var mAweme: Aweme? = null
    /**
     * Starts as params.config; setSlidesPhotosConfig replaces it and params.config together.
     */
    private var mConfig: SlidesPhotosConfig? = params.config


    // views
    private val mPhotoRoot: FrameLayout = findViewById(R.id.photos_container)
    private val mViewPager: SlidesPhotosViewPager = findViewById(R.id.photos_viewpager)
    private val mWrapProgressBarMask: View = findViewById(R.id.progress_bar_mask)
    private val mMaskView: View = findViewById(R.id.progress_bar_edge_view)
    /**
     * The mask view is attached once, when the presenter is built.
     */
    private val mProgressBar: StoryListProgressBar = findViewById<StoryListProgressBar>(R.id.progress_bar).apply {
        setMaskView(mMaskView)
    }

    private val extraContainer: LinearLayout = findViewById(R.id.photos_card_extras_module)

    private val tvTitle: MentionTextView = findViewById(R.id.tv_title)
    private val tvDes: MentionTextView = findViewById(R.id.tv_desc)
    private val tvTime: DmtTextView = findViewById(R.id.tv_time)

    /**
     * params.apply returns params itself, so the adapter receives the params with this presenter
     * already set as their listeners.
     */
    private val mAdapter: SlidesPhotosLimitPageAdapter = SlidesPhotosLimitPageAdapter(context, params.apply {
        this.imageGestureListener = this@PhotoPagerPresenter
        this.clickListener = this@PhotoPagerPresenter
        this.longClickListener = this@PhotoPagerPresenter
        this.touchInterceptor = this@PhotoPagerPresenter
        this.clickListener = this@PhotoPagerPresenter
    })

    /**
     * Stays true until the first onPageSelected; that first selection sends no slide report.
     */
    private var mIsFirst = true
    private var mIsScaleStarted = false
    /**
     * Raw adapter index of the selected page, while mCurrentPosition holds the same index modulo
     * the image count. For example, with 3 images, adapter index 4 is image 1.
     */
    private var mCurrentItem = 0
    /**
     * mScale is the running product of the onScale factors since onScaleBegin, and these two hold
     * its lowest and highest values in that gesture.
     */
    private var mReachedMaxScale = 1f
    private var mReachedMinScale = 1f
    private var mScale = 1f
    /**
     * Set when any onScale factor is below 1; cleared by reset and onUnBind.
     */
    private var mHasPinchOut = false
    private var mPhotoModels: ArrayList<PhotoModel> = arrayListOf()
    private var mListener: View.OnLongClickListener? = null
    /**
     * Cache for getCurrentViewHolder, valid only while its photo model still matches the current
     * page.
     */
    private var mSelectedViewHolder: BaseSlidesPhotoItemViewHolder? = null
    private var mClickListener: View.OnClickListener? = null
    private var mBounceHelper: SlidesPhotosViewBounceHelper = SlidesPhotosViewBounceHelper()
    private var mOnSwipeOutListener: OnSwipeOutListener? = null
    /**
     * True from SCROLL_STATE_DRAGGING until SCROLL_STATE_IDLE; while set, gotoNextProgress will
     * not advance.
     */
    private var mIsDragging = false
    private val mScroller: StoryViewPagerScroller = StoryViewPagerScroller(context)
    private var mCurrentPosition = 0
    //监听
    private val mPageChangedListener: PhotoPageChangeListener = PhotoPageChangeListener()
    // 进度条轮播任务
    private val mProgressTaskCallback = ProgressTaskCallback()
    /**
     * Its duration and interval are refreshed from the config on every applySlidesPhotosConfig.
     */
    private val mProgressTask: ScheduledProgressTask = ScheduledProgressTask("slides_photos").apply {
        callback = mProgressTaskCallback
    }

    private var mImageGestureListener: ImageGestureListener? = null
    private var mSlidesProgressCallback: SlidesProgressCallback? = null
    private var mTouchInterceptor: TouchInterceptor? = null
    /**
     * Once set by a drag while config.stopByDrag is on, auto play stays off until startLoop with
     * auto play clears it, or onUnBind.
     */
    private var mStopByDrag = false

    // Has reported the event of single photo video playback completed
    private var hasReportSinglePhotoVideoPlayFinishEvent = false

    /**
     * A true value from the view model is handled exactly like a user drag, which halts auto play.
     */
    private val cancelLoopObserver = Observer<Boolean> {
        if (it) {
            onDragByUser()
        }
    }

    /**
     * Jumps to the given adapter index without animation and marks the move as press_slide, so the
     * next slide report carries that value.
     */
    private val previewSelectedPhotoPositionObserver = Observer<Int> {
        enterMethod = "press_slide"
        setCurrentPosition(it, false)
    }

    /**
     * slideDirection and enterMethod are read by reportMultiPhotoSlide when a page is selected
     * after the first.
     */
    private var slideDirection: String = ""
    private var enterMethod: String = "auto"
    /**
     * Lets the next onPageSelected start the task even if it has not started yet; that call clears
     * it again.
     */
    private var mRefreshInFirstPosition: Boolean = false

    /**
     * 存储曾经浏览过的图片index
     */
    private val alreadySeePhotoIndexSet: MutableSet<Int> = mutableSetOf()

    private val sizeCalculator = ContainerSizeCalculator()

    private var rootSize = Size(0, 0)

    /**
     * Computes the container size for the bound aweme and applies only its height to the photo
     * root; the width is used later for the adapter config.
     */
    private fun resizeRoot() {
        rootSize = sizeCalculator.getContainerSize(feedGroupParameters.aweme, context)
        mPhotoRoot.updateHeight(rootSize.height)
    }

    /**
     * Attaches the adapter and all pager listeners once, before any onBind.
     */
    init {
        configViewPager()
    }

    /**
     * Data is loaded before the config is applied, because applySlidesPhotosConfig may move the
     * pager and draws the bar from the image count. The single-photo adjustment also runs first,
     * so it is part of what gets applied. Both LiveData observers are attached here on every bind
     * and removed in onUnBind.
     */
    override fun onBind(data: Unit) {
        mAweme = feedGroupParameters.aweme
        mPhotoModels.clear()
        mPhotoModels.addAll(
            PhotoUrlSelector.select(mAweme)
        )
        params.aweme = mAweme
        resizeRoot()
        // Overrides the adapter's config with the measured container size and fit-width scaling
        // before the data is set.
        mAdapter.params.config.height = rootSize.height
        mAdapter.params.config.width = rootSize.width
        mAdapter.params.config.scaleType = ScaleType.ALWAYS_FIT_WIDTH
        mAdapter.setData(mPhotoModels)
        // The bounce helper counts the aweme's images, not the selected photo models.
        mBounceHelper.setPhotosSize(mAweme?.images?.size ?: 0)
        changePhotosConfigByImageCount()
        applySlidesPhotosConfig()
        setTitleText(tvTitle, SlidesDescriptionHelper.getTitle(feedGroupParameters.aweme))
        setDesText(tvDes, SlidesDescriptionHelper.getDescription(feedGroupParameters.aweme))
        // createTime is in seconds, so it is converted to milliseconds before formatting.
        tvTime.text = TimeUtils.formatCommentCreateTimeDesc(feedGroupParameters.getActivity(), TimeUnit.SECONDS.toMillis(feedGroupParameters.aweme.createTime))
        photoVM.previewSelectedPhotoPosition.observe(feedGroupParameters.lifecycleOwner, previewSelectedPhotoPositionObserver)
        photoVM.cancelLoop.observe(feedGroupParameters.lifecycleOwner, cancelLoopObserver)
        feedGroupParameters.lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
    }



    /**
     * Resets scale, drag and report state so the presenter can be bound again; mPhotoModels keeps
     * its contents until the next onBind clears it.
     */
    override fun onUnBind() {
        // 停止进度轮播
        stopLoop()
        // 重置进度条
        mProgressBar.reset()
        mAdapter.onDestroy()

        mAweme = null
        mHasPinchOut = false
        mReachedMaxScale = 1f
        mReachedMinScale = 1f
        mScale = 1f

        mStopByDrag = false
        mSelectedViewHolder = null

        slideDirection = ""
        enterMethod = "auto"
        alreadySeePhotoIndexSet.clear()
        // Resets the config shared through params, so the next bind starts from its defaults.
        params.config.reset()

        photoVM.cancelLoop.removeObserver(cancelLoopObserver)
        photoVM.previewSelectedPhotoPosition.removeObserver(previewSelectedPhotoPositionObserver)
    }


    /**
     * An offscreen limit of 3 keeps up to three pages on each side attached, which
     * getCurrentViewHolder and changeScaleType rely on when they search the children.
     */
    private fun configViewPager() = with(mViewPager) {
        offscreenPageLimit = 3
        adapter = mAdapter

        addOnPageChangeListener(mPageChangedListener)

        // change items switch interpolator and duration
        mScroller.initViewPagerScroll(mViewPager)

        // config swipe out listener
        setSwipeOutListener(object : OnSwipeOutListener {
            // Swipe-out events pass straight to the outside listener, if one is set.
            override fun onSwipeOutAtStart() {
                mOnSwipeOutListener?.onSwipeOutAtStart()
            }

            override fun onSwipeOutAtEnd() {
                mOnSwipeOutListener?.onSwipeOutAtEnd()
            }


            // Swipe-out at the start is allowed only on image 0, and only if the outside listener
            // allows it; with no listener it counts as allowed.
            override fun enableSwipeOutAtStart(): Boolean {
                return (mOnSwipeOutListener?.enableSwipeOutAtStart() ?: true)
                        && mCurrentPosition == 0
            }

            // Allowed only on the last image; with 5 images, that is position 4.
            override fun enableSwipeOutAtEnd(): Boolean {
                return (mOnSwipeOutListener?.enableSwipeOutAtEnd() ?: true)
                        && mCurrentPosition == getImageCount() - 1
            }
        })

        // config scroll listener
        setScrollListener(object : OnScrollListener {
            // Any scroll the pager reports counts as a user drag, which halts auto play when
            // config.stopByDrag is on.
            override fun onScroll() {
                onDragByUser()
            }
        })

        // config scroll  interceptor
        setScrollInterceptor(object : ScrollInterceptor {

            // Scrolling is intercepted only on the first or last image.
            override fun intercept(): Boolean {
                return mCurrentPosition == 0 || mCurrentPosition == getImageCount() - 1
            }

            override fun interceptSlideLeft(): Boolean {
                return false
            }

            override fun interceptSlideRight(): Boolean {
                return false
            }

            override fun interceptLastSlideLeft(): Boolean {
                // Uses the aweme's image count rather than realCount, or defers to the bounce
                // helper.
                return mCurrentPosition == (mAweme?.images?.size ?: 0) - 1 || mBounceHelper.shouldInterceptLastSlideLeft()
            }

            override fun onInterceptLastSlideLeft() {

            }

            override fun onInterceptSlideLeft() {
            }

            override fun onInterceptSlideRight() {
            }
        })

        setISlidesPhotosViewPagerInterceptor(object : ISlidesPhotosViewPagerInterceptor {

            // Both checks compare the mapped image position, not the raw adapter index.
            override fun interceptFirstPage(): Boolean = mCurrentPosition == 0

            override fun interceptLastPage(): Boolean = mCurrentPosition == (mAweme?.images?.size ?: 0) - 1
        })
    }

    /**
     * Number of real images; adapter indices are mapped back into 0 until this count by
     * getItemPosition.
     */
    private fun getImageCount() = mAdapter.realCount


    /**
     * Applies the new config at once, which can move the pager to the config's start page.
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
        this.mClickListener = listener
    }

    override fun setLongClickListener(listener: View.OnLongClickListener?) {
        this.mListener = listener
    }

    override fun setOnSwipeListener(listener: OnSwipeOutListener?) {
        mOnSwipeOutListener = listener
    }



    override fun setTouchInterceptor(interceptor: TouchInterceptor?) {
        this.mTouchInterceptor = interceptor
    }

    /**
     * The fast path returns the cached holder only when its model matches the page at the pager's
     * current index and that index equals mCurrentPosition. Otherwise it scans the attached
     * children for a holder tagged with the same model and caches it. The result is null when that
     * page is not attached.
     */
    override fun getCurrentViewHolder(): ISlidesPhotoItemViewHolder? {
        val currentSwitchIndex = mViewPager.currentItem
        if (mSelectedViewHolder != null && mSelectedViewHolder!!.photoModel == mAdapter.getItem(currentSwitchIndex) && currentSwitchIndex == mCurrentPosition) {
            return mSelectedViewHolder
        }

        for (i in 0 until mViewPager.childCount) {
            val itemView = mViewPager.getChildAt(i)

            val holder = itemView?.getTag(R.id.feed_pager_adapter_tag_holder) as? BaseSlidesPhotoItemViewHolder
            if (holder != null && holder.photoModel == mAdapter.getItem(currentSwitchIndex)) {
                mSelectedViewHolder = holder
                return mSelectedViewHolder
            }
        }

        return null
    }

    override fun getCurrentPosition() = mCurrentPosition

    override fun getCurrentItem() = mCurrentItem

    /**
     * The auto-scroll flag is set before moving, so the scroller can tell programmatic moves from
     * user ones. A positive delay posts the move to the pager.
     */
    override fun setCurrentPosition(i: Int, smooth: Boolean, delay: Long) {
        mScroller.setAutoScroll(smooth)
        if (delay > 0) {
            mViewPager.postDelayed({ mViewPager.setCurrentItem(i, smooth) }, delay)
        } else {
            mViewPager.setCurrentItem(i, smooth)
        }
    }

    /**
     * Shows the target page as full, with 100 for both rates, right after moving to it.
     */
    override fun setCurrentPositionFullProgress(i: Int, smooth: Boolean) {
        mScroller.setAutoScroll(smooth)
        mViewPager.setCurrentItem(i, smooth)
        handleProgressChanged(i, 100f, 100f, stopByDrag = mStopByDrag)
    }



    /**
     * Moves only when the mapped position of the current page differs from i. A scale gesture
     * still in progress is ended first.
     */
    override fun reset(i: Int, delay: Long) {
        stopLoop()
        if (mIsScaleStarted) {
            onScaleEnd()
        }

        if (getItemPosition(mViewPager.currentItem) != i) {
            setCurrentPosition(i, false, delay)
        }

        // 重置interpolator
        mScroller.resetInterpolator()

        // 重置进度条
        mProgressBar.reset(i)

        mHasPinchOut = false
    }



    /**
     * Has no effect when the config does not stop on drag or when the loop is already stopped, so
     * repeated calls are harmless. Otherwise it stops the task and shows the current page as full.
     */
    override fun onDragByUser() {
        if (!mConfig!!.stopByDrag || mStopByDrag) {
            return
        }
        mStopByDrag = true
        mProgressTask.stop()
        handleProgressChanged(mCurrentPosition, 100f, 100f, stopByDrag = mStopByDrag)
    }



    /**
     * When the pager is not on page 0, it jumps there after 300 ms and keeps the flag, so
     * onPageSelected starts the task; on page 0 it starts the loop directly.
     */
    override fun setRefreshInFirstPosition(refreshInFirstPosition: Boolean) {
        mRefreshInFirstPosition = refreshInFirstPosition
        if (refreshInFirstPosition) {
            if (mViewPager.currentItem != 0) {
                setCurrentPosition(0, false, 300)
            } else {
                startLoop()
            }
        }
    }

    override fun getProgressBar(): View = mProgressBar

    /**
     * With reset true, reset(0) also moves the pager to page 0. Without auto play, the current
     * page is still reported as full.
     */
    override fun startLoop(reset: Boolean) {
        // 看当前config是否显示进度条
        if (!mConfig!!.showProgressBar) {
            return
        }

        // 重置进度条及进度任务
        if (reset) {
            reset(0)
        }


        if (mConfig!!.autoPlayEnabled) {
            mStopByDrag = false
            mProgressTask.start(true, mConfig!!.photoPlayDuration)
        } else {
            // 即使不自动播放，也给外抛出事件
            handleProgressChanged(getCurrentPosition(), 100f, 100f)
        }
    }

    /**
     * The current page is always reported as full here; handleProgressChanged itself skips the bar
     * when the bar is hidden.
     */
    override fun initialLoop() {
        // 即使不自动播放、不show progress bar，也给外抛出事件
        handleProgressChanged(getCurrentPosition(), 100f, 100f)
    }

    /**
     * Order matters: gotoNextProgress reports completion and may advance, then the current page is
     * set to 0, then the task starts again without reset, which also clears mStopByDrag.
     */
    override fun restartLoop() {
        // 看当前config是否显示进度条
        if (!mConfig!!.showProgressBar) {
            return
        }

        // 0).完成所有之前的进度条
        gotoNextProgress()

        // 1).重置当前进度条
        handleProgressChanged(getCurrentPosition(), 0f, 0f)

        // 2).立即重新播放当前进度条
        startLoop(false) // 因为restartLoop的触发也可表示停顿操作的结束，故而stopByDrag=false
    }

    /**
     * Pause, resume, seek and stop all do nothing while the config hides the progress bar.
     */
    override fun pauseLoop() {
        // 看当前config是否显示进度条
        if (!mConfig!!.showProgressBar) {
            return
        }

        mProgressTask.pause()
    }

    override fun resumeLoop() {
        if (!mConfig!!.showProgressBar) {
            return
        }

        mProgressTask.resume()
    }

    override fun seek(rate: Float) {
        if (!mConfig!!.showProgressBar) {
            return
        }

        mProgressTask.seek(rate)
    }

    override fun stopLoop() {
        if (!mConfig!!.showProgressBar) {
            return
        }

        mProgressTask.stop()
    }

    override fun isPaused(): Boolean = mProgressTask.isPaused

    override fun isStoppedByDrag(): Boolean = mStopByDrag

    /**
     * Counts as looping only when the task is started, not paused, and not halted by a drag.
     */
    override fun isLooping(): Boolean = mProgressTask.isStarted && !mProgressTask.isPaused && !mStopByDrag

    /**
     * Completion is reported before the guards, so the callback hears about it even when the pager
     * does not move. nextPosition is a raw adapter index: with 3 images and mCurrentItem 2, it is
     * 3, which getItemPosition maps back to image 0.
     */
    private fun gotoNextProgress() {
        mSlidesProgressCallback?.onPlayCompleted(mCurrentPosition)

        val size = getImageCount()
        val nextPosition = mCurrentItem + 1

        /*
        * 1）没有scale
        * 2）不在Drag状态
        * 3）必须要 >= 2张图才可进行切换
        * 4）当回调为空，或者checkNextEnabled返回true
        * */
        val canGotoNext = !mIsScaleStarted && !mIsDragging && size > 1 && (mSlidesProgressCallback == null
                || mSlidesProgressCallback!!.checkNextEnabled())

        // Stops here during a scale gesture or a drag, with fewer than 2 images, or when the
        // callback's checkNextEnabled returns false.
        if (!canGotoNext) {
            return
        }

        // 当播放到最后一页时，回到第一页
        if (nextPosition >= 10000) {
            // 不允许repeat
            if (mSlidesProgressCallback != null && !mSlidesProgressCallback!!.checkRepeatEnabled()) {
                // 交给Callback接听
                return
            }
            // Past the threshold, the pager jumps back to adapter index 0 without animation,
            // unless the callback has refused repeats.
            setCurrentPosition(0, false)
            return
        }

        // Normal advance, with smooth scrolling.
        setCurrentPosition(nextPosition, true)
    }

    private fun loopSingleProgress() {
        mSlidesProgressCallback?.onPlayCompleted(mCurrentPosition)

        val position = mCurrentItem
        setCurrentPosition(position, true)
    }

    /**
     * Same check as config.autoPlayEnabled; reads mConfig with !!.
     */
    private fun checkSlidesPhotosAutoPlay() = mConfig!!.autoPlayEnabled

    /**
     * 所有与进度条有关的事件都会流经此处(全局任意处)
     *
     * @param position       当前切换item的位置
     * @param rate           当前item的进度百分比
     */
    private fun handleProgressChanged(position: Int, rate: Float, previousRate: Float, elapsed: Long = 300, stopByDrag: Boolean = false) {
        // The bar receives previousRate as a fraction, so 100f becomes 1.0. It animates only under
        // auto play that no drag has stopped, and otherwise jumps straight to the value. The
        // callback always receives the raw values.
        if (mConfig!!.showProgressBar) {
            if (checkSlidesPhotosAutoPlay() && !stopByDrag) {
                mProgressBar.setProgress(position, previousRate / 100, elapsed)
            } else {
                mProgressBar.setProgressDirectly(position, previousRate / 100)
            }
        }
        mSlidesProgressCallback?.onProgressChanged(position, rate, previousRate, elapsed, stopByDrag)
    }

    /**
     * Next always moves one raw index forward; previous moves back only from index 1 or higher.
     * The trailing onDragByUser halts auto play after a tap when config.stopByDrag is on.
     */
    override fun handleProgressSwitch(next: Boolean) {
        if (next) {
            // switch to next
            setCurrentPosition(mCurrentItem + 1, true)
        } else if (mCurrentItem >= 1) {
            // switch to previous
            setCurrentPosition(mCurrentItem - 1, true)
        }
        onDragByUser()
    }

    /**
     * Changes the scale type in the shared config and resizes the current page and its neighbours;
     * adapterSkinMode runs only when entering full preview.
     */
    override fun changeToFullPreview(fullPreview: Boolean) {
        if (fullPreview) {
            params.config.scaleType = ScaleType.FIT_CENTER
            getCurrentViewHolder()?.resizeImageView()
            val position = mViewPager.currentItem
            // The neighbours are looked up by adapter position. Positions outside the adapter,
            // such as -1 on the first page, are ignored.
            changeScaleType(position - 1)
            changeScaleType(position + 1)
            getCurrentViewHolder()?.adapterSkinMode(fullPreview)
        } else {
            params.config.scaleType = ScaleType.AUTO_MODE
            getCurrentViewHolder()?.resizeImageView()
            val position = mViewPager.currentItem
            changeScaleType(position - 1)
            changeScaleType(position + 1)
        }
    }


    /**
     * 页面切换监听器
     */
    inner class PhotoPageChangeListener : ViewPager.OnPageChangeListener {
        /**
         * 首次展示第一张图时，补发选中回调
         */
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // 获取真正需要位置
            val itemPosition = getItemPosition(position)

            // handle case for first photo set
            if (position == 0 && positionOffset == 0.0f && mIsFirst) {
                // Runs while mIsFirst is still true, with page 0 at rest; it fires the selection
                // logic for the first page, and the flag ensures this happens only once.
                onPageSelected(itemPosition)
            }
        }

        /**
         * 页面切换后更新位置、进度条并上报
         */
        override fun onPageSelected(position: Int) {
            // 切换Item位置
            calculateSlideDirection(position)
            // The direction is computed before mCurrentItem is overwritten, because it compares
            // against the old index.
            mCurrentItem = position

            mCurrentPosition = getItemPosition(position)

            //图集边界效果
            mBounceHelper.onPageSelected(mCurrentPosition)
            // Tells the pager whether the selected page is the aweme's last image.
            mViewPager.onLastPageSelected(mCurrentPosition == ((mAweme?.images?.size ?: 0) - 1))

            // 外部如果手动滑动了，停止timer
            if (mConfig!!.stopByDrag && mIsDragging) {
                // A page change made by a user drag halts auto play while config.stopByDrag is on.
                mStopByDrag = true
            }

            // Under auto play, the task starts only if it is already running or a refresh to the
            // first position is pending.
            val autoPlayEnabled = (checkSlidesPhotosAutoPlay() && !mStopByDrag)
            if (autoPlayEnabled && (mProgressTask.isStarted || mRefreshInFirstPosition)) {
                // 还原状态
                mRefreshInFirstPosition = false

                // A paused task is reset and its page shown at 0 rather than started again.
                if (mProgressTask.isPaused) {
                    mProgressTask.reset()
                    handleProgressChanged(mCurrentPosition, 0f, 0f)
                } else {
                    // Automatic moves to pages other than 0 add the scroll animation time. For
                    // example, a 3000 ms duration and a 300 ms animation give 3300.
                    var delay = mConfig!!.photoPlayDuration

                    if (mCurrentPosition != 0 && !mIsDragging) {
                        delay += mConfig!!.scrollAnimationDuration
                    }

                    // startLoop，为了下次realStart知道是否手动滑动了
                    mStopByDrag = false
                    mProgressTask.start(true, delay, true)
                }

            } else if (!autoPlayEnabled) {
                // 手动拖动停止时，停止进度任务
                if (mStopByDrag) {
                    // Without auto play, a drag-stopped task is stopped, and the page is drawn
                    // full.
                    mProgressTask.stop()
                }
                // 在非自动播放时，total、preTotal都设为100
                handleProgressChanged(mCurrentPosition, 100f, 100f, stopByDrag = mStopByDrag)
            }
            // The first selection is not reported. A running, unpaused task turns any enterMethod
            // into auto before the report.
            if (!mIsFirst) {
                if (mProgressTask.isStarted && !mProgressTask.isPaused) {
                    enterMethod = "auto"
                }
                Log.d(TAG, "enterMethod:$enterMethod    slideDirection:$slideDirection")
                reportMultiPhotoSlide(enterMethod, slideDirection)
                if (mCurrentPosition == getImageCount() - 1 && !isSinglePhoto()) {
                    if (!hasReportSinglePhotoVideoPlayFinishEvent) {
                        hasReportSinglePhotoVideoPlayFinishEvent = true
                    }
                }
            }

            // Records each image index that was shown.
            alreadySeePhotoIndexSet.add(mCurrentPosition)
            mIsFirst = false
        }

        /**
         * SETTLING is not handled; only IDLE and DRAGGING change state.
         */
        override fun onPageScrollStateChanged(state: Int) {
            when (state) {
                // Clears the auto-scroll flag and interpolator so the next move starts clean, and
                // ends the drag.
                ViewPager.SCROLL_STATE_IDLE -> {
                    // 状态1：滑动停止
                    mScroller.setAutoScroll(false)
                    // 重置interpolator
                    mScroller.resetInterpolator()
                    mIsDragging = false
                }
                // A drag marks the next report as manual_click.
                ViewPager.SCROLL_STATE_DRAGGING -> {
                    // 状态2：正在拖动
                    enterMethod = "manual_click"
                    mScroller.setAutoScroll(false)
                    mIsDragging = true
                }
            }
        }

        /**
         * A higher index than the previous one gives slide_left; an equal or lower index gives
         * slide_right.
         */
        private fun calculateSlideDirection(position: Int) {
            slideDirection = if (position > mCurrentItem) "slide_left" else "slide_right"
        }
    }

    /**
     * 进度条监听器
     * 进度条通过监听子更新进度
     */
    inner class ProgressTaskCallback : ScheduledProgressTask.Callback {

        /**
         * The task's totalTime goes into the elapsed slot; once progress reaches exactly 100, the
         * pager tries to advance.
         */
        override fun onProgressChanged(progress: Float, preProgress: Float, totalTime: Long, elapsedTime: Long) {
            handleProgressChanged(mCurrentPosition, progress, preProgress, totalTime, false)

            // 当前进度完成后切到下一张
            if (progress == 100f) {
                gotoNextProgress()
            }
        }

        /**
         * The task runs only under auto play, and only if the callback, when present, does not
         * refuse it.
         */
        override fun checkTaskEnable(): Boolean {
            if (!mConfig!!.autoPlayEnabled) {
                return false
            }
            return !(mSlidesProgressCallback != null && !mSlidesProgressCallback!!.checkTaskEnable())
        }
    }

    /**
     * Resets the running product and its extremes to 1 for the new gesture.
     */
    override fun onScaleBegin() {
        mIsScaleStarted = true
        mScale = 1f
        mReachedMaxScale = mScale
        mReachedMinScale = mScale

        mImageGestureListener?.onScaleBegin()
    }

    /**
     * For example, factors 1.2 and then 0.5 give mScale 0.6, min 0.6, max 1.2; the 0.5 also sets
     * mHasPinchOut.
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
     * The outside listener is told the gesture ended even if no start was recorded.
     */
    override fun onScaleEnd() {
        if (mIsScaleStarted) {
            mIsScaleStarted = false
        }
        mImageGestureListener?.onScaleEnd()
    }

    /**
     * With 4 images, adapter index 9 maps to 1; with no images, the index is returned unchanged.
     */
    private fun getItemPosition(positionInAdapter: Int): Int {
        var itemPosition = positionInAdapter
        if (getImageCount() > 0) {
            itemPosition = positionInAdapter % getImageCount()
        }
        return itemPosition
    }

    /**
     * 重新调整指定位置子View中图片的尺寸
     */
    private fun changeScaleType(position: Int) {
        // A position outside the adapter is ignored; attached children showing its item are resized.
        if (position in 0 until mAdapter.count) {
            // Every attached child holding the same model is resized, and nothing happens when
            // that page is not attached.
            val model = mAdapter.getItem(position)
            for (i in 0 until mViewPager.childCount) {
                val itemView = mViewPager.getChildAt(i)
                val holder = itemView?.getTag(R.id.feed_pager_adapter_tag_holder) as? BaseSlidesPhotoItemViewHolder
                if (holder != null && holder.photoModel == model) {
                    holder.resizeImageView()
                }
            }
        }
    }

    /**
     * The click is passed to the outside listener, if one is set.
     */
    override fun onClick(view: View?) {
        mClickListener?.onClick(view)
    }

    /**
     * Returns false when no outside listener is set.
     */
    override fun onLongClick(v: View?): Boolean {
        return mListener?.onLongClick(v) ?: false
    }

    /**
     * Returns false unless the outside interceptor returns true.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return mTouchInterceptor?.onTouchEvent(event) == true
    }

    /**
     * 对单张图片的多涉及改进
     */
    private fun changePhotosConfigByImageCount() {
        // Zero or one image switches the config to its single-photo settings.
        if (isSinglePhoto()) {
            mConfig!!.singlePhotoConfig()
        }
    }

    private fun isSinglePhoto() = getImageCount() <= 1

    private fun reportMultiPhotoSlide(enterMethod: String, slideDirection: String) {
        // Reports only while an aweme is bound; a missing previous page is sent as an empty
        // string.
        mAweme?.apply {
            AosEventReporter.reportMultiPhotoSlide(sceneId = feedGroupParameters.viewModel.sceneId(), aweme = this, enterMethod = enterMethod, slideDirection = slideDirection, preloadDataState = true,
                    pageConfig = feedGroupParameters.viewModel.pageConfig?.previousPage ?: "")
        }
    }

    /**
     * 应用config改变
     */
    private fun applySlidesPhotosConfig() {
        // 配置ViewPager是否可滑动
        mViewPager.setDisableScroll(!mConfig!!.dragEnabled)

        // 配置ViewPager是否可向外滑动
        mViewPager.setDisableOutScroll(!mConfig!!.outDragEnabled)

        // 设置滑动动画时长
        mScroller.setDuration(mConfig!!.scrollAnimationDuration.toInt())

        // 配置进度条显示
        if (mConfig!!.showProgressBar) {
            // The bar is shown along with its mask.
            mProgressBar.visible()
            mWrapProgressBarMask.visible()
            // Posted so the bar has its layout before it draws one segment per aweme image and
            // fills segment 0 without animation.
            mProgressBar.post {
                mProgressBar.apply {
                    showProgressBar(mAweme?.images?.size ?: 0)
                    setSlidesContentDescription()
                    setProgress(0, 1f, animate = false)
                }
            }
            // Tapping a segment switches pages, marks the report as tab_click, and then counts as
            // a drag.
            if (mConfig!!.enableProgressBarSwitch) {
                mProgressBar.setClickEnabled(true)
                mProgressBar.setOnProgressBarSelected { next ->
                    enterMethod = "tab_click"
                    handleProgressSwitch(next)
                }
            }
        } else {
            // Only the mask wrapper is hidden here; the bar's own visibility is not changed.
            mWrapProgressBarMask.gone()
        }

        // Copied from the config every time it is applied, so later config changes reach the task.
        mProgressTask.duration = mConfig!!.photoPlayDuration
        mProgressTask.interval = mConfig!!.progressInterval

        // 设置开始的页数
        if (mConfig!!.initPlayPosition > 0 && mViewPager.currentItem != mConfig!!.initPlayPosition) {
            // The positions are set directly, so they are correct before onPageSelected runs; the
            // move itself has no animation.
            setCurrentPosition(mConfig!!.initPlayPosition, false)
            mCurrentPosition = mConfig!!.initPlayPosition
            mCurrentItem = mConfig!!.initPlayPosition
        } else {
            // A start page of 0 or less means page 0.
            if (mViewPager.currentItem != 0) {
                setCurrentPosition(0, false)
            }
        }
    }

    /**
     * Null or blank text hides the view; otherwise the text is set and the view shown.
     */
    fun setDesText(textView: MentionTextView, text: String?) {
        if(text.isNullOrBlank()){
            textView.visibility = View.GONE
            return
        }
        textView.text = text
        textView.visibility = View.VISIBLE

    }

    /**
     * Same rule as setDesText: null or blank text hides the title.
     */
    fun setTitleText(textView: MentionTextView, text: String?) {
        if(text.isNullOrBlank()){
            textView.visibility = View.GONE
            return
        }
        textView.text = text
        textView.visibility = View.VISIBLE
    }

    private val lifecycleEventObserver: GenericLifecycleObserver = GenericLifecycleObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
            }
            Lifecycle.Event.ON_PAUSE -> {
            }
            else -> {
            }
        }
    }
}
