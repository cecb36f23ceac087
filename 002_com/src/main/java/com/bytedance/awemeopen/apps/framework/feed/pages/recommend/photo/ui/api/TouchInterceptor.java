package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api;

import android.view.MotionEvent;

/** Gets the touches of a photo first; true consumes the event. */
public interface TouchInterceptor {
    boolean onTouchEvent(MotionEvent event);
}
