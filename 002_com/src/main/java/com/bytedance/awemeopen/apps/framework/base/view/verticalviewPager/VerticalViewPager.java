package com.bytedance.awemeopen.apps.framework.base.view.verticalviewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A ViewPager that pages vertically: pages are stacked top to bottom and touches are handled with
 * x and y swapped. Scrolling can be turned off entirely, or only towards earlier pages from one
 * position (e.g. while a locked episode is shown).
 */
public class VerticalViewPager extends ViewPager {
    private final CopyOnWriteArrayList<ViewPagerOnTouchListener> touchListeners = new CopyOnWriteArrayList<>();
    private boolean disableScroll;
    private boolean disableScrollUp;
    private int disableScrollUpPosition = -1;
    private float downY;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new VerticalTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setDisableScroll(boolean disable) {
        disableScroll = disable;
    }

    /** While disable is true, the page at position cannot be left towards the next pages. */
    public void setDisableScrollUp(boolean disable, int position) {
        disableScrollUp = disable;
        disableScrollUpPosition = position;
    }

    /**
     * The page the pager will show after the next data change (ViewPager restores it when the
     * adapter is notified), so a list can open on an item other than the first.
     */
    public void setmRestoredCurItem(int item) {
        try {
            Field field = ViewPager.class.getDeclaredField("mRestoredCurItem");
            field.setAccessible(true);
            field.setInt(this, item);
        } catch (ReflectiveOperationException e) {
            setCurrentItem(item, false);
        }
    }

    public void addViewPagerOnTouchListener(ViewPagerOnTouchListener listener) {
        if (listener != null && !touchListeners.contains(listener)) {
            touchListeners.add(listener);
        }
    }

    public void removeViewPagerOnTouchListener(ViewPagerOnTouchListener listener) {
        touchListeners.remove(listener);
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            float newX = (ev.getY() / height) * width;
            float newY = (ev.getX() / width) * height;
            ev.setLocation(newX, newY);
        }
        return ev;
    }

    private boolean blocked(MotionEvent ev) {
        if (disableScroll) {
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        // Moving the finger up goes to the next page.
        return disableScrollUp && getCurrentItem() == disableScrollUpPosition
                && ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() < downY;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (ViewPagerOnTouchListener listener : touchListeners) {
            listener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (blocked(ev)) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (blocked(ev)) {
            return false;
        }
        return super.onTouchEvent(swapXY(ev));
    }

    private static class VerticalTransformer implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // Cancel the horizontal slide and move the page vertically instead.
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(position * page.getHeight());
        }
    }
}
