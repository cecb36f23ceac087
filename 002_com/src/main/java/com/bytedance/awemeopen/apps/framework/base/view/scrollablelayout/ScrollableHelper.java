package com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout;

import android.view.View;

/**
 * Knows the scrollable content of the page now shown under a DampScrollableLayout, to tell
 * whether that content is at its top (then pulling down moves the layout, not the content).
 */
public class ScrollableHelper {

    /** A page whose content scrolls inside a DampScrollableLayout. */
    public interface ScrollableContainer {
        View getScrollableView();

        /** Height the page's status view (empty / error) needs, for when the list is empty. */
        int getMinScrollHeightForStatusView();
    }

    private ScrollableContainer currentContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        currentContainer = container;
    }

    /** True when there is no scrollable content or it cannot scroll further up. */
    public boolean isTop() {
        View view = currentContainer != null ? currentContainer.getScrollableView() : null;
        return view == null || !view.canScrollVertically(-1);
    }

    /** Lets the content continue a fling the layout could not take further. */
    public void smoothScrollBy(int velocityY) {
        View view = currentContainer != null ? currentContainer.getScrollableView() : null;
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            ((androidx.recyclerview.widget.RecyclerView) view).fling(0, velocityY);
        }
    }
}
