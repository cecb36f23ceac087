/*
 * Gesture listener whose scroll, fling and confirmed-single-tap callbacks only forward to
 * SimpleOnGestureListener's defaults, which return false. It gives callers a base whose behaviour
 * matches the stock listener until these methods are overridden.
 */
package com.bytedance.awemeopen.apps.framework.picturedetail.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class SimpleOnGestureListenerProxy extends GestureDetector.SimpleOnGestureListener {
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        return super.onSingleTapConfirmed(e);
    }
}
