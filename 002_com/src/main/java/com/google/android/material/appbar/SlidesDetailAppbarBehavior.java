package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * App bar behavior of the picture detail page. It lives in Material's package to reach the
 * package-private setHeaderTopBottomOffset, so that the app bar offset can be pulled back when the
 * content below it becomes shorter (no blank space left under a short comment list).
 */
public class SlidesDetailAppbarBehavior extends AppBarLayout.Behavior {

    public SlidesDetailAppbarBehavior() {
        super();
    }

    public SlidesDetailAppbarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clamps the app bar's scroll offset to what the current content allows: the app bar may be
     * scrolled up only as far as the content below it still fills the coordinator.
     */
    public void adjustOffset(@Nullable CoordinatorLayout parent, @NonNull AppBarLayout appBarLayout) {
        if (parent == null) {
            return;
        }
        int contentHeight = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child != appBarLayout && child.getVisibility() != View.GONE) {
                contentHeight = Math.max(contentHeight, child.getMeasuredHeight());
            }
        }
        int maxScroll = appBarLayout.getHeight() + contentHeight - parent.getHeight();
        maxScroll = Math.max(0, Math.min(maxScroll, appBarLayout.getTotalScrollRange()));
        if (-getTopAndBottomOffset() > maxScroll) {
            setHeaderTopBottomOffset(parent, appBarLayout, -maxScroll);
        }
    }
}
