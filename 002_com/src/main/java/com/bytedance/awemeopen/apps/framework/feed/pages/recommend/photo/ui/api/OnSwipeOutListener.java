package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api;

/** Swipes beyond the first or the last photo of the set, and whether they are allowed. */
public interface OnSwipeOutListener {
    void onSwipeOutAtStart();

    void onSwipeOutAtEnd();

    boolean enableSwipeOutAtStart();

    boolean enableSwipeOutAtEnd();
}
