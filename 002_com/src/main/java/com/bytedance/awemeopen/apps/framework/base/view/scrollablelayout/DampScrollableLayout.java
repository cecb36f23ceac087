/*
 * Scrolls the whole LinearLayout with scrollTo, between minY (a negative pull-down limit) and
 * maxScrollHeight. It takes a vertical drag only when canTake says the layout, not its content,
 * should move. onTouchEvent applies each drag step, at half speed while above the top. On release
 * it either springs back from a negative position or flings with an OverScroller. computeScroll
 * advances that scroller and passes the remaining fling speed to the helper once maxScrollHeight
 * is reached. Each position change goes through scrollToY, which notifies the registered
 * listeners.
 */
package com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.viewpager.widget.ViewPager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A header above a paged, scrollable content (a user profile): dragging up first scrolls the header
 * away (up to maxScrollHeight), then the content scrolls; dragging down scrolls the header back
 * once the content is at its top, and beyond that pulls the page down with resistance (to minY),
 * springing back on release. The last child is given the layout's own height.
 */
public class DampScrollableLayout extends LinearLayout {

    public interface OnScrollListener {
        /** The layout moved by dy; upOrDown is the direction (negative: the finger moves up). */
        void onScrolled(float dy, float upOrDown);

        void onScroll(int currentY, int maxY);

        /** A scroll (drag or fling) ended; returns whether the listener handled it. */
        boolean onScrollEnd();
    }

    /**
     * Scrolling moves at half the finger distance while the layout is pulled above the top and the
     * finger keeps moving down.
     */
    private static final float DAMPING = 0.5f;

    private final ScrollableHelper helper = new ScrollableHelper();
    /**
     * Because this is a CopyOnWriteArrayList, a listener can register or unregister during a
     * callback without breaking the loop.
     */
    private final CopyOnWriteArrayList<OnScrollListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Drives both the spring-back and flings; computeScroll reads it on each frame.
     */
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private int minY;
    private int maxScrollHeight;
    /**
     * When false, drag steps never increase scrollY, and canTake refuses upward drags.
     */
    private boolean canScrollUp = true;
    private ViewPager childViewPager;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;

    public DampScrollableLayout(Context context) {
        this(context, null);
    }

    public DampScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public int getMinY() {
        return minY;
    }

    /** How far (negative) the page can be pulled down past its top. */
    public void setMinY(int minY) {
        this.minY = minY;
    }

    public int getMaxScrollHeight() {
        return maxScrollHeight;
    }

    public void setMaxScrollHeight(int maxScrollHeight) {
        this.maxScrollHeight = maxScrollHeight;
        // Lowering the limit below the current position jumps there at once, without animation.
        if (getScrollY() > maxScrollHeight) {
            scrollToY(maxScrollHeight);
        }
    }

    public boolean getCanScrollUp() {
        return canScrollUp;
    }

    public void setCanScrollUp(boolean canScrollUp) {
        this.canScrollUp = canScrollUp;
    }

    public ViewPager getChildViewPager() {
        return childViewPager;
    }

    /** While this pager is swiped sideways the layout does not take the touch. */
    public void setChildViewPager(ViewPager childViewPager) {
        this.childViewPager = childViewPager;
    }

    public void registerOnScrollChangeListener(OnScrollListener listener) {
        // Duplicates are ignored, so each listener is notified once per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterOnScrollChangeListener(OnScrollListener listener) {
        listeners.remove(listener);
    }

    public void forceStopScroll() {
        scroller.forceFinished(true);
    }

    /** Scrolls the header fully away. */
    public void smoothScroll2Max() {
        scroller.forceFinished(true);
        // Animates from the current position to maxScrollHeight with the scroller's default
        // duration; postInvalidateOnAnimation starts the computeScroll frames.
        scroller.startScroll(0, getScrollY(), 0, maxScrollHeight - getScrollY());
        postInvalidateOnAnimation();
    }

    public void resetScrollLayout() {
        scroller.forceFinished(true);
        // Jumps to 0 without animation and cancels any running fling.
        scrollToY(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures the children first; the last child is then measured again at exactly the
        // layout's height, so once the header is scrolled away it fills the visible area.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Skipped when the height spec carries 0, which keeps super's result.
        if (getChildCount() > 0 && height > 0) {
            View last = getChildAt(getChildCount() - 1);
            measureChild(last, widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running fling or spring-back at once.
                scroller.forceFinished(true);
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                float dx = ev.getX() - downX;
                // Needs the slop, a mostly vertical move and canTake; otherwise the child keeps
                // the gesture.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx) && canTake(dy)) {
                    dragging = true;
                    // Anchors at the claim point so the first applied step does not include the
                    // whole slop distance.
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    /** Whether a drag by dy (positive: down) moves the layout rather than its content. */
    private boolean canTake(float dy) {
        int y = getScrollY();
        if (dy < 0) {
            // When the finger moves up (dy < 0), the layout takes the drag until it reaches
            // maxScrollHeight.
            return canScrollUp && y < maxScrollHeight;
        }
        // When the finger moves down, the layout takes the drag only if helper.isTop() is true,
        // and only above minY.
        return helper.isTop() && y > minY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The tracker is created on demand and recycled on UP or CANCEL, so each gesture starts
        // with a fresh one.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                // Returning true on DOWN keeps the rest of the gesture coming here when no child
                // takes it.
                return true;
            case MotionEvent.ACTION_MOVE: {
                // A positive dy means the finger moved up, so scrollY grows.
                float dy = lastY - ev.getY();
                lastY = ev.getY();
                // Example: at scrollY -20, a finger moving 10 px down (dy -10) gives a step of -5
                // and a target of -25; moving back up is not damped.
                float step = getScrollY() < 0 && dy < 0 ? dy * DAMPING : dy;
                // Clamped to the range minY..maxScrollHeight after the float step is added, then
                // rounded to whole pixels.
                int target = Math.round(Math.max(minY, Math.min(maxScrollHeight, getScrollY() + step)));
                if (!canScrollUp && target > getScrollY()) {
                    target = getScrollY();
                }
                // The actual change after clamping; at a limit it is 0.
                int moved = target - getScrollY();
                scrollToY(target);
                for (OnScrollListener listener : listeners) {
                    // signum(-dy) is -1 when the finger moves up and +1 when it moves down,
                    // matching the interface.
                    listener.onScrolled(moved, Math.signum(-dy));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                dragging = false;
                // Velocity in pixels per second, capped at the maximum fling speed; it is negated
                // so that positive values scroll toward maxScrollHeight.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) -velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // Above the top, release always springs back to 0, whatever the velocity.
                if (getScrollY() < 0) {
                    scroller.startScroll(0, getScrollY(), 0, -getScrollY());
                } else if (Math.abs(velocityY) > minFlingVelocity) {
                    // The fling stays within 0..maxScrollHeight, and the upper bound is kept from
                    // going below 0.
                    scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, Math.max(0, maxScrollHeight));
                }
                postInvalidateOnAnimation();
                // Fires at release, before any fling or spring-back has finished.
                notifyScrollEnd();
                return true;
            }
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        // True while the scroller is running; each frame applies its position and asks for the
        // next frame.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollToY(y);
            // Holds only when a running fling reaches maxScrollHeight; the speed passed on comes
            // from getCurrVelocity, which has no sign.
            if (y >= maxScrollHeight && !scroller.isFinished()) {
                // The header is gone: the content takes the rest of the fling.
                helper.smoothScrollBy((int) scroller.getCurrVelocity());
                scroller.forceFinished(true);
            }
            postInvalidateOnAnimation();
        }
    }

    private void scrollToY(int y) {
        // Skipping an unchanged position means listeners never receive an onScroll that did not
        // move.
        if (y == getScrollY()) {
            return;
        }
        scrollTo(0, y);
        for (OnScrollListener listener : listeners) {
            listener.onScroll(y, maxScrollHeight);
        }
    }

    private void notifyScrollEnd() {
        for (OnScrollListener listener : listeners) {
            listener.onScrollEnd();
        }
    }
}
