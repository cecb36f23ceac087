/*
 * Puts ViewPager's touch handling behind one flag. Paging from code through setCurrentItem never
 * checks the flag, so it keeps working while swiping is off.
 */
package com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager whose swiping can be switched off (setScrollable(false)); code can still page it. */
public class RtlViewPager extends ViewPager {
    private boolean scrollable = true;

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When not scrollable, the parent never sees the event, so the pager never takes touches
        // away from its child views.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here also declines the gesture, so the rest of its events go to other
        // views.
        return scrollable && super.onTouchEvent(ev);
    }
}
