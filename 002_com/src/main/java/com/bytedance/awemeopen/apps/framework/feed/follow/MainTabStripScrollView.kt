/*
 * A horizontal scroll view that keeps a row of top tab views in step with a DmtViewPager,
 * scrolling so that the current tab's centre sits at the middle of the screen. setupMainTabStrip
 * stores the pager and tabs, registers as the pager's page change listener and builds a list with
 * one target scrollX per tab. While the pager moves, onPageScrolled interpolates between
 * neighbouring targets, and scroll-state changes snap to the last reported position. Layout passes
 * rebuild the targets when the first tab's size or left edge changes. A listener receives drag
 * moves, touch-scroll states (polled every 50 ms after the finger lifts), tab selection, and
 * whether the anchor tab has mostly left the right edge.
 */
package com.bytedance.awemeopen.apps.framework.feed.follow

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.HorizontalScrollView
import android.widget.RelativeLayout

import androidx.viewpager.widget.ViewPager

import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.DmtViewPager
import com.bytedance.awemeopen.apps.framework.feed.follow.util.ThreadUtils
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils
import com.bytedance.awemeopen.infra.base.log.AoLogger

/**
 * The class is its own layout listener and page change listener, so re-centering happens both on
 * layout changes and on pager movement.
 */
class MainTabStripScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr),
    ViewTreeObserver.OnGlobalLayoutListener, ViewPager.OnPageChangeListener {
    private companion object {
        const val TAG = "MainTabStripScrollView"
        private const val DYLITE_DEFAULT_TOP_TAB_COUNT = 3

        /**
         * Pixels the finger must travel rightwards between down and up before the selection gate
         * is reopened.
         */
        const val DRAG_DISTANCE = 30
    }

    /**
     * Rounded half screen width; for example, a width of 1081 gives 540.5 + 0.5 = 541.
     */
    private val mHalfScreenWidth: Int = (ScreenUtils.getScreenWidth(context) / 2f + 0.5f).toInt()

    private var mViewPager: DmtViewPager? = null

    /**
     * -1 means unset; checkMainTabStripScrollListener replaces any out-of-range value with the
     * last tab index.
     */
    private var mAnchorPosition = -1
    private var mLeftSpace: Int = 0
    private var mTabList: List<View>? = null
    /**
     * Parallel to mTabList: the scrollX that centres each tab, rebuilt by
     * checkTabStartScrollXList.
     */
    private var mTabStartScrollXList: MutableList<Int>? = null

    //用来记录当前的tab的位置，用于在释放手指时候回弹tab栏
    private var mCurPosition = 0

    /**
     * Time of the previous pager drag start, used by the 600 ms rule in onPageScrollStateChanged.
     */
    private var mLastDraggingTime: Long = 0

    /**
     * Set when the pager starts a drag and cleared when it goes idle, so that settling after a
     * fling is not snapped mid-way.
     */
    private var isScrolledByDragging = false

    /**
     * First tab's width and left from the last handled layout, so onGlobalLayout only does work
     * when they change.
     */
    private var mLastTabSizePair = TabSizePair()

    /**
     * Together with lastPositionOffset, the previous onPageScrolled sample; -1 means there is none
     * yet, for example right after the pager went idle.
     */
    private var lastPosition: Int = -1
    private var lastPositionOffset: Float = -1f

    // 最后一个tab全没出来
    private var mMaxScrollViewRight = 0

    private val mHandler = Handler()

    // 手指抬起后轮询scrollX，判断滚动是否已经停止
    private val mScrollRunnable: Runnable by lazy {
        Runnable {
            // An unchanged scrollX across a 50 ms gap counts as stopped; otherwise it reports
            // FLING, records the value and polls again.
            if (mLastScrollX == scrollX) {
                mOnMainTabStripScrollListener?.onTouchScrollStateChanged(OnMainTabStripScrollListener.TouchScrollState.IDLE)
            } else {
                mOnMainTabStripScrollListener?.onTouchScrollStateChanged(OnMainTabStripScrollListener.TouchScrollState.FLING)
                mLastScrollX = scrollX
                mHandler.postDelayed(mScrollRunnable, 50)
            }
        }
    }

    private val mSelectRunnable: Runnable by lazy {
        Runnable {
            // Reopens the onPageSelected gate so that the next selection is reported.
            mSelected = false
        }
    }

    internal var mOnMainTabStripScrollListener: OnMainTabStripScrollListener? = null

    /**
     * While true, onPageSelected reports nothing; it is cleared only by mSelectRunnable.
     */
    internal var mSelected = false

    init {
        viewTreeObserver?.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        // Skips layout passes before this view has a measured width.
        if (width <= 0) return

        val firstTab = mTabList?.firstOrNull() ?: return

        if (firstTab.width != mLastTabSizePair.width
            || firstTab.left != mLastTabSizePair.left
        ) {
            AoLogger.i(TAG, "onGlobalLayout measured")
            // 总体宽度或者tab位置发生变化了
            checkTabStartScrollXList()

            // After the targets change, jump straight to the current tab so the strip does not
            // stay at a stale offset.
            scrollToTabFinal(mCurPosition)

            checkMainTabStripScrollListener()

            mLastTabSizePair.width = firstTab.width

            mLastTabSizePair.left = firstTab.left
        }
    }

    fun setupMainTabStrip(
        viewPager: DmtViewPager,
        tabViews: List<View>,
        leftSpace: Int = 0,
        anchorPosition: Int = -1,
    ) {
        mViewPager = viewPager

        mTabList = tabViews

        mLeftSpace = leftSpace

        this.mAnchorPosition = anchorPosition

        AoLogger.i(TAG, "setupMainTabStrip called")

        // Removing first keeps repeated setup calls from registering this view twice.
        mViewPager?.removeOnPageChangeListener(this)
        mViewPager?.addOnPageChangeListener(this)

        checkMainTabStripScrollListener()

        checkTabStartScrollXList()
    }

    fun setLeftSpace(leftSpace: Int) {
        if (leftSpace != mLeftSpace) {
            mLeftSpace = leftSpace
            // Posted so that right is read after the next layout; checkMainTabStripScrollListener
            // compares against this value.
            post {
                mMaxScrollViewRight = right
            }
        }
    }

    private fun checkTabStartScrollXList() {
        when (mTabStartScrollXList) {
            null -> {
                mTabStartScrollXList = mutableListOf()
            }
            else -> {
                mTabStartScrollXList?.clear()
            }
        }

        mTabList?.forEachIndexed { _, tabView ->
            val tabStartScrollX = (tabView.left + mLeftSpace + tabView.width / 2f + 0.5f).toInt()
            mTabStartScrollXList?.add(tabStartScrollX - mHalfScreenWidth)
        }
        AoLogger.i(TAG, "checkTabStartScrollXList mTabStartScrollXList=$mTabStartScrollXList")
    }

    fun setOnMainTabStripScrollListener(listener: OnMainTabStripScrollListener) {
        this.mOnMainTabStripScrollListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        checkMainTabStripScrollListener()
    }

    private fun checkMainTabStripScrollListener() {
        AoLogger.i(TAG, "checkMainTabStripScrollListener called")
        val tabCount = mTabList?.size ?: 0
        if (tabCount <= 0) return

        // For example, with 4 tabs an anchor of -1 or 7 becomes 3.
        if (mAnchorPosition < 0 || mAnchorPosition >= tabCount) {
            mAnchorPosition = tabCount - 1
        }

        val anchorView = mTabList?.get(mAnchorPosition) ?: return
        val parent = this.parent

        // Keeps the largest right edge ever seen, so a temporarily narrower layout does not shrink
        // the reference.
        if (right > mMaxScrollViewRight) {
            mMaxScrollViewRight = right
        }
        if (mMaxScrollViewRight <= 0) {
            AoLogger.i(TAG, "checkMainTabStripScrollListener mMaxScrollViewRight lt zero.")
            return
        }
        val leftMargin = (anchorView.layoutParams as? RelativeLayout.LayoutParams)?.leftMargin ?: 0
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        val destLocation = IntArray(2)
        (parent as? View)?.getLocationOnScreen(destLocation)
        // Anchor content start, relative to the parent in screen coordinates, so the horizontal
        // scroll is already included.
        val lastTabViewStartX = location[0] - destLocation[0] + anchorView.paddingLeft + leftMargin
        AoLogger.i(
            TAG,
            "checkMainTabStripScrollListener lastTabViewStartX=$lastTabViewStartX, mMaxScrollViewRight=$mMaxScrollViewRight"
        )
        // Gone means at most a third of the anchor is still visible; for example, with width 300
        // and max right 1000, a start of 950 leaves 50 (gone) and a start of 800 leaves 200
        // (shown).
        val isLastTabGone =
            (mMaxScrollViewRight - lastTabViewStartX) <= anchorView.width * 0.33333334f
        mOnMainTabStripScrollListener?.onLastTabFullyGone(isGone = isLastTabGone)
        AoLogger.i(TAG, "checkMainTabStripScrollListener onLastTabFullyGone=$isLastTabGone")
    }

    override fun onPageScrollStateChanged(state: Int) {
        when (state) {
            ViewPager.SCROLL_STATE_IDLE -> {
                // 缓慢滚动停止的时候基本等同于手滚动的停止，这时候应该尝试一下吸附到目标tab
                lastPosition = -1
                lastPositionOffset = -1f
                isScrolledByDragging = false
                scrollToTabFinal(mCurPosition)
            }
            ViewPager.SCROLL_STATE_DRAGGING -> {
                // 手指开始拖动ViewPager的时候，发生了滚动
                isScrolledByDragging = true
                val dragTime = System.currentTimeMillis()
                // 距离上次拖动超过600ms才归位到当前tab
                if ((dragTime - mLastDraggingTime) >= 600) {
                    scrollToTabFinal(mCurPosition)
                }
                mLastDraggingTime = dragTime
                mOnMainTabStripScrollListener?.onDragMove()
            }
            ViewPager.SCROLL_STATE_SETTLING -> {
                // 已经开始缓慢滚动了，这时候如果发现不是由手指拖动发生的，则吸附到目标tab附近
                if (!isScrolledByDragging) {
                    scrollToTabFinal(mCurPosition)
                }
            }
            else -> {
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Stored for the later snaps on idle, drag start, settling and layout.
        mCurPosition = position
        scrollToTab(position, positionOffset)
    }

    override fun onPageSelected(position: Int) {
        if (!mSelected) {
            // channel is null when the position has no tab or the tab does not implement
            // IHomeTopTabItemViewDelegate.
            val channel = mTabList?.run {
                if (position < size) {
                    mTabList?.get(position) as? IHomeTopTabItemViewDelegate
                } else {
                    null
                }
            }?.currentTabId
            // A pending reset is dropped because the gate is closed right after reporting.
            ThreadUtils.cancel(mSelectRunnable)
            mOnMainTabStripScrollListener?.onTabSelected(channel)
            mSelected = true
        }
    }

    private var actionDownRawX = 0f

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            actionDownRawX = ev.rawX
        }
        // Only a rightward swipe longer than DRAG_DISTANCE schedules the reset of the selection
        // gate.
        if (ev?.action == MotionEvent.ACTION_UP && (ev.rawX - actionDownRawX) > DRAG_DISTANCE) {
            ThreadUtils.postDelayed(mSelectRunnable, 50)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 没有进入drag而直接进入smoothScroll的时候,positionOffset却是由0.x慢慢变1,这样就出现index-1的时候不是0.0了
     * 所以必须主动去判断一下是否需要index+1的慢慢往index偏移.
     */
    private fun scrollToTab(position: Int, positionOffset: Float) {
        if (mTabList.isNullOrEmpty()) return

        // An offset of 0 means the pager rests exactly on a page, so snap directly.
        if (positionOffset == 0f) {
            scrollToTabFinal(position)
            return
        }

        // The first sample only records a baseline, because direction cannot be known without a
        // previous one.
        if (lastPositionOffset == -1f || lastPosition == -1) {
            lastPositionOffset = positionOffset
            lastPosition = position
            return
        }

        // Clamped so that on the last page the next item is that page itself.
        val nextItem = minOf(position + 1, mTabList!!.size - 1)

        if (position >= mTabList!!.size) return

        if (nextItem >= mTabList!!.size) return

        val tabView: View
        val startScrollX: Int
        var rate: Float
        // Moving forward starts from the current page's target and moves toward the next tab;
        // moving back starts from the next tab's target with rate 1 - offset. For example, with
        // targets 100 and 300, forward at offset 0.25 gives 100 + 200 × 0.25 = 150, and backward
        // at offset 0.75 gives 300 - 200 × 0.25 = 250.
        if (position > lastPosition || (position == lastPosition && positionOffset > lastPositionOffset)) {
            rate = positionOffset
            tabView = mTabList!![nextItem]
            startScrollX = mTabStartScrollXList?.get(position) ?: 0
        } else {
            rate = 1 - positionOffset
            tabView = mTabList!![position]
            startScrollX = mTabStartScrollXList?.get(nextItem) ?: 0
        }
        val tabStartScrollX = (tabView.left + mLeftSpace + tabView.width / 2f + 0.5f).toInt()
        val newScrollX = startScrollX + (tabStartScrollX - mHalfScreenWidth - startScrollX) * rate
        if (positionOffset != 0f) {
            scrollTo(newScrollX.toInt(), 0)
        }
        lastPositionOffset = positionOffset
        lastPosition = position
    }

    fun scrollToTabFinal(position: Int) {
        if (mTabList.isNullOrEmpty()) return

        if (position < 0) return

        if (position >= mTabList!!.size) return

        val currentTabView = mTabList!![position]
        // Same centring formula as the target list, computed from the tab's current layout rather
        // than from the cached list.
        val newScrollX =
            (currentTabView.left + mLeftSpace + currentTabView.width / 2f).toInt() - mHalfScreenWidth
        scrollTo(newScrollX, 0)
        AoLogger.i(
            TAG,
            "scrollToTabFinal position=$position newScrollX=$newScrollX left=${currentTabView.left} leftSpace=$mLeftSpace tabWidth=${currentTabView.width}"
        )
    }

    /**
     * Animated twin of scrollToTabFinal with the same bounds checks.
     */
    fun smoothScrollToTabFinal(position: Int) {
        if (mTabList.isNullOrEmpty()) return

        if (position < 0) return

        if (position >= mTabList!!.size) return

        val currentTabView = mTabList!![position]
        val newScrollX =
            (currentTabView.left + mLeftSpace + currentTabView.width / 2f).toInt() - mHalfScreenWidth
        smoothScrollTo(newScrollX, 0)
        AoLogger.i(
            TAG,
            "smoothScrollToTabFinal position=$position newScrollX=$newScrollX left=${currentTabView.left} leftSpace=$mLeftSpace tabWidth=${currentTabView.width}"
        )
    }


    /**
     * Starts at Int.MAX_VALUE so the first poll after a touch cannot match scrollX and reports
     * FLING once before it can settle to IDLE.
     */
    private var mLastScrollX = Int.MAX_VALUE

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_MOVE -> {
                mOnMainTabStripScrollListener?.onDragMove()
                mOnMainTabStripScrollListener?.onTouchScrollStateChanged(OnMainTabStripScrollListener.TouchScrollState.TOUCH_SCROLL)
                // Any move cancels pending polling, so IDLE is not reported while the finger is
                // still down.
                mHandler.removeCallbacks(mScrollRunnable)
            }
            MotionEvent.ACTION_UP -> {
                // Polling starts when the finger lifts and ends once scrollX stops changing.
                mHandler.post(mScrollRunnable)
            }
        }
        return super.onTouchEvent(ev)
    }

    fun getTabViewList() = mTabList


    interface OnMainTabStripScrollListener {

        /**
         * Default body, so implementers may ignore selection.
         */
        fun onTabSelected(channel: String?) {}

        fun onDragMove()

        fun onTouchScrollStateChanged(state: TouchScrollState)

        enum class TouchScrollState {
            IDLE, FLING, TOUCH_SCROLL
        }

        /**
         * Called on every scroll change and handled layout change, not only when the value flips.
         */
        fun onLastTabFullyGone(isGone: Boolean)
    }

    /**
     * Mutable holder for the first tab's measured width and left, compared in onGlobalLayout.
     */
    data class TabSizePair(var width: Int = 0, var left: Int = 0)

}
